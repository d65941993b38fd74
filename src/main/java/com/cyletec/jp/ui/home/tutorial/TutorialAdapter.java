/*
 * Shows tutorial cards in a RecyclerView. setTutorialItems replaces the adapter's own list and
 * triggers a full redraw, and getItemCount reports that list's size. Each row inflates
 * layout_tutorial_item, and binding fills its title, subtitle and description text views from the
 * item at the bound position.
 */
package com.cyletec.jp.ui.home.tutorial;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.jp.R;
import com.cyletec.utils.extensions.common.CollectionsKt;

import java.util.ArrayList;

public final class TutorialAdapter extends RecyclerView.Adapter<TutorialAdapter.TutorialVH> {

  /**
   * The field itself is never reassigned, so every change to the contents must go through
   * setTutorialItems for the view to learn of it.
   */
  private final ArrayList<TutorialItem> tutorialItems = new ArrayList<>();

  @Override
  public TutorialVH onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tutorial_item, parent, false);
    return new TutorialVH(view);
  }

  @Override
  public void onBindViewHolder(TutorialVH holder, int position) {
    TutorialItem item = tutorialItems.get(position);
    holder.onBind(item);
  }

  @Override
  public int getItemCount() {
    return tutorialItems.size();
  }

  public final void setTutorialItems(ArrayList<TutorialItem> items) {
    CollectionsKt.assignValues(tutorialItems, items);
    // No change ranges are reported, so every visible row rebinds even if only one item differs.
    notifyDataSetChanged();
  }

  public final class TutorialVH extends RecyclerView.ViewHolder {

    public TutorialVH(View itemView) {
      super(itemView);
    }

    /**
     * The three text views are looked up with findViewById on every bind instead of being kept in
     * the holder, so the layout must contain all three ids.
     */
    public final void onBind(TutorialItem item) {
      TextView tv_intro_title = itemView.findViewById(R.id.tv_intro_title);
      tv_intro_title.setText(item.getTitle());
      TextView tv_intro_sub_title = itemView.findViewById(R.id.tv_intro_sub_title);
      tv_intro_sub_title.setText(item.getSubTitle());
      TextView tv_intro_description = itemView.findViewById(R.id.tv_intro_description);
      tv_intro_description.setText(item.getDescription());
    }
  }
}
