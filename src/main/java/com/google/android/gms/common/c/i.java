package com.google.android.gms.common.c;

/**
 * A filtering interface.
 */
public interface i
{
    /**
     * Accepts or rejects an input.
     */
    boolean a(Object input);
}
