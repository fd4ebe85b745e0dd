package com.app.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button.
 */
public class CButton extends Button {

    public CButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
