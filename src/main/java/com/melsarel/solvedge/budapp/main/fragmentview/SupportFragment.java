/*
 * Contact screen with three tappable texts. Two open a mail app for a preset mailto address
 * through ACTION_VIEW, and one places a call to a preset number with ACTION_CALL. Each launch
 * catches ActivityNotFoundException, so when no installed app handles the intent the tap does
 * nothing.
 */
package com.melsarel.solvedge.budapp.main.fragmentview;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melsarel.solvedge.budapp.main.R;
import com.melsarel.solvedge.budapp.main.customcomponent.CustomTextView;

public class SupportFragment extends Fragment {

    View v = null;
    Context mainContext;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_support, container, false);
        // The container's context is kept for the permission check in the phone handler, so the
        // container must be non-null.
        mainContext = container.getContext();
        intiView(v);
        return v;
    }

    private void intiView(View v) {
        CustomTextView mailTxt = (CustomTextView)v.findViewById(R.id.mailTxt);
        mailTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@helpdesk.example"));
                    startActivity(intent);
                } catch (ActivityNotFoundException anf){
                }

            }
        });
        CustomTextView phTxt = (CustomTextView)v.findViewById(R.id.phoneNumTxt);
        phTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call is placed only when CALL_PHONE is already granted. Nothing here
                // requests the permission, so without it the tap has no effect. ACTION_CALL dials
                // directly rather than opening the dialer, which is why the permission is
                // required.
                if (ActivityCompat.checkSelfPermission(mainContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    try{
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:5550100"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    } catch (ActivityNotFoundException anf){
                    }
                }
            }
        });
        // Opens a mail app like the first text, with a different preset address.
        CustomTextView writeUs = (CustomTextView)v.findViewById(R.id.webURL);
        writeUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:askus@clinic.example"));
                    startActivity(intent);
                } catch (ActivityNotFoundException anf){
                }

            }
        });
    }
}
