/*
 * Shows an onboarding item made of an icon, a title and a description, inflated from a layout. The
 * constructor reads XML attributes and routes them through the same setters callers use, so the
 * stored fields and the views agree from the start. Subclasses reuse the inflated views by id and
 * read the stored icon through getIcon.
 */
package com.cyletec.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyletec.core.R;
import com.cyletec.utils.extensions.common.TypeArrayKt;

public class OnboardingItemView extends ConstraintLayout {

  private String title;

  private CharSequence description;

  private MovementMethod descriptionMovementMethod;

  /**
   * Last icon resource applied; null until an icon is set, and read by subclasses to restore the
   * image.
   */
  private Integer icon;

  public OnboardingItemView(Context context, AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater.from(context).inflate(R.layout.layout_onboarding_item_view, this, true);

    TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs,
        R.styleable.OnboardingItemView, 0, 0);

    try {
      Integer resourceId = TypeArrayKt.getResourceIdOrNull(attributes,
          R.styleable.OnboardingItemView_onboarding_item_view_icon);

      // The icon attribute is optional; when it is absent, the image view is left as inflated.
      if (resourceId != null) {
        setIcon(resourceId.intValue());
      }

      this.setTitle(attributes.getString(R.styleable.OnboardingItemView_onboarding_item_view_title));
      this.setDescription(attributes.getString(R.styleable.OnboardingItemView_onboarding_item_view_description));

      // The multiplier defaults to 1, which leaves spacing unchanged. The current extra spacing is
      // read back and passed again because setLineSpacing sets both values at once; for example, a
      // multiplier of 1.5 with extra 0 makes lines one and a half times their normal height.
      float descriptionSpacingMultiplier =
          attributes.getFloat(R.styleable.OnboardingItemView_onboarding_item_view_description_line_spacing_mult, 1F);

      ((TextView) this.findViewById(R.id.tv_description))
          .setLineSpacing(((TextView) this.findViewById(R.id.tv_description)).getLineSpacingExtra(),
              descriptionSpacingMultiplier);

      float titleSpacingMultiplier =
          attributes.getFloat(R.styleable.OnboardingItemView_onboarding_item_view_title_line_spacing_mult, 1F);

      ((TextView) this.findViewById(R.id.tv_title))
          .setLineSpacing(((TextView) this.findViewById(R.id.tv_title)).getLineSpacingExtra(),
              titleSpacingMultiplier);
    } finally {
      attributes.recycle();
    }
  }

  public final String getTitle() {
    return this.title;
  }

  public final CharSequence getDescription() {
    return this.description;
  }

  @Nullable public final MovementMethod getDescriptionMovementMethod() {
    return this.descriptionMovementMethod;
  }

  /**
   * Updates the image and the stored id together; with an int argument this overload is chosen
   * over setIcon(Integer).
   */
  public final void setIcon(int iconResId) {
    ImageView iconView = this.findViewById(R.id.iv_icon);
    iconView.setImageResource(iconResId);
    this.icon = iconResId;
  }

  protected final Integer getIcon() {
    return this.icon;
  }

  public final void setTitle(String title) {
    this.title = title;
    ((TextView) this.findViewById(R.id.tv_title)).setText(title);
  }

  public final void setDescription(CharSequence description) {
    this.description = description;
    ((TextView) this.findViewById(R.id.tv_description)).setText(description);
  }

  public final void setDescriptionMovementMethod(@Nullable MovementMethod descriptionMovementMethod) {
    this.descriptionMovementMethod = descriptionMovementMethod;
    ((TextView) this.findViewById(R.id.tv_description)).setMovementMethod(descriptionMovementMethod);
  }

  /**
   * Stores the id only and leaves the image untouched, so a caller passing an Integer sees no
   * visual change.
   */
  protected final void setIcon(Integer icon) {
    this.icon = icon;
  }
}
