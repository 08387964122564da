/*
 * Shows the epub layout, then opens the bundled budapp.epub asset through the AssetManager; if
 * opening throws an IOException, its message is logged under the epublib tag and the screen stays
 * up.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.melsarel.solvedge.budapp.main.R;

import java.io.IOException;

public class ActivityEPub extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epub);
        AssetManager assetManager=getAssets();
        try {
            assetManager.open("budapp.epub");

        } catch (IOException e) {
            Log.e("epublib", e.getMessage());
        }
    }
}
