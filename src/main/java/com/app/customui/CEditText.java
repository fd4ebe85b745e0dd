package com.app.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text field.
 */
public class CEditText extends EditText {

    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
