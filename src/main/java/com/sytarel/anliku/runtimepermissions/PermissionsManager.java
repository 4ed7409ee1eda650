package com.sytarel.anliku.runtimepermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限检查（单例）
 */
public class PermissionsManager {
    private static PermissionsManager mInstance = null;

    private PermissionsManager() {
    }

    public static PermissionsManager getInstance() {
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
     * 应用是否已获得该权限；context为null时返回false。
     */
    public boolean hasPermission(@Nullable Context context, @NonNull String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
