// Stand-in for the XXPermissions library (not served): the result callback of XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /**
     * @param isAll whether every requested permission was granted
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * @param quick whether the system refused without asking (denied for good), so only the
     *              settings screen can grant it now
     */
    void noPermission(List<String> denied, boolean quick);
}
