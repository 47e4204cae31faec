// Stand-in for the permissions library's manager: checks and requests through the platform's permission calls.
package com.ss.android.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsManager {
    private static final int REQUEST_CODE = 1;
    private static final PermissionsManager sInstance = new PermissionsManager();
    private final List<PermissionsResultAction> mActions = new ArrayList<>();

    public static PermissionsManager getInstance() {
        return sInstance;
    }

    public boolean hasPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(fragment.getActivity(), permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        action.mPending.addAll(missing);
        mActions.add(action);
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** Hands the platform's answer to the waiting actions; denied permissions are not asked again here. */
    public synchronized void notifyPermissionsChange(Activity activity, String[] permissions, int[] results, boolean showRationale) {
        for (PermissionsResultAction action : new ArrayList<>(mActions)) {
            if (action.onResult(permissions, results)) {
                mActions.remove(action);
            }
        }
    }
}
