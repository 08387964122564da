package com.melsarel.solvedge.budapp.main.customcomponent;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText twin of CustomTextView, with CustomButton's face for its attributes (Bold, SemiBold,
 * anything else Regular). Built in code it gets Regular.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout editor preview skips loading the asset fonts.
        if (!isInEditMode()) {
            setTypeface(CustomButton.getTypeFace(context, attrs));
        }
    }
}
