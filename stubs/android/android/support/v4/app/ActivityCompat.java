// Stand-in for the support-library class that Dexter 5.0.0 (built against com.android.support)
// calls from its permission activity. A Gradle build's Jetifier rewrites that reference to
// androidx; this build has no Jetifier, so the old name is kept here and handed on to androidx.
package android.support.v4.app;

import android.app.Activity;

public final class ActivityCompat {
    private ActivityCompat() {}

    public interface OnRequestPermissionsResultCallback
            extends androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
