/*
 * Maps each layout resource name to the int ID that Android calls such as Activity.setContentView
 * and LayoutInflater.inflate take to find a compiled layout. Every field is a static final int
 * with a constant initializer, so javac copies the number into each class that reads it instead of
 * reading this class at run time. All IDs share the upper half 0x7f0b. Their lower 16 bits count
 * up by one from 0x0000 to 0x0191 in character-code order of the names, giving 402 fields. The
 * class holds no state and no logic, and its private constructor stops it from being instantiated.
 */
package com.calvovel.ghjhpt.ioscp;

/**
 * Final, and made only of static constants, so there is nothing to subclass or override; code
 * reaches every value as R$layout.NAME.
 */
public final class R$layout {
  /**
   * In Android's 0xPPTTEEEE resource ID format, 0x7f is the package byte, 0x0b is the type byte
   * shared by every field in this class, and 0000 is the entry index, so this first name is entry
   * 0. The top byte is below 0x80, so this and every later ID is a positive int.
   */
  public static final int _xpopup_adapter_text = 0x7f0b0000;

  /**
   * Names sort by character code, and a name sorts before any longer name that begins with it. So
   * _xpopup_adapter_text (entry 0) comes just before _xpopup_adapter_text_match (entry 1).
   */
  public static final int _xpopup_adapter_text_match = 0x7f0b0001;

  public static final int _xpopup_attach_impl_list = 0x7f0b0002;

  public static final int _xpopup_attach_popup_view = 0x7f0b0003;

  public static final int _xpopup_bottom_impl_list = 0x7f0b0004;

  public static final int _xpopup_bottom_popup_view = 0x7f0b0005;

  public static final int _xpopup_bubble_attach_popup_view = 0x7f0b0006;

  public static final int _xpopup_center_impl_confirm = 0x7f0b0007;

  public static final int _xpopup_center_impl_list = 0x7f0b0008;

  public static final int _xpopup_center_impl_loading = 0x7f0b0009;

  public static final int _xpopup_center_popup_view = 0x7f0b000a;

  public static final int _xpopup_divider = 0x7f0b000b;

  public static final int _xpopup_drawer_popup_view = 0x7f0b000c;

  public static final int _xpopup_fullscreen_popup_view = 0x7f0b000d;

  public static final int _xpopup_image_viewer_popup_view = 0x7f0b000e;

  public static final int _xpopup_partshadow_popup_view = 0x7f0b000f;

  public static final int _xpopup_position_popup_view = 0x7f0b0010;

  /**
   * Worked index: 0x7f0b0011 minus the base 0x7f0b0000 is 0x11, which is 17. This is the
   * eighteenth entry, after the seventeen names that start with '_' (0x5F), which sorts ahead of
   * 'a' (0x61).
   */
  public static final int abc_action_bar_title_item = 0x7f0b0011;

  public static final int abc_action_bar_up_container = 0x7f0b0012;

  public static final int abc_action_menu_item_layout = 0x7f0b0013;

  public static final int abc_action_menu_layout = 0x7f0b0014;

  public static final int abc_action_mode_bar = 0x7f0b0015;

  public static final int abc_action_mode_close_item_material = 0x7f0b0016;

  public static final int abc_activity_chooser_view = 0x7f0b0017;

  public static final int abc_activity_chooser_view_list_item = 0x7f0b0018;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0b0019;

  public static final int abc_alert_dialog_material = 0x7f0b001a;

  public static final int abc_alert_dialog_title_material = 0x7f0b001b;

  public static final int abc_cascading_menu_item_layout = 0x7f0b001c;

  public static final int abc_dialog_title_material = 0x7f0b001d;

  public static final int abc_expanded_menu_layout = 0x7f0b001e;

  public static final int abc_list_menu_item_checkbox = 0x7f0b001f;

  public static final int abc_list_menu_item_icon = 0x7f0b0020;

  public static final int abc_list_menu_item_layout = 0x7f0b0021;

  public static final int abc_list_menu_item_radio = 0x7f0b0022;

  public static final int abc_popup_menu_header_item_layout = 0x7f0b0023;

  public static final int abc_popup_menu_item_layout = 0x7f0b0024;

  public static final int abc_screen_content_include = 0x7f0b0025;

  public static final int abc_screen_simple = 0x7f0b0026;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0027;

  public static final int abc_screen_toolbar = 0x7f0b0028;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0029;

  public static final int abc_search_view = 0x7f0b002a;

  public static final int abc_select_dialog_material = 0x7f0b002b;

  public static final int abc_tooltip = 0x7f0b002c;

  /**
   * The value means nothing beyond its place in the sorted list: 0x2d is 45, so activity_about_us
   * is the 46th name. Callers should use the constant's name rather than the literal 0x7f0b002d.
   */
  public static final int activity_about_us = 0x7f0b002d;

  public static final int activity_company_info = 0x7f0b002e;

  public static final int activity_course_list = 0x7f0b002f;

  public static final int activity_endisable_service = 0x7f0b0030;

  public static final int activity_launcher = 0x7f0b0031;

  /**
   * Because this is a compile-time constant, each caller compiled against it holds 0x7f0b0032 in
   * its own bytecode. Editing the number here alone leaves those callers with the old value until
   * they are recompiled.
   */
  public static final int activity_main = 0x7f0b0032;

  public static final int activity_my_collect = 0x7f0b0033;

  public static final int activity_online_server = 0x7f0b0034;

  public static final int activity_ppt_edit_online = 0x7f0b0035;

  public static final int activity_ppt_local_import = 0x7f0b0036;

  public static final int activity_ppt_online_import = 0x7f0b0037;

  public static final int activity_ppt_preview_local = 0x7f0b0038;

  /**
   * This pair shows the prefix rule again: activity_ppt_preview_new (0x39) is followed by
   * activity_ppt_preview_new_local (0x3a), and only then by activity_ppt_search (0x3b).
   */
  public static final int activity_ppt_preview_new = 0x7f0b0039;

  public static final int activity_ppt_preview_new_local = 0x7f0b003a;

  public static final int activity_ppt_search = 0x7f0b003b;

  public static final int activity_ppt_type_list = 0x7f0b003c;

  public static final int activity_privacy = 0x7f0b003d;

  public static final int activity_retention_dialog = 0x7f0b003e;

  public static final int activity_start = 0x7f0b003f;

  public static final int activity_vip_center = 0x7f0b0040;

  public static final int activity_vip_pay = 0x7f0b0041;

  public static final int activity_vip_pay_forever = 0x7f0b0042;

  public static final int activity_webview_preview = 0x7f0b0043;

  /**
   * As constant expressions, these fields can serve as case labels in a switch on a layout ID. A
   * switch that lists two of them can never hit a duplicate-label error, because no two fields
   * here share a value.
   */
  public static final int brvah_quick_view_load_more = 0x7f0b0044;

  public static final int color_picker_content = 0x7f0b0045;

  public static final int custom_dialog = 0x7f0b0046;

  public static final int design_bottom_navigation_item = 0x7f0b0047;

  public static final int design_bottom_sheet_dialog = 0x7f0b0048;

  public static final int design_layout_snackbar = 0x7f0b0049;

  public static final int design_layout_snackbar_include = 0x7f0b004a;

  public static final int design_layout_tab_icon = 0x7f0b004b;

  public static final int design_layout_tab_text = 0x7f0b004c;

  public static final int design_menu_item_action_area = 0x7f0b004d;

  public static final int design_navigation_item = 0x7f0b004e;

  public static final int design_navigation_item_header = 0x7f0b004f;

  public static final int design_navigation_item_separator = 0x7f0b0050;

  public static final int design_navigation_item_subheader = 0x7f0b0051;

  public static final int design_navigation_menu = 0x7f0b0052;

  public static final int design_navigation_menu_item = 0x7f0b0053;

  public static final int design_text_input_end_icon = 0x7f0b0054;

  public static final int design_text_input_start_icon = 0x7f0b0055;

  /**
   * The numbering is dense and the values never repeat: each step between neighbours is exactly 1,
   * so any value from 0x7f0b0000 to 0x7f0b0191 maps back to exactly one name in this class.
   */
  public static final int dialog_buy_tips = 0x7f0b0056;

  public static final int dialog_buy_vip = 0x7f0b0057;

  public static final int dialog_edit = 0x7f0b0058;

  public static final int dialog_footer_style_1 = 0x7f0b0059;

  public static final int dialog_footer_style_2 = 0x7f0b005a;

  public static final int dialog_footer_style_3 = 0x7f0b005b;

  public static final int dialog_header_style_1 = 0x7f0b005c;

  public static final int dialog_header_style_2 = 0x7f0b005d;

  public static final int dialog_header_style_3 = 0x7f0b005e;

  /**
   * Digits sort before letters, so dialog_header_style_3 (0x5e) comes before
   * dialog_header_style_default (0x5f).
   */
  public static final int dialog_header_style_default = 0x7f0b005f;

  public static final int dialog_pay_way = 0x7f0b0060;

  public static final int dialog_ppt_download_tips = 0x7f0b0061;

  public static final int dialog_ppt_import = 0x7f0b0062;

  public static final int dialog_ppt_record = 0x7f0b0063;

  public static final int dialog_ppt_setting = 0x7f0b0064;

  public static final int dialog_ppt_type = 0x7f0b0065;

  public static final int dialog_privacy = 0x7f0b0066;

  public static final int dialog_template_download = 0x7f0b0067;

  public static final int dialog_tips = 0x7f0b0068;

  public static final int dialog_vip_expire = 0x7f0b0069;

  public static final int dialog_vip_tips1 = 0x7f0b006a;

  public static final int dialog_zzvip_item = 0x7f0b006b;

  /**
   * Worked index: 0x6c is 108, so doc_viewer_fragment is the 109th name. The fragment_ group that
   * follows takes 0x6d through 0x71.
   */
  public static final int doc_viewer_fragment = 0x7f0b006c;

  public static final int fragment_file = 0x7f0b006d;

  public static final int fragment_home_new = 0x7f0b006e;

  public static final int fragment_local_ppt = 0x7f0b006f;

  public static final int fragment_online_ppt = 0x7f0b0070;

  public static final int fragment_ppt_record = 0x7f0b0071;

  public static final int item_buy_vip = 0x7f0b0072;

  public static final int item_course1 = 0x7f0b0073;

  public static final int item_home_new_ppt = 0x7f0b0074;

  public static final int item_home_top = 0x7f0b0075;

  /**
   * item_home_top (0x75) is followed directly by item_home_top_new (0x76). The shorter name wins
   * when one name is the prefix of the other.
   */
  public static final int item_home_top_new = 0x7f0b0076;

  public static final int item_local_ppt = 0x7f0b0077;

  public static final int item_logo = 0x7f0b0078;

  public static final int item_online_ppt = 0x7f0b0079;

  public static final int item_ppt_import = 0x7f0b007a;

  public static final int item_ppt_list = 0x7f0b007b;

  public static final int item_ppt_record = 0x7f0b007c;

  public static final int item_ppt_type_list = 0x7f0b007d;

  public static final int item_ppt_type_list_dialog = 0x7f0b007e;

  public static final int item_price_vip_center = 0x7f0b007f;

  public static final int item_template_hot_search = 0x7f0b0080;

  public static final int item_vip_pay_forever = 0x7f0b0081;

  public static final int jz_dialog_brightness = 0x7f0b0082;

  public static final int jz_dialog_progress = 0x7f0b0083;

  public static final int jz_dialog_volume = 0x7f0b0084;

  public static final int jz_layout_clarity = 0x7f0b0085;

  public static final int jz_layout_clarity_item = 0x7f0b0086;

  public static final int jz_layout_std = 0x7f0b0087;

  public static final int layout_empty_ppt = 0x7f0b0088;

  public static final int layout_empty_ppt_collect = 0x7f0b0089;

  public static final int layout_logo_color = 0x7f0b008a;

  public static final int layout_logo_font = 0x7f0b008b;

  public static final int layout_make_qr_business_card = 0x7f0b008c;

  public static final int layout_make_qr_txt = 0x7f0b008d;

  public static final int live_init_progress_dialog = 0x7f0b008e;

  public static final int login_activity_change_password = 0x7f0b008f;

  public static final int login_activity_h5_pay = 0x7f0b0090;

  public static final int login_activity_login_code = 0x7f0b0091;

  public static final int login_activity_login_index = 0x7f0b0092;

  public static final int login_activity_login_password = 0x7f0b0093;

  public static final int login_activity_userinfo = 0x7f0b0094;

  public static final int login_activity_vip = 0x7f0b0095;

  public static final int login_activity_wechat_pay = 0x7f0b0096;

  /**
   * Here '_' sorts ahead of 'p', so login_activity_wechat_pay gets 0x96 and
   * login_activity_wechatpay gets 0x97. The two differ only by the underscore and still get
   * distinct IDs.
   */
  public static final int login_activity_wechatpay = 0x7f0b0097;

  public static final int login_dialog_dislike = 0x7f0b0098;

  public static final int login_dialog_pay_result = 0x7f0b0099;

  public static final int login_dialog_vip = 0x7f0b009a;

  public static final int login_dialog_wechat_pay = 0x7f0b009b;

  public static final int login_item_mine = 0x7f0b009c;

  public static final int login_mine = 0x7f0b009d;

  /**
   * Names with a shared prefix sit together because the sort is lexicographic. The mtrl_ block
   * that starts further down runs from 0xb3 to 0xcf, which is 0xcf − 0xb3 + 1 = 29 entries.
   */
  public static final int material_chip_input_combo = 0x7f0b009e;

  public static final int material_clock_display = 0x7f0b009f;

  public static final int material_clock_display_divider = 0x7f0b00a0;

  public static final int material_clock_period_toggle = 0x7f0b00a1;

  public static final int material_clock_period_toggle_land = 0x7f0b00a2;

  public static final int material_clockface_textview = 0x7f0b00a3;

  public static final int material_clockface_view = 0x7f0b00a4;

  public static final int material_radial_view_group = 0x7f0b00a5;

  public static final int material_textinput_timepicker = 0x7f0b00a6;

  public static final int material_time_chip = 0x7f0b00a7;

  public static final int material_time_input = 0x7f0b00a8;

  public static final int material_timepicker = 0x7f0b00a9;

  public static final int material_timepicker_dialog = 0x7f0b00aa;

  public static final int material_timepicker_textinput_display = 0x7f0b00ab;

  public static final int media_picker_activity = 0x7f0b00ac;

  public static final int media_picker_item = 0x7f0b00ad;

  public static final int media_picker_item_row = 0x7f0b00ae;

  public static final int media_picker_loading_view = 0x7f0b00af;

  public static final int media_picker_popup_permission_description = 0x7f0b00b0;

  public static final int media_picker_preview_image_activity = 0x7f0b00b1;

  public static final int media_picker_preview_video_activity = 0x7f0b00b2;

  public static final int mtrl_alert_dialog = 0x7f0b00b3;

  public static final int mtrl_alert_dialog_actions = 0x7f0b00b4;

  public static final int mtrl_alert_dialog_title = 0x7f0b00b5;

  public static final int mtrl_alert_select_dialog_item = 0x7f0b00b6;

  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0b00b7;

  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0b00b8;

  /**
   * mtrl_calendar_day (0xb9), mtrl_calendar_day_of_week (0xba) and mtrl_calendar_days_of_week
   * (0xbb) appear in this order because the bare name comes first and '_' sorts before 's'.
   */
  public static final int mtrl_calendar_day = 0x7f0b00b9;

  public static final int mtrl_calendar_day_of_week = 0x7f0b00ba;

  public static final int mtrl_calendar_days_of_week = 0x7f0b00bb;

  public static final int mtrl_calendar_horizontal = 0x7f0b00bc;

  public static final int mtrl_calendar_month = 0x7f0b00bd;

  public static final int mtrl_calendar_month_labeled = 0x7f0b00be;

  public static final int mtrl_calendar_month_navigation = 0x7f0b00bf;

  public static final int mtrl_calendar_months = 0x7f0b00c0;

  public static final int mtrl_calendar_vertical = 0x7f0b00c1;

  public static final int mtrl_calendar_year = 0x7f0b00c2;

  public static final int mtrl_layout_snackbar = 0x7f0b00c3;

  public static final int mtrl_layout_snackbar_include = 0x7f0b00c4;

  public static final int mtrl_navigation_rail_item = 0x7f0b00c5;

  public static final int mtrl_picker_actions = 0x7f0b00c6;

  public static final int mtrl_picker_dialog = 0x7f0b00c7;

  public static final int mtrl_picker_fullscreen = 0x7f0b00c8;

  public static final int mtrl_picker_header_dialog = 0x7f0b00c9;

  public static final int mtrl_picker_header_fullscreen = 0x7f0b00ca;

  public static final int mtrl_picker_header_selection_text = 0x7f0b00cb;

  public static final int mtrl_picker_header_title_text = 0x7f0b00cc;

  public static final int mtrl_picker_header_toggle = 0x7f0b00cd;

  /**
   * mtrl_picker_text_input_date (0xce) precedes mtrl_picker_text_input_date_range (0xcf), which
   * closes the mtrl_ block. The next name starts with 'n', so notification_action takes the
   * following index, 0xd0.
   */
  public static final int mtrl_picker_text_input_date = 0x7f0b00ce;

  public static final int mtrl_picker_text_input_date_range = 0x7f0b00cf;

  public static final int notification_action = 0x7f0b00d0;

  public static final int notification_action_tombstone = 0x7f0b00d1;

  public static final int notification_media_action = 0x7f0b00d2;

  public static final int notification_media_cancel_action = 0x7f0b00d3;

  public static final int notification_template_big_media = 0x7f0b00d4;

  public static final int notification_template_big_media_custom = 0x7f0b00d5;

  public static final int notification_template_big_media_narrow = 0x7f0b00d6;

  public static final int notification_template_big_media_narrow_custom = 0x7f0b00d7;

  public static final int notification_template_custom_big = 0x7f0b00d8;

  public static final int notification_template_icon_group = 0x7f0b00d9;

  public static final int notification_template_lines_media = 0x7f0b00da;

  public static final int notification_template_media = 0x7f0b00db;

  public static final int notification_template_media_custom = 0x7f0b00dc;

  public static final int notification_template_part_chronometer = 0x7f0b00dd;

  public static final int notification_template_part_time = 0x7f0b00de;

  public static final int progress_dialog = 0x7f0b00df;

  public static final int qmui_bottom_sheet_dialog = 0x7f0b00e0;

  public static final int qmui_common_list_item = 0x7f0b00e1;

  public static final int qmui_empty_view = 0x7f0b00e2;

  public static final int qmui_group_list_section_layout = 0x7f0b00e3;

  public static final int select_dialog_item_material = 0x7f0b00e4;

  public static final int select_dialog_multichoice_material = 0x7f0b00e5;

  public static final int select_dialog_singlechoice_material = 0x7f0b00e6;

  /**
   * Worked index: 0x7f0b00e7 leaves 0xe7, which is 231, so splash_screen_view is the 232nd name.
   */
  public static final int splash_screen_view = 0x7f0b00e7;

  public static final int srl_classics_footer = 0x7f0b00e8;

  public static final int srl_classics_header = 0x7f0b00e9;

  public static final int support_simple_spinner_dropdown_item = 0x7f0b00ea;

  public static final int test_action_chip = 0x7f0b00eb;

  public static final int test_chip_zero_corner_radius = 0x7f0b00ec;

  public static final int test_design_checkbox = 0x7f0b00ed;

  public static final int test_design_radiobutton = 0x7f0b00ee;

  public static final int test_navigation_bar_item_layout = 0x7f0b00ef;

  public static final int test_reflow_chipgroup = 0x7f0b00f0;

  public static final int test_toolbar = 0x7f0b00f1;

  public static final int test_toolbar_custom_background = 0x7f0b00f2;

  public static final int test_toolbar_elevation = 0x7f0b00f3;

  public static final int test_toolbar_surface = 0x7f0b00f4;

  public static final int text_view_with_line_height_from_appearance = 0x7f0b00f5;

  public static final int text_view_with_line_height_from_layout = 0x7f0b00f6;

  public static final int text_view_with_line_height_from_style = 0x7f0b00f7;

  public static final int text_view_with_theme_line_height = 0x7f0b00f8;

  public static final int text_view_without_line_height = 0x7f0b00f9;

  public static final int tt_adl_notification_layout = 0x7f0b00fa;

  public static final int tt_appdownloader_notification_layout = 0x7f0b00fb;

  public static final int tt_install_notification_layout = 0x7f0b00fc;

  public static final int ttdownloader_activity_app_detail_info = 0x7f0b00fd;

  public static final int ttdownloader_activity_app_privacy_policy = 0x7f0b00fe;

  /**
   * Entry 0x00ff is the last index whose value fits in the low byte.
   */
  public static final int ttdownloader_dialog_appinfo = 0x7f0b00ff;

  /**
   * The index moves from 0x00ff to 0x0100, a carry into the third byte. The type byte stays at
   * 0x0b because the entry index is the full lower 16 bits. 0x100 is 256, so this is the 257th
   * name.
   */
  public static final int ttdownloader_dialog_select_operation = 0x7f0b0100;

  public static final int ttdownloader_item_permission = 0x7f0b0101;

  public static final int ucrop_activity_photobox = 0x7f0b0102;

  public static final int ucrop_aspect_ratio = 0x7f0b0103;

  public static final int ucrop_controls = 0x7f0b0104;

  public static final int ucrop_fragment_photobox = 0x7f0b0105;

  public static final int ucrop_layout_rotate_wheel = 0x7f0b0106;

  public static final int ucrop_layout_scale_wheel = 0x7f0b0107;

  public static final int ucrop_view = 0x7f0b0108;

  /**
   * Worked index: 0x109 is 265, so utils_toast_view is the 266th name. The view_ names follow at
   * 0x10a through 0x10e.
   */
  public static final int utils_toast_view = 0x7f0b0109;

  public static final int view_float_input = 0x7f0b010a;

  public static final int view_number = 0x7f0b010b;

  public static final int view_toast = 0x7f0b010c;

  public static final int view_update_dialog_plentiful = 0x7f0b010d;

  public static final int view_update_dialog_simple = 0x7f0b010e;

  public static final int yd_activity_protocol_detail = 0x7f0b010f;

  /**
   * The yd_ names (0x10f to 0x115) come before the ykfsdk_ names because 'd' sorts before 'k' in
   * the second character.
   */
  public static final int yd_activity_quick_login = 0x7f0b0110;

  public static final int yd_activity_quick_login_cm = 0x7f0b0111;

  public static final int yd_layout_loading = 0x7f0b0112;

  public static final int yd_quick_login_body = 0x7f0b0113;

  public static final int yd_quick_login_navigation_bar = 0x7f0b0114;

  public static final int yd_quick_login_privacy = 0x7f0b0115;

  /**
   * First of the ykfsdk_ block, which runs from 0x116 to 0x190. That is 0x190 − 0x116 + 1 = 123
   * entries, the largest single-prefix run in this class.
   */
  public static final int ykfsdk_act_web = 0x7f0b0116;

  public static final int ykfsdk_activity_commonproblems = 0x7f0b0117;

  public static final int ykfsdk_activity_detailproblems = 0x7f0b0118;

  public static final int ykfsdk_dialog_quickquit = 0x7f0b0119;

  public static final int ykfsdk_dialog_timer_quit = 0x7f0b011a;

  public static final int ykfsdk_include_pickerview_topbar = 0x7f0b011b;

  public static final int ykfsdk_item_chat_tag_label = 0x7f0b011c;

  public static final int ykfsdk_item_common_questions = 0x7f0b011d;

  public static final int ykfsdk_item_detail_question = 0x7f0b011e;

  public static final int ykfsdk_item_fast_btn = 0x7f0b011f;

  public static final int ykfsdk_item_hint_view = 0x7f0b0120;

  public static final int ykfsdk_item_logistics_progress = 0x7f0b0121;

  public static final int ykfsdk_item_photoview = 0x7f0b0122;

  public static final int ykfsdk_item_question_child = 0x7f0b0123;

  public static final int ykfsdk_item_question_parent = 0x7f0b0124;

  public static final int ykfsdk_item_shop_child = 0x7f0b0125;

  public static final int ykfsdk_item_shop_group = 0x7f0b0126;

  public static final int ykfsdk_kf_activity_chat = 0x7f0b0127;

  public static final int ykfsdk_kf_activity_chat_incoming_video = 0x7f0b0128;

  public static final int ykfsdk_kf_chat_row_break_tip_rx = 0x7f0b0129;

  public static final int ykfsdk_kf_chat_row_card = 0x7f0b012a;

  public static final int ykfsdk_kf_chat_row_file_rx = 0x7f0b012b;

  public static final int ykfsdk_kf_chat_row_file_tx = 0x7f0b012c;

  /**
   * ykfsdk_kf_chat_row_fileisvideo_rx (0x12d) sorts before ykfsdk_kf_chat_row_fileisviedo_tx
   * (0x12e) because, after the shared 'fileisvi', 'd' comes before 'e'.
   */
  public static final int ykfsdk_kf_chat_row_fileisvideo_rx = 0x7f0b012d;

  public static final int ykfsdk_kf_chat_row_fileisviedo_tx = 0x7f0b012e;

  public static final int ykfsdk_kf_chat_row_iframe_rx = 0x7f0b012f;

  public static final int ykfsdk_kf_chat_row_image_rx = 0x7f0b0130;

  public static final int ykfsdk_kf_chat_row_image_tx = 0x7f0b0131;

  public static final int ykfsdk_kf_chat_row_investigate_canlel_rx = 0x7f0b0132;

  public static final int ykfsdk_kf_chat_row_investigate_success_tx = 0x7f0b0133;

  public static final int ykfsdk_kf_chat_row_logistics_rx = 0x7f0b0134;

  public static final int ykfsdk_kf_chat_row_logistics_tx = 0x7f0b0135;

  public static final int ykfsdk_kf_chat_row_new_card_info_click_tx = 0x7f0b0136;

  public static final int ykfsdk_kf_chat_row_newcard_info_tx = 0x7f0b0137;

  public static final int ykfsdk_kf_chat_row_received_newcardinfo_rx = 0x7f0b0138;

  public static final int ykfsdk_kf_chat_row_rich_rx = 0x7f0b0139;

  public static final int ykfsdk_kf_chat_row_rich_tx = 0x7f0b013a;

  public static final int ykfsdk_kf_chat_row_tabquestion_rx = 0x7f0b013b;

  public static final int ykfsdk_kf_chat_row_text_quote_rx = 0x7f0b013c;

  public static final int ykfsdk_kf_chat_row_text_rx = 0x7f0b013d;

  public static final int ykfsdk_kf_chat_row_text_tx = 0x7f0b013e;

  /**
   * ykfsdk_kf_chat_row_unknown (0x13f) sits between the text_ rows and the video_ rows purely by
   * spelling: 't' < 'u' < 'v'.
   */
  public static final int ykfsdk_kf_chat_row_unknown = 0x7f0b013f;

  public static final int ykfsdk_kf_chat_row_video_rx = 0x7f0b0140;

  public static final int ykfsdk_kf_chat_row_video_tx = 0x7f0b0141;

  public static final int ykfsdk_kf_chat_row_voice_rx = 0x7f0b0142;

  public static final int ykfsdk_kf_chat_row_voice_tx = 0x7f0b0143;

  public static final int ykfsdk_kf_chat_row_xbot_form_rx = 0x7f0b0144;

  public static final int ykfsdk_kf_chat_row_xbot_submit_tx = 0x7f0b0145;

  /**
   * All ykfsdk_kf_chat_row_ names come before ykfsdk_kf_chatlist_header (0x146) because '_' (0x5F)
   * is lower than 'l' (0x6C). The full row family takes 0x129 through 0x145.
   */
  public static final int ykfsdk_kf_chatlist_header = 0x7f0b0146;

  public static final int ykfsdk_kf_dialog_common = 0x7f0b0147;

  public static final int ykfsdk_kf_dialog_investigate = 0x7f0b0148;

  public static final int ykfsdk_kf_dialog_loading = 0x7f0b0149;

  public static final int ykfsdk_kf_dialog_offline = 0x7f0b014a;

  public static final int ykfsdk_kf_dialog_permission = 0x7f0b014b;

  public static final int ykfsdk_kf_dialog_recorder = 0x7f0b014c;

  public static final int ykfsdk_kf_field_file_uploading = 0x7f0b014d;

  public static final int ykfsdk_kf_head_private_letter = 0x7f0b014e;

  public static final int ykfsdk_kf_investigate_item = 0x7f0b014f;

  public static final int ykfsdk_kf_investigate_list = 0x7f0b0150;

  public static final int ykfsdk_kf_item_chataddress = 0x7f0b0151;

  public static final int ykfsdk_kf_item_view_chatselect = 0x7f0b0152;

  public static final int ykfsdk_kf_layout_basepickerview = 0x7f0b0153;

  public static final int ykfsdk_kf_menu_item = 0x7f0b0154;

  public static final int ykfsdk_kf_menu_list_item = 0x7f0b0155;

  public static final int ykfsdk_kf_newpickerview_time = 0x7f0b0156;

  public static final int ykfsdk_kf_offline_edittext = 0x7f0b0157;

  public static final int ykfsdk_kf_pickerview_options = 0x7f0b0158;

  public static final int ykfsdk_kf_pickerview_time = 0x7f0b0159;

  public static final int ykfsdk_kf_pingjia_dialog = 0x7f0b015a;

  public static final int ykfsdk_kf_popupwindow_menu = 0x7f0b015b;

  public static final int ykfsdk_kf_question_item = 0x7f0b015c;

  public static final int ykfsdk_kf_question_moreitem = 0x7f0b015d;

  public static final int ykfsdk_kf_tabquestionfragment = 0x7f0b015e;

  public static final int ykfsdk_kf_tag_view = 0x7f0b015f;

  public static final int ykfsdk_kf_textview_flowlayout = 0x7f0b0160;

  public static final int ykfsdk_kf_xbot_form_city = 0x7f0b0161;

  public static final int ykfsdk_kf_xbot_form_date = 0x7f0b0162;

  public static final int ykfsdk_kf_xbot_form_file = 0x7f0b0163;

  public static final int ykfsdk_kf_xbot_form_fileitem = 0x7f0b0164;

  public static final int ykfsdk_kf_xbot_form_headnote = 0x7f0b0165;

  public static final int ykfsdk_kf_xbot_form_mulitetext = 0x7f0b0166;

  public static final int ykfsdk_kf_xbot_form_mulitselect = 0x7f0b0167;

  public static final int ykfsdk_kf_xbot_form_singleselect = 0x7f0b0168;

  public static final int ykfsdk_kf_xbot_form_singletext = 0x7f0b0169;

  public static final int ykfsdk_kf_xbot_form_submit = 0x7f0b016a;

  /**
   * ykfsdk_kf_xbotform_mulititem (0x16b) follows every ykfsdk_kf_xbot_form_ name because '_' sorts
   * before 'f' at the point where the two spellings part.
   */
  public static final int ykfsdk_kf_xbotform_mulititem = 0x7f0b016b;

  public static final int ykfsdk_lay_voice_to_text = 0x7f0b016c;

  public static final int ykfsdk_layout_bottomsheet = 0x7f0b016d;

  public static final int ykfsdk_layout_bottomsheet_progress = 0x7f0b016e;

  public static final int ykfsdk_layout_bottomsheet_video_voice = 0x7f0b016f;

  public static final int ykfsdk_layout_bottomtabquestion = 0x7f0b0170;

  public static final int ykfsdk_layout_card_button_horizontal = 0x7f0b0171;

  public static final int ykfsdk_layout_card_button_vertical = 0x7f0b0172;

  public static final int ykfsdk_layout_changerobot_bottomsheet = 0x7f0b0173;

  public static final int ykfsdk_layout_chat_withdraw = 0x7f0b0174;

  public static final int ykfsdk_layout_common_bottomsheet = 0x7f0b0175;

  public static final int ykfsdk_layout_header_common_problem = 0x7f0b0176;

  public static final int ykfsdk_layout_image_preview = 0x7f0b0177;

  public static final int ykfsdk_layout_item = 0x7f0b0178;

  public static final int ykfsdk_layout_order_text = 0x7f0b0179;

  public static final int ykfsdk_layout_question_bottomsheet = 0x7f0b017a;

  public static final int ykfsdk_layout_refresh_footer = 0x7f0b017b;

  public static final int ykfsdk_layout_video_big_empty = 0x7f0b017c;

  public static final int ykfsdk_layout_video_small_empty = 0x7f0b017d;

  public static final int ykfsdk_layout_xbot_formfragment = 0x7f0b017e;

  public static final int ykfsdk_newinclude_pickerview_topbar = 0x7f0b017f;

  public static final int ykfsdk_panel_add_layout = 0x7f0b0180;

  public static final int ykfsdk_panel_emotion_layout = 0x7f0b0181;

  public static final int ykfsdk_pop_actionsheet = 0x7f0b0182;

  public static final int ykfsdk_robot_item = 0x7f0b0183;

  public static final int ykfsdk_row_fastbtn_recevied = 0x7f0b0184;

  public static final int ykfsdk_tcp_exit_dialog = 0x7f0b0185;

  public static final int ykfsdk_titlebar = 0x7f0b0186;

  public static final int ykfsdk_useless_item_view = 0x7f0b0187;

  public static final int ykfsdk_vh_emotion_item_layout = 0x7f0b0188;

  public static final int ykfsdk_view_chat_dropdown = 0x7f0b0189;

  /**
   * The ykfsdk_ykf_ names (0x18a to 0x190) close the ykfsdk_ block because 'y' is the highest
   * first letter after the shared ykfsdk_ prefix.
   */
  public static final int ykfsdk_ykf_chatitem_time = 0x7f0b018a;

  public static final int ykfsdk_ykf_enhance_tab_layout = 0x7f0b018b;

  public static final int ykfsdk_ykf_numclicklay = 0x7f0b018c;

  public static final int ykfsdk_ykf_read_unreadtext = 0x7f0b018d;

  public static final int ykfsdk_ykf_tab_item_layout = 0x7f0b018e;

  public static final int ykfsdk_ykf_textrx_video = 0x7f0b018f;

  public static final int ykfsdk_ykf_videoactivity = 0x7f0b0190;

  /**
   * Last and highest entry. 0x0191 is 401, so the list holds 402 layouts. This is far below
   * 0xFFFF, the largest value a 16-bit entry index can take.
   */
  public static final int zxl_capture = 0x7f0b0191;

  /**
   * Private and empty, so no code outside the class can create an instance. Every value is read
   * statically.
   */
  private R$layout() {
  }
}
