/*
 * Inflates the charging layout once with no parent and gives it a slide-in-from-bottom animation.
 * Callers take the view from getView and attach it to a parent themselves.
 */
package tordebex.ctfastcharging.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import tordebex.ctfastcharging.R;

public class ChargingView {
    //----====LAYOUT====----
    private View view;

    public ChargingView(Activity activity) {
        //----====LAYOUT====----
        view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_charging, null);
        view.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom));
    }

    public View getView() {
        return view;
    }
}
