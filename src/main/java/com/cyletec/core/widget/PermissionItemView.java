/*
 * Extends the onboarding item with a visible status icon that switches between granted and
 * required drawables.
 */
package com.cyletec.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyletec.core.R;

public final class PermissionItemView extends OnboardingItemView {

  public PermissionItemView(Context context, AttributeSet attrs) {
    super(context, attrs);

    ImageView permissionIcon = this.findViewById(R.id.iv_is_granted);
    permissionIcon.setVisibility(View.VISIBLE);
  }

  /**
   * Writes the title view from a string resource directly, so getTitle still returns the
   * previously set title.
   */
  public final void setLocationPermissionTitle(int titleId) {
    ((TextView) this.findViewById(R.id.tv_title)).setText(titleId);
  }

  /**
   * True selects the success drawable and false the required one; the base icon and its stored id
   * are not touched.
   */
  public final void setPermissionGrantedIcon(boolean isGranted) {
    int permissionGrantedIcon;

    if (isGranted)
      permissionGrantedIcon = R.drawable.icon_permissionprimer_success;
    else
      permissionGrantedIcon = R.drawable.icon_permissionprimer_required;

    ImageView permissionIcon = this.findViewById(R.id.iv_is_granted);
    permissionIcon.setImageResource(permissionGrantedIcon);
  }
}
