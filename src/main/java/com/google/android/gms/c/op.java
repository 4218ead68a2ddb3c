package com.google.android.gms.c;

/**
 * One round over a shared {@link on} state: pb..pk (and crypto.pi) implement it.
 */
public interface op {
    void a(byte[] input, byte[] output);
}
