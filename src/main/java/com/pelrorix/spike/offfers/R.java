package com.pelrorix.spike.offfers;

public final class R {


    public static final class id {
        public static final int keywords_layout = 0x7f0901af;
        public static final int btn_earn_coins = 0x7f0900ed;
        public static final int btn_copy = 0x7f0900ec;
        public static final int icon_app = 0x7f090192;

        public static final int app_name = 0x7f0900ce;

        public static final int keywords_label = 0x7f0901ae;
        public static final int dev_name = 0x7f090144;

        public static final int cancel = 0x7f0900fb;
        public static final int remove = 0x7f090247;
        public static final int hide_offer = 0x7f090188;


        public static final int cost_layout = 0x7f090131;
        public static final int cost = 0x7f090130;
        public static final int currency_name = 0x7f090134;
        public static final int type_offer_title = 0x7f0902cf;
        public static final int type_offer_desc = 0x7f0902ce;
        public static final int title = 0x7f0902b7;
        public static final int offer_icon = 0x7f09020d;

        public static final int offer_name = 0x7f09020f;

        public static final int app_description = 0x7f0900cd;


    }

    public static final class string {
        public static final int app_name = 0x7f0f0028;

    }

    public static final class layout {
        public static final int dialog = 0x7f0c0062;

        public static final int offer_item = 0x7f0c0085;

        public static final int hide_offer_dialog = 0x7f0c006d;


    }


    public static final class drawable {
        public static final int red_button_bg = 0x7f0801d9;

        public static final int blue_button_bg = 0x7f080075;

        public static final int image = 0x7f080171;


    }
}
