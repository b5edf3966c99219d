/*
 * Maps each animation resource name to a fixed int identifier, so callers can pass a constant such
 * as abc_fade_in to Android methods that take an animation resource ID instead of a literal
 * number. The class holds only static final constants. It keeps no state, has no methods and
 * cannot be instantiated. Because these are compile-time constants, Java copies their values into
 * every class that reads them, so a changed ID only takes effect once those readers are rebuilt.
 */
package com.cyretor.chatlist;

/**
 * Being final with a private constructor, the class can be neither subclassed nor created, and
 * every member is reached statically, as in R$anim.slide_in.
 */
public final class R$anim {
  /**
   * Each ID follows the Android resource layout: the top byte 0x7f marks the app's own package,
   * the next byte 0x01 is the type shared by every field here, and the low 16 bits are the entry
   * index, so 0x7f010000 is entry 0 of this type.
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
  public static final int abc_tooltip_enter = 0x7f01000a;
  public static final int abc_tooltip_exit = 0x7f01000b;
  /**
   * Values step by one only within runs: after abc_tooltip_exit at 0x7f01000b the next field is
   * 0x7f01000f, so code must never derive one ID by adding an offset to another.
   */
  public static final int anim_gift_in = 0x7f01000f;
  public static final int anim_gift_out = 0x7f010010;
  public static final int audio_rotate = 0x7f010011;
  public static final int audio_rotate_fan = 0x7f010012;
  public static final int bottom_dialog_enter = 0x7f010013;
  public static final int bottom_dialog_exit = 0x7f010014;
  /**
   * Fields are listed in alphabetical order of name and their IDs rise in the same order, which
   * makes it quick to check that a name and its value belong together.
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
   * slide_in_hce is 0x7f01004e while slide_in is 0x7f01004c, and top_dialog_enter below skips
   * 0x7f010050, so neighbouring names do not always get neighbouring numbers.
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
   * As the range has gaps, checking that a value lies between 0x7f010000 and this last ID does not
   * prove it names a field here.
   */
  public static final int umcsdk_anim_loading = 0x7f010059;

  /**
   * This empty constructor exists only to block instantiation.
   */
  private R$anim() {
  }
}
