package com.melnerel.beelineui;

public final class BeeRes {

    // Styleable attribute ids read by the Bee widgets.
    public static final class Styleable {

        public static final int[] BeeAttrs = {2130772191};
        /**
         * Index of the style attribute within BeeAttrs; it must stay in step with that array.
         */
        public static final int BeeAttrs_style = 0;
    }
}
