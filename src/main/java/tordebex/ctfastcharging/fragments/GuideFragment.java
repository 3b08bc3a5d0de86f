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
 * One page of the charging stages explainer: a title and its text.
 */
public class GuideFragment extends Fragment {
    private String title;
    private String content;

    public GuideFragment() {
    }

    @SuppressLint("ValidFragment")
    public GuideFragment(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return showText(inflater.inflate(R.layout.fragment_guide, container, false));
    }

    /**
     * Puts the title and the text into a page layout that has tvTitle and tvContent.
     */
    protected View showText(View view) {
        ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvContent)).setText(content);
        return view;
    }
}
