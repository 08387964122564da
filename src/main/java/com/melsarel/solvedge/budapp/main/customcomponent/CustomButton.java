package com.melsarel.solvedge.budapp.main.customcomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customfont.TypeFactory;

/**
 * Button twin of CustomTextView: the Poppins face is picked by the first attribute of the
 * CustomTextView styleable (Bold, SemiBold, anything else Regular).
 */
public class CustomButton extends AppCompatButton {

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout editor preview skips loading the asset fonts.
        if (!isInEditMode()) {
            setTypeface(getTypeFace(context, attrs));
        }
    }

    /**
     * The face for these attributes, shared with CustomEditText. A missing attribute (or no
     * attributes) reads as 0, which falls through to Regular.
     */
    static Typeface getTypeFace(Context context, AttributeSet attrs) {
        TypedArray attrArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);
        int typefaceType;
        try {
            typefaceType = attrArray.getInteger(R.styleable.CustomTextView_fontName, 0);
        } finally {
            attrArray.recycle();
        }
        TypeFactory fontFactory = new TypeFactory(context);
        switch (typefaceType) {
            case CustomTextView.Constants.Poppins_Bold:
                return fontFactory.Poppins_BoldTF;
            case CustomTextView.Constants.Poppins_SemiBold:
                return fontFactory.Poppins_SemiBoldTF;
            default:
                return fontFactory.Poppins_RegularTF;
        }
    }
}
