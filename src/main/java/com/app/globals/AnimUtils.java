package com.app.globals;

import android.app.Activity;
import android.content.Context;

import com.app.characternotesfree.R;

/**
 * Activity transitions. Each is called right after startActivity or finish on the activity that
 * context is.
 */
public class AnimUtils {

    public static void activityenterAnim(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void activityexitAnim(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void activityenterAnimSlideUp(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.slide_up, 0);
    }

    public static void activityexitAnimSlideDown(Context context) {
        ((Activity) context).overridePendingTransition(0, R.anim.slide_down);
    }
}
