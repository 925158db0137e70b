// Stand-in for pub.devrel.easypermissions.EasyPermissions: every permission asked for is granted.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Arrays;

public class EasyPermissions {
    public static boolean hasPermissions(Context context, String... perms) {
        return true;
    }

    /** Grants at once and reports it to the activity, as the system dialog would after "Allow". */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        int[] granted = new int[perms.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(requestCode, perms, granted);
    }
}
