package com.galdaren.SpermFight;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int btn_back=0x7f020000;
        public static final int btn_howto=0x7f020001;
        public static final int first_page=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int man=0x7f020004;
        public static final int play=0x7f020005;
    }
    public static final class id {
        public static final int action_settings=0x7f080007;
        public static final int bannerPlaceholder=0x7f080004;
        public static final int btn_howto=0x7f080003;
        public static final int btn_start=0x7f080002;
        public static final int how_to_img=0x7f080005;
        public static final int mainWrapper=0x7f080000;
        public static final int metallicaImage=0x7f080001;
        public static final int to_main_btn=0x7f080006;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int how_to=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int Theme_NoBackground=0x7f060002;
    }
}
