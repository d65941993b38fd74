/*
 * Inflates a requirement row (icon, title, optional subtitle, granted-state indicator and two
 * dividers) and configures it in the constructor from the OnboardingItemView styleable attributes.
 * Title and subtitle go through their public setters, so the stored strings and the text views
 * stay in step. Afterwards callers switch the indicator with setRequirementGrantedIcon and may
 * replace the title text by resource id.
 */
package com.cyletec.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyletec.core.R;
import com.cyletec.utils.extensions.common.ExtensionsKt;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.cyletec.utils.extensions.common.TypeArrayKt;

import kotlin.text.StringsKt;

public final class RequirementItemView extends FrameLayout {

    private String subTitle;

    private String title;

    private Integer icon;

    public RequirementItemView(Context context) {
        this(context, null);
    }

    public RequirementItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with attachToRoot true has to come first, because every attribute step below finds
     * its child views by id inside this layout.
     */
    public RequirementItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_requrement_item_view, this, true);

        TypedArray attributes = context.getTheme()
                                       .obtainStyledAttributes(attrs,
                                                               R.styleable.OnboardingItemView,
                                                               0,
                                                               0);
        // The finally block recycles the TypedArray even if a lookup throws, since a TypedArray
        // must be handed back once it has been read.
        try {
            Integer icon = TypeArrayKt.getResourceIdOrNull(attributes, R.styleable.OnboardingItemView_onboarding_item_view_icon);
            // When the icon attribute is absent, the image the layout declares is left in place
            // and the icon field stays null.
            if (icon != null) {
                this.icon = icon;
                ((ImageView)findViewById(R.id.iv_icon)).setImageResource(icon);
            }

            // Going through the setters keeps the title and subTitle fields in sync with the
            // views. A missing attribute passes null, which shows an empty title and hides the
            // subtitle.
            setTitle(attributes.getString(R.styleable.OnboardingItemView_onboarding_item_view_title));

            setSubTitle(attributes.getString(R.styleable.OnboardingItemView_onboarding_item_view_description));


            // Each divider defaults to 0 px, so a divider with no height attribute collapses. The
            // height is written into the existing params before the first layout pass, so it needs
            // no explicit request.
            int topDividerHeight = attributes.getDimensionPixelSize(R.styleable.OnboardingItemView_onboarding_item_view_topDividerHeight, 0);
            View topDivider = findViewById(R.id.v_top_divider);
            ViewGroup.LayoutParams topDividerParams = topDivider.getLayoutParams();
            if (topDividerParams != null)
                topDividerParams.height = topDividerHeight;

            int bottomDividerHeight = attributes.getDimensionPixelSize(R.styleable.OnboardingItemView_onboarding_item_view_bottomDividerHeight, 0);
            View bottomDivider = findViewById(R.id.v_bottom_divider);
            ViewGroup.LayoutParams bottomDividerParams = bottomDivider.getLayoutParams();
            if (bottomDividerParams != null)
                bottomDividerParams.height = bottomDividerHeight;

            // One value drives four margins: the top, start and bottom of the icon and the end of
            // the indicator. When unset, it falls back to the dp_25 dimension converted to pixels.
            int contentPadding = attributes.getDimensionPixelSize(R.styleable.OnboardingItemView_onboarding_item_view_contentPadding, (int)ResourcesKt.dpToPx(R.dimen.dp_25));

            ImageView iconImageView = (ImageView)findViewById(R.id.iv_icon);
            ViewGroup.LayoutParams layoutParams = iconImageView.getLayoutParams();
            // Margins are applied only when the parent gives the icon margin-capable params.
            // Otherwise the icon keeps its layout position.
            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams)layoutParams : null;
            if (marginLayoutParams != null) {
                marginLayoutParams.topMargin = contentPadding;
                marginLayoutParams.setMarginStart(contentPadding);
                marginLayoutParams.bottomMargin = contentPadding;

                ImageView iconImage = (ImageView)findViewById(R.id.iv_icon);
                iconImage.setLayoutParams(marginLayoutParams);
            }

            ImageView grantedIndicatorImage = (ImageView)findViewById(R.id.iv_is_granted);
            layoutParams = grantedIndicatorImage.getLayoutParams();
            marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams)layoutParams : null;
            if (marginLayoutParams != null) {
                marginLayoutParams.setMarginEnd(contentPadding);
                grantedIndicatorImage = (ImageView)findViewById(R.id.iv_is_granted);
                grantedIndicatorImage.setLayoutParams(marginLayoutParams);
            }
        }
        finally {
            attributes.recycle();
        }
    }

    /**
     * Visibility follows the text: null, empty or whitespace-only input such as "  " hides the
     * subtitle, and anything else shows it.
     */
    private final void setRequirementSubTitle(String subtitle) {
        TextView tvSubTitle = (TextView)findViewById(R.id.tv_sub_title);
        tvSubTitle.setText(subtitle);

        TextView tvText = (TextView)findViewById(R.id.tv_sub_title);
        tvText.setVisibility(ExtensionsKt.toVisibility(!(subtitle == null || StringsKt.isBlank(subtitle))));
    }

    public final String getSubTitle() {
        return this.subTitle;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * true shows icon_permission_success and false shows icon_permission_required. It can be
     * called again whenever the state changes.
     */
    public final void setRequirementGrantedIcon(boolean isGranted) {
        ((ImageView)findViewById(R.id.iv_is_granted)).setImageResource(isGranted ? R.drawable.icon_permission_success : R.drawable.icon_permission_required);
    }

    /**
     * Only the view is written. The title field is left unchanged, so getTitle still returns the
     * last string passed to setTitle.
     */
    public final void setRequirementTitle(int resId) {
        ((TextView)findViewById(R.id.tv_title)).setText(resId);
    }

    /**
     * The value is stored before the view is updated, so getSubTitle reflects the latest call even
     * when the view ends up hidden.
     */
    public final void setSubTitle(String value) {
        this.subTitle = value;
        this.setRequirementSubTitle(value);
    }

    /**
     * A null value clears the text, because TextView displays null as empty.
     */
    public final void setTitle(String value) {
        this.title = value;

        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(value);
    }
}
