/*
 * Text view that picks one of three bundled Poppins typefaces from the fontName XML attribute. The
 * two constructors that take attributes read the attribute, map its integer through getTypeFace
 * and apply the result. The context-only constructor skips this and keeps the default typeface.
 * The TypeFactory is built on the first lookup and reused by the same view.
 */
package com.melsarel.solvedge.budapp.main.customcomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customfont.TypeFactory;

public class CustomTextView extends AppCompatTextView {

    /**
     * Created lazily in getTypeFace, once per view instance, so each view loads its own copies of
     * the typefaces.
     */
    private TypeFactory mFontFactory;
    private int typefaceType;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    public CustomTextView(Context context) {
        super(context);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        // The attribute defaults to 0 when absent, and getTypeFace maps 0 to Regular. The
        // TypedArray is recycled in finally, even if reading it throws.
        TypedArray attrArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);
        try {
            // first attribute of the CustomTextView styleable
            typefaceType = attrArray.getInteger(R.styleable.CustomTextView_fontName, 0);
        } finally {
            attrArray.recycle();
        }
        // In the layout editor preview no font is set, so asset loading is skipped there.
        if (!isInEditMode()) {
            setTypeface(getTypeFace(typefaceType));
        }
    }

    public Typeface getTypeFace(int index) {
        if (mFontFactory == null) mFontFactory = new TypeFactory(getContext());
        // Only codes 3, 14 and 15 have their own face. Every other value, including 0 and the
        // other Constants, falls back to Regular.
        switch (index) {
            case Constants.Poppins_Bold:
                return mFontFactory.Poppins_BoldTF;
            case Constants.Poppins_Regular:
                return mFontFactory.Poppins_RegularTF;
            case Constants.Poppins_SemiBold:
                return mFontFactory.Poppins_SemiBoldTF;

            default:
                return mFontFactory.Poppins_RegularTF;
        }
    }

    /**
     * Codes the fontName attribute carries; getTypeFace gives a distinct face only to Bold,
     * Regular and SemiBold.
     */
    public interface Constants {
        int Poppins_Black = 1;
        int Poppins_BlackItalic = 2;
        int Poppins_Bold = 3;
        int Poppins_BoldItalic = 4;
        int Poppins_ExtraBold = 5;
        int Poppins_ExtraBoldItalic = 6;
        int Poppins_ExtraLight = 7;
        int Poppins_ExtraLightItalic = 8;
        int Poppins_Italic = 9;
        int Poppins_Light = 10;
        int Poppins_LightItalic = 11;
        int Poppins_Medium = 12;
        int Poppins_MediumItalic = 13;
        int Poppins_Regular = 14;
        int Poppins_SemiBold = 15;
        int Poppins_SemiBoldItalic = 16;
        int Poppins_Thin = 17;
        int Poppins_ThinItalic = 18;
    }
}
