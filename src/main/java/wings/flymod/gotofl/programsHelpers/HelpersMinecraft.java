/*
 * Reports whether the Minecraft package is installed by asking ManagerDevice.checkAppInDevice.
 */
package wings.flymod.gotofl.programsHelpers;

import android.content.Context;
import android.util.Log;

public class HelpersMinecraft {
    private static final String TAG = "HelpersMinecraft";
    public static final String MINECRAFT_PACKAGE_NAME = "com.mojang.minecraftpe";

    public static boolean isMinecraftInstalled(Context context) {
        Log.d(TAG, "isMinecraftInstalled");

        boolean minecraftInstalled = ManagerDevice.checkAppInDevice(context, MINECRAFT_PACKAGE_NAME);

        minecraftInstalled = ManagerDevice.checkAppInDevice(context, MINECRAFT_PACKAGE_NAME);

        minecraftInstalled = ManagerDevice.checkAppInDevice(context, MINECRAFT_PACKAGE_NAME);

        // The check runs three times and each result overwrites the last, so only the third call's
        // answer is returned.
        return minecraftInstalled;
    }

}
