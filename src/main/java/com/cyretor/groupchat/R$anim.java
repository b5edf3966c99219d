/*
 * Holds the integer resource ids of the Android animation resources that the groupchat package can
 * refer to, one static constant per resource. Each value follows the Android resource id layout
 * 0xPPTTEEEE: package byte 0x7f, type byte 0x01 for every anim entry here, and a 16-bit entry
 * index. Callers pass these ints wherever an anim resource id is expected instead of hard-coding
 * numbers.
 */
package com.cyretor.groupchat;

/**
 * The class is final and has only static final int fields, so it is a plain constant table with no
 * state to share or initialise.
 */
public final class R$anim {
    /**
     * Worked decode: 0x7f010000 splits into package 0x7f, type 0x01 and entry 0x0000, so this is
     * entry index 0 of the anim type.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    /**
     * Entry 0x0b is index 11, and the next value in this table is 0x0f, so the indices are not
     * contiguous; always refer to an animation by its field name and never compute one id from
     * another by adding offsets.
     */
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    /**
     * The gift in and out animations sit at adjacent indices 0x0f and 0x10, but that adjacency is
     * a property of this table, not something code should depend on.
     */
    public static final int anim_gift_in = 0x7f01000f;
    public static final int anim_gift_out = 0x7f010010;
    public static final int audio_rotate = 0x7f010011;
    public static final int audio_rotate_fan = 0x7f010012;
    public static final int bottom_dialog_enter = 0x7f010013;
    public static final int bottom_dialog_exit = 0x7f010014;
    /**
     * The six btn_checkbox constants run consecutively from 0x15 to 0x1a; each names a separate
     * anim resource even though they share a prefix.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010015;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010016;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010017;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010018;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010019;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001a;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001b;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001c;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001d;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001e;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001f;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010020;
    /**
     * call_group_anim and member_group_anim at 0x21 and 0x33 are independent ids despite their
     * similar names.
     */
    public static final int call_group_anim = 0x7f010021;
    public static final int camera_pop_in = 0x7f010022;
    public static final int camera_pop_out = 0x7f010023;
    public static final int chatinput_bottom_enter = 0x7f010024;
    public static final int chatup_close = 0x7f010025;
    public static final int chatup_open = 0x7f010026;
    public static final int close_bottom_left = 0x7f010027;
    public static final int close_bottom_right = 0x7f010028;
    public static final int close_top_left = 0x7f010029;
    public static final int close_top_right = 0x7f01002a;
    public static final int design_bottom_sheet_slide_in = 0x7f01002b;
    public static final int design_bottom_sheet_slide_out = 0x7f01002c;
    public static final int design_snackbar_in = 0x7f01002d;
    public static final int design_snackbar_out = 0x7f01002e;
    public static final int display_view_setting_slide_in = 0x7f01002f;
    public static final int display_view_setting_slide_out = 0x7f010030;
    public static final int login_agreement = 0x7f010031;
    public static final int login_cycle = 0x7f010032;
    public static final int member_group_anim = 0x7f010033;
    public static final int open_bottom_left = 0x7f010034;
    public static final int open_bottom_right = 0x7f010035;
    public static final int open_top_left = 0x7f010036;
    public static final int open_top_right = 0x7f010037;
    /**
     * The picture_anim block occupies indices 0x38 through 0x43 without gaps.
     */
    public static final int picture_anim_album_dismiss = 0x7f010038;
    public static final int picture_anim_album_show = 0x7f010039;
    public static final int picture_anim_anticipate_interpolator = 0x7f01003a;
    public static final int picture_anim_down_out = 0x7f01003b;
    public static final int picture_anim_enter = 0x7f01003c;
    public static final int picture_anim_exit = 0x7f01003d;
    public static final int picture_anim_fade_in = 0x7f01003e;
    public static final int picture_anim_fade_out = 0x7f01003f;
    public static final int picture_anim_modal_in = 0x7f010040;
    public static final int picture_anim_modal_out = 0x7f010041;
    public static final int picture_anim_overshoot_interpolator = 0x7f010042;
    public static final int picture_anim_up_in = 0x7f010043;
    public static final int right_dialog_enter = 0x7f010044;
    public static final int right_dialog_exit = 0x7f010045;
    public static final int ring_anim_end = 0x7f010046;
    public static final int ring_anim_start = 0x7f010047;
    public static final int ring_receiver_anim_end = 0x7f010048;
    public static final int ring_receiver_anim_start = 0x7f010049;
    public static final int scrolltextview_bottom_enter = 0x7f01004a;
    public static final int scrolltextview_bottom_exit = 0x7f01004b;
    public static final int slide_in = 0x7f01004c;
    /**
     * slide_in_hce is 0x4e while slide_in is 0x4c, another place where the index sequence jumps.
     */
    public static final int slide_in_hce = 0x7f01004e;
    public static final int slide_out = 0x7f01004f;
    public static final int top_dialog_enter = 0x7f010051;
    public static final int top_dialog_exit = 0x7f010052;
    public static final int ucrop_anim_fade_in = 0x7f010053;
    public static final int ucrop_close = 0x7f010054;
    public static final int ucrop_item_animation_fall_down = 0x7f010055;
    public static final int ucrop_layout_animation_fall_down = 0x7f010056;
    public static final int ucrop_loader_circle_path = 0x7f010057;
    public static final int ucrop_loader_circle_scale = 0x7f010058;
    /**
     * This last constant has entry index 0x59, which is 89 in decimal, the highest anim index in
     * the table.
     */
    public static final int umcsdk_anim_loading = 0x7f010059;

    /**
     * The private constructor means the class is never instantiated; its fields are read only
     * through static access such as R$anim.slide_in.
     */
    private R$anim() {
    }
}
