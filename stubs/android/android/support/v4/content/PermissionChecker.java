// Stand-in for the support-library class that Dexter 5.0.0 (built against com.android.support)
// calls. A Gradle build's Jetifier rewrites that reference to androidx; this build has no Jetifier,
// so the old name is kept here and handed on to androidx.
package android.support.v4.content;

import android.content.Context;

public final class PermissionChecker {
    private PermissionChecker() {}

    public static int checkSelfPermission(Context context, String permission) {
        return androidx.core.content.PermissionChecker.checkSelfPermission(context, permission);
    }
}
