/*
 * getService always returns true, and freeService decrements the static online counter.
 */
package com.tormerix.services;

public class ServiceLock {
    private static int SERVICENUM = 1;
    private static int online=0;

    public static boolean  getService() {
        return true;
    }

    public static void  freeService() {
        online--;
    }
}
