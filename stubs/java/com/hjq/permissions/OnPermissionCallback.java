// Stand-in for com.hjq.permissions.OnPermissionCallback (XXPermissions by getActivity; not served by any registry).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param permissions the granted ones
     * @param all         whether every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the denied ones
     * @param never       whether one of them was denied for good (the system no longer asks)
     */
    void onDenied(List<String> permissions, boolean never);
}
