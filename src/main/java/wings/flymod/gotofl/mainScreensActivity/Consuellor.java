/*
 * Hosts bottom navigation between the mods and favourites destinations, marks the current tab by
 * underlining its label and swapping in an underlined title string, and restyles, centres and
 * widens the tab items. A "keyTabs" preference passes the tab choice between screens: Comjureb
 * writes it in its onResume, this activity's onResume reads it to choose a tab, onPause clears it
 * to "" and onDestroy sets "ALL". The selection listener and onResume both navigate with the
 * shared NavController and keep the underline on exactly one label.
 */
package wings.flymod.gotofl.mainScreensActivity;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

import wings.flymod.gotofl.R;
import wings.flymod.gotofl.programsHelpers.ManagerSP;

public class Consuellor extends AppCompatActivity {
    /**
     * Controller of nav_host_fragment, used by the selection listener and by onResume.
     */
    private NavController controlNavBottomNavigation;
    private ManagerSP managerSP;
    /**
     * Each is the large label inside a navigation item, found by the library's largeLabel id.
     */
    private TextView tabsOneModsBottomNavigation, tabsOneLikesBottomNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_activity_main);
        managerSP = ManagerSP.getInstance(this);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        overrideNavigationFonts(getApplicationContext(), navView);
        adjustGravity(navView);
        adjustWidth(navView);
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration
                .Builder(R.id.navigation_mods, R.id.navigation_favorites)
                .build();
        controlNavBottomNavigation = Navigation.findNavController(this, R.id.nav_host_fragment);
        // setupWithNavController installs its own selection listener, which the listener set below
        // replaces, so navigation is done by hand there.
        NavigationUI.setupWithNavController(navView, controlNavBottomNavigation);
        // At start the mods tab shows its underlined title variant.
        tabsOneModsBottomNavigation = navView.findViewById(R.id.navigation_mods).findViewById(R.id.largeLabel);
        tabsOneModsBottomNavigation.setText(getString(R.string.title_mods_u));
        tabsOneModsBottomNavigation.setPaintFlags(tabsOneModsBottomNavigation.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tabsOneLikesBottomNavigation = navView.findViewById(R.id.navigation_favorites).findViewById(R.id.largeLabel);
        overrideFonts(this, tabsOneModsBottomNavigation);
        overrideFonts(this, tabsOneLikesBottomNavigation);

        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Either the plain or the underlined title string is accepted for each tab.
                if (item.getTitle().equals(getString(R.string.title_mods)) || item.getTitle().equals(getString(R.string.title_mods_u))) {
                    // Navigating checks the item, which resets the labels to the menu titles, so it
                    // goes before the titles are set.
                    controlNavBottomNavigation.navigate(R.id.navigation_mods);
                    tabsOneModsBottomNavigation.setText(getString(R.string.title_mods_u));
                    tabsOneModsBottomNavigation.setPaintFlags(tabsOneModsBottomNavigation.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    tabsOneLikesBottomNavigation.setPaintFlags(tabsOneLikesBottomNavigation.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    tabsOneLikesBottomNavigation.setText(getString(R.string.title_favorites));
                } else if (item.getTitle().equals(getString(R.string.title_favorites)) || item.getTitle().equals(getString(R.string.title_favorites_u))) {
                    controlNavBottomNavigation.navigate(R.id.navigation_favorites);
                    tabsOneLikesBottomNavigation.setText(getString(R.string.title_favorites_u));
                    tabsOneLikesBottomNavigation.setPaintFlags(tabsOneLikesBottomNavigation.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    tabsOneModsBottomNavigation.setPaintFlags(tabsOneModsBottomNavigation.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    tabsOneModsBottomNavigation.setText(getString(R.string.title_mods));
                }
                // Returning false keeps the view from marking the item itself; the selection
                // follows the navigate() call instead.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fonts are set again on every resume, as well as in onCreate.
        overrideFonts(this, tabsOneModsBottomNavigation);
        overrideFonts(this, tabsOneLikesBottomNavigation);

        // Only "SHARED" selects favourites; "" written by onPause, "ALL" or any other value
        // selects mods.
        if (managerSP.getString("keyTabs", "").equals("SHARED")) {
            tabsOneModsBottomNavigation.setPaintFlags(tabsOneModsBottomNavigation.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            tabsOneLikesBottomNavigation.setPaintFlags(tabsOneLikesBottomNavigation.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            controlNavBottomNavigation.navigate(R.id.navigation_favorites);
        } else {
            tabsOneModsBottomNavigation.setPaintFlags(tabsOneModsBottomNavigation.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tabsOneLikesBottomNavigation.setPaintFlags(tabsOneLikesBottomNavigation.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            controlNavBottomNavigation.navigate(R.id.navigation_mods);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("TAGING", "Activiyty: onDestroy");
        // Leaves "ALL" stored after the activity is destroyed, which onResume treats as the mods
        // tab.
        managerSP.putString("keyTabs", "ALL");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("TAGING", "Activiyty: onPause");
        // Clearing the key here means a resume with no new value from Comjureb falls back to the
        // mods tab.
        managerSP.putString("keyTabs", "");
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        Log.d("TAGING", "Activiyty: onResumeFragments");
    }

    @Override
    public void onBackPressed() {
        // Finishes at once instead of running the default back handling, so destinations on the
        // navigation back stack are not popped first.
        Consuellor.this.finish();
    }

    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "risque.ttf"));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Public static copy of the font walk, applied to the whole navigation view with the
     * application context.
     */
    public static void overrideNavigationFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideNavigationFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "risque.ttf"));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Iterate through view tree and adjust the gravity
     */
    private static void adjustGravity(View view) {
        // A small label's parent is the item view; its padding is removed and its layout gravity
        // centred.
        if (view.getId() == R.id.smallLabel) {
            ViewGroup buttonView = (ViewGroup) view.getParent();
            buttonView.setPadding(0, 0, 0, 0);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) buttonView.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            buttonView.setLayoutParams(layoutParams);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int j = 0, n = viewGroup.getChildCount(); j < n; j++) {
                adjustGravity(viewGroup.getChildAt(j));
            }
        }
    }

    /**
     * Removes the active item's maximum width through reflection
     */
    private static void adjustWidth(BottomNavigationView view) {
        try {
            // getDeclaredField sees only fields declared on the exact runtime class; if either
            // field is missing, the exception is caught and the width stays as it was.
            Field mMenuViewField = view.getClass().getDeclaredField("mMenuView");
            mMenuViewField.setAccessible(true);
            Object mMenuView = mMenuViewField.get(view);
            Field mActiveItemMaxWidth = mMenuView.getClass().getDeclaredField("mActiveItemMaxWidth");
            mActiveItemMaxWidth.setAccessible(true);
            // Integer.MAX_VALUE lifts the cap on the active item's width.
            mActiveItemMaxWidth.setInt(mMenuView, Integer.MAX_VALUE);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }
}
