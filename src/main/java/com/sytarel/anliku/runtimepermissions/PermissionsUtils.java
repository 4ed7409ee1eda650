/*
 * Requests the external storage read and write permissions and reports the outcome through a
 * single boolean callback. When both are already held, the callback gets true at once. Otherwise
 * the stored "XXPermissionss" flag, which defaults to true, decides whether the XXPermissions
 * dialog is shown. The flag is set to false before the dialog opens, so only the first request
 * that lacks permission ever prompts. Every later call that still lacks permission shows a toast
 * instead and does not invoke the callback.
 */
package com.sytarel.anliku.runtimepermissions;

import android.Manifest;
import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.sytarel.anliku.R;
import com.sytarel.anliku.utils.SharedPreferencesUtils;
import com.sytarel.anliku.utils.ToastUtils;

import java.util.List;

public class PermissionsUtils {


    /**
     * Receives true when storage access is available and false when the user denied it.
     */
    public interface OnPermissionCallbacks {
        void onGranted(boolean b);
    }

    private static final int MY_PERMISSIONS_REQUEST = 0;

    public static void requestStoragePermission(final Activity context, final OnPermissionCallbacks onPermissionCallback) {

        if (PermissionsManager
                .getInstance()
                .hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionsManager
                .getInstance()
                .hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (onPermissionCallback != null) {
                onPermissionCallback.onGranted(true);
            }
        } else {
            // The value is read with a default of true, so on a fresh install the first request
            // falls into the prompting branch.
            boolean XXPermissionss = (boolean) SharedPreferencesUtils.get(context, "XXPermissionss", true);
            if (XXPermissionss) {
                // Storing false here, before the asynchronous request, keeps a second call from
                // prompting again while the first dialog is still open.
                SharedPreferencesUtils.put(context, "XXPermissionss", false);
                XXPermissions.with(context)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                SharedPreferencesUtils.put(context, "XXPermissionss", false);
                                // With a partial grant, where all is false, the caller is not
                                // called back at all.
                                if (all && onPermissionCallback != null) {
                                    onPermissionCallback.onGranted(true);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                SharedPreferencesUtils.put(context, "XXPermissionss", false);
                                if (onPermissionCallback != null) {
                                    onPermissionCallback.onGranted(false);
                                }
                            }
                        });

            } else {
                // This is the branch for every call after the first unsuccessful one; the caller's
                // callback is not invoked here.
                ToastUtils.showLong(context.getString(R.string.app_quan));
            }
        }
    }

}
