/*
 * Holds integer Android resource identifiers grouped by resource type in nested classes, one field
 * per resource name. The fields are public static but not final, so they are not compile-time
 * constants: they cannot be used as switch case labels, and any code can reassign them at run
 * time.
 */
package com.mivazo.screw;

public final class R_2 {
    /**
     * Private constructors here and in each nested class keep these holders from being
     * instantiated, so they are only read through their static fields.
     */
    private R_2() {
    }

    /**
     * Holds one background entry for each launcher variant listed in mipmap, plus two further
     * drawable IDs.
     */
    public static final class drawable {
        public static int ic_launcher_background = 2131231036;
        public static int ic_launcher_easter_background = 2131231037;
        public static int ic_launcher_flower_background = 2131231038;
        public static int ic_launcher_foreground = 2131231039;
        public static int ic_launcher_halloween_background = 2131231040;
        public static int ic_launcher_lunar_background = 2131231041;
        public static int ic_launcher_summer_fun_background = 2131231042;
        public static int ic_launcher_xmas_background = 2131231043;
        public static int noti_forklift_small = 2131231230;
        public static int notification_small_icon = 2131231239;

        private drawable() {
        }
    }

    /**
     * Each launcher variant, default included, has a plain, a foreground and a round entry.
     */
    public static final class mipmap {
        public static int ic_launcher = 2131689474;
        public static int ic_launcher_easter = 2131689475;
        public static int ic_launcher_easter_foreground = 2131689476;
        public static int ic_launcher_easter_round = 2131689477;
        public static int ic_launcher_flower = 2131689478;
        public static int ic_launcher_flower_foreground = 2131689479;
        public static int ic_launcher_flower_round = 2131689480;
        public static int ic_launcher_foreground = 2131689481;
        public static int ic_launcher_halloween = 2131689482;
        public static int ic_launcher_halloween_foreground = 2131689483;
        public static int ic_launcher_halloween_round = 2131689484;
        public static int ic_launcher_lunar = 2131689485;
        public static int ic_launcher_lunar_foreground = 2131689486;
        public static int ic_launcher_lunar_round = 2131689487;
        public static int ic_launcher_round = 2131689488;
        public static int ic_launcher_summer_fun = 2131689489;
        public static int ic_launcher_summer_fun_foreground = 2131689490;
        public static int ic_launcher_summer_fun_round = 2131689491;
        public static int ic_launcher_xmas = 2131689492;
        public static int ic_launcher_xmas_foreground = 2131689493;
        public static int ic_launcher_xmas_round = 2131689494;

        private mipmap() {
        }
    }

    /**
     * String resource IDs; Context.getString turns one into its text.
     */
    public static final class string {
        public static int display_name = 2131886190;
        public static int gc_app_id = 2131886267;
        public static int screen_type = 2131886377;

        private string() {
        }
    }

    /**
     * XML resource ID, read through Resources.getXml.
     */
    public static final class xml {
        public static int paths = 2132082691;

        private xml() {
        }
    }
}
