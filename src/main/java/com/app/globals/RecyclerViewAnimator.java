package com.app.globals;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows slide up and fade in the first time each position is shown; rows bound again later, when
 * scrolling back, appear at once. The slide is an animator of its own, not view.animate(), which
 * the RecyclerView's item animator cancels, so a row always comes to rest at its place.
 */
public class RecyclerViewAnimator {

    private static final int DURATION = 300;

    private final RecyclerView mRecyclerView;
    private int mLastPosition = -1;

    public RecyclerViewAnimator(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /** A new row waits, hidden below its place, for its first bind. */
    public void onCreateViewHolder(View item) {
        hide(item);
    }

    public void onBindViewHolder(View item, int position) {
        boolean first = position > mLastPosition;
        if (first) {
            mLastPosition = position;
            hide(item);
        }
        // Auto-cancel stops a slide still running on this row; a zero duration shows it at once.
        ObjectAnimator slide = ObjectAnimator.ofPropertyValuesHolder(item,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f));
        slide.setAutoCancel(true);
        slide.setDuration(first ? DURATION : 0).start();
    }

    private void hide(View item) {
        item.setAlpha(0f);
        item.setTranslationY(mRecyclerView.getHeight() / 4f);
    }
}
