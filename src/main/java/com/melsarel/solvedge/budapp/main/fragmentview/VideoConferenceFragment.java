/*
 * Inflates the video conference layout and returns it. It keeps the view and the container's
 * context in fields but attaches no behaviour.
 */
package com.melsarel.solvedge.budapp.main.fragmentview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melsarel.solvedge.budapp.main.R;

public class VideoConferenceFragment extends Fragment {

    View v = null;
    Context mainContext;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reads the context from the container, so the container must be non-null.
        mainContext = container.getContext();
        v = inflater.inflate(R.layout.fragment_videoconference, container, false);

        return v;
    }

}
