package com.app.globals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows slide up and fade in the first time each position is shown; rows bound again later, when
 * scrolling back, appear at once.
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
        if (position > mLastPosition) {
            mLastPosition = position;
            hide(item);
            item.animate().alpha(1f).translationY(0f).setDuration(DURATION).start();
        } else {
            item.animate().cancel();
            item.setAlpha(1f);
            item.setTranslationY(0f);
        }
    }

    private void hide(View item) {
        item.setAlpha(0f);
        item.setTranslationY(mRecyclerView.getHeight() / 4f);
    }
}
