/*
 * Marks an onboarding item as pointed at: full opacity with a finger icon, or half opacity with
 * the item's own icon restored.
 */
package com.cyletec.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyletec.core.R;

public final class PointerItemView extends OnboardingItemView {

  public PointerItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public final void setPointed(boolean isPointed) {
    if (isPointed) {
      this.setAlpha(1F);
      ImageView iconView = this.findViewById(R.id.iv_icon);
      iconView.setImageResource(R.drawable.icon_finger_point);
    } else {
      this.setAlpha(0.5F);

      // The finger image never replaced the stored id, so it is still here to restore; if no icon
      // was ever set, the finger image remains.
      Integer iconResourceId = this.getIcon();

      if (iconResourceId != null) {
        ImageView iconView = this.findViewById(R.id.iv_icon);
        iconView.setImageResource(iconResourceId);
      }
    }
  }
}
