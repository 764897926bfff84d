package com.garmedex.mobile;

public final class R {
    public static final class drawable {
        public static int ic_launcher_background = 2131099769;
        public static int ic_launcher_foreground = 2131099770;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131427328;
        public static int ic_launcher_round = 2131427329;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131492892;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_GarmeDexMobile = 2131558668;

        private style() {
        }
    }

    private R() {
    }
}
