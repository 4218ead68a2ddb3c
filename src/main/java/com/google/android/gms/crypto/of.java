package com.google.android.gms.crypto;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Looks up packages through the PackageManager of one context.
 */
public final class of {
    private final Context a;

    private of(Context context) {
        this.a = context;
    }

    /**
     * Gives the helper for the given context.
     */
    public static of a(Context context) {
        return new of(context);
    }

    /**
     * Returns the ApplicationInfo of the named package, read with the given flags.
     */
    public final ApplicationInfo a(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.a.getPackageManager().getApplicationInfo(packageName, flags);
    }
}
