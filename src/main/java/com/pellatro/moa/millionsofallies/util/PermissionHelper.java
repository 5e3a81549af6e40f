/*
 * Drives a runtime permission request for an Activity, using the code and permission list supplied
 * by a PermissionInterface. requestPermissions either asks the system for the permissions not yet
 * granted or, when none are missing, reports success at once. The Activity must forward
 * onRequestPermissionsResult to requestPermissionsResult, which reports success or failure back to
 * the same interface.
 */
package com.pellatro.moa.millionsofallies.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

public class PermissionHelper {

    private Activity mActivity;
    private PermissionInterface mPermissionInterface;

    public PermissionHelper(@NonNull Activity mActivity, @NonNull PermissionInterface mPermissionInterface) {
        this.mActivity = mActivity;
        this.mPermissionInterface = mPermissionInterface;
    }

    /**
     * 请求权限
     */
    public void requestPermissions() {

        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.getPermissions());
        // getDeniedPermissions returns null both when nothing is missing and below API 23, so both
        // cases go straight to success.
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            PermissionUtil.requestPermissions(mActivity, deniedPermissions, mPermissionInterface.getPermissionsRequestCode());
        } else {
            mPermissionInterface.requestPermissionsSuccess();//权限都申请了
        }
    }

    /**
     * 请求权限结果，对应Activity中onRequestPermissionsResult()方法。
     */
    public boolean requestPermissionsResult(int requestCode,
                                            @NonNull String[] permissions,
                                            @NonNull int[] grantResults) {
        if (requestCode == mPermissionInterface.getPermissionsRequestCode()) {
            boolean flag = true;

            // One denied entry fails the whole request; an empty grantResults array leaves flag
            // true and counts as success.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    flag = false;
                    break;
                }
            }

            if (flag) {
                //权限请求成功
                mPermissionInterface.requestPermissionsSuccess();
            } else {
                //权限请求失败
                mPermissionInterface.requestPermissionsFail();
            }
            // Returning true tells the caller the result matched this helper's request code;
            // results with other codes return false and trigger no callback.
            return true;
        }
        return false;
    }
}
