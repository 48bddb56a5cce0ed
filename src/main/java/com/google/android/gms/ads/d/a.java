/*
 * Groups seven int constants in a nested class, with no methods or state, for other code to refer
 * to by name.
 */
package com.google.android.gms.ads.d;

public final class a {

    public static final class a_2 {

        /**
         * The values run consecutively, each one greater than the last, from s1 to s7.
         */
        public static final int s1 = 2131689547;
        public static final int s2 = 2131689548;
        public static final int s3 = 2131689549;
        public static final int s4 = 2131689550;
        public static final int s5 = 2131689551;
        public static final int s6 = 2131689552;
        public static final int s7 = 2131689553;
    }
}
