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
 * Shows the saved favorites list; clicking an item removes it from the list, then the list is
 * reloaded through saveDataFragmentWithMethod and the adapter is refreshed.
 */
public class FragmentLikesMainScreens extends Fragment {

    private ArrayList<TestModel> allItemsModsList = new ArrayList<>();
    private RecyclerView reclam;
    private AdaptersRecyclerViewInTwo adaptersRecyclerViewInTwo;

    private ManagerSP manSP;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        @SuppressLint("ResourceType")
        View view = inflater.inflate(R.layout.screens_fragment_dashboard, container, false);

        manSP = ManagerSP.getInstance(getContext());

        // The reclam argument is still null at this point; the method assigns the field itself, so
        // it must run before reclam is used below.
        initRecFragmentLikeMainScreen(view, reclam);

        // The adapter is built on this list instance, so reassigning allItemsModsList later does
        // not change what the adapter shows.
        allItemsModsList = FragmentWithMethod.laodDataFragmentWithMethod(getContext()); // ========================= СОХРАНЕННЫЕ СПИСКИ
        adaptersRecyclerViewInTwo = new AdaptersRecyclerViewInTwo(allItemsModsList, view.getContext(), reclam, "SHARED");
        reclam.setAdapter(adaptersRecyclerViewInTwo);
        adaptersRecyclerViewInTwo.setOnItemClickListner(new AdaptersRecyclerViewInTwo.OnItemClickListner() {
            @Override
            public void onItemClick(int position) {
                setButtFragmentLikeMainScreen(position);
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
        reclam = view.findViewById(R.id.recyclerViewFavoritesList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        reclam.setLayoutManager(layoutManager);

    }

    /**
     * position comes from the adapter click and must be a valid index into allItemsModsList, or
     * remove throws.
     */
    public void setButtFragmentLikeMainScreen(int position) {
        allItemsModsList.remove(position);

        // This replaces the field with a new list while the adapter keeps its reference to the old
        // one, from which the item was removed.
        allItemsModsList = FragmentWithMethod.saveDataFragmentWithMethod(getContext());

        adaptersRecyclerViewInTwo.notifyDataSetChanged();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d("TAGING", "FRAGMENT: onActivityCreated");

    }



}
