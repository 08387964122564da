/*
 * Shows the feedback screen by inflating layout_feedback into its container, storing the inflated
 * view and the container's context in fields, and passing the view to initView before returning
 * it.
 */
package com.melsarel.solvedge.budapp.main.fragmentview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melsarel.solvedge.budapp.main.R;

public class FeedBackFragment extends Fragment {
View vLayout;
    Context mainContext;
        public FeedBackFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vLayout = inflater.inflate(R.layout.layout_feedback, container, false);
        mainContext = container.getContext();
        initView(vLayout);
        return vLayout;
    }

    private void initView(View vLayout) {

    }


}
