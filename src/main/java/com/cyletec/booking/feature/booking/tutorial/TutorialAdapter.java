/*
 * Shows tutorial pages in a RecyclerView, each with a title, a description and one image.
 * setTutorialItems fills the adapter's own list and redraws every row. RecyclerView then calls
 * getItemCount, inflates layout_tutorial_items through onCreateViewHolder, and calls
 * onBindViewHolder, which hands the item at that position to its holder. For each item the holder
 * shows either a fill-width image view or a normal one and hides the other.
 */
package com.cyletec.booking.feature.booking.tutorial;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.booking.R;
import com.cyletec.core.widget.FillWidthImageView;
import com.cyletec.utils.extensions.common.CollectionsKt;

import java.util.ArrayList;

public final class TutorialAdapter extends RecyclerView.Adapter<TutorialAdapter.TutorialViewHolder> {
    /**
     * The list stays empty until setTutorialItems runs, so getItemCount returns 0 and no rows are
     * shown before then.
     */
    private final ArrayList<TutorialItem> tutorialItems = new ArrayList<>();

    @Override
    public int getItemCount() {
        return tutorialItems.size();
    }

    @Override
    public void onBindViewHolder(TutorialViewHolder holder, int position) {
        TutorialItem tutorialItem = tutorialItems.get(position);
        holder.onBind(tutorialItem);
    }

    @Override
    public TutorialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params apply while RecyclerView adds the
        // view itself. viewType is ignored, so every row uses this single layout.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tutorial_items, parent, false);
        return new TutorialViewHolder(view);
    }

    public final void setTutorialItems(ArrayList<TutorialItem> items) {
        CollectionsKt.assignValues(tutorialItems, items);
        // No change ranges are reported, so all visible rows are rebound even if only one item
        // differs.
        notifyDataSetChanged();
    }

    public final class TutorialViewHolder extends RecyclerView.ViewHolder {
        public TutorialViewHolder(View itemView) {
            super(itemView);
        }

        public final void onBind(TutorialItem tutorialItem) {
            TextView titleText = itemView.findViewById(R.id.text_tutorial_title);
            titleText.setText(tutorialItem.getTitle());
            TextView descriptionText = itemView.findViewById(R.id.text_tutorial_description);
            descriptionText.setText(tutorialItem.getDescription());
            // Holders are recycled, so both branches set the visibility of both images. For
            // example, a holder that showed a fill-width item at position 0 and is reused for a
            // normal item at position 3 must hide image_tutorial_fit again, or both images would
            // appear.
            if (tutorialItem.getNeedFillWidth()) {
                FillWidthImageView fitImage = itemView.findViewById(R.id.image_tutorial_fit);
                fitImage.setImageResource(tutorialItem.getImgResource());
                FillWidthImageView fitImageToShow = itemView.findViewById(R.id.image_tutorial_fit);
                fitImageToShow.setVisibility(View.VISIBLE);
                ImageView normalImage = itemView.findViewById(R.id.image_tutorial_normal);
                normalImage.setVisibility(View.GONE);
            } else {
                // The fit image keeps its previous resource here, but it stays hidden.
                FillWidthImageView fitImage = itemView.findViewById(R.id.image_tutorial_fit);
                fitImage.setVisibility(View.GONE);
                ImageView normalImageToShow = itemView.findViewById(R.id.image_tutorial_normal);
                normalImageToShow.setVisibility(View.VISIBLE);
                ImageView normalImage = itemView.findViewById(R.id.image_tutorial_normal);
                normalImage.setImageResource(tutorialItem.getImgResource());
            }
        }
    }
}
