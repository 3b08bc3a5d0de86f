package tordebex.ctfastcharging.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tordebex.ctfastcharging.R;

/**
 * One page of the charging stages explainer: a title and its text. They are kept in the arguments,
 * which the system hands back when it rebuilds the page with the no-argument constructor.
 */
public class GuideFragment extends Fragment {
    /**
     * Must stay public with no arguments. The system calls it when it rebuilds the page and then
     * restores the arguments.
     */
    public GuideFragment() {
    }

    @SuppressLint("ValidFragment")
    public GuideFragment(String title, String content) {
        // Arguments must be set before the fragment is added. Setting them in the constructor
        // always meets that.
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("content", content);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_guide must contain tvTitle and tvContent.
        return showText(inflater.inflate(R.layout.fragment_guide, container, false));
    }

    /**
     * Puts the title and the text into a page layout that has tvTitle and tvContent.
     */
    protected View showText(View view) {
        ((TextView) view.findViewById(R.id.tvTitle)).setText(getArguments().getString("title"));
        ((TextView) view.findViewById(R.id.tvContent)).setText(getArguments().getString("content"));
        // Needs arguments. A page made with the no-argument constructor and never given arguments
        // fails at getArguments().getString.
        return view;
    }
}
