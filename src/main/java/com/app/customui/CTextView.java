package com.app.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's label.
 */
public class CTextView extends TextView {

    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
