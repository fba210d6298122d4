/*
 * Drives Consuellor, whose nav host switches between a mods list and a favourites list, and checks
 * tabs, lists and hearts against the shipped item asset. Favourites are stored as a JSON list of
 * items under task list in ManagerSP. Both lists and their hearts read and write that list, and
 * each test starts from an empty store in a fresh app. The keyTabs value decides which tab a
 * resume lands on, and it is also the value a card tap passes on. The h1200dp qualifier gives a
 * tall screen, so cards up to position 2 are laid out and have view holders.
 */
package wings.flymod.gotofl.mainScreensActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import uk.co.deanwild.flowtextview.FlowTextView;
import wings.flymod.gotofl.R;
import wings.flymod.gotofl.modelOneItems.TestModel;
import wings.flymod.gotofl.programsHelpers.ManagerSP;

/**
 * The main screen behind the paywall: its two tabs, the mods list, the favourites list and a card
 * tap, with the shipped ent3e4ric.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainScreenTest {
    /**
     * Kept so tests can pause, resume or destroy the activity and then build a new one.
     */
    private ActivityController<Consuellor> controller;
    private Consuellor main;

    @Before
    public void openMainScreen() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        controller = Robolectric.buildActivity(Consuellor.class).setup();
        main = controller.get();
        // Runs the tasks posted during setup before any test reads the screen.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int destination() {
        // The id of the nav controller's current destination, which matches the id of the selected
        // bottom tab.
        return Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private String label(int tab) {
        // Reads the label inside the bottom navigation item with the given id, to see which title
        // string the tab shows.
        return ((TextView) main.findViewById(tab).findViewById(R.id.largeLabel)).getText().toString();
    }

    private RecyclerView list(int id) {
        return main.findViewById(id);
    }

    private android.view.View card(int listId, int position) {
        // findViewHolderForAdapterPosition gives only holders that are laid out, and a position
        // that is not laid out gives null.
        return list(listId).findViewHolderForAdapterPosition(position).itemView;
    }

    private int heart(int listId, int position) {
        // The resource id that the heart drawable on that card was created from.
        return shadowOf(((ImageView) card(listId, position).findViewById(R.id.imageButton)).getDrawable()).getCreatedFromResId();
    }

    private List<String> saved() {
        // Gson gives null for a null string, so this helper may only be called once something has
        // been stored. The file names keep the stored order.
        List<TestModel> items = new Gson().fromJson(ManagerSP.getInstance(main).getString("task list", null),
                new TypeToken<ArrayList<TestModel>>() {}.getType());
        List<String> files = new ArrayList<>();
        for (TestModel item : items) {
            files.add(item.getFileName());
        }
        return files;
    }

    @Test
    public void opensOnModsAndTheTabsSwitchTheListsAndTitles() {
        assertEquals(R.id.navigation_mods, destination());
        assertEquals(main.getString(R.string.title_mods_u), label(R.id.navigation_mods));

        main.findViewById(R.id.navigation_favorites).performClick();
        idle();
        assertEquals(R.id.navigation_favorites, destination());
        assertEquals(main.getString(R.string.title_favorites_u), label(R.id.navigation_favorites));
        // The selected tab shows its _u title and the other tab its plain title.
        assertEquals(main.getString(R.string.title_mods), label(R.id.navigation_mods));

        main.findViewById(R.id.navigation_mods).performClick();
        idle();
        assertEquals(R.id.navigation_mods, destination());
        assertEquals(main.getString(R.string.title_mods_u), label(R.id.navigation_mods));
        assertEquals(main.getString(R.string.title_favorites), label(R.id.navigation_favorites));
    }

    @Test
    public void resumeShowsFavoritesOnlyWhenKeyTabsIsShared() {
        // keyTabs is written between pause and resume, so the value is in place when the activity
        // reads it on resume.
        controller.pause();
        ManagerSP.getInstance(main).putString("keyTabs", "SHARED");
        controller.resume();
        idle();
        assertEquals(R.id.navigation_favorites, destination());

        controller.pause();
        ManagerSP.getInstance(main).putString("keyTabs", "ALL");
        controller.resume();
        idle();
        assertEquals(R.id.navigation_mods, destination());
    }

    @Test
    public void modsListShowsACardForEachItemWithItsDescriptionCut() {
        // The shipped list has three items, in this order: Castle Pack, the dragons (dragon_mobs)
        // and Night Lights (night_lights).
        assertEquals(3, list(R.id.recyclerViewMods).getAdapter().getItemCount());
        String longDescription = "A stone castle with towers, a gate and a throne room, ready to explore.";
        assertEquals("Castle Pack", ((TextView) card(R.id.recyclerViewMods, 0).findViewById(R.id.textTitle)).getText().toString());
        // The 71-character description is cut to its first 50 characters plus "...", giving "A
        // stone castle with towers, a gate and a throne ro...". The 42-character one on card 1 is
        // shown in full.
        assertEquals(longDescription.substring(0, 50) + "...",
                ((FlowTextView) card(R.id.recyclerViewMods, 0).findViewById(R.id.ftv)).getText().toString());
        assertEquals("Three new dragons that fly over the hills.",
                ((FlowTextView) card(R.id.recyclerViewMods, 1).findViewById(R.id.ftv)).getText().toString());
        // With nothing saved, the third card's heart shows the unliked icon.
        assertEquals(R.drawable.ic_dont_like, heart(R.id.recyclerViewMods, 2));
    }

    @Test
    public void theHeartOfAModTogglesItsFavouriteAndTheListOpensWithIt() {
        // The heart saves the item under task list and swaps the icon to liked.
        card(R.id.recyclerViewMods, 0).findViewById(R.id.imageButton).performClick();
        idle();
        assertEquals(R.drawable.ic_like, heart(R.id.recyclerViewMods, 0));
        assertEquals(List.of("castle_pack.mcaddon"), saved());

        // A new activity still shows card 0 as liked, so its state is read back from the store and
        // not kept in memory.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(Consuellor.class).setup();
        main = controller.get();
        idle();
        assertEquals(R.drawable.ic_like, heart(R.id.recyclerViewMods, 0));
        assertEquals(R.drawable.ic_dont_like, heart(R.id.recyclerViewMods, 1));

        card(R.id.recyclerViewMods, 0).findViewById(R.id.imageButton).performClick();
        idle();
        assertEquals(R.drawable.ic_dont_like, heart(R.id.recyclerViewMods, 0));
        // Un-liking removes the entry and leaves an empty JSON list.
        assertEquals(List.of(), saved());

        // Liked here, then no longer in the saved list: the heart still clears it.
        card(R.id.recyclerViewMods, 0).findViewById(R.id.imageButton).performClick();
        idle();
        // Empties the store directly, so the card's liked icon no longer matches what is saved.
        ManagerSP.getInstance(main).putString("task list", "[]");
        card(R.id.recyclerViewMods, 0).findViewById(R.id.imageButton).performClick();
        idle();
        assertEquals(R.drawable.ic_dont_like, heart(R.id.recyclerViewMods, 0));
    }

    @Test
    public void favouritesListShowsTheSavedOnesAndItsHeartRemovesOne() {
        main.findViewById(R.id.navigation_favorites).performClick();
        idle();
        // Nothing has been liked yet, so the favourites list starts empty.
        assertEquals(0, list(R.id.recyclerViewFavoritesList).getAdapter().getItemCount());

        main.findViewById(R.id.navigation_mods).performClick();
        idle();
        card(R.id.recyclerViewMods, 0).findViewById(R.id.imageButton).performClick();
        idle();
        // Likes cards 0 and 2, castle_pack then night_lights.
        card(R.id.recyclerViewMods, 2).findViewById(R.id.imageButton).performClick();
        idle();
        main.findViewById(R.id.navigation_favorites).performClick();
        idle();
        // Both liked items show in the favourites list, with the liked heart.
        assertEquals(2, list(R.id.recyclerViewFavoritesList).getAdapter().getItemCount());
        assertEquals(R.drawable.ic_like, heart(R.id.recyclerViewFavoritesList, 1));

        // Removing the first favourite drops it from both the list and the store at once, and
        // Night Lights moves to position 0.
        card(R.id.recyclerViewFavoritesList, 0).findViewById(R.id.imageButton).performClick();
        idle();
        assertEquals(1, list(R.id.recyclerViewFavoritesList).getAdapter().getItemCount());
        assertEquals("Night Lights", ((TextView) card(R.id.recyclerViewFavoritesList, 0).findViewById(R.id.textTitle)).getText().toString());
        assertEquals(List.of("night_lights.mcaddon"), saved());

        // A card tap reloads the saved list for the item screen; a heart tap after it still saves.
        card(R.id.recyclerViewFavoritesList, 0).performClick();
        // The heart is tapped right after the card tap, without idling, so it acts on the list
        // that the card tap reloaded.
        card(R.id.recyclerViewFavoritesList, 0).findViewById(R.id.imageButton).performClick();
        idle();
        // The last favourite is gone from both the list and the store.
        assertEquals(0, list(R.id.recyclerViewFavoritesList).getAdapter().getItemCount());
        assertEquals(List.of(), saved());
    }

    @Test
    public void aCardTapOpensTheItemScreenWithItsTab() {
        // A tap on the mods tab starts Comjureb with the tapped item, keyTabs ALL and a list
        // extra.
        card(R.id.recyclerViewMods, 1).performClick();
        Intent fromMods = shadowOf(main).getNextStartedActivity();
        assertEquals(Comjureb.class.getName(), fromMods.getComponent().getClassName());
        assertEquals("dragon_mobs.mcaddon", ((TestModel) fromMods.getSerializableExtra("item")).getFileName());
        assertEquals("ALL", fromMods.getStringExtra("keyTabs"));
        assertTrue(fromMods.hasExtra("list"));

        card(R.id.recyclerViewMods, 1).findViewById(R.id.imageButton).performClick();
        idle();
        main.findViewById(R.id.navigation_favorites).performClick();
        idle();
        // Card 1, liked above, is the only favourite, so it sits at position 0. A tap there passes
        // keyTabs SHARED.
        card(R.id.recyclerViewFavoritesList, 0).performClick();
        Intent fromFavourites = shadowOf(main).getNextStartedActivity();
        assertEquals("dragon_mobs.mcaddon", ((TestModel) fromFavourites.getSerializableExtra("item")).getFileName());
        assertEquals("SHARED", fromFavourites.getStringExtra("keyTabs"));
    }
}
