package com.m10s.pulse.unicorn;

public final class R {
    private R() {
    }

    public static final class anim {

        public static final int pulse_unicorn_fragment_enter_anim = 2130772016;

        public static final int pulse_unicorn_fragment_exit_anim = 2130772017;

        public static final int pulse_unicorn_fragment_pop_enter_anim = 2130772018;

        public static final int pulse_unicorn_fragment_pop_exit_anim = 2130772019;

        private anim() {
        }
    }

    public static final class color {

        public static final int pulse_unicorn_action_button_border = 2131100654;

        public static final int pulse_unicorn_action_button_disabled = 2131100655;

        public static final int pulse_unicorn_cell_highlight = 2131100656;

        public static final int pulse_unicorn_chip_event_failed_border = 2131100657;

        public static final int pulse_unicorn_chip_event_failed_text = 2131100658;

        public static final int pulse_unicorn_chip_event_invalid_border = 2131100659;

        public static final int pulse_unicorn_chip_event_invalid_text = 2131100660;

        public static final int pulse_unicorn_chip_event_valid_border = 2131100661;

        public static final int pulse_unicorn_chip_event_valid_text = 2131100662;

        public static final int pulse_unicorn_chip_platform_border = 2131100663;

        public static final int pulse_unicorn_event_status_failed_status_bar = 2131100664;

        public static final int pulse_unicorn_event_status_failed_toolbar = 2131100665;

        public static final int pulse_unicorn_event_status_invalid_status_bar = 2131100666;

        public static final int pulse_unicorn_event_status_invalid_toolbar = 2131100667;

        public static final int pulse_unicorn_event_status_valid_status_bar = 2131100668;

        public static final int pulse_unicorn_event_status_valid_toolbar = 2131100669;

        public static final int pulse_unicorn_green_success = 2131100670;

        public static final int pulse_unicorn_grey_100 = 2131100671;

        public static final int pulse_unicorn_grey_200 = 2131100672;

        public static final int pulse_unicorn_grey_failed = 2131100673;

        public static final int pulse_unicorn_grey_platform = 2131100674;

        public static final int pulse_unicorn_json_preview_array = 2131100675;

        public static final int pulse_unicorn_json_preview_array_counter_background = 2131100676;

        public static final int pulse_unicorn_json_preview_boolean = 2131100677;

        public static final int pulse_unicorn_json_preview_key = 2131100678;

        public static final int pulse_unicorn_json_preview_null = 2131100679;

        public static final int pulse_unicorn_json_preview_number = 2131100680;

        public static final int pulse_unicorn_json_preview_object = 2131100681;

        public static final int pulse_unicorn_json_preview_search_phrase_highlight = 2131100682;

        public static final int pulse_unicorn_json_preview_search_phrase_highlight_active = 2131100683;

        public static final int pulse_unicorn_json_preview_string = 2131100684;

        public static final int pulse_unicorn_purple = 2131100685;

        public static final int pulse_unicorn_red_invalid = 2131100686;

        public static final int pulse_unicorn_snackbar = 2131100687;

        public static final int pulse_unicorn_text_primary = 2131100688;

        public static final int pulse_unicorn_text_secondary = 2131100689;

        public static final int pulse_unicorn_white = 2131100690;

        private color() {
        }
    }

    public static final class drawable {

        public static final int pulse_unicorn_background_bottom_sheet_button = 2131231233;

        public static final int pulse_unicorn_background_bottom_sheet_key_path_input = 2131231234;

        public static final int pulse_unicorn_background_bottom_sheet_option = 2131231235;

        public static final int pulse_unicorn_background_bottom_sheet_option_selected = 2131231236;

        public static final int pulse_unicorn_background_button_action = 2131231237;

        public static final int pulse_unicorn_background_button_action_disabled = 2131231238;

        public static final int pulse_unicorn_background_button_action_pressed = 2131231239;

        public static final int pulse_unicorn_background_button_notification = 2131231240;

        public static final int pulse_unicorn_background_button_notification_pressed = 2131231241;

        public static final int pulse_unicorn_background_chip_event_failed = 2131231242;

        public static final int pulse_unicorn_background_chip_event_failed_counter = 2131231243;

        public static final int pulse_unicorn_background_chip_event_invalid = 2131231244;

        public static final int pulse_unicorn_background_chip_event_invalid_counter = 2131231245;

        public static final int pulse_unicorn_background_chip_event_valid = 2131231246;

        public static final int pulse_unicorn_background_chip_event_valid_counter = 2131231247;

        public static final int pulse_unicorn_background_chip_filter_item = 2131231248;

        public static final int pulse_unicorn_background_chip_key_path = 2131231249;

        public static final int pulse_unicorn_background_chip_platform = 2131231250;

        public static final int pulse_unicorn_background_event_details_search_view = 2131231251;

        public static final int pulse_unicorn_background_filter_badge = 2131231252;

        public static final int pulse_unicorn_background_json_element_array_size = 2131231253;

        public static final int pulse_unicorn_ic_action_button_filter = 2131231254;

        public static final int pulse_unicorn_ic_action_button_filter_disabled = 2131231255;

        public static final int pulse_unicorn_ic_action_button_filter_pressed = 2131231256;

        public static final int pulse_unicorn_ic_action_button_key_path = 2131231257;

        public static final int pulse_unicorn_ic_action_button_key_path_pressed = 2131231258;

        public static final int pulse_unicorn_ic_action_button_sort = 2131231259;

        public static final int pulse_unicorn_ic_action_button_sort_disabled = 2131231260;

        public static final int pulse_unicorn_ic_action_button_sort_pressed = 2131231261;

        public static final int pulse_unicorn_ic_arrow_back = 2131231262;

        public static final int pulse_unicorn_ic_bottom_sheet_key_path_add = 2131231263;

        public static final int pulse_unicorn_ic_chip_key_path_remove = 2131231264;

        public static final int pulse_unicorn_ic_collapse = 2131231265;

        public static final int pulse_unicorn_ic_delete = 2131231266;

        public static final int pulse_unicorn_ic_expand = 2131231267;

        public static final int pulse_unicorn_ic_json_search_next = 2131231268;

        public static final int pulse_unicorn_ic_json_search_next_disabled = 2131231269;

        public static final int pulse_unicorn_ic_json_search_previous = 2131231270;

        public static final int pulse_unicorn_ic_json_search_previous_disabled = 2131231271;

        public static final int pulse_unicorn_ic_next = 2131231272;

        public static final int pulse_unicorn_ic_open_in_new = 2131231273;

        public static final int pulse_unicorn_ic_open_in_new_pressed = 2131231274;

        public static final int pulse_unicorn_ic_open_pulse_unicorn = 2131231275;

        public static final int pulse_unicorn_ic_platform_android = 2131231276;

        public static final int pulse_unicorn_ic_platform_ios = 2131231277;

        public static final int pulse_unicorn_ic_platform_web = 2131231278;

        public static final int pulse_unicorn_ic_pulse_unicorn = 2131231279;

        public static final int pulse_unicorn_ic_pulse_validator = 2131231280;

        public static final int pulse_unicorn_ic_send_error_info = 2131231281;

        public static final int pulse_unicorn_ic_settings = 2131231282;

        public static final int pulse_unicorn_ic_settings_notification = 2131231283;

        public static final int pulse_unicorn_ic_share = 2131231284;

        public static final int pulse_unicorn_ic_status_failed = 2131231285;

        public static final int pulse_unicorn_ic_status_failed_invalid = 2131231286;

        public static final int pulse_unicorn_ic_status_failed_valid = 2131231287;

        public static final int pulse_unicorn_ic_status_invalid = 2131231288;

        public static final int pulse_unicorn_ic_status_valid = 2131231289;

        public static final int pulse_unicorn_ic_validation_error_info = 2131231290;

        public static final int pulse_unicorn_search_view_text_cursor = 2131231291;

        public static final int pulse_unicorn_selector_bottom_sheet_sort_option_background = 2131231292;

        public static final int pulse_unicorn_selector_button_action_background = 2131231293;

        public static final int pulse_unicorn_selector_button_action_text = 2131231294;

        public static final int pulse_unicorn_selector_button_notification_background = 2131231295;

        public static final int pulse_unicorn_selector_drawable_action_button_filter = 2131231296;

        public static final int pulse_unicorn_selector_drawable_action_button_key_path = 2131231297;

        public static final int pulse_unicorn_selector_drawable_action_button_sort = 2131231298;

        public static final int pulse_unicorn_selector_drawable_open_in_new = 2131231299;

        public static final int pulse_unicorn_selector_json_search_next = 2131231300;

        public static final int pulse_unicorn_selector_json_search_previous = 2131231301;

        private drawable() {
        }
    }

    public static final class id {

        public static final int action_eventFilterBottomSheet_to_filterEventTypeBottomSheet = 2131361858;

        public static final int action_eventFilterBottomSheet_to_filterObjectTypeBottomSheet = 2131361859;

        public static final int action_eventFilterBottomSheet_to_filterStatusBottomSheet = 2131361860;

        public static final int action_eventFilterBottomSheet_to_filterTrackerTypeBottomSheet = 2131361861;

        public static final int action_fragmentUnicornEventDetails_to_eventStatusInfoBottomSheet = 2131361862;

        public static final int action_fragmentUnicornEventList_to_eventFilterBottomSheet = 2131361863;

        public static final int action_fragmentUnicornEventList_to_eventKeyPathBottomSheet = 2131361864;

        public static final int action_fragmentUnicornEventList_to_eventSortBottomSheet = 2131361865;

        public static final int action_fragmentUnicornEventList_to_fragmentUnicornEventDetails = 2131361866;

        public static final int action_fragmentUnicornEventList_to_fragmentUnicornSettings = 2131361867;

        public static final int action_buttons_wrapper = 2131361854;

        public static final int bottom_sheet_event_filter_button_clear = 2131361924;

        public static final int bottom_sheet_event_filter_button_confirm = 2131361925;

        public static final int bottom_sheet_event_filter_ellipsized_group_event_type = 2131361926;

        public static final int bottom_sheet_event_filter_ellipsized_group_object_type = 2131361927;

        public static final int bottom_sheet_event_filter_ellipsized_group_status = 2131361928;

        public static final int bottom_sheet_event_filter_ellipsized_group_tracker_type = 2131361929;

        public static final int bottom_sheet_event_filter_event_type_wrapper = 2131361930;

        public static final int bottom_sheet_event_filter_object_type_wrapper = 2131361931;

        public static final int bottom_sheet_event_filter_status_wrapper = 2131361932;

        public static final int bottom_sheet_event_filter_tracker_type_wrapper = 2131361933;

        public static final int bottom_sheet_event_key_path_button_add_key_path = 2131361934;

        public static final int bottom_sheet_event_key_path_clear_button = 2131361935;

        public static final int bottom_sheet_event_key_path_flex_box = 2131361936;

        public static final int bottom_sheet_event_key_path_search_view = 2131361937;

        public static final int bottom_sheet_event_sort_option_newest_first = 2131361938;

        public static final int bottom_sheet_event_sort_option_oldest_first = 2131361939;

        public static final int bottom_sheet_event_status_info_json_preview = 2131361940;

        public static final int bottom_sheet_event_status_info_title = 2131361941;

        public static final int bottom_sheet_filter_event_type_button_back = 2131361942;

        public static final int bottom_sheet_filter_event_type_button_clear = 2131361943;

        public static final int bottom_sheet_filter_event_type_button_confirm = 2131361944;

        public static final int bottom_sheet_filter_event_type_filter_wrapper = 2131361945;

        public static final int bottom_sheet_filter_object_type_button_back = 2131361946;

        public static final int bottom_sheet_filter_object_type_button_clear = 2131361947;

        public static final int bottom_sheet_filter_object_type_button_confirm = 2131361948;

        public static final int bottom_sheet_filter_object_type_filter_wrapper = 2131361949;

        public static final int bottom_sheet_filter_status_button_back = 2131361950;

        public static final int bottom_sheet_filter_status_button_clear = 2131361951;

        public static final int bottom_sheet_filter_status_button_confirm = 2131361952;

        public static final int bottom_sheet_filter_status_filter_wrapper = 2131361953;

        public static final int bottom_sheet_filter_tracker_type_button_back = 2131361954;

        public static final int bottom_sheet_filter_tracker_type_button_clear = 2131361955;

        public static final int bottom_sheet_filter_tracker_type_button_confirm = 2131361956;

        public static final int bottom_sheet_filter_tracker_type_filter_wrapper = 2131361957;

        public static final int cell_event = 2131361981;

        public static final int cell_event_header = 2131361982;

        public static final int cell_event_key_path = 2131361983;

        public static final int cell_event_platform = 2131361984;

        public static final int cell_event_status = 2131361985;

        public static final int cell_event_sub_header = 2131361986;

        public static final int cell_json_element_collapse_icon = 2131361987;

        public static final int cell_json_element_content = 2131361988;

        public static final int cell_json_element_hierarchy_spacing = 2131361989;

        public static final int cell_json_element_key = 2131361990;

        public static final int cell_json_element_value = 2131361991;

        public static final int chip_event_platform_icon = 2131362002;

        public static final int chip_event_platform_title = 2131362003;

        public static final int chip_event_platform_wrapper = 2131362004;

        public static final int chip_event_status_error_info = 2131362005;

        public static final int chip_event_status_icon = 2131362006;

        public static final int chip_event_status_title = 2131362007;

        public static final int chip_event_status_wrapper = 2131362008;

        public static final int chip_filter_item_name = 2131362009;

        public static final int chip_filter_item_wrapper = 2131362010;

        public static final int chip_key_path_name = 2131362011;

        public static final int chip_key_path_remove = 2131362012;

        public static final int chip_key_path_wrapper = 2131362013;

        public static final int eventFilterBottomSheet = 2131362184;

        public static final int eventKeyPathBottomSheet = 2131362185;

        public static final int eventSortBottomSheet = 2131362186;

        public static final int eventStatusInfoBottomSheet = 2131362187;

        public static final int filterEventTypeBottomSheet = 2131362248;

        public static final int filterObjectTypeBottomSheet = 2131362249;

        public static final int filterStatusBottomSheet = 2131362250;

        public static final int filterTrackerTypeBottomSheet = 2131362251;

        public static final int fragmentUnicornEventDetails = 2131362267;

        public static final int fragmentUnicornEventList = 2131362268;

        public static final int fragmentUnicornSettings = 2131362269;

        public static final int fragment_unicorn_event_details_chip_event_platform = 2131362271;

        public static final int fragment_unicorn_event_details_chip_event_status = 2131362272;

        public static final int fragment_unicorn_event_details_event_header = 2131362273;

        public static final int fragment_unicorn_event_details_event_subheader = 2131362274;

        public static final int fragment_unicorn_event_details_json_preview = 2131362275;

        public static final int fragment_unicorn_event_details_json_preview_search = 2131362276;

        public static final int fragment_unicorn_event_details_search_view = 2131362277;

        public static final int fragment_unicorn_event_details_toolbar = 2131362278;

        public static final int fragment_unicorn_event_list_action_button_filter = 2131362279;

        public static final int fragment_unicorn_event_list_action_button_filter_badge = 2131362280;

        public static final int fragment_unicorn_event_list_action_button_filter_icon = 2131362281;

        public static final int fragment_unicorn_event_list_action_button_filter_text = 2131362282;

        public static final int fragment_unicorn_event_list_action_button_key_path = 2131362283;

        public static final int fragment_unicorn_event_list_action_button_key_path_badge = 2131362284;

        public static final int fragment_unicorn_event_list_action_button_sort = 2131362285;

        public static final int fragment_unicorn_event_list_action_button_sort_icon = 2131362286;

        public static final int fragment_unicorn_event_list_action_button_sort_text = 2131362287;

        public static final int fragment_unicorn_event_list_empty_state = 2131362288;

        public static final int fragment_unicorn_event_list_recycler_view = 2131362289;

        public static final int fragment_unicorn_event_list_search_view = 2131362290;

        public static final int fragment_unicorn_event_list_toolbar = 2131362291;

        public static final int fragment_unicorn_settings_failed_event_switch = 2131362292;

        public static final int fragment_unicorn_settings_failed_event_wrapper = 2131362293;

        public static final int fragment_unicorn_settings_invalid_event_switch = 2131362294;

        public static final int fragment_unicorn_settings_invalid_event_wrapper = 2131362295;

        public static final int fragment_unicorn_settings_notifications_pop_up_wrapper = 2131362296;

        public static final int fragment_unicorn_settings_pop_up_notifications_switch = 2131362297;

        public static final int fragment_unicorn_settings_sticky_notifications_detailed_view_radio_button = 2131362298;

        public static final int fragment_unicorn_settings_sticky_notifications_detailed_view_wrapper = 2131362299;

        public static final int fragment_unicorn_settings_sticky_notifications_simple_view_radio_button = 2131362300;

        public static final int fragment_unicorn_settings_sticky_notifications_simple_view_wrapper = 2131362301;

        public static final int fragment_unicorn_settings_sticky_notifications_switch = 2131362302;

        public static final int fragment_unicorn_settings_sticky_notifications_wrapper = 2131362303;

        public static final int fragment_unicorn_settings_toolbar = 2131362304;

        public static final int navigation_main = 2131362462;

        public static final int json_preview_search_button_next = 2131362351;

        public static final int json_preview_search_button_prev = 2131362352;

        public static final int json_preview_search_text = 2131362353;

        public static final int menu_delete_all_events = 2131362408;

        public static final int menu_settings = 2131362409;

        public static final int menu_share = 2131362410;

        public static final int notification_collapsed_clear_all_events = 2131362473;

        public static final int notification_event_failed_counter = 2131362474;

        public static final int notification_event_invalid_counter = 2131362475;

        public static final int notification_event_valid_counter = 2131362476;

        public static final int notification_expanded_clear_all_events = 2131362477;

        public static final int notification_simple_open_pulse_unicorn = 2131362480;

        public static final int unicorn_navigation_host_fragment = 2131362698;

        private id() {
        }
    }

    public static final class integer {

        public static final int pulse_unicorn_fragment_animation_duration = 2131427406;

        private integer() {
        }
    }

    public static final class layout {

        public static final int pulse_unicorn_activity_unicorn_main = 2131558584;

        public static final int pulse_unicorn_bottom_sheet_event_filter = 2131558585;

        public static final int pulse_unicorn_bottom_sheet_event_key_path = 2131558586;

        public static final int pulse_unicorn_bottom_sheet_event_sort = 2131558587;

        public static final int pulse_unicorn_bottom_sheet_event_status_info = 2131558588;

        public static final int pulse_unicorn_bottom_sheet_filter_event_type = 2131558589;

        public static final int pulse_unicorn_bottom_sheet_filter_object_type = 2131558590;

        public static final int pulse_unicorn_bottom_sheet_filter_status = 2131558591;

        public static final int pulse_unicorn_bottom_sheet_filter_tracker_type = 2131558592;

        public static final int pulse_unicorn_cell_event = 2131558593;

        public static final int pulse_unicorn_cell_json_element = 2131558594;

        public static final int pulse_unicorn_chip_event_platform = 2131558595;

        public static final int pulse_unicorn_chip_event_status = 2131558596;

        public static final int pulse_unicorn_chip_filter_item = 2131558597;

        public static final int pulse_unicorn_chip_key_path = 2131558598;

        public static final int pulse_unicorn_fragment_unicorn_event_details = 2131558599;

        public static final int pulse_unicorn_fragment_unicorn_event_list = 2131558600;

        public static final int pulse_unicorn_fragment_unicorn_settings = 2131558601;

        public static final int pulse_unicorn_json_preview_search = 2131558602;

        public static final int pulse_unicorn_layout_notification_collapsed = 2131558603;

        public static final int pulse_unicorn_layout_notification_expanded = 2131558604;

        public static final int pulse_unicorn_layout_notification_simple = 2131558605;

        private layout() {
        }
    }

    public static final class menu {

        public static final int menu_unicorn_event_details = 2131689472;

        public static final int menu_unicorn_event_list = 2131689473;

        private menu() {
        }
    }

    public static final class navigation {

        public static final int navigation_unicorn = 2131820544;

        private navigation() {
        }
    }

    public static final class string {

        public static final int pulse_unicorn_action_button_filter = 2132017916;

        public static final int pulse_unicorn_action_button_key_path = 2132017917;

        public static final int pulse_unicorn_all_events_have_been_cleared = 2132017918;

        public static final int pulse_unicorn_bottom_sheet_key_path_title = 2132017919;

        public static final int pulse_unicorn_chip_event_platform_android = 2132017920;

        public static final int pulse_unicorn_chip_event_platform_ios = 2132017921;

        public static final int pulse_unicorn_chip_event_platform_web = 2132017922;

        public static final int pulse_unicorn_chip_event_status_failed = 2132017923;

        public static final int pulse_unicorn_chip_event_status_invalid = 2132017924;

        public static final int pulse_unicorn_chip_event_status_valid = 2132017925;

        public static final int pulse_unicorn_clear = 2132017926;

        public static final int pulse_unicorn_confirm = 2132017927;

        public static final int pulse_unicorn_enter_key_path = 2132017928;

        public static final int pulse_unicorn_event_status_info_invalid_event_title = 2132017929;

        public static final int pulse_unicorn_event_status_info_send_fail_title = 2132017930;

        public static final int pulse_unicorn_event_type = 2132017931;

        public static final int pulse_unicorn_failed_event_detected = 2132017932;

        public static final int pulse_unicorn_filter = 2132017933;

        public static final int pulse_unicorn_invalid_event_detected = 2132017934;

        public static final int pulse_unicorn_key_path_example = 2132017935;

        public static final int pulse_unicorn_lorem_ipsum = 2132017936;

        public static final int pulse_unicorn_menu_share = 2132017937;

        public static final int pulse_unicorn_newest_first = 2132017938;

        public static final int pulse_unicorn_no_events_collected = 2132017939;

        public static final int pulse_unicorn_no_search_results_found = 2132017940;

        public static final int pulse_unicorn_notification_clear_all = 2132017941;

        public static final int pulse_unicorn_notification_open_pulse_unicorn = 2132017942;

        public static final int pulse_unicorn_notifications = 2132017943;

        public static final int pulse_unicorn_object_type = 2132017944;

        public static final int pulse_unicorn_oldest_first = 2132017945;

        public static final int pulse_unicorn_search = 2132017946;

        public static final int pulse_unicorn_settings_failed_event_description = 2132017947;

        public static final int pulse_unicorn_settings_failed_event_title = 2132017948;

        public static final int pulse_unicorn_settings_invalid_event_description = 2132017949;

        public static final int pulse_unicorn_settings_invalid_event_title = 2132017950;

        public static final int pulse_unicorn_settings_label = 2132017951;

        public static final int pulse_unicorn_settings_pop_up_notifications = 2132017952;

        public static final int pulse_unicorn_settings_sticky_notification = 2132017953;

        public static final int pulse_unicorn_settings_sticky_notifications_detailed_view_description = 2132017954;

        public static final int pulse_unicorn_settings_sticky_notifications_detailed_view_header = 2132017955;

        public static final int pulse_unicorn_settings_sticky_notifications_simple_view_description = 2132017956;

        public static final int pulse_unicorn_settings_sticky_notifications_simple_view_header = 2132017957;

        public static final int pulse_unicorn_show_event_count = 2132017958;

        public static final int pulse_unicorn_sort_by = 2132017959;

        public static final int pulse_unicorn_sorting_newest = 2132017960;

        public static final int pulse_unicorn_sorting_oldest = 2132017961;

        public static final int pulse_unicorn_status = 2132017962;

        public static final int pulse_unicorn_tracker_type = 2132017963;

        public static final int pulse_unicorn_undo = 2132017964;

        private string() {
        }
    }

    public static final class style {

        public static final int Theme_PulseUnicorn = 2132083783;

        public static final int Theme_PulseUnicorn_ActionButton = 2132083784;

        public static final int Theme_PulseUnicorn_ActionButtonBadge = 2132083785;

        public static final int Theme_PulseUnicorn_ActionButtonText = 2132083786;

        public static final int Theme_PulseUnicorn_BottomSheet = 2132083787;

        public static final int Theme_PulseUnicorn_BottomSheet_Button = 2132083788;

        public static final int Theme_PulseUnicorn_BottomSheet_Chip = 2132083789;

        public static final int Theme_PulseUnicorn_BottomSheet_ChipFilter = 2132083790;

        public static final int Theme_PulseUnicorn_BottomSheet_HelperText = 2132083791;

        public static final int Theme_PulseUnicorn_BottomSheet_Option = 2132083792;

        public static final int Theme_PulseUnicorn_BottomSheet_Title = 2132083793;

        public static final int Theme_PulseUnicorn_CellEventKeyPath = 2132083794;

        public static final int Theme_PulseUnicorn_CellEventSubTitle = 2132083795;

        public static final int Theme_PulseUnicorn_CellEventTitle = 2132083796;

        public static final int Theme_PulseUnicorn_ChipEventStatus = 2132083797;

        public static final int Theme_PulseUnicorn_ChipText = 2132083798;

        public static final int Theme_PulseUnicorn_EventDetailsHeader = 2132083799;

        public static final int Theme_PulseUnicorn_EventDetailsSubHeader = 2132083800;

        public static final int Theme_PulseUnicorn_Highlight = 2132083801;

        public static final int Theme_PulseUnicorn_JsonElement = 2132083802;

        public static final int Theme_PulseUnicorn_NotificationButton = 2132083803;

        public static final int Theme_PulseUnicorn_SearchView = 2132083804;

        public static final int Theme_PulseUnicorn_SearchView_TextCursor = 2132083805;

        public static final int Theme_PulseUnicorn_SettingsGroup = 2132083806;

        public static final int Theme_PulseUnicorn_SettingsOptionHeader = 2132083807;

        public static final int Theme_PulseUnicorn_SettingsOptionSubHeader = 2132083808;

        public static final int Theme_PulseUnicorn_SettingsRadioButton = 2132083809;

        public static final int Theme_PulseUnicorn_SettingsSwitch = 2132083810;

        public static final int Theme_PulseUnicorn_SnackbarStyle = 2132083811;

        public static final int Theme_PulseUnicorn_Toolbar = 2132083812;

        public static final int Theme_PulseUnicorn_Toolbar_EventDetails = 2132083813;

        private style() {
        }
    }
}
