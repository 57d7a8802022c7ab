/*
 * Stand-in for the POS terminal SDK's RSA PIN key; only its type is asked for.
 */
package com.pos.sdk.security;

public class PedRsaPinKey {
}
