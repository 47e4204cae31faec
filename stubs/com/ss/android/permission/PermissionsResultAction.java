// Stand-in for the permissions library's result callback: granted once every asked permission is, denied at the first refusal.
package com.ss.android.permission;

import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

public abstract class PermissionsResultAction {
    final Set<String> mPending = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    /** Returns true once this action has had its answer. */
    boolean onResult(String[] permissions, int[] results) {
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            if (mPending.remove(permissions[i]) && results[i] != PackageManager.PERMISSION_GRANTED) {
                onDenied(permissions[i]);
                return true;
            }
        }
        if (mPending.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}
