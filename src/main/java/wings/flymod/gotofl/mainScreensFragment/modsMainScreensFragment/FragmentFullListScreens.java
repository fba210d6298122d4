package wings.flymod.gotofl.mainScreensFragment.modsMainScreensFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wings.flymod.gotofl.R;
import wings.flymod.gotofl.mainScreensFragment.FragmentWithMethod;
import wings.flymod.gotofl.modelOneItems.TestModel;
import wings.flymod.gotofl.programsHelpers.ConfigConstant;
import wings.flymod.gotofl.recyclerAdapters.AdaptersRecyclerViewInTwo;

/**
 * Lists every item from the bundled JSON asset; clicking an item toggles its favorite flag and
 * updates the saved favorites list.
 */
public class FragmentFullListScreens extends Fragment {

    private ArrayList<TestModel> listScreensFragmentAllList = new ArrayList<>();
    private ArrayList<TestModel> listScreensFragmentShList = new ArrayList<>();

    private RecyclerView recFullListScreensFragment;
    private AdaptersRecyclerViewInTwo adaptersRecyclerViewInTwo;

    private boolean yg = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Saved favorites are loaded before the view is built so that toListFragmentFullListScreens
        // can copy their flags onto the full list.
        listScreensFragmentShList = FragmentWithMethod.loadDataFragmentWithMethod(getContext());

        @SuppressLint("ResourceType")
        View view = inflater.inflate(R.layout.screens_fragment_home, container, false);

        initRecFragmentFullListScreens(view, recFullListScreensFragment);

        return view;
    }

    public void initRecFragmentFullListScreens(@NonNull View view, RecyclerView recyclerView) {
        recFullListScreensFragment = view.findViewById(R.id.recyclerViewMods);

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recFullListScreensFragment.setLayoutManager(layoutManager);

        toListFragmentFullListScreens(view);
    }

    // Loads all items from the bundled JSON and marks those already saved as favorites
    private void toListFragmentFullListScreens(View view) {

        JSONArray jsonArray;

        try {
            // If the asset read fails, fromAssetsFragmentFullListScreens returns null and this
            // constructor throws instead of reaching the catch below.
            JSONObject obj = new JSONObject(fromAssetsFragmentFullListScreens());
            jsonArray = obj.getJSONArray(ConfigConstant.STRING_MODS);

            Gson gson = new Gson();
            Type type = new TypeToken<List<TestModel>>(){}.getType();
            // On a JSONException the list keeps its previous value, which is the empty list on
            // first load.
            listScreensFragmentAllList = gson.fromJson(jsonArray.toString(), type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Items are matched by getFileName, so that field must be non-null on every parsed item;
        // the nested loop costs all-size times saved-size comparisons.
        for (int i = 0; i < listScreensFragmentAllList.size(); i++) {
            for (int j = 0; j < listScreensFragmentShList.size(); j++) {

                if (listScreensFragmentAllList.get(i).getFileName()
                        .equals(listScreensFragmentShList.get(j).getFileName())) {
                    listScreensFragmentAllList.get(i).setBoolIsFav(listScreensFragmentShList.get(j).isBoolIsFav());
                }
            }
        }

        // The adapter receives the merged list instance, so later flag changes on its items show
        // after notifyDataSetChanged.
        adaptersRecyclerViewInTwo = new AdaptersRecyclerViewInTwo(listScreensFragmentAllList, view.getContext(), recFullListScreensFragment, "ALL");
        recFullListScreensFragment.setAdapter(adaptersRecyclerViewInTwo);

        adaptersRecyclerViewInTwo.setOnItemClickListener(new AdaptersRecyclerViewInTwo.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                setBoolLikeFragmentFullListScreens(position);
            }
        });
    }

    public void setBoolLikeFragmentFullListScreens(int position) {
        // The flag is read before the saved list is reloaded, so the toggle direction follows the
        // in-memory item.
        boolean isFav = listScreensFragmentAllList.get(position).isBoolIsFav();

        // Reloading here drops any earlier copy of the saved list.
        listScreensFragmentShList = FragmentWithMethod.loadDataFragmentWithMethod(getContext());

        if (!isFav) {

            listScreensFragmentAllList.get(position).setBoolIsFav(true);

            listScreensFragmentShList.add(listScreensFragmentAllList.get(position));

            // Adding an item puts it into the local list only; the field is then replaced by what
            // saveDataFragmentWithMethod returns.
            listScreensFragmentShList = FragmentWithMethod.saveDataFragmentWithMethod(getContext());

        } else if (isFav) {
            TestModel model = listScreensFragmentAllList.get(position);

            // Matching is by getFileName, and the loop keeps running after a remove, so a match
            // right after a removed index is skipped because the indexes shift.
            for (int i = 0; i < listScreensFragmentShList.size(); i++) {

                if (listScreensFragmentShList.get(i).getFileName().equals(model.getFileName())) {
                    listScreensFragmentShList.remove(i);

                    listScreensFragmentShList = FragmentWithMethod.saveDataFragmentWithMethod(getContext());
                }
            }
            // Cleared even when no saved entry matches, as when the favorites tab removed it.
            listScreensFragmentAllList.get(position).setBoolIsFav(false);
        }

        adaptersRecyclerViewInTwo.notifyDataSetChanged();
    }

    private String fromAssetsFragmentFullListScreens() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open(ConfigConstant.NAME_FILE_JSON);
            // available() is taken as the full file size, and a single read() call fills the
            // buffer.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

}
