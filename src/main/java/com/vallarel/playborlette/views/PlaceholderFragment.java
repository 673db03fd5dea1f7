/*
 * Fragment that shows the play_borlette layout for a numbered section, with the section number
 * passed in through its argument bundle.
 */
package com.vallarel.playborlette.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.playborlette.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * The number is kept in the fragment arguments, which the framework restores when it recreates
     * the fragment.
     */
    public static PlaceholderFragment newInstance(int sectionNumber) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the framework
        // attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.play_borlette, container, false);
        TextView textView = rootView.findViewById(R.id.section_label);
        return rootView;
    }
}
