/*
 * Single-method callback that receives the boolean result of a permission request.
 */
package com.belsavio.utils;

public interface MyPermissionListener {
    void onResult(boolean allResultOK);
}
