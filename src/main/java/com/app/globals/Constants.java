package com.app.globals;

import com.app.characternotesfree.R;

/**
 * Backgrounds for the colour codes 1..4, indexed by code minus one.
 */
public class Constants {

    public static final int[] row_bg = {R.drawable.row_gradient_bg1, R.drawable.row_gradient_bg2, R.drawable.row_gradient_bg3, R.drawable.row_gradient_bg4};

    public static final int[] board_bg = row_bg;
}
