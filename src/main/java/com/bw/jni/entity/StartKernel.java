package com.bw.jni.entity;

/**
 * The data items of one transaction: amount, type, date and the like.
 */
public class StartKernel extends KernelTlv {
}
