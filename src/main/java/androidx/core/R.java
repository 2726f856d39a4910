package androidx.core;

public final class R {
   private R() {
   }

   public static final class attr {
      public static final int alpha = 2130837504;
      public static final int font = 2130837511;
      public static final int fontProviderAuthority = 2130837512;
      public static final int fontProviderCerts = 2130837513;
      public static final int fontProviderFetchStrategy = 2130837514;
      public static final int fontProviderFetchTimeout = 2130837515;
      public static final int fontProviderPackage = 2130837516;
      public static final int fontProviderQuery = 2130837517;
      public static final int fontStyle = 2130837518;
      public static final int fontVariationSettings = 2130837519;
      public static final int fontWeight = 2130837520;
      public static final int ttcIndex = 2130837547;

      private attr() {
      }
   }

   public static final class color {
      public static final int notification_action_color_filter = 2130968620;
      public static final int notification_icon_bg_color = 2130968621;
      public static final int ripple_material_light = 2130968624;
      public static final int secondary_text_default_material_light = 2130968626;

      private color() {
      }
   }

   public static final class dimen {
      public static final int compat_button_inset_horizontal_material = 2131034116;
      public static final int compat_button_inset_vertical_material = 2131034117;
      public static final int compat_button_padding_horizontal_material = 2131034118;
      public static final int compat_button_padding_vertical_material = 2131034119;
      public static final int compat_control_corner_material = 2131034120;
      public static final int compat_notification_large_icon_max_height = 2131034121;
      public static final int compat_notification_large_icon_max_width = 2131034122;
      public static final int notification_action_icon_size = 2131034132;
      public static final int notification_action_text_size = 2131034133;
      public static final int notification_big_circle_margin = 2131034134;
      public static final int notification_content_margin_start = 2131034135;
      public static final int notification_large_icon_height = 2131034136;
      public static final int notification_large_icon_width = 2131034137;
      public static final int notification_main_column_padding_top = 2131034138;
      public static final int notification_media_narrow_margin = 2131034139;
      public static final int notification_right_icon_size = 2131034140;
      public static final int notification_right_side_padding_top = 2131034141;
      public static final int notification_small_icon_background_padding = 2131034142;
      public static final int notification_small_icon_size_as_large = 2131034143;
      public static final int notification_subtext_size = 2131034144;
      public static final int notification_top_pad = 2131034145;
      public static final int notification_top_pad_large_text = 2131034146;

      private dimen() {
      }
   }

   public static final class drawable {
      public static final int notification_action_background = 2131099768;
      public static final int notification_bg = 2131099769;
      public static final int notification_bg_low = 2131099770;
      public static final int notification_bg_low_normal = 2131099771;
      public static final int notification_bg_low_pressed = 2131099772;
      public static final int notification_bg_normal = 2131099773;
      public static final int notification_bg_normal_pressed = 2131099774;
      public static final int notification_icon_background = 2131099775;
      public static final int notification_template_icon_bg = 2131099776;
      public static final int notification_template_icon_low_bg = 2131099777;
      public static final int notification_tile_bg = 2131099778;
      public static final int notify_panel_notification_icon_bg = 2131099779;

      private drawable() {
      }
   }

   public static final class id {
      public static final int action_container = 2131165188;
      public static final int action_divider = 2131165189;
      public static final int action_image = 2131165190;
      public static final int action_text = 2131165191;
      public static final int actions = 2131165192;
      public static final int async = 2131165209;
      public static final int blocking = 2131165210;
      public static final int chronometer = 2131165217;
      public static final int forever = 2131165228;
      public static final int icon = 2131165231;
      public static final int icon_group = 2131165232;
      public static final int info = 2131165237;
      public static final int italic = 2131165238;
      public static final int line1 = 2131165241;
      public static final int line3 = 2131165242;
      public static final int normal = 2131165254;
      public static final int notification_background = 2131165255;
      public static final int notification_main_column = 2131165256;
      public static final int notification_main_column_container = 2131165257;
      public static final int right_icon = 2131165263;
      public static final int right_side = 2131165264;
      public static final int tag_transition_group = 2131165268;
      public static final int tag_unhandled_key_event_manager = 2131165269;
      public static final int tag_unhandled_key_listeners = 2131165270;
      public static final int text = 2131165271;
      public static final int text2 = 2131165272;
      public static final int time = 2131165273;
      public static final int title = 2131165274;

      private id() {
      }
   }

   public static final class integer {
      public static final int status_bar_notification_info_maxnum = 2131230721;

      private integer() {
      }
   }

   public static final class layout {
      public static final int notification_action = 2131296264;
      public static final int notification_action_tombstone = 2131296265;
      public static final int notification_template_custom_big = 2131296272;
      public static final int notification_template_icon_group = 2131296273;
      public static final int notification_template_part_chronometer = 2131296277;
      public static final int notification_template_part_time = 2131296278;

      private layout() {
      }
   }

   public static final class string {
      public static final int status_bar_notification_info_overflow = 2131427342;

      private string() {
      }
   }

   public static final class style {
      public static final int TextAppearance_Compat_Notification = 2131492870;
      public static final int TextAppearance_Compat_Notification_Info = 2131492871;
      public static final int TextAppearance_Compat_Notification_Line2 = 2131492873;
      public static final int TextAppearance_Compat_Notification_Time = 2131492876;
      public static final int TextAppearance_Compat_Notification_Title = 2131492878;
      public static final int Widget_Compat_NotificationActionContainer = 2131492883;
      public static final int Widget_Compat_NotificationActionText = 2131492884;

      private style() {
      }
   }

   public static final class styleable {
      public static final int[] ColorStateListItem;
      public static final int ColorStateListItem_alpha = 2;
      public static final int ColorStateListItem_android_alpha = 1;
      public static final int ColorStateListItem_android_color = 0;
      public static final int[] FontFamily;
      public static final int FontFamilyFont_android_font = 0;
      public static final int FontFamilyFont_android_fontStyle = 2;
      public static final int FontFamilyFont_android_fontVariationSettings = 4;
      public static final int FontFamilyFont_android_fontWeight = 1;
      public static final int FontFamilyFont_android_ttcIndex = 3;
      public static final int[] FontFamilyFont;
      public static final int FontFamilyFont_font = 5;
      public static final int FontFamilyFont_fontStyle = 6;
      public static final int FontFamilyFont_fontVariationSettings = 7;
      public static final int FontFamilyFont_fontWeight = 8;
      public static final int FontFamilyFont_ttcIndex = 9;
      public static final int FontFamily_fontProviderAuthority = 0;
      public static final int FontFamily_fontProviderCerts = 1;
      public static final int FontFamily_fontProviderFetchStrategy = 2;
      public static final int FontFamily_fontProviderFetchTimeout = 3;
      public static final int FontFamily_fontProviderPackage = 4;
      public static final int FontFamily_fontProviderQuery = 5;
      public static final int[] GradientColor;
      public static final int GradientColorItem_android_color = 0;
      public static final int GradientColorItem_android_offset = 1;
      public static final int[] GradientColorItem;
      public static final int GradientColor_android_centerColor = 7;
      public static final int GradientColor_android_centerX = 3;
      public static final int GradientColor_android_centerY = 4;
      public static final int GradientColor_android_endColor = 1;
      public static final int GradientColor_android_endX = 10;
      public static final int GradientColor_android_endY = 11;
      public static final int GradientColor_android_gradientRadius = 5;
      public static final int GradientColor_android_startColor = 0;
      public static final int GradientColor_android_startX = 8;
      public static final int GradientColor_android_startY = 9;
      public static final int GradientColor_android_tileMode = 6;
      public static final int GradientColor_android_type = 2;

      static {
         ColorStateListItem = new int[]{16843173, 16843551, 2130837504};
         FontFamily = new int[]{2130837512, 2130837513, 2130837514, 2130837515, 2130837516, 2130837517};
         FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130837511, 2130837518, 2130837519, 2130837520, 2130837547};
         GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
         GradientColorItem = new int[]{16843173, 16844052};
      }

      private styleable() {
      }
   }
}
