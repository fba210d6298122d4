/*
 * Wraps the app's default SharedPreferences with typed get and put calls; every put goes through
 * the one editor made in the constructor and is applied at once.
 */
package wings.flymod.gotofl.programsHelpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

public class ManagerSP {
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mSharedPreferences;
    private static final String TAG = "ManagerSP";

    private ManagerSP(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mEditor = mSharedPreferences.edit();
        // Nothing has been put yet, so this apply has no changes to write; later puts reuse this
        // editor and apply, which saves asynchronously.
        mEditor.apply();
    }

    public static synchronized ManagerSP getInstance(@NonNull Context context) {
        // Builds a new wrapper on every call, each reading the same default preferences through
        // the application context.
        return new ManagerSP(context.getApplicationContext());
    }

    public void putString(String key, String value) {
        mEditor.putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

}
