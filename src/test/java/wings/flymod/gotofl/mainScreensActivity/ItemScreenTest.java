/*
 * Opens Comjureb with the first item of the shipped asset's list and checks the item screen: its
 * title and description, a heart that adds the item to or removes it from the stored task list,
 * the back button, and the download button's labels. openItem builds a fresh activity for each
 * test. The install path depends on whether the game package is installed in the shadow package
 * manager. With it, the add-on is copied from assets and opened; without it, the store page opens.
 */
package wings.flymod.gotofl.mainScreensActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import wings.flymod.gotofl.R;
import wings.flymod.gotofl.modelOneItems.TestModel;
import wings.flymod.gotofl.programsHelpers.ManagerSP;

/**
 * The item screen, as a card tap opens it with the first item of the shipped ent3e4ric.json.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemScreenTest {
    /**
     * The package checked for installation, and also the id of the store page opened when it is
     * missing.
     */
    private static final String GAME = "com.mojang.minecraftpe";
    private TestModel item;
    private Comjureb screen;
    private Button button;

    @Before
    public void openItem() throws Exception {
        // Creates PicassoProvider, which hands Picasso its context, before the activity is built.
        Robolectric.setupContentProvider(PicassoProvider.class);
        try (InputStreamReader json = new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open("ent3e4ric.json"))) {
            // Takes element 0 of the 5q661_list array in the asset's JSON object. An empty array
            // would make get(0) throw.
            item = new Gson().fromJson(JsonParser.parseReader(json).getAsJsonObject().getAsJsonArray("5q661_list").get(0), TestModel.class);
        }
        // The same three extras a card tap on the mods tab sends: the item, a list and keyTabs
        // ALL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Comjureb.class)
                .putExtra("item", item).putExtra("list", new ArrayList<TestModel>()).putExtra("keyTabs", "ALL");
        screen = Robolectric.buildActivity(Comjureb.class, intent).setup().get();
        button = screen.findViewById(R.id.buttonDownload);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The resource id the heart's drawable was created from, read through its shadow so it can be
     * compared with R.drawable ids.
     */
    private int heart() {
        return shadowOf(((ImageView) screen.findViewById(R.id.imageViewLike)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The JSON text stored under task list, or null if nothing has been saved.
     */
    private String saved() {
        return ManagerSP.getInstance(screen).getString("task list", null);
    }

    /** Download, then the background wait of about 2 s, then Install. */
    private void download() throws InterruptedException {
        assertEquals(screen.getString(R.string.button_download_text), button.getText().toString());
        button.performClick();
        assertEquals(screen.getString(R.string.button_downloading_text), button.getText().toString());
        // Polls up to 100 times, 50 ms apart (about 5 s in all), and runs main-looper tasks each
        // time, until the label reads Install. If it never does, the check below fails.
        for (int i = 0; i < 100 && !button.getText().toString().equals(screen.getString(R.string.button_install_text)); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(screen.getString(R.string.button_install_text), button.getText().toString());
    }

    private File copy() {
        // Where the copied add-on is expected: the first external files dir for files, under the
        // item's file name.
        return new File(screen.getExternalFilesDirs("files")[0], item.getFileName());
    }

    @Test
    public void showsTheItemAndItsHeartTogglesTheFavouriteAndBackCloses() {
        assertEquals(item.getTitle(), ((TextView) screen.findViewById(R.id.textViewTitleDetail)).getText().toString());
        assertEquals(item.getDescription(), ((TextView) screen.findViewById(R.id.textviewDescDetail)).getText().toString());
        // Each test runs in a fresh app, so nothing is saved yet and the heart starts unliked.
        assertEquals(R.drawable.ic_dont_like_big, heart());

        screen.findViewById(R.id.imageViewLike).performClick();
        assertEquals(R.drawable.ic_like_big, heart());
        // The stored value is JSON of whole items, so finding the file name inside it shows the
        // item was saved.
        assertTrue(saved().contains(item.getFileName()));
        screen.findViewById(R.id.imageViewLike).performClick();
        assertEquals(R.drawable.ic_dont_like_big, heart());
        // Removing the only item leaves an empty JSON array, not null.
        assertEquals("[]", saved());

        screen.findViewById(R.id.imageViewBackScreen).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void installWithTheGameCopiesTheAddOnAndOpensIt() throws Exception {
        PackageManager packageManager = screen.getPackageManager();
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        shadowOf(packageManager).installPackage(game);
        ComponentName viewer = new ComponentName(GAME, GAME + ".MainActivity");
        shadowOf(packageManager).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("file/*");
        shadowOf(packageManager).addIntentFilterForActivity(viewer, filter);

        download();
        // The second click, on Install, runs the install.
        button.performClick();
        try (InputStream asset = screen.getAssets().open("dexterous/" + item.getFileName())) {
            // The copy must match the asset under dexterous/ byte for byte.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy().toPath()));
        }
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The add-on is opened through a content URI under the app's authority and the files/files
        // path, not through a file path.
        assertEquals("content://wings.flymod.gotofl/files/files/" + item.getFileName(), open.getDataString());
    }

    @Test
    public void withoutTheGameTheStorePageOpensAndAGrantedPermissionReplaysTheClick() throws Exception {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denied result for request 1000 only shows the permission_denied toast.
        screen.onRequestPermissionsResult(1000, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(screen.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());

        download();
        // A grant after the download replays the Install click. With no game installed, that opens
        // the store page instead of copying.
        screen.onRequestPermissionsResult(1000, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=" + GAME, store.getDataString());
        // Nothing is copied when the game is missing.
        assertFalse(copy().exists());
    }
}
