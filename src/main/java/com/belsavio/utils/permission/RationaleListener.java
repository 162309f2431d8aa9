/*
 * Called by AndPermission.start when a rationale is due; it must answer through the Rationale.
 */
package com.belsavio.utils.permission;

public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
