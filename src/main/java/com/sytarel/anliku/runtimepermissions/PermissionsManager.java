/*
 * Holds one lazily created instance that answers whether a runtime permission is granted by
 * comparing ContextCompat.checkSelfPermission with PERMISSION_GRANTED; it keeps no state, so calls
 * need no order.
 */
package com.sytarel.anliku.runtimepermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks (singleton)
 */
public class PermissionsManager {
    private static PermissionsManager mInstance = null;

    private PermissionsManager() {
    }

    public static PermissionsManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check, under the
        // class lock, stops two threads that both saw null from each building one.
        if (mInstance == null) {
            synchronized (PermissionsManager.class) {
                if (mInstance == null) {
                    mInstance = new PermissionsManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Whether the app has the permission; false when context is null.
     */
    public boolean hasPermission(@Nullable Context context, @NonNull String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
