/*
 * Binds an IntentHeaderItem into a list row made of a header title and a coloured disruption box.
 * onBind first runs setVisibilityView, which picks which of the live ticker, detail text and
 * "more" views show and re-anchors the ticker with a ConstraintSet, depending on which of the
 * disruption message and live-ticker service message are present. It then runs fillDataToView,
 * which builds a fresh header view for the layout_header_name frame and colours the disruption
 * title. Finally it wires the click listeners, which report to the optional PredictItemCallBack
 * and expand or collapse the detail text; every use of the callback is guarded against null.
 */
package com.cyletec.sojotravel.feature.now.intent;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.data.model.IntentState;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.data.model.IntentHeaderItem;
import com.cyletec.sojotravel.extensions.IntentHeaderItemExtKt;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.cyletec.utils.extensions.common.StringKt;
import com.cyletec.utils.extensions.common.ViewKt;

import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JourneyHeaderItemViewHolder extends RecyclerView.ViewHolder {

  public JourneyHeaderItemViewHolder(@NotNull View itemView) {
    super(itemView);
  }

  /**
   * Builds the header title. A fake intent always reads the "to" string, a space and the work
   * destination string. Otherwise, for a JOURNEY_INTENT with departure "Bern" and arrival "Basel"
   * the text is "Bern <to> Basel"; in other states the departure is left out, giving "<to> Basel";
   * with no arrival name, a non-journey header ends up with empty text.
   */
  @SuppressLint({"SetTextI18n", "InflateParams"})
  private final void fillDataToView(IntentHeaderItem intentHeaderItem, View parent,
      IntentAdapter.PredictItemCallBack callBack) {

    View headerView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.layout_disruption_intent_journey_header, null, false);
    headerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

    @DrawableRes int disruptionsNotificationIcon =
        intentHeaderItem.getDisruptionsNotificationIcon();
    ImageView alarmView =  headerView.findViewById(R.id.iv_disruption_alarm);
    // A resource id above zero means there is a bell icon to show; zero leaves the bell hidden and
    // without a click listener.
    if (disruptionsNotificationIcon > 0) {
      alarmView.setVisibility(View.VISIBLE);
      alarmView.setImageResource(disruptionsNotificationIcon);
      alarmView.setOnClickListener(view -> {
        if (callBack != null) {
          callBack.onDisruptionAlarmClicked();
        }
      });
    } else {
      alarmView.setVisibility(View.GONE);
    }
    // Sent on every bind, so the callback also learns when the bell is hidden.
    if (callBack != null) {
      callBack.onDisruptionBellIconVisible(disruptionsNotificationIcon > 0);
    }

    TextView textView = headerView.findViewById(R.id.tv_header_name);
    CharSequence headerName;
    if (intentHeaderItem.isFakeIntent()) {
      headerName = ResourcesKt.getString(R.string.general_to) + " " + ResourcesKt
          .getString(R.string.advertising_drawer_to_arriaval_work);
    } else {
      StringBuffer stringBuffer = new StringBuffer();
      if (intentHeaderItem.getIntentState() == IntentState.JOURNEY_INTENT
          && intentHeaderItem.getDepartureName() != null) {
        stringBuffer.append(intentHeaderItem.getDepartureName());
        stringBuffer.append(" ");
      }
      if (intentHeaderItem.getArrivalName() != null) {
        stringBuffer.append(ResourcesKt.getString(R.string.general_to));
        stringBuffer.append(" ");
        stringBuffer.append(intentHeaderItem.getArrivalName());
      }
      headerName = stringBuffer;
    }
    textView.setText(headerName);

    ((FrameLayout) parent.findViewById(R.id.layout_header_name)).removeAllViews();
    ((FrameLayout) parent.findViewById(R.id.layout_header_name)).addView(headerView);

    // By this point the frame's old children have been removed and the new header added, so a
    // recycled row keeps one header. The line count is requested on the attached title and
    // forwarded by JourneyHeaderLineCountCallback.
    TextView textHeaderName = headerView.findViewById(R.id.tv_header_name);
    ViewKt.requestLineCount(textHeaderName,
        new JourneyHeaderLineCountCallback(headerView, callBack, intentHeaderItem));

    // The disruption type for this item's flavour supplies the title string and one colour, used
    // for both the title and the "more" label.
    TextView textDisruptionTitle = parent.findViewById(R.id.text_disruption_title);
    textDisruptionTitle
        .setText(ResourcesKt.getString(
            IntentHeaderItemExtKt.getDisruptionTypeByFlavor(intentHeaderItem)
                .getTitleStringRes()));
    textDisruptionTitle.setTextColor(
        ResourcesKt.getColorResource(
            IntentHeaderItemExtKt.getDisruptionTypeByFlavor(intentHeaderItem)
                .getColorRes()));
    TextView textMore = parent.findViewById(R.id.text_more);
    textMore.setTextColor(ResourcesKt.getColorResource(
        IntentHeaderItemExtKt.getDisruptionTypeByFlavor(intentHeaderItem)
            .getColorRes()));
  }

  /**
   * Four cases. With no messages, the ticker, detail, "more" and padding views are hidden and the
   * box is tinted white. With only a ticker message, the ticker shows, pinned to the top of the
   * box. With only a disruption message, "more" shows and the detail stays hidden until tapped.
   * With both, the ticker and detail show, the ticker sits dp_10 below the detail, and "more" is
   * hidden.
   */
  private final void setVisibilityView(IntentHeaderItem intentHeaderItem, View parent) {
    ConstraintSet constraintSet = new ConstraintSet();
    if (intentHeaderItem.getDisruptionMessage() == null
        && intentHeaderItem.getLivetickerServiceMessage() == null) {
      TextView textLiveTicker = parent.findViewById(R.id.text_live_ticker);
      textLiveTicker.setVisibility(View.GONE);
      TextView textDetailDisruption = parent.findViewById(R.id.text_detail_disruption);
      textDetailDisruption.setVisibility(View.GONE);
      TextView textMore = parent.findViewById(R.id.text_more);
      textMore.setVisibility(View.GONE);
      parent.findViewById(R.id.view_padding).setVisibility(View.GONE);
      ((ConstraintLayout) parent.findViewById(R.id.layout_disruption_box))
          .setBackgroundTintList(
              ColorStateList.valueOf(
                  ResourcesKt.getColorResource(R.color.colorWhite)));
    } else {
      parent.findViewById(R.id.view_padding).setVisibility(View.VISIBLE);
      ((ConstraintLayout) parent.findViewById(R.id.layout_disruption_box))
          .setBackgroundTintList(
              ColorStateList.valueOf(
                  ResourcesKt.getColorResource(
                      IntentHeaderItemExtKt.getDisruptionTypeByFlavor(intentHeaderItem)
                          .getColorBackgroundRes())));
      if (intentHeaderItem.getDisruptionMessage() == null) {
        TextView textMore = parent.findViewById(R.id.text_more);
        textMore.setVisibility(View.GONE);
        TextView textLiveTicker = parent.findViewById(R.id.text_live_ticker);
        textLiveTicker.setVisibility(View.VISIBLE);
        TextView textDetailDisruption = parent.findViewById(R.id.text_detail_disruption);
        textDetailDisruption.setVisibility(View.GONE);

        // Cloning copies the box's current constraints, so the connect below changes only the
        // ticker's top anchor.
        constraintSet.clone((ConstraintLayout) parent.findViewById(R.id.layout_disruption_box));
        constraintSet.connect(ch.sbb.ssm.mobilitaetsapp.R.id.text_live_ticker, ConstraintSet.TOP,
            ch.sbb.ssm.mobilitaetsapp.R.id.layout_disruption_box, ConstraintSet.TOP, 0);
      } else {
        if (intentHeaderItem.getLivetickerServiceMessage() == null) {
          TextView textMore = parent.findViewById(R.id.text_more);
          textMore.setVisibility(View.VISIBLE);
          TextView textLiveTicker = parent.findViewById(R.id.text_live_ticker);
          textLiveTicker.setVisibility(View.GONE);
          TextView textDetailDisruption = parent.findViewById(R.id.text_detail_disruption);
          textDetailDisruption.setVisibility(View.GONE);
        } else {
          TextView textMore = parent.findViewById(R.id.text_more);
          textMore.setVisibility(View.GONE);
          TextView textLiveTicker = parent.findViewById(R.id.text_live_ticker);
          textLiveTicker.setVisibility(View.VISIBLE);
          TextView textDetailDisruption = parent.findViewById(R.id.text_detail_disruption);
          textDetailDisruption.setVisibility(View.VISIBLE);

          constraintSet.clone((ConstraintLayout) parent.findViewById(R.id.layout_disruption_box));
          constraintSet
              .connect(ch.sbb.ssm.mobilitaetsapp.R.id.text_live_ticker, ConstraintSet.TOP,
                  ch.sbb.ssm.mobilitaetsapp.R.id.text_detail_disruption,
                  ConstraintSet.BOTTOM,
                  (int) ResourcesKt.dpToPx(R.dimen.dp_10));
        }
      }
    }
    // Runs in every case. In the cases that never clone, the set holds no constraints.
    constraintSet.applyTo((ConstraintLayout) parent.findViewById(R.id.layout_disruption_box));
    // The icon is optional for a disruption type; null hides the image.
    Integer icon =
        IntentHeaderItemExtKt.getDisruptionTypeByFlavor(intentHeaderItem).getIconRes();
    if (icon != null) {
      ((ImageView) parent.findViewById(R.id.img_disruption_icon))
          .setImageResource(icon);
      ImageView imgDisruptionIcon = parent.findViewById(R.id.img_disruption_icon);
      imgDisruptionIcon.setVisibility(View.VISIBLE);
    } else {
      ImageView imgDisruptionIcon = parent.findViewById(R.id.img_disruption_icon);
      imgDisruptionIcon.setVisibility(View.GONE);
    }
  }

  /**
   * Visibility is set before the data is filled in. The header frame and disruption title are then
   * measured again after their content changed.
   */
  public final void onBind(@NotNull IntentHeaderItem intentHeaderItem,
      @Nullable IntentAdapter.PredictItemCallBack callBack) {
    setVisibilityView(intentHeaderItem, this.itemView);
    fillDataToView(intentHeaderItem, this.itemView, callBack);

    itemView.findViewById(R.id.layout_header_name).measure(View.MeasureSpec.UNSPECIFIED,
        View.MeasureSpec.UNSPECIFIED);
    itemView.findViewById(R.id.text_disruption_title).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

    TextView textLiveTicker = itemView.findViewById(R.id.text_live_ticker);
    textLiveTicker
        .setOnClickListener(view -> {
          if (callBack != null) {
            Uri uri = null;
            if (intentHeaderItem.getLivetickerServiceMessage() != null) {
               uri = intentHeaderItem.getLivetickerServiceMessage().getUrl();
            }
            String extId = intentHeaderItem.getLivetickerServiceMessage() != null
                ? intentHeaderItem.getLivetickerServiceMessage().getExtId() : null;
            // The click requires an extId; when the item has no service message, or that message
            // has no extId, the tap throws NullPointerException instead of calling the callback.
            // The uri may be null.
            if (extId == null) {
              throw new NullPointerException();
            }
            callBack.onLiveTickerClick(uri, extId);
          }
        });

    TextView textMore = this.itemView.findViewById(R.id.text_more);
    textMore.setText(ResourcesKt.getString(R.string.general_more));
    // A mutable holder, because the click lambda must flip this state and cannot reassign a local.
    // Each bind creates a new one, so the row starts collapsed with the "more" label. The first
    // tap notifies onMoreButtonClicked, shows the detail and switches the label to "less"; the
    // second tap hides the detail, restores "more" and does not notify.
    Ref.BooleanRef isTextMoreShowing = new Ref.BooleanRef();
    isTextMoreShowing.element = true;
    textMore.setOnClickListener(v -> {
          if (isTextMoreShowing.element) {
            if (callBack != null) {
              callBack.onMoreButtonClicked();
            }
            TextView textDetailDisruption = itemView
                .findViewById(R.id.text_detail_disruption);
            textDetailDisruption.setVisibility(View.VISIBLE);
            ((TextView) itemView.findViewById(R.id.text_more)).setText(ResourcesKt.getString(
                R.string.mobility_drawer_private_transit_header_less));
          } else {
            TextView textDetailDisruption = itemView
                .findViewById(R.id.text_detail_disruption);

            textDetailDisruption.setVisibility(View.GONE);
            ((TextView) itemView.findViewById(R.id.text_more))
                .setText(ResourcesKt.getString(R.string.general_more));
          }
          isTextMoreShowing.element = !isTextMoreShowing.element;
        }
    );
    TextView textDetailDisruption = itemView.findViewById(R.id.text_detail_disruption);

    // The disruption message is rendered as HTML; when it is null the detail text is cleared, so a
    // recycled row shows no old message.
    textDetailDisruption.setText(intentHeaderItem.getDisruptionMessage() != null ? StringKt.fromHtml(intentHeaderItem.getDisruptionMessage())
        : null);
  }
}
