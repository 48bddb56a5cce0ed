/*
 * Pairs a three-element int array with named indexes 0 to 2 that select its entries.
 */
package com.google.android.gms.ads;

public final class j {

    public static final class a {

        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        /**
         * The order of the elements must match the three index constants above.
         */
        public static final int[] AdsAttrs = new int[]{2130968610, 2130968611, 2130968612};
    }
}
