package com.peltevik.andrdron;

public final class R {

    private R() {
    }

    public static final class array {
        public static final int select_menu = 2130771968;

        private array() {
        }
    }

    public static final class color {
        public static final int black = 2130837504;
        public static final int purple_200 = 2130837505;
        public static final int purple_500 = 2130837506;
        public static final int purple_700 = 2130837507;
        public static final int teal_200 = 2130837508;
        public static final int teal_700 = 2130837509;
        public static final int white = 2130837510;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2130903041;
        public static final int ic_launcher_foreground = 2130903042;

        private drawable() {
        }
    }

    public static final class id {
        public static final int editTextmacros = 2130968576;

        private id() {
        }
    }

    public static final class layout {
        public static final int dialogmacros = 2131034112;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131099648;
        public static final int ic_launcher_foreground = 2131099649;
        public static final int ic_launcher_round = 2131099650;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int cielo1 = 2131165184;
        public static final int monte3 = 2131165185;
        public static final int suelo = 2131165186;
        public static final int suelotext1 = 2131165187;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131230720;
        public static final int help00 = 2131230721;
        public static final int menu041 = 2131230722;
        public static final int menu09 = 2131230723;
        public static final int nombrefich = 2131230724;

        private string() {
        }
    }
}
