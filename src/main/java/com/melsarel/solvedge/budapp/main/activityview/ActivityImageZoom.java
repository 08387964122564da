/*
 * Shows a local image file, whose path comes in the "imagepath" intent extra, in a zoomable
 * TouchImageView, or a no-data panel when the file does not exist. initView runs before the file
 * check because it looks up and hides the panel that the else branch reveals. The back icon and
 * the back text both close the activity.
 */
package com.melsarel.solvedge.budapp.main.activityview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.utility.TouchImageView;

import java.io.File;

public class ActivityImageZoom extends AppCompatActivity {
     String imagePath="";
    LinearLayout noDataFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_imagezoom);
        imagePath=getIntent().getStringExtra("imagepath");
        initView();
        File imgFile = new File(imagePath);

        if(imgFile.exists()) {
            // The file is decoded at full size with no sampling, so the bitmap is as large as the
            // image's pixel dimensions.
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            TouchImageView myImage = (TouchImageView) findViewById(R.id.zooomImage);
            myImage.setImageBitmap(myBitmap);
        }else {
            noDataFound.setVisibility(View.VISIBLE);
        }


    }

    private void initView() {
        noDataFound=(LinearLayout)findViewById(R.id.noDataFoundContainer);
        noDataFound.setVisibility(View.GONE);
        ((ImageView)findViewById(R.id.backImg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityImageZoom.this.finish();
            }
        });
        ((TextView)findViewById(R.id.bkTxt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityImageZoom.this.finish();
            }
        });
    }
}
