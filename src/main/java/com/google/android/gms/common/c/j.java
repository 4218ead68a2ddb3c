package com.google.android.gms.common.c;

import android.os.Looper;

/**
 * Utility methods to query current thread info.
 */
public final class j
{
    public static boolean a()
    {
        // Returns false on threads without a looper, since myLooper is null there.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
