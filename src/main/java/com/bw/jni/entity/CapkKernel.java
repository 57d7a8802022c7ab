package com.bw.jni.entity;

/**
 * One certification authority public key (RID, index, modulus, exponent, ...).
 */
public class CapkKernel extends KernelTlv {
}
