package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Stand-in for PermissionGen (kr.co.namee.permissiongen): asks for the permissions not yet granted and
 * calls the activity's @PermissionSuccess or @PermissionFail method for the request code.
 */
public class PermissionGen {

    private Activity activity;
    private int requestCode;
    private String[] permissions;

    private PermissionGen(Activity activity) {
        this.activity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        needPermission(activity, requestCode, permissions);
    }

    public static void needPermission(Activity activity, int requestCode, String[] permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            invoke(activity, requestCode, true);
            return;
        }
        ArrayList<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            invoke(activity, requestCode, true);
        } else {
            activity.requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = true;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        invoke(activity, requestCode, granted);
    }

    private static void invoke(Object target, int requestCode, boolean success) {
        for (Method m : target.getClass().getDeclaredMethods()) {
            PermissionSuccess ok = m.getAnnotation(PermissionSuccess.class);
            PermissionFail fail = m.getAnnotation(PermissionFail.class);
            if ((success && ok != null && ok.requestCode() == requestCode)
                    || (!success && fail != null && fail.requestCode() == requestCode)) {
                try {
                    m.setAccessible(true);
                    m.invoke(target);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }
}
