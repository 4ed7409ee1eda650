// Stand-in for com.hjq.permissions.XXPermissions (XXPermissions by getActivity; not served by any registry).
// Checks the permissions with ContextCompat; the missing ones are requested from the system through the
// activity's ActivityResultRegistry (RequestMultiplePermissions, which calls ActivityCompat.requestPermissions),
// and the answer that comes back in the activity's onRequestPermissionsResult is reported to the callback.
// The context must be an androidx ComponentActivity (every activity of the app is an AppCompatActivity).
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public void request(final OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (callback != null) callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        final ComponentActivity activity = (ComponentActivity) context;
        final String key = "XXPermissions#" + NEXT_KEY.incrementAndGet();
        final ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> launcher = activity.getActivityResultRegistry().register(key,
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        holder[0].unregister();
                        report(activity, result, callback);
                    }
                });
        holder[0] = launcher;
        // Every permission goes through the runtime request dialog. XXPermissions instead sends
        // special permissions, such as MANAGE_EXTERNAL_STORAGE or SYSTEM_ALERT_WINDOW, to their
        // system settings screens, and this stub opens no such screen.
        launcher.launch(permissions.toArray(new String[0]));
    }

    private void report(Activity activity, Map<String, Boolean> result, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // a permission missing from the answer (request interrupted) counts as denied
            Boolean ok = result.get(permission);
            if (ok != null && ok) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (callback == null) return;
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String permission : denied) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    never = true;
                    break;
                }
            }
            callback.onDenied(denied, never);
        }
    }
}
