/*
 * Reads the flags field of what of.a(context).a(packageName, 0) returns and reports whether bit
 * 0x200000 is set; a NameNotFoundException gives false.
 */
package com.google.android.gms.common.c;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.crypto.of;

public final class a {
    public static boolean a(Context context, String packageName) {
        "com.google.android.gms".equals(packageName);
        try {
            return (of.a(context).a(packageName, 0).flags & 0x200000) != 0;
        } catch (PackageManager.NameNotFoundException ignore) {
            return false;
        }
    }

}
