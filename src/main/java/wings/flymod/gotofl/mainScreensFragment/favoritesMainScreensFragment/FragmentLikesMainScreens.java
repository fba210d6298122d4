package wings.flymod.gotofl.mainScreensFragment.favoritesMainScreensFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import wings.flymod.gotofl.R;
import wings.flymod.gotofl.mainScreensFragment.FragmentWithMethod;
import wings.flymod.gotofl.modelOneItems.TestModel;
import wings.flymod.gotofl.programsHelpers.ManagerSP;
import wings.flymod.gotofl.recyclerAdapters.AdaptersRecyclerViewInTwo;

/**
 * Shows the saved favorites list; clicking an item removes it from the saved list, which is saved
 * through saveDataFragmentWithMethod and copied into the adapter's list.
 */
public class FragmentLikesMainScreens extends Fragment {

    private ArrayList<TestModel> likeItemsList = new ArrayList<>();
    private RecyclerView recyclerViewFavorites;
    private AdaptersRecyclerViewInTwo adaptersRecyclerViewInTwo;

    private ManagerSP manSP;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        @SuppressLint("ResourceType")
        View view = inflater.inflate(R.layout.screens_fragment_dashboard, container, false);

        manSP = ManagerSP.getInstance(getContext());

        // The recyclerViewFavorites argument is still null at this point; the method assigns the
        // field itself, so it must run before recyclerViewFavorites is used below.
        initRecFragmentLikeMainScreen(view, recyclerViewFavorites);

        // The adapter is built on this list instance, so reassigning likeItemsList later does
        // not change what the adapter shows.
        likeItemsList = FragmentWithMethod.loadDataFragmentWithMethod(getContext()); // ========================= СОХРАНЕННЫЕ СПИСКИ
        adaptersRecyclerViewInTwo = new AdaptersRecyclerViewInTwo(likeItemsList, view.getContext(), recyclerViewFavorites, "SHARED");
        recyclerViewFavorites.setAdapter(adaptersRecyclerViewInTwo);
        adaptersRecyclerViewInTwo.setOnItemClickListener(new AdaptersRecyclerViewInTwo.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                setButtonFragmentLikeMainScreen(position);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d("TAGING", "FRAGMENT: ONRESUME");

        // Assumes onCreateView already ran and built the adapter; otherwise this throws a
        // NullPointerException.
        adaptersRecyclerViewInTwo.notifyDataSetChanged();
    }

    public void initRecFragmentLikeMainScreen(@NonNull View view, RecyclerView recyclerView) {
        recyclerViewFavorites = view.findViewById(R.id.recyclerViewFavoritesList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerViewFavorites.setLayoutManager(layoutManager);

    }

    /**
     * position comes from the adapter click and must be a valid index into likeItemsList, or
     * remove throws.
     */
    public void setButtonFragmentLikeMainScreen(int position) {
        TestModel model = likeItemsList.remove(position);

        // The saved list may have been reloaded since this tab was built, so the item is removed
        // by its file name from the saved list as it is now, and the adapter's list copies it.
        ArrayList<TestModel> savedList = FragmentWithMethod.loadDataFragmentWithMethod(getContext());
        for (int i = 0; i < savedList.size(); i++) {
            if (savedList.get(i).getFileName().equals(model.getFileName())) {
                savedList.remove(i);
                break;
            }
        }
        FragmentWithMethod.saveDataFragmentWithMethod(getContext());
        likeItemsList.clear();
        likeItemsList.addAll(savedList);

        adaptersRecyclerViewInTwo.notifyDataSetChanged();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d("TAGING", "FRAGMENT: onActivityCreated");

    }



}
