package com.bw.jni.entity;

/**
 * One AID entry of the kernel's application list (9F06 and its parameters).
 */
public class AidKernel extends KernelTlv {
}
