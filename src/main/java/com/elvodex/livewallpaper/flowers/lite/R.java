package com.elvodex.livewallpaper.flowers.lite;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bee_01=0x7f020000;
        public static final int bee_02=0x7f020001;
        public static final int bee_03=0x7f020002;
        public static final int bee_04=0x7f020003;
        public static final int bg_fall_01=0x7f020004;
        public static final int bg_fall_01_thumb=0x7f020005;
        public static final int bg_fall_02=0x7f020006;
        public static final int bg_fall_02_thumb=0x7f020007;
        public static final int bg_fall_03=0x7f020008;
        public static final int bg_fall_03_thumb=0x7f020009;
        public static final int bg_flowers_fall=0x7f02000a;
        public static final int bg_flowers_spring=0x7f02000b;
        public static final int bg_spring_01=0x7f02000c;
        public static final int bg_spring_01_thumb=0x7f02000d;
        public static final int bg_spring_02=0x7f02000e;
        public static final int bg_spring_02_thumb=0x7f02000f;
        public static final int bg_spring_03=0x7f020010;
        public static final int bg_spring_03_thumb=0x7f020011;
        public static final int blue_butterfly_01=0x7f020012;
        public static final int blue_butterfly_02=0x7f020013;
        public static final int blue_butterfly_03=0x7f020014;
        public static final int blue_butterfly_04=0x7f020015;
        public static final int bn_btn=0x7f020016;
        public static final int bn_btn_normal=0x7f020017;
        public static final int bn_btn_pressed=0x7f020018;
        public static final int bn_main_bg=0x7f020019;
        public static final int bn_text_panel_bg=0x7f02001a;
        public static final int butterfly_01=0x7f02001b;
        public static final int butterfly_02=0x7f02001c;
        public static final int butterfly_03=0x7f02001d;
        public static final int butterfly_04=0x7f02001e;
        public static final int dragonfly_01=0x7f02001f;
        public static final int dragonfly_02=0x7f020020;
        public static final int dragonfly_03=0x7f020021;
        public static final int dragonfly_04=0x7f020022;
        public static final int ff_01=0x7f020023;
        public static final int ff_02=0x7f020024;
        public static final int ff_03=0x7f020025;
        public static final int ff_04=0x7f020026;
        public static final int ff_05=0x7f020027;
        public static final int ff_06=0x7f020028;
        public static final int ff_07=0x7f020029;
        public static final int fs_01=0x7f02002a;
        public static final int fs_02=0x7f02002b;
        public static final int fs_03=0x7f02002c;
        public static final int fs_04=0x7f02002d;
        public static final int fs_05=0x7f02002e;
        public static final int fs_06=0x7f02002f;
        public static final int fs_07=0x7f020030;
        public static final int icon=0x7f020031;
        public static final int icon_lw_picker=0x7f020032;
        public static final int mg_flowers_fall=0x7f020033;
        public static final int mg_flowers_spring=0x7f020034;
    }
    public static final class id {
        public static final int adContainer=0x7f08000f;
        public static final int button_close=0x7f080013;
        public static final int button_full_version=0x7f080011;
        public static final int button_more_wallpapers=0x7f080012;
        public static final int button_select=0x7f080003;
        public static final int button_set_theme=0x7f080010;
        public static final int buttons_holder=0x7f08000b;
        public static final int gallery=0x7f080002;
        public static final int image_view=0x7f080001;
        public static final int my_admob_banner_ad_view=0x7f080000;
        public static final int my_dream_surface=0x7f080004;
        public static final int nook_main_close_button=0x7f08000e;
        public static final int nook_main_description_text=0x7f080008;
        public static final int nook_main_description_title=0x7f080007;
        public static final int nook_main_instructions_text=0x7f08000a;
        public static final int nook_main_instructions_title=0x7f080009;
        public static final int nook_main_open_this_lw_settings_button=0x7f08000d;
        public static final int nook_main_open_wallpaper_menu_button=0x7f08000c;
        public static final int nook_main_panel=0x7f080005;
        public static final int text_holder=0x7f080006;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int service_name=0x7f060001;
        public static final int description=0x7f060002;
        public static final int sku_name=0x7f060003;
        public static final int sku_market_prefix=0x7f060004;
        public static final int get_more_live_wallpapers_url=0x7f060005;
        public static final int upsell_message=0x7f060006;
        public static final int upsell_message_part_2=0x7f060007;
    }
    public static final class xml {
        public static final int item_settings=0x7f040000;
        public static final int my_dream=0x7f040001;
        public static final int settings=0x7f040002;
        public static final int wallpaper=0x7f040003;
    }
    public static final class layout {
        public static final int admob_banner=0x7f030000;
        public static final int gallery_layout=0x7f030001;
        public static final int main=0x7f030002;
        public static final int my_dream_layout=0x7f030003;
        public static final int nook_main=0x7f030004;
        public static final int settings_activity_layout=0x7f030005;
    }
    public static final class array {
        public static final int speed_entries = 0x7f050000;
        public static final int sway_amount_entries = 0x7f050001;
        public static final int sway_amount_values = 0x7f050002;
        public static final int butterfly_amount_entries = 0x7f050003;
        public static final int butterfly_amount_values = 0x7f050004;
        public static final int butterfly_speed_entries = 0x7f050005;
        public static final int butterfly_speed_values = 0x7f050006;
        public static final int flower_amount_entries = 0x7f050007;
        public static final int flower_amount_values = 0x7f050008;
        public static final int fs_images = 0x7f050009;
        public static final int ff_images = 0x7f05000a;
        public static final int bee_images = 0x7f05000b;
        public static final int butterfly_images = 0x7f05000c;
        public static final int blue_butterfly_images = 0x7f05000d;
        public static final int dragonfly_images = 0x7f05000e;
    }
    public static final class style {
        public static final int MyFloatingWindow=0x7f070000;
    }
    public static final class styleable {
        /** Attributes that can be used with a GalleryTheme.
           @see #GalleryTheme_android_galleryItemBackground
         */
        public static final int[] GalleryTheme = {
            0x0101004c
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#galleryItemBackground}
          attribute's value can be found in the {@link #GalleryTheme} array.
        */
        public static final int GalleryTheme_android_galleryItemBackground = 0;
    };
}
