package com.app.utils;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ViewAnimator;

/**
 * Card flip animations for a ViewAnimator holding a card's two faces.
 */
public class AnimationFactory {

    private static final int HALF_FLIP = 200;

    public enum FlipDirection {
        /** The face folds up to a line across its middle, and the other face unfolds from it. */
        TOP_BOTTOM
    }

    /**
     * Shows the animator's other child: the shown face folds away during the first half, and the
     * next face unfolds during the second.
     */
    public static void flipTransition(ViewAnimator viewAnimator, FlipDirection dir) {
        Animation out = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        out.setDuration(HALF_FLIP);
        Animation in = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        in.setDuration(HALF_FLIP);
        in.setStartOffset(HALF_FLIP);
        viewAnimator.setOutAnimation(out);
        viewAnimator.setInAnimation(in);
        viewAnimator.showNext();
    }
}
