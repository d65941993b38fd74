/*
 * Holds a fixed table of 123 named int constants and nothing else: public static final fields, no
 * methods, and a private constructor so the class is never instantiated. The values are all
 * distinct and rise in declaration order. They run one step apart within groups of related names,
 * with gaps between the groups. Each field is a primitive with a literal initializer, so it is a
 * compile-time constant and Java copies its value into every class that reads it. A changed number
 * here reaches those readers only after they are recompiled too.
 */
package ch.sbb.auth;

/**
 * Readers use the fields only as static constants, such as Dimens.abc_switch_padding, because the
 * class holds no instance state and cannot be created from outside. Being final, it also cannot be
 * subclassed to add or shadow values.
 */
public final class Dimens {
    /**
     * The abc_ group has 78 names and takes every value from 2131165238 through 2131165315 with no
     * holes: 2131165315 - 2131165238 + 1 = 78. A new name anywhere in the table needs a value no
     * other field already uses, since every shown value is distinct.
     */
    public static final int abc_action_bar_content_inset_material = 2131165238;
    public static final int abc_action_bar_content_inset_with_nav = 2131165239;
    public static final int abc_action_bar_default_height_material = 2131165240;
    public static final int abc_action_bar_default_padding_end_material = 2131165241;
    public static final int abc_action_bar_default_padding_start_material = 2131165242;
    public static final int abc_action_bar_elevation_material = 2131165243;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165244;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165245;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165246;
    public static final int abc_action_bar_stacked_max_height = 2131165247;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165248;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165249;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165250;
    public static final int abc_action_button_min_height_material = 2131165251;
    public static final int abc_action_button_min_width_material = 2131165252;
    public static final int abc_action_button_min_width_overflow_material = 2131165253;
    public static final int abc_alert_dialog_button_bar_height = 2131165254;
    public static final int abc_alert_dialog_button_dimen = 2131165255;
    public static final int abc_button_inset_horizontal_material = 2131165256;
    public static final int abc_button_inset_vertical_material = 2131165257;
    public static final int abc_button_padding_horizontal_material = 2131165258;
    public static final int abc_button_padding_vertical_material = 2131165259;
    public static final int abc_cascading_menus_min_smallest_width = 2131165260;
    public static final int abc_config_prefDialogWidth = 2131165261;
    public static final int abc_control_corner_material = 2131165262;
    public static final int abc_control_inset_material = 2131165263;
    public static final int abc_control_padding_material = 2131165264;
    public static final int abc_dialog_corner_radius_material = 2131165265;
    public static final int abc_dialog_fixed_height_major = 2131165266;
    public static final int abc_dialog_fixed_height_minor = 2131165267;
    public static final int abc_dialog_fixed_width_major = 2131165268;
    public static final int abc_dialog_fixed_width_minor = 2131165269;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165270;
    public static final int abc_dialog_list_padding_top_no_title = 2131165271;
    public static final int abc_dialog_min_width_major = 2131165272;
    public static final int abc_dialog_min_width_minor = 2131165273;
    public static final int abc_dialog_padding_material = 2131165274;
    public static final int abc_dialog_padding_top_material = 2131165275;
    public static final int abc_dialog_title_divider_material = 2131165276;
    public static final int abc_disabled_alpha_material_dark = 2131165277;
    public static final int abc_disabled_alpha_material_light = 2131165278;
    public static final int abc_dropdownitem_icon_width = 2131165279;
    public static final int abc_dropdownitem_text_padding_left = 2131165280;
    public static final int abc_dropdownitem_text_padding_right = 2131165281;
    public static final int abc_edit_text_inset_bottom_material = 2131165282;
    public static final int abc_edit_text_inset_horizontal_material = 2131165283;
    public static final int abc_edit_text_inset_top_material = 2131165284;
    public static final int abc_floating_window_z = 2131165285;
    public static final int abc_list_item_height_large_material = 2131165286;
    public static final int abc_list_item_height_material = 2131165287;
    public static final int abc_list_item_height_small_material = 2131165288;
    public static final int abc_list_item_padding_horizontal_material = 2131165289;
    public static final int abc_panel_menu_list_width = 2131165290;
    public static final int abc_progress_bar_height_material = 2131165291;
    public static final int abc_search_view_preferred_height = 2131165292;
    public static final int abc_search_view_preferred_width = 2131165293;
    public static final int abc_seekbar_track_background_height_material = 2131165294;
    public static final int abc_seekbar_track_progress_height_material = 2131165295;
    public static final int abc_select_dialog_padding_start_material = 2131165296;
    public static final int abc_switch_padding = 2131165297;
    public static final int abc_text_size_body_1_material = 2131165298;
    public static final int abc_text_size_body_2_material = 2131165299;
    public static final int abc_text_size_button_material = 2131165300;
    public static final int abc_text_size_caption_material = 2131165301;
    public static final int abc_text_size_display_1_material = 2131165302;
    public static final int abc_text_size_display_2_material = 2131165303;
    public static final int abc_text_size_display_3_material = 2131165304;
    public static final int abc_text_size_display_4_material = 2131165305;
    public static final int abc_text_size_headline_material = 2131165306;
    public static final int abc_text_size_large_material = 2131165307;
    public static final int abc_text_size_medium_material = 2131165308;
    public static final int abc_text_size_menu_header_material = 2131165309;
    public static final int abc_text_size_menu_material = 2131165310;
    public static final int abc_text_size_small_material = 2131165311;
    public static final int abc_text_size_subhead_material = 2131165312;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165313;
    public static final int abc_text_size_title_material = 2131165314;
    public static final int abc_text_size_title_material_toolbar = 2131165315;
    /**
     * Values jump here from 2131165315 to 2131165326, so the ten numbers 2131165316 through
     * 2131165325 appear nowhere in this table. The browser_actions, cardview, compat and customer
     * names then continue one step apart up to 2131165338.
     */
    public static final int browser_actions_context_menu_max_width = 2131165326;
    public static final int browser_actions_context_menu_min_padding = 2131165327;
    public static final int cardview_compat_inset_shadow = 2131165328;
    public static final int cardview_default_elevation = 2131165329;
    public static final int cardview_default_radius = 2131165330;
    /**
     * The seven compat fields take 2131165331 through 2131165337 in order, directly after the
     * three cardview values.
     */
    public static final int compat_button_inset_horizontal_material = 2131165331;
    public static final int compat_button_inset_vertical_material = 2131165332;
    public static final int compat_button_padding_horizontal_material = 2131165333;
    public static final int compat_button_padding_vertical_material = 2131165334;
    public static final int compat_control_corner_material = 2131165335;
    public static final int compat_notification_large_icon_max_height = 2131165336;
    public static final int compat_notification_large_icon_max_width = 2131165337;
    public static final int customer_image_corner_radius = 2131165338;
    /**
     * A second gap follows, from 2131165338 to 2131165387, leaving 48 numbers unused. The two
     * disabled_alpha values stand alone before another gap of 124 numbers that ends at 2131165513.
     */
    public static final int disabled_alpha_material_dark = 2131165387;
    public static final int disabled_alpha_material_light = 2131165388;
    /**
     * The highlight and hint alpha names form one run of seven, 2131165513 through 2131165519, in
     * declaration order.
     */
    public static final int highlight_alpha_material_colored = 2131165513;
    public static final int highlight_alpha_material_dark = 2131165514;
    public static final int highlight_alpha_material_light = 2131165515;
    public static final int hint_alpha_material_dark = 2131165516;
    public static final int hint_alpha_material_light = 2131165517;
    public static final int hint_pressed_alpha_material_dark = 2131165518;
    public static final int hint_pressed_alpha_material_light = 2131165519;
    /**
     * The fifteen notification names take 2131165695 through 2131165709 without holes.
     */
    public static final int notification_action_icon_size = 2131165695;
    public static final int notification_action_text_size = 2131165696;
    public static final int notification_big_circle_margin = 2131165697;
    public static final int notification_content_margin_start = 2131165698;
    public static final int notification_large_icon_height = 2131165699;
    public static final int notification_large_icon_width = 2131165700;
    public static final int notification_main_column_padding_top = 2131165701;
    public static final int notification_media_narrow_margin = 2131165702;
    public static final int notification_right_icon_size = 2131165703;
    public static final int notification_right_side_padding_top = 2131165704;
    public static final int notification_small_icon_background_padding = 2131165705;
    public static final int notification_small_icon_size_as_large = 2131165706;
    public static final int notification_subtext_size = 2131165707;
    public static final int notification_top_pad = 2131165708;
    public static final int notification_top_pad_large_text = 2131165709;
    /**
     * The eight tooltip values, 2131165765 through 2131165772, close the table. 2131165772 is the
     * largest value and stays below Integer.MAX_VALUE (2147483647), so every constant fits an int
     * without overflow.
     */
    public static final int tooltip_corner_radius = 2131165765;
    public static final int tooltip_horizontal_padding = 2131165766;
    public static final int tooltip_margin = 2131165767;
    public static final int tooltip_precise_anchor_extra_offset = 2131165768;
    public static final int tooltip_precise_anchor_threshold = 2131165769;
    public static final int tooltip_vertical_padding = 2131165770;
    public static final int tooltip_y_offset_non_touch = 2131165771;
    public static final int tooltip_y_offset_touch = 2131165772;


    /**
     * Private and empty, so nothing outside this class can create an instance. All access goes
     * through the static fields.
     */
    private Dimens() {
    }
}
