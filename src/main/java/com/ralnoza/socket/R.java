package com.ralnoza.socket;

public final class R {

    public static final class id {
        public static final int action_container = 2131756725;
        public static final int action_divider = 2131756732;
        public static final int action_image = 2131756726;
        public static final int action_text = 2131756727;
        public static final int actions = 2131756741;
        public static final int async = 2131755157;
        public static final int blocking = 2131755158;
        public static final int bottom = 2131755113;
        public static final int chronometer = 2131756737;
        public static final int end = 2131755117;
        public static final int forever = 2131755159;
        public static final int icon = 2131755203;
        public static final int icon_group = 2131756742;
        public static final int info = 2131756738;
        public static final int italic = 2131755160;
        public static final int item_touch_helper_previous_elevation = 2131755018;
        public static final int left = 2131755056;
        public static final int line1 = 2131755019;
        public static final int line3 = 2131755020;
        public static final int none = 2131755077;
        public static final int normal = 2131755073;
        public static final int notification_background = 2131756739;
        public static final int notification_main_column = 2131756734;
        public static final int notification_main_column_container = 2131756733;
        public static final int right = 2131755057;
        public static final int right_icon = 2131756740;
        public static final int right_side = 2131756735;
        public static final int start = 2131755119;
        public static final int tag_transition_group = 2131755031;
        public static final int text = 2131755032;
        public static final int text2 = 2131755033;
        public static final int time = 2131756736;
        public static final int title = 2131755036;
        public static final int top = 2131755120;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = new int[]{R.attr.keylines, R.attr.statusBarBackground};
        public static final int[] CoordinatorLayout_Layout = new int[]{16842931, R.attr.layout_behavior,
                R.attr.layout_anchor, R.attr.layout_keyline, R.attr.layout_anchorGravity, R.attr.layout_insetEdge,
                R.attr.layout_dodgeInsetEdges};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
        public static final int CoordinatorLayout_Layout_layout_behavior = 1;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 3;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderPackage,
                R.attr.fontProviderQuery, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy,
                R.attr.fontProviderFetchTimeout};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095,
                R.attr.fontStyle, R.attr.font, R.attr.fontWeight};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] RecyclerView = new int[]{16842948, 16842993, R.attr.layoutManager, R.attr.spanCount,
                R.attr.reverseLayout, R.attr.stackFromEnd, R.attr.fastScrollEnabled, R.attr.fastScrollVerticalThumbDrawable,
                R.attr.fastScrollVerticalTrackDrawable, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable};
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131427447;
        public static final int TextAppearance_Compat_Notification_Info = 2131427448;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427622;
        public static final int TextAppearance_Compat_Notification_Time = 2131427451;
        public static final int TextAppearance_Compat_Notification_Title = 2131427453;
        public static final int Widget_Compat_NotificationActionContainer = 2131427455;
        public static final int Widget_Compat_NotificationActionText = 2131427456;
        public static final int Widget_Support_CoordinatorLayout = 2131427745;
    }

    public static final class mipmap {
        public static final int icon_app = 2130903041;
        public static final int ygm_c_launcher = 2130903045;
    }

    public static final class string {
        public static final int app_name = 2131361837;
        public static final int status_bar_notification_info_overflow = 2131361810;
    }

    public static final class layout {
        public static final int notification_action = 2130968987;
        public static final int notification_action_tombstone = 2130968988;
        public static final int notification_template_custom_big = 2130968995;
        public static final int notification_template_icon_group = 2130968996;
        public static final int notification_template_part_chronometer = 2130969000;
        public static final int notification_template_part_time = 2130969001;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131558411;
    }

    public static final class drawable {
        public static final int notification_action_background = 2130838947;
        public static final int notification_bg = 2130838948;
        public static final int notification_bg_low = 2130838949;
        public static final int notification_bg_low_normal = 2130838950;
        public static final int notification_bg_low_pressed = 2130838951;
        public static final int notification_bg_normal = 2130838952;
        public static final int notification_bg_normal_pressed = 2130838953;
        public static final int notification_icon_background = 2130838954;
        public static final int notification_template_icon_bg = 2130839264;
        public static final int notification_template_icon_low_bg = 2130839265;
        public static final int notification_tile_bg = 2130838955;
        public static final int notify_panel_notification_icon_bg = 2130838956;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131296405;
        public static final int compat_button_inset_vertical_material = 2131296406;
        public static final int compat_button_padding_horizontal_material = 2131296407;
        public static final int compat_button_padding_vertical_material = 2131296408;
        public static final int compat_control_corner_material = 2131296409;
        public static final int fastscroll_default_thickness = 2131296462;
        public static final int fastscroll_margin = 2131296463;
        public static final int fastscroll_minimum_range = 2131296464;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296511;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131296512;
        public static final int item_touch_helper_swipe_escape_velocity = 2131296513;
        public static final int notification_action_icon_size = 2131296558;
        public static final int notification_action_text_size = 2131296559;
        public static final int notification_big_circle_margin = 2131296560;
        public static final int notification_content_margin_start = 2131296285;
        public static final int notification_large_icon_height = 2131296561;
        public static final int notification_large_icon_width = 2131296562;
        public static final int notification_main_column_padding_top = 2131296286;
        public static final int notification_media_narrow_margin = 2131296287;
        public static final int notification_right_icon_size = 2131296563;
        public static final int notification_right_side_padding_top = 2131296283;
        public static final int notification_small_icon_background_padding = 2131296564;
        public static final int notification_small_icon_size_as_large = 2131296565;
        public static final int notification_subtext_size = 2131296566;
        public static final int notification_top_pad = 2131296567;
        public static final int notification_top_pad_large_text = 2131296568;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131623936;
        public static final int notification_icon_bg_color = 2131624125;
        public static final int ripple_material_light = 2131624149;
        public static final int secondary_text_default_material_light = 2131624153;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131492864;
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130771996;
        public static final int fastScrollEnabled = 2130772453;
        public static final int fastScrollHorizontalThumbDrawable = 2130772456;
        public static final int fastScrollHorizontalTrackDrawable = 2130772457;
        public static final int fastScrollVerticalThumbDrawable = 2130772454;
        public static final int fastScrollVerticalTrackDrawable = 2130772455;
        public static final int font = 2130772344;
        public static final int fontProviderAuthority = 2130772337;
        public static final int fontProviderCerts = 2130772340;
        public static final int fontProviderFetchStrategy = 2130772341;
        public static final int fontProviderFetchTimeout = 2130772342;
        public static final int fontProviderPackage = 2130772338;
        public static final int fontProviderQuery = 2130772339;
        public static final int fontStyle = 2130772343;
        public static final int fontWeight = 2130772345;
        public static final int keylines = 2130772272;
        public static final int layoutManager = 2130772449;
        public static final int layout_anchor = 2130772275;
        public static final int layout_anchorGravity = 2130772277;
        public static final int layout_behavior = 2130772274;
        public static final int layout_dodgeInsetEdges = 2130772279;
        public static final int layout_insetEdge = 2130772278;
        public static final int layout_keyline = 2130772276;
        public static final int reverseLayout = 2130772451;
        public static final int spanCount = 2130772450;
        public static final int stackFromEnd = 2130772452;
        public static final int statusBarBackground = 2130772273;
    }
}
