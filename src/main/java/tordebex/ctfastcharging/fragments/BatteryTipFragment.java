/*
 * Builds one page of the battery tips. It adds an icon resource id to the arguments bundle the
 * guide page already fills, then inflates fragment_battery_tip, fills the title and text with the
 * inherited showText and sets the icon.
 */
package tordebex.ctfastcharging.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import tordebex.ctfastcharging.R;

/**
 * One page of the battery tips: an icon above the title and its text.
 */
public class BatteryTipFragment extends GuideFragment {
    public BatteryTipFragment() {
    }

    @SuppressLint("ValidFragment")
    public BatteryTipFragment(String title, String content, int image) {
        super(title, content);
        // This relies on the superclass constructor having already set the arguments bundle, so
        // the icon is stored beside the title and text.
        getArguments().putInt("image", image);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = showText(inflater.inflate(R.layout.fragment_battery_tip, container, false));
        ((ImageView) view.findViewById(R.id.ivIcon)).setImageResource(getArguments().getInt("image"));
        return view;
    }
}
