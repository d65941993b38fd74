/*
 * Supplies the content of each permission "wall" dialog through the WallDialogThemeAttributes
 * methods: a screen-name string, drawable ids for the icons, and string resource ids for the
 * title, the explanation and the action button. Every constant uses general_settings as its action
 * text. LOCATION_NOT_ALWAYS and LOCATION_DISABLED share the same screen name and icon and differ
 * only in title and explanation. The combined location-and-motion constant shows both
 * single-permission icons together. NOTIFICATION_CHANNEL_DISABLED has an empty screen name and a
 * zero-length icon array, so callers must handle having no icons.
 */
package com.cyletec.core.achitecture.permission.wall;

import com.cyletec.core.R;

public enum WallDialogType implements WallDialogThemeAttributes {

    LOCATION_NOT_ALWAYS {
        @Override
        public String getScreenName() {
            return "onboarding_wall_location";
        }

        @Override
        public Integer[] getIconRes() {
            // A new array is built on every call, so changing the returned array never affects
            // what later callers get.
            return new Integer[]{R.drawable.ic_onboarding_wall_location_arrow};
        }

        @Override
        public int getTitleTextResId() {
            return R.string.account_setup_location_always_android_messages;
        }

        @Override
        public int getExplanationTextResId() {
            return R.string.missing_permissions_location_android;
        }

        @Override
        public int getActionTextResId() {
            return R.string.general_settings;
        }
    },

    MOTION_MISSING {
        @Override
        public String getScreenName() {
            return "onboarding_wall_activity";
        }

        @Override
        public Integer[] getIconRes() {
            return new Integer[]{R.drawable.ic_motion_activity};
        }

        @Override
        public int getTitleTextResId() {
            return R.string.account_setup_motion_activity_title;
        }

        @Override
        public int getExplanationTextResId() {
            return R.string.missing_permissions_motion;
        }

        @Override
        public int getActionTextResId() {
            return R.string.general_settings;
        }
    },

    LOCATION_AND_MOTION_MISSING {
        @Override
        public String getScreenName() {
            return "onboarding_wall_both";
        }

        @Override
        public Integer[] getIconRes() {
            // Two icons in a fixed order, location first and then motion, matching the icons of
            // LOCATION_NOT_ALWAYS and MOTION_MISSING.
            return new Integer[]{
                    R.drawable.ic_onboarding_wall_location_arrow,
                    R.drawable.ic_motion_activity
            };
        }

        @Override
        public int getTitleTextResId() {
            return R.string.missing_permissions_location_and_motion_title_android;
        }

        @Override
        public int getExplanationTextResId() {
            return R.string.missing_permissions_location_and_motion_android;
        }

        @Override
        public int getActionTextResId() {
            return R.string.general_settings;
        }
    },

    LOCATION_DISABLED {
        @Override
        public String getScreenName() {
            // Same screen name and icon as LOCATION_NOT_ALWAYS, so only the title and explanation
            // texts tell these two dialogs apart.
            return "onboarding_wall_location";
        }

        @Override
        public Integer[] getIconRes() {
            return new Integer[]{R.drawable.ic_onboarding_wall_location_arrow};
        }

        @Override
        public int getTitleTextResId() {
            return R.string.wallscreen_location_disabled_title;
        }

        @Override
        public int getExplanationTextResId() {
            return R.string.wallscreen_location_disabled_explanation;
        }

        @Override
        public int getActionTextResId() {
            return R.string.general_settings;
        }
    },

    NOTIFICATION_CHANNEL_DISABLED {
        @Override
        public String getScreenName() {
            return "";
        }

        @Override
        public Integer[] getIconRes() {
            // A zero-length array rather than null, so code that loops over the icons simply draws
            // nothing.
            return new Integer[0];
        }

        @Override
        public int getTitleTextResId() {
            // The title reuses the notification channel's name string instead of a separate title
            // resource.
            return R.string.notification_channel_name;
        }

        @Override
        public int getExplanationTextResId() {
            return R.string.wallscreen_watchdog_disabled_explanation;
        }

        @Override
        public int getActionTextResId() {
            return R.string.general_settings;
        }
    }
}
