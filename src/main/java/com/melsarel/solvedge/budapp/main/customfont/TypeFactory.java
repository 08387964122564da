/*
 * Loads three Poppins typefaces from the app's assets in the constructor and exposes them as
 * public fields. Each new instance reads the three files again, using paths relative to the assets
 * folder.
 */
package com.melsarel.solvedge.budapp.main.customfont;

import android.content.Context;
import android.graphics.Typeface;

public class TypeFactory {

    private String Poppins_Regular = "fonts/Poppins-Regular.ttf";
    private String Poppins_Bold = "fonts/Poppins-Bold.ttf";
    private String Poppins_SemiBold= "fonts/Poppins-SemiBold.ttf";
    public Typeface Poppins_BoldTF;
    public Typeface Poppins_RegularTF;
    public Typeface Poppins_SemiBoldTF;



    public  TypeFactory(Context context){
        Poppins_BoldTF = Typeface.createFromAsset(context.getAssets(), Poppins_Bold);
        Poppins_RegularTF = Typeface.createFromAsset(context.getAssets(), Poppins_Regular);
        Poppins_SemiBoldTF = Typeface.createFromAsset(context.getAssets(), Poppins_SemiBold);
    }
}
