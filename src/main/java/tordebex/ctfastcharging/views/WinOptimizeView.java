/*
 * Works like ChargingView but with the win-optimize layout. The view is inflated without a parent,
 * given a slide-in-from-bottom animation, and handed out through getView for the caller to attach.
 */
package tordebex.ctfastcharging.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import tordebex.ctfastcharging.R;

public class WinOptimizeView {
    //----====LAYOUT====----
    private View view;

    public WinOptimizeView(Activity activity) {
        //----====LAYOUT====----
        view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_win_optimize, null);
        view.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom));
    }

    public View getView() {
        return view;
    }
}
