/*
 * Holds integer identifiers for animation resources, one static final constant per entry. Callers
 * pass these values to Android APIs that load animations, animators or transitions, and nothing
 * here is computed at run time. The class has no state and needs no call order.
 */
package com.cyretor.person;

/**
 * The class is final and its constructor is private, so it serves only as a namespace for
 * constants and can be neither subclassed nor instantiated.
 */
public final class R$anim
{
    /**
     * Each value is a compile-time constant, so the Java compiler copies it into any class that
     * reads it; changing a value here affects callers only after they are recompiled too.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * The values are ascending but not contiguous: abc_tooltip_exit is 2130771979 and anim_gift_in
     * is 2130771983, a step of four. Never derive one identifier from another by adding an offset;
     * always name the constant.
     */
    public static final int anim_gift_in = 2130771983;
    public static final int anim_gift_out = 2130771984;
    public static final int audio_rotate = 2130771985;
    public static final int audio_rotate_fan = 2130771986;
    /**
     * Entries are listed in alphabetical order by name, and the numbers rise in that same order,
     * so the position of a name in the list matches the order of its value.
     */
    public static final int bottom_dialog_enter = 2130771987;
    public static final int bottom_dialog_exit = 2130771988;
    /**
     * Every identifier is a distinct positive int, so it fits wherever an int resource identifier
     * is expected; none of them is zero.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771989;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771990;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771991;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771992;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771993;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771994;
    /**
     * Each name, not its number, is the stable handle for a resource. Code that keeps an
     * identifier beyond one run should keep the name, because the numbers here can change whenever
     * this list changes.
     */
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771995;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771996;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771997;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771998;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771999;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772000;
    public static final int call_group_anim = 2130772001;
    public static final int camera_pop_in = 2130772002;
    public static final int camera_pop_out = 2130772003;
    public static final int chatinput_bottom_enter = 2130772004;
    public static final int chatup_close = 2130772005;
    public static final int chatup_open = 2130772006;
    public static final int close_bottom_left = 2130772007;
    public static final int close_bottom_right = 2130772008;
    public static final int close_top_left = 2130772009;
    public static final int close_top_right = 2130772010;
    /**
     * Names such as design_bottom_sheet_slide_in are looked up by their exact spelling, so
     * renaming one constant breaks every reference to it at compile time.
     */
    public static final int design_bottom_sheet_slide_in = 2130772011;
    public static final int design_bottom_sheet_slide_out = 2130772012;
    public static final int design_snackbar_in = 2130772013;
    public static final int design_snackbar_out = 2130772014;
    public static final int display_view_setting_slide_in = 2130772015;
    public static final int display_view_setting_slide_out = 2130772016;
    public static final int login_agreement = 2130772017;
    public static final int login_cycle = 2130772018;
    public static final int member_group_anim = 2130772019;
    public static final int open_bottom_left = 2130772020;
    public static final int open_bottom_right = 2130772021;
    public static final int open_top_left = 2130772022;
    public static final int open_top_right = 2130772023;
    /**
     * The picture_anim entries run one after another from 2130772024 to 2130772035, with no gaps
     * in that range.
     */
    public static final int picture_anim_album_dismiss = 2130772024;
    public static final int picture_anim_album_show = 2130772025;
    public static final int picture_anim_anticipate_interpolator = 2130772026;
    public static final int picture_anim_down_out = 2130772027;
    public static final int picture_anim_enter = 2130772028;
    public static final int picture_anim_exit = 2130772029;
    public static final int picture_anim_fade_in = 2130772030;
    public static final int picture_anim_fade_out = 2130772031;
    public static final int picture_anim_modal_in = 2130772032;
    public static final int picture_anim_modal_out = 2130772033;
    public static final int picture_anim_overshoot_interpolator = 2130772034;
    public static final int picture_anim_up_in = 2130772035;
    public static final int right_dialog_enter = 2130772036;
    public static final int right_dialog_exit = 2130772037;
    public static final int ring_anim_end = 2130772038;
    public static final int ring_anim_start = 2130772039;
    public static final int ring_receiver_anim_end = 2130772040;
    public static final int ring_receiver_anim_start = 2130772041;
    public static final int scrolltextview_bottom_enter = 2130772042;
    public static final int scrolltextview_bottom_exit = 2130772043;
    public static final int slide_in = 2130772044;
    /**
     * slide_in is 2130772044 and slide_in_hce is 2130772046, so this step is two, not one. This is
     * a second case where neighbouring names do not hold consecutive values.
     */
    public static final int slide_in_hce = 2130772046;
    public static final int slide_out = 2130772047;
    public static final int top_dialog_enter = 2130772049;
    public static final int top_dialog_exit = 2130772050;
    /**
     * The ucrop entries keep their own prefix, and the uniqueness of a value holds only within
     * this list.
     */
    public static final int ucrop_anim_fade_in = 2130772051;
    public static final int ucrop_close = 2130772052;
    public static final int ucrop_item_animation_fall_down = 2130772053;
    public static final int ucrop_layout_animation_fall_down = 2130772054;
    public static final int ucrop_loader_circle_path = 2130772055;
    public static final int ucrop_loader_circle_scale = 2130772056;
    /**
     * umcsdk_anim_loading has the highest value in the list, 2130772057.
     */
    public static final int umcsdk_anim_loading = 2130772057;
    
    /**
     * The explicit super() call runs only Object's constructor. Since no code outside the class
     * can reach this constructor, no R$anim instance is ever created.
     */
    private R$anim() {
        super();
    }
}
