/*
 * Binds a NudgeItem to a voucher nudge row. A tap anywhere on the row asks the optional callback
 * to show that voucher full screen, and nothing happens without a callback. The title block gets a
 * left-to-right gradient built from the two colour strings in the nudge styling, with corners
 * rounded by dp_10. The title and detail texts come from the basic content. The pictogram is
 * loaded from its URL with Glide.
 */
package com.cyletec.sojotravel.feature.now.intent;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.vibeclient.agent.model.NudgeContent;
import com.cyletec.core.vibeclient.agent.model.NudgeItem;
import com.cyletec.sojotravel.R;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.cyletec.utils.extensions.common.StringKt;
import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VoucherNudgeViewHolder extends RecyclerView.ViewHolder {

  public VoucherNudgeViewHolder(@NotNull View itemView) {
    super(itemView);
  }

  public final void onBind(@Nullable IntentAdapter.PredictItemCallBack callBack,
      NudgeItem nudgeItem) {
    NudgeContent nudgeContent = nudgeItem.getContent();
    this.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        if(callBack!=null){
          callBack.showVoucherFullScreen(nudgeItem);
        }
      }
    });
    // The start and end colours come from the styling strings, converted by StringKt.toColor. The
    // start colour is on the left.
    GradientDrawable gradientDrawable = new GradientDrawable(
        GradientDrawable.Orientation.LEFT_RIGHT,
        new int[]{StringKt.toColor(nudgeContent.getStyling().getBackgroundLinearGradientStartColor()),
                StringKt.toColor(nudgeContent.getStyling().getBackgroundLinearGradientEndColor())});
    gradientDrawable.setCornerRadius(ResourcesKt.dpToPx(R.dimen.dp_10));

    LinearLayout llTitle = this.itemView.findViewById(R.id.ll_title);
    llTitle.setBackground(gradientDrawable);

    TextView detailView = this.itemView
        .findViewById(R.id.tv_detail);
    detailView.setText(nudgeContent.getBasic().getDetailText());

    TextView titleView = this.itemView
        .findViewById(R.id.tv_title);
    titleView.setText(nudgeContent.getBasic().getTitleText());

    // Glide is tied to the row's context and loads into iv_coffee_nudge, replacing whatever image
    // the recycled row showed before.
    Glide.with(this.itemView.getContext())
        .load(nudgeContent.getBasic().getPictogramImageUrl())
        .into((ImageView) this.itemView.findViewById(R.id.iv_coffee_nudge));
  }
}
