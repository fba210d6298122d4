/*
 * Reports whether a package is installed by asking the package manager for its info: success gives
 * true, NameNotFoundException gives false.
 */
package wings.flymod.gotofl.programsHelpers;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Asks the device's package manager what is installed.
 */
public class ManagerDevice {

    public static boolean checkAppInDevice(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
