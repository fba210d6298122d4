/*
 * Binds a list of TestModel items to card views in a RecyclerView, showing each item's title, a
 * shortened description, a favourite icon and an image loaded from the app assets. Taps on a
 * card's heart icon go to an OnItemClickListener set from outside, which gets the bound position.
 * Taps on the card itself are handled by one shared listener that finds the item by the tapped
 * view's layout position and starts Comjureb with the item, the tab name and freshly loaded list
 * data. The adapter reads the same list it was given in the constructor, so the caller's list and
 * this adapter must stay in step.
 */
package wings.flymod.gotofl.recyclerAdapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.deanwild.flowtextview.FlowTextView;

import wings.flymod.gotofl.R;
import wings.flymod.gotofl.mainScreensActivity.Comjureb;
import wings.flymod.gotofl.mainScreensFragment.FragmentWithMethod;
import wings.flymod.gotofl.modelOneItems.TestModel;
import wings.flymod.gotofl.programsHelpers.ManagerSP;

public class AdaptersRecyclerViewInTwo extends RecyclerView.Adapter<AdaptersRecyclerViewInTwo.ViewHolder> {

    private ArrayList<TestModel> fullItemsAdapterList = new ArrayList<>();

    /**
     * These view fields are reassigned on every bind, so they point at the views of whichever row
     * was bound last, not at any particular row.
     */
    private AppCompatTextView titleItemsText;
    private FlowTextView descriptionItemsText;
    private ImageView imageButtonLike;

    private ConstraintLayout constrCardLayout;
    private Context contextBase;
    private ManagerSP managerSP;
    private RecyclerView recyclerView;

    private String tabsStringName;

    /**
     * Stays null until setOnItemClickListener is called; heart taps before that are ignored.
     */
    private OnItemClickListener listenerOnItem;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        listenerOnItem = listener;
    }

    /**
     * One instance is attached to every inflated card, so it cannot capture a position and must
     * look it up from the clicked view.
     */
    private final View.OnClickListener cardOnClickListener = new CardOnClickListener();

    /**
     * Counts detail screens opened by this adapter instance; once it is above zero, card taps no
     * longer start Comjureb.
     */
    private int detailOpenCount = 0;

    public AdaptersRecyclerViewInTwo(ArrayList<TestModel> modelArrayList, Context context,
                                     RecyclerView recyclerView, String tabsStringName) {
        // The list is kept by reference, so changes made by the caller show up here after a notify
        // call.
        fullItemsAdapterList = modelArrayList;
        contextBase = context;
        this.recyclerView = recyclerView;
        this.tabsStringName = tabsStringName;
    }


    @NonNull
    @Override
    public AdaptersRecyclerViewInTwo.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the field
        // holds only the most recently created card.
        constrCardLayout = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_recycler, parent, false);
        constrCardLayout.setOnClickListener(cardOnClickListener);
        managerSP = ManagerSP.getInstance(contextBase);
        return new ViewHolder(constrCardLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdaptersRecyclerViewInTwo.ViewHolder holder, final int position) {

        ConstraintLayout cl = holder.cardLayout;

        ImageView mPhotoImage = cl.findViewById(R.id.viewPager);
        imageButtonLike = cl.findViewById(R.id.imageButton);
        titleItemsText = cl.findViewById(R.id.textTitle);
        descriptionItemsText = cl.findViewById(R.id.ftv);
        // getDimension returns pixels, and that pixel value is passed on as the text size.
        descriptionItemsText.setTextSize(contextBase.getResources().getDimension(R.dimen.textsize));

        overrideFonts(contextBase, titleItemsText);
        descriptionItemsText.setColor(contextBase.getColor(R.color.colorTextDesc));
        descriptionItemsText.setTypeface(Typeface.createFromAsset(contextBase.getAssets(), "risque.ttf"));
        descriptionItemsText.invalidate();
        titleItemsText.setText(fullItemsAdapterList.get(position).getTitle());

        String descText = fullItemsAdapterList.get(position).getDescription();
        // Descriptions longer than 50 characters are cut, e.g. a 60-character text shows its first
        // 50 characters followed by "..."; a null description would throw here.
        if (descText.length() > 50){
            descriptionItemsText.setText(descText.substring(0, 50)+ "...");
        } else {
            descriptionItemsText.setText(descText);
        }

        // The icon is reset on every bind because recycled rows keep the drawable of the item they
        // showed before.
        if (!fullItemsAdapterList.get(position).isBoolIsFav()){
            imageButtonLike.setImageResource(R.drawable.ic_dont_like);
        } else if (fullItemsAdapterList.get(position).isBoolIsFav()){
            imageButtonLike.setImageResource(R.drawable.ic_like);
        }

        // The position is captured when the row is bound and is not refreshed if items move
        // without a rebind.
        imageButtonLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerOnItem != null){
                    listenerOnItem.onItemClick(position);
                }
            }
        });

        Picasso.get().load("file:///android_asset/dexterous/" +
                fullItemsAdapterList.get(position).getImageName()).fit().into(mPhotoImage);

    }

    /**
     * Walks the view tree depth first, giving every TextView the asset font; any exception, such
     * as a missing font file, is silently dropped.
     */
    private void overrideFonts(final Context context, final View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(Typeface.createFromAsset(context.getAssets(), "risque.ttf"));
            }
        } catch (Exception e) {

        }
    }

    private void overrideFontsFlowText(final Context context, final View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (view instanceof TextView) {
                ((FlowTextView) view).setTypeface(Typeface.createFromAsset(context.getAssets(), "risque.ttf"));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return fullItemsAdapterList.size();
    }

    /**
     * Keeps the root card so onBindViewHolder can find the child views inside it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout cardLayout;

        public ViewHolder(ConstraintLayout layout) {
            super(layout);
            this.cardLayout = layout;
        }
    }

    /**
     * Метод вызывается когда элемент списка было кликнут
     */
    private class CardOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {

            if (detailOpenCount == 0){
                // Returns the clicked card's adapter-layout position, which indexes straight into
                // the adapter's list.
                int itemPosition = recyclerView.getChildLayoutPosition(v);

                TestModel item = fullItemsAdapterList.get(itemPosition);
                Intent intent = new Intent(contextBase, Comjureb.class);
                intent.putExtra("item", item);
                Log.d("TAGING", "Activiyty SAVE ADAPTER: onStop");
                intent.putExtra("keyTabs", tabsStringName);
                // The list extra is loaded again on every open, not taken from this adapter's
                // list.
                intent.putExtra("list", FragmentWithMethod.loadDataFragmentWithMethod(contextBase));
                contextBase.startActivity(intent);
                detailOpenCount++;
            }
        }
    }
}
