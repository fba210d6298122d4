/*
 * Shows the detail screen for one item passed in the launching Intent, lets the user toggle it as
 * a favourite, and runs a two-press button that installs the item's file. The first press shows a
 * downloading label and starts WaitSeconds, which switches the label to install after two seconds.
 * The second press copies the matching file from the "dexterous" assets folder into external app
 * storage and opens it through a FileProvider URI, or opens a store page if HelpersMinecraft
 * reports the target is missing. The button's state lives only in its text, compared against
 * string resources. On API 21 to 30 a storage-write permission is requested first, and the clicked
 * view is saved so the permission callback can replay the click.
 */
package wings.flymod.gotofl.mainScreensActivity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import wings.flymod.gotofl.R;
import wings.flymod.gotofl.mainScreensFragment.FragmentWithMethod;
import wings.flymod.gotofl.modelOneItems.TestModel;
import wings.flymod.gotofl.programsHelpers.HelpersMinecraft;
import wings.flymod.gotofl.programsHelpers.ManagerSP;

public class Comjureb extends AppCompatActivity implements View.OnClickListener {
    /**
     * Item being shown, read from the "item" extra; the favourite toggle flips its flag in place.
     */
    private TestModel detail_item_model;
    private ImageView imageItem, imageLikeFav, imageBackScreen;
    private MaterialButton buttonDownloadFile;
    private AppCompatTextView textViewTitleName, textViewDescriptionName;
    private Context context;
    private boolean bools = false;
    private ManagerSP managerSP;
    private List<TestModel> listAllItems = new ArrayList<>();
    /**
     * Favourites shared with FragmentWithMethod; updateListDetScreen edits this list and saves all
     * of it again on every toggle.
     */
    private List<TestModel> listLikeItems = new ArrayList<>();
    /**
     * Last clicked view, kept so onRequestPermissionsResult can run clickViews with it once
     * permission is granted.
     */
    private View view;
    /**
     * Request code that onRequestPermissionsResult checks to recognise its own permission request.
     */
    private static final int PERMISS = 1000;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.screens_activity_detail);
        managerSP = ManagerSP.getInstance(this);
        // Views must be found before the image, icon and texts below are set; the click listeners
        // only read detail_item_model later, when clicked.
        initViewDetScreen();
        // getSerializableExtra returns null when the extra is absent, and the call on the next
        // lines would then throw.
        detail_item_model = (TestModel) getIntent().getSerializableExtra("item");
        listAllItems = (List<TestModel>) getIntent().getSerializableExtra("list");
        listLikeItems = FragmentWithMethod.loadDataFragmentWithMethod(this);

        if (detail_item_model.isBoolIsFav()) {
            imageLikeFav.setImageResource(R.drawable.ic_like_big);
        } else {
            imageLikeFav.setImageResource(R.drawable.ic_dont_like_big);
        }
        // Loads from the same assets folder that copyFileAssets copies from; fit() scales the
        // image to the view's measured size.
        Picasso.get().load("file:///android_asset/dexterous/" + detail_item_model.getImageName())
                .fit()
                .into(imageItem);


        textViewTitleName.setText(detail_item_model.getTitle());
        textViewDescriptionName.setText(detail_item_model.getDescription());
        buttonDownloadFile.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("TAGING", "Activiyty Det: onResume");
        // Hands the launching tab key on to Consuellor, whose onResume reads "keyTabs" when the
        // user comes back (for example "SHARED" reopens favourites).
        managerSP.putString("keyTabs", getIntent().getStringExtra("keyTabs"));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setButtonDownloadingText() {
        buttonDownloadFile.setText(getString(R.string.button_downloading_text));
    }

    private void openGP() {
        try {
            // The market scheme needs an installed store app; without one the web listing URL is
            // opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mojang.minecraftpe")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe")));
        }
    }

    /**
     * Waits 2000 ms off the UI thread, then onPostExecute runs on the UI thread and sets the
     * install label, which unlocks the second stage in clickViews.
     */
    class WaitSeconds extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return String.valueOf(params);
        }

        @Override
        protected void onPostExecute(String s) {
            buttonDownloadFile.setText(getString(R.string.button_install_text));
        }
    }

    private void intentClick(String pathFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("file/*");
        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(this, "wings.flymod.gotofl", new File(pathFile));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // setType clears any data and setData clears the type, so both are set together here.
        intent.setDataAndType(uri, "file/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // On KitKat and older, read access is granted by hand to every activity that can handle
        // the intent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                this.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        // If no app handles the intent, nothing is started and the user gets no message.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Searches the "dexterous" asset list for an exact name match and copies only that entry,
     * overwriting any earlier copy; if there is no match, nothing is written.
     */
    private void copyFileAssets(String nameFile) {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list("dexterous");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        if (files != null) for (String filename : files) {
            if (filename.equals(nameFile)) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assetManager.open("dexterous/" + filename);
                    // The first external files directory, with subfolder "files"; clickViews
                    // passes the same path to intentClick.
                    File outFile = new File(getExternalFilesDirs("files")[0], filename);
                    out = new FileOutputStream(outFile);
                    copyFileIS(in, out);
                } catch (IOException e) {
                    Log.e("tag", "Failed to copy asset file: " + filename, e);
                } finally {
                    // Each stream is closed on its own so a failure closing one still closes the
                    // other; close errors are ignored.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; a 2500-byte file is written as 1024, 1024
     * and 452 bytes.
     */
    private void copyFileIS(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private void initViewDetScreen() {
        imageItem = findViewById(R.id.image_slider);
        imageLikeFav = findViewById(R.id.imageViewLike);
        imageBackScreen = findViewById(R.id.imageViewBackScreen);
        textViewTitleName = findViewById(R.id.textViewTitleDetail);
        textViewDescriptionName = findViewById(R.id.textviewDescDetail);
        buttonDownloadFile = findViewById(R.id.buttonDownload);
        overrideFonts(this, textViewTitleName);
        overrideFonts(this, textViewDescriptionName);
        overrideFontsButton(this, buttonDownloadFile);

        imageLikeFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current flag picks the direction: a favourite is removed and shows the empty
                // icon, otherwise it is added and shows the filled icon.
                if (detail_item_model.isBoolIsFav()) {
                    imageLikeFav.setImageResource(R.drawable.ic_dont_like_big);
                    updateListDetScreen(false);
                } else {
                    imageLikeFav.setImageResource(R.drawable.ic_like_big);
                    updateListDetScreen(true);
                }
            }
        });

        imageBackScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon behaves like the system back button.
                onBackPressed();
            }
        });
    }

    /**
     * Adds or removes the current item in the favourites list, matching by getFileName. Then the
     * whole list is saved as JSON under "task list". Adding does not check for an existing entry.
     */
    private void updateListDetScreen(boolean isFav) {
        if (isFav) {
            detail_item_model.setBoolIsFav(isFav);
            listLikeItems.add(detail_item_model);
        } else {
            for (int i = 0; i < listLikeItems.size(); i++) {
                if (listLikeItems.get(i).getFileName().equals(detail_item_model.getFileName())) {
                    listLikeItems.remove(i);
                    detail_item_model.setBoolIsFav(isFav);
                }
            }
        }

        final Gson gson = new Gson();
        final String json = gson.toJson(listLikeItems);
        managerSP.putString("task list", json);
    }

    /**
     * Walks the view tree and sets the "risque.ttf" asset font on every TextView; any exception,
     * such as a missing asset, is swallowed and the view keeps its font.
     */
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
     * Like overrideFonts, but casts a leaf view to Button; children of a ViewGroup go through
     * overrideFonts instead. A ClassCastException is caught, leaving the font unchanged.
     */
    private void overrideFontsButton(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((Button) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "risque.ttf"));
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        view = v;
        // The check applies only from LOLLIPOP through R; on API 33, for example, the click goes
        // straight to clickViews.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            if (ActivityCompat.checkSelfPermission(Comjureb.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(Comjureb.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISS);
            } else {
                clickViews(v);
            }
        } else {
            clickViews(v);
        }
    }

    /**
     * Acts on the button's text: the download label starts the wait, the install label copies and
     * opens or goes to the store, and any other text (the downloading label during the wait) does
     * nothing.
     */
    private void clickViews(View v) {
        if (v.getId() == R.id.buttonDownload) {
            String butText = String.valueOf(buttonDownloadFile.getText());
            if (butText.equals(getString(R.string.button_download_text))) {
                setButtonDownloadingText();
                new WaitSeconds().execute();
            } else {
                if (butText.equals(getString(R.string.button_install_text))) {
                    if (HelpersMinecraft.isMinecraftInstalled(this)) {
                        copyFileAssets(detail_item_model.getFileName());
                        // The path is built the same way as the copy destination in
                        // copyFileAssets, so it points to the file just written.
                        intentClick(getExternalFilesDirs("files")[0] + "/" + detail_item_model.getFileName());
                    } else {
                        openGP();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISS) {
            // An empty result array, as when the dialog is dismissed, is treated as a denial.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                clickViews(view);
            } else {
                Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
            }
        }
    }
}
