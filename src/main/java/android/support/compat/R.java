package android.support.compat;

/**
 * Generated resource constants. styleable holds two attribute arrays and each attribute's index
 * within them; id holds id values.
 */
public final class R {
    public static final class styleable {
        public static final int FontFamilyFont_android_font;
        public static final int FontFamilyFont_android_fontStyle;
        public static final int FontFamilyFont_android_fontWeight;
        public static final int FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontWeight;
        public static final int FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;

        static {
            // Each index constant is a position in the matching array below. For example,
            // FontFamilyFont_fontStyle = 4 selects FontFamilyFont[4] = 2130837630, so reordering
            // either the arrays or these values breaks the lookup.
            FontFamilyFont_android_font = 0;
            // The indexes follow the ascending order of the array values, not the order the fields
            // are declared in. That is why android_fontWeight is 1 and android_fontStyle is 2.
            FontFamilyFont_android_fontStyle = 2;
            FontFamilyFont_android_fontWeight = 1;
            FontFamilyFont_font = 3;
            FontFamilyFont_fontStyle = 4;
            FontFamilyFont_fontWeight = 5;
            FontFamily_fontProviderAuthority = 0;
            FontFamily_fontProviderCerts = 1;
            FontFamily_fontProviderFetchStrategy = 2;
            FontFamily_fontProviderFetchTimeout = 3;
            FontFamily_fontProviderPackage = 4;
            FontFamily_fontProviderQuery = 5;
            FontFamily = new int[]{2130837624, 2130837625, 2130837626, 2130837627, 2130837628, 2130837629};
            FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130837622, 2130837630, 2130837631};
        }
    }

    public static final class id {
        public static final int action_container = 2131165209;
        public static final int action_divider = 2131165212;
        public static final int action_image = 2131165215;
        public static final int action_text = 2131165223;
        public static final int actions = 2131165224;
        public static final int async = 2131165231;
        public static final int blocking = 2131165233;
        public static final int chronometer = 2131165242;
        public static final int forever = 2131165265;
        public static final int icon = 2131165268;
        public static final int icon_group = 2131165269;
        public static final int info = 2131165272;
        public static final int italic = 2131165273;
        public static final int line1 = 2131165276;
        public static final int line3 = 2131165277;
        public static final int normal = 2131165293;
        public static final int notification_background = 2131165296;
        public static final int notification_main_column = 2131165297;
        public static final int notification_main_column_container = 2131165298;
        public static final int right_icon = 2131165308;
        public static final int right_side = 2131165309;
        /**
         * Unlike the other ids, this field is assigned in the static block, so it is not a
         * compile-time constant. Code using it reads the field at run time instead of having the
         * number copied in at compile time.
         */
        public static final int tag_transition_group;
        public static final int text = 2131165343;
        public static final int text2 = 2131165344;
        public static final int time = 2131165359;
        public static final int title = 2131165360;

        static {
            tag_transition_group = 2131165342;
        }
    }
}
