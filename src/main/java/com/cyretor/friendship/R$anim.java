/*
 * Holds compile-time integer handles for animation resources, one public static final int per
 * named animation, for passing to Android APIs that take an animation resource ID. Each field is a
 * constant variable set from a literal, so javac copies its value into every class that reads it.
 * A changed value therefore takes effect elsewhere only after those classes are recompiled. The
 * class keeps no state and needs no call order; it serves only as a namespace of constants.
 */
package com.cyretor.friendship;

import androidx.annotation.AnimRes;

/**
 * Fields are listed in ascending name order, and their values ascend in the same order. A new
 * entry placed by name should therefore take a value between its neighbours without reusing one
 * already taken.
 */
public final class R$anim {
  @AnimRes
  public static final int abc_fade_in = 0x7f010000;

  @AnimRes
  public static final int abc_fade_out = 0x7f010001;

  @AnimRes
  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

  @AnimRes
  public static final int abc_popup_enter = 0x7f010003;

  @AnimRes
  public static final int abc_popup_exit = 0x7f010004;

  @AnimRes
  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

  @AnimRes
  public static final int abc_slide_in_bottom = 0x7f010006;

  @AnimRes
  public static final int abc_slide_in_top = 0x7f010007;

  @AnimRes
  public static final int abc_slide_out_bottom = 0x7f010008;

  @AnimRes
  public static final int abc_slide_out_top = 0x7f010009;

  @AnimRes
  public static final int abc_tooltip_enter = 0x7f01000a;

  /**
   * abc_fade_in through abc_tooltip_exit use the twelve consecutive values 0x7f010000 to
   * 0x7f01000b, one per field.
   */
  @AnimRes
  public static final int abc_tooltip_exit = 0x7f01000b;

  /**
   * The value jumps here from 0x7f01000b to 0x7f01000f, so no field in this class holds
   * 0x7f01000c, 0x7f01000d or 0x7f01000e. Code must not assume that every value in the range maps
   * to a field.
   */
  @AnimRes
  public static final int anim_gift_in = 0x7f01000f;

  @AnimRes
  public static final int anim_gift_out = 0x7f010010;

  @AnimRes
  public static final int audio_rotate = 0x7f010011;

  @AnimRes
  public static final int audio_rotate_fan = 0x7f010012;

  @AnimRes
  public static final int bottom_dialog_enter = 0x7f010013;

  @AnimRes
  public static final int bottom_dialog_exit = 0x7f010014;

  /**
   * The btn_checkbox_ and btn_radio_ entries run without a gap from 0x7f010015 to 0x7f010020,
   * twelve fields for twelve values.
   */
  @AnimRes
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010015;

  @AnimRes
  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010016;

  @AnimRes
  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010017;

  @AnimRes
  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010018;

  @AnimRes
  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010019;

  @AnimRes
  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001a;

  @AnimRes
  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001b;

  @AnimRes
  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001c;

  @AnimRes
  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001d;

  @AnimRes
  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001e;

  @AnimRes
  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001f;

  @AnimRes
  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010020;

  @AnimRes
  public static final int call_group_anim = 0x7f010021;

  @AnimRes
  public static final int camera_pop_in = 0x7f010022;

  @AnimRes
  public static final int camera_pop_out = 0x7f010023;

  @AnimRes
  public static final int chatinput_bottom_enter = 0x7f010024;

  @AnimRes
  public static final int chatup_close = 0x7f010025;

  @AnimRes
  public static final int chatup_open = 0x7f010026;

  @AnimRes
  public static final int close_bottom_left = 0x7f010027;

  @AnimRes
  public static final int close_bottom_right = 0x7f010028;

  @AnimRes
  public static final int close_top_left = 0x7f010029;

  @AnimRes
  public static final int close_top_right = 0x7f01002a;

  @AnimRes
  public static final int design_bottom_sheet_slide_in = 0x7f01002b;

  @AnimRes
  public static final int design_bottom_sheet_slide_out = 0x7f01002c;

  @AnimRes
  public static final int design_snackbar_in = 0x7f01002d;

  @AnimRes
  public static final int design_snackbar_out = 0x7f01002e;

  @AnimRes
  public static final int display_view_setting_slide_in = 0x7f01002f;

  @AnimRes
  public static final int display_view_setting_slide_out = 0x7f010030;

  @AnimRes
  public static final int login_agreement = 0x7f010031;

  @AnimRes
  public static final int login_cycle = 0x7f010032;

  @AnimRes
  public static final int member_group_anim = 0x7f010033;

  @AnimRes
  public static final int open_bottom_left = 0x7f010034;

  @AnimRes
  public static final int open_bottom_right = 0x7f010035;

  @AnimRes
  public static final int open_top_left = 0x7f010036;

  @AnimRes
  public static final int open_top_right = 0x7f010037;

  /**
   * The picture_anim_ entries take 0x7f010038 through 0x7f010043, one value per field in name
   * order.
   */
  @AnimRes
  public static final int picture_anim_album_dismiss = 0x7f010038;

  @AnimRes
  public static final int picture_anim_album_show = 0x7f010039;

  @AnimRes
  public static final int picture_anim_anticipate_interpolator = 0x7f01003a;

  @AnimRes
  public static final int picture_anim_down_out = 0x7f01003b;

  @AnimRes
  public static final int picture_anim_enter = 0x7f01003c;

  @AnimRes
  public static final int picture_anim_exit = 0x7f01003d;

  @AnimRes
  public static final int picture_anim_fade_in = 0x7f01003e;

  @AnimRes
  public static final int picture_anim_fade_out = 0x7f01003f;

  @AnimRes
  public static final int picture_anim_modal_in = 0x7f010040;

  @AnimRes
  public static final int picture_anim_modal_out = 0x7f010041;

  @AnimRes
  public static final int picture_anim_overshoot_interpolator = 0x7f010042;

  @AnimRes
  public static final int picture_anim_up_in = 0x7f010043;

  @AnimRes
  public static final int right_dialog_enter = 0x7f010044;

  @AnimRes
  public static final int right_dialog_exit = 0x7f010045;

  @AnimRes
  public static final int ring_anim_end = 0x7f010046;

  @AnimRes
  public static final int ring_anim_start = 0x7f010047;

  @AnimRes
  public static final int ring_receiver_anim_end = 0x7f010048;

  @AnimRes
  public static final int ring_receiver_anim_start = 0x7f010049;

  @AnimRes
  public static final int scrolltextview_bottom_enter = 0x7f01004a;

  @AnimRes
  public static final int scrolltextview_bottom_exit = 0x7f01004b;

  @AnimRes
  public static final int slide_in = 0x7f01004c;

  /**
   * slide_in_hce is 0x7f01004e, which skips 0x7f01004d after slide_in. Further down,
   * top_dialog_enter skips 0x7f010050 after slide_out. The values stay unique and ascending but
   * are not contiguous.
   */
  @AnimRes
  public static final int slide_in_hce = 0x7f01004e;

  @AnimRes
  public static final int slide_out = 0x7f01004f;

  @AnimRes
  public static final int top_dialog_enter = 0x7f010051;

  @AnimRes
  public static final int top_dialog_exit = 0x7f010052;

  @AnimRes
  public static final int ucrop_anim_fade_in = 0x7f010053;

  @AnimRes
  public static final int ucrop_close = 0x7f010054;

  @AnimRes
  public static final int ucrop_item_animation_fall_down = 0x7f010055;

  @AnimRes
  public static final int ucrop_layout_animation_fall_down = 0x7f010056;

  @AnimRes
  public static final int ucrop_loader_circle_path = 0x7f010057;

  @AnimRes
  public static final int ucrop_loader_circle_scale = 0x7f010058;

  /**
   * umcsdk_anim_loading is the last field and has the highest value, 0x7f010059, which keeps the
   * ascending order that holds through the whole class.
   */
  @AnimRes
  public static final int umcsdk_anim_loading = 0x7f010059;

  /**
   * The private constructor, together with the final class, means no instance or subclass can
   * exist, so every use goes through the static fields.
   */
  private R$anim() {}
}
