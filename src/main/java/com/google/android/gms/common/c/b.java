/*
 * Declares three no-argument methods, each returning a long.
 */
package com.google.android.gms.common.c;

public interface b
{
    long a();

    long b();

    long c();
}
