/*
 * Describes four display states of a card. Each enum constant supplies its own button text, button
 * and card backgrounds, text colour, whether the button and the bottom info show, and a numeric
 * type code. getButtonResString resolves the button text resource through the given Context. All
 * four states share the same card background and white text, and they differ mainly in their
 * button.
 */
package com.cyletec.core.data.model;

import android.content.Context;

import com.cyletec.core.R;

public enum CardTheme implements ThemeAttributes {
    NOT_CONNECTED_CARD {
        // Button label resource. ACTIVATED_CARD is the only state that returns null here, which
        // matches its hidden button.
        public Integer getButtonTextResId() {
            return R.string.profile_swisspass_connect;
        }

        public int getButtonBackground() {
            return R.drawable.bg_button_swiss_pass_card_action;
        }

        public int getCardBackground() {
            return R.drawable.swisspass_card_active;
        }

        public String getButtonResString(Context context) {
            // A null label gives an empty string without a resource lookup. Each constant repeats
            // this same body, so any change has to be made in all four.
            if (this.getButtonTextResId() == null) {
                return "";
            } else {
                return context.getString(this.getButtonTextResId().intValue());
            }
        }

        public int getTextColor() {
            return R.color.colorWhite;
        }

        public boolean getShowButton() {
            return true;
        }

        public boolean getShowBottomInfo() {
            return false;
        }

        // Type codes run 0 to 3 in declaration order and equal each constant's ordinal, so adding
        // or reordering constants needs these values checked.
        public int getTypeReference() {
            return 0;
        }
    },
    INACTIVATED_CARD {
        public Integer getButtonTextResId() {
            return R.string.profile_swisspass_activate;
        }

        public int getButtonBackground() {
            return R.drawable.bg_button_swiss_pass_card_action;
        }

        public int getCardBackground() {
            return R.drawable.swisspass_card_active;
        }

        public String getButtonResString(Context context) {
            if (this.getButtonTextResId() == null) {
                return "";
            } else {
                return context.getString(this.getButtonTextResId().intValue());
            }
        }

        public int getTextColor() {
            return R.color.colorWhite;
        }

        public boolean getShowButton() {
            return true;
        }

        public boolean getShowBottomInfo() {
            return false;
        }

        public int getTypeReference() {
            return 1;
        }
    },
    ACTIVATED_CARD {
        // With no label, getButtonResString returns "" for this state, and getShowButton below is
        // false.
        public Integer getButtonTextResId() {
            return null;
        }

        public int getButtonBackground() {
            return R.drawable.bg_button_swiss_pass_card_action;
        }

        public int getCardBackground() {
            return R.drawable.swisspass_card_active;
        }

        public String getButtonResString(Context context) {
            if (this.getButtonTextResId() == null) {
                return "";
            } else {
                return context.getString(this.getButtonTextResId().intValue());
            }
        }

        public int getTextColor() {
            return R.color.colorWhite;
        }

        public boolean getShowButton() {
            return false;
        }

        public boolean getShowBottomInfo() {
            // The only state that shows the bottom info, and it is also the only one without a
            // button.
            return true;
        }

        public int getTypeReference() {
            return 2;
        }
    },
    LOGIN_CARD {
        public Integer getButtonTextResId() {
            return R.string.onboarding_swisspass_login;
        }

        public int getButtonBackground() {
            // The only state with its own button background; the other three share the card action
            // drawable.
            return R.drawable.bg_swisspass_login;
        }

        public int getCardBackground() {
            return R.drawable.swisspass_card_active;
        }

        public String getButtonResString(Context context) {
            if (this.getButtonTextResId() == null) {
                return "";
            } else {
                return context.getString(this.getButtonTextResId().intValue());
            }
        }

        public int getTextColor() {
            return R.color.colorWhite;
        }

        public boolean getShowButton() {
            return true;
        }

        public boolean getShowBottomInfo() {
            return false;
        }

        public int getTypeReference() {
            return 3;
        }
    };

    /**
     * Each constant body carries all of its behaviour, and the constructor takes no values.
     */
    private CardTheme() {
    }

}
