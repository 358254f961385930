/*
 * Holds named int identifiers for layouts as public static final fields of a class that cannot be
 * instantiated, so callers read them directly as R$layout.name. Every field but zxl_capture is a
 * compile-time constant fixed where it is declared, while zxl_capture gets its value only during
 * class initialization.
 */
package com.king.zxing;

/**
 * Final with a private constructor, so it only groups constants and can have no subclass or
 * instance.
 */
public final class R$layout {
    /**
     * The values are distinct and rise in declaration order with gaps, for example abc_tooltip
     * 2131427372 then custom_dialog 2131427398, so neighbouring names need not have consecutive
     * numbers.
     */
    public static final int abc_action_bar_title_item = 2131427345;
    public static final int abc_action_bar_up_container = 2131427346;
    public static final int abc_action_menu_item_layout = 2131427347;
    public static final int abc_action_menu_layout = 2131427348;
    public static final int abc_action_mode_bar = 2131427349;
    public static final int abc_action_mode_close_item_material = 2131427350;
    public static final int abc_activity_chooser_view = 2131427351;
    public static final int abc_activity_chooser_view_list_item = 2131427352;
    public static final int abc_alert_dialog_button_bar_material = 2131427353;
    public static final int abc_alert_dialog_material = 2131427354;
    public static final int abc_alert_dialog_title_material = 2131427355;
    public static final int abc_cascading_menu_item_layout = 2131427356;
    public static final int abc_dialog_title_material = 2131427357;
    public static final int abc_expanded_menu_layout = 2131427358;
    public static final int abc_list_menu_item_checkbox = 2131427359;
    public static final int abc_list_menu_item_icon = 2131427360;
    public static final int abc_list_menu_item_layout = 2131427361;
    public static final int abc_list_menu_item_radio = 2131427362;
    public static final int abc_popup_menu_header_item_layout = 2131427363;
    public static final int abc_popup_menu_item_layout = 2131427364;
    public static final int abc_screen_content_include = 2131427365;
    public static final int abc_screen_simple = 2131427366;
    public static final int abc_screen_simple_overlay_action_mode = 2131427367;
    public static final int abc_screen_toolbar = 2131427368;
    public static final int abc_search_dropdown_item_icons_2line = 2131427369;
    public static final int abc_search_view = 2131427370;
    public static final int abc_select_dialog_material = 2131427371;
    public static final int abc_tooltip = 2131427372;
    public static final int custom_dialog = 2131427398;
    public static final int notification_action = 2131427536;
    public static final int notification_action_tombstone = 2131427537;
    public static final int notification_template_custom_big = 2131427544;
    public static final int notification_template_icon_group = 2131427545;
    public static final int notification_template_part_chronometer = 2131427549;
    public static final int notification_template_part_time = 2131427550;
    public static final int select_dialog_item_material = 2131427556;
    public static final int select_dialog_multichoice_material = 2131427557;
    public static final int select_dialog_singlechoice_material = 2131427558;
    public static final int support_simple_spinner_dropdown_item = 2131427562;
    /**
     * This is a blank final, so it is not a compile-time constant: readers fetch 2131427729 at run
     * time instead of inlining it, and it cannot serve as a switch case label.
     */
    public static final int zxl_capture;

    /**
     * Private and empty, so the fields are reached only through static access.
     */
    private R$layout() {
    }

    static {
        // Java requires exactly one assignment to the blank final before this static initializer
        // finishes, and it runs once, on first class initialization.
        zxl_capture = 2131427729;
    }
}
