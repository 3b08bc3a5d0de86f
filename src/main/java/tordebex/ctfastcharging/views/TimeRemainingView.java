/*
 * Shows three usage estimates, for calls, Wi-Fi and movies, for a given battery capacity. The
 * constructor inflates the layout and looks up the three text views once. updateTime can then be
 * called any number of times to convert capacity to minutes through BatteryHelper and format each
 * value with ApplicationHelper.getStringTime.
 */
package tordebex.ctfastcharging.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import tordebex.ctfastcharging.R;
import tordebex.ctfastcharging.helpers.ApplicationHelper;
import tordebex.ctfastcharging.helpers.BatteryHelper;

public class TimeRemainingView {
    //----====LAYOUT====----
    private View view;

    //----====UI====----
    private TextView tvCallTime;
    private TextView tvWifiTime;
    private TextView tvMovie;

    //----====DATA===----
    private Activity activity;

    public TimeRemainingView(Activity activity) {
        this.activity = activity;
        //----====LAYOUT====----
        view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_time_remaining, null);

        //----====INITIALIZE====----
        tvCallTime = (TextView) view.findViewById(R.id.tvCallTime);
        tvWifiTime = (TextView) view.findViewById(R.id.tvWifiTime);
        tvMovie = (TextView) view.findViewById(R.id.tvMovie);
    }

    public void updateTime(double capacity) {
        // For example, capacity 3000 gives 480, 512 and 502 minutes, shown as "8h0m", "8h32m" and
        // "8h22m".
        tvCallTime.setText(ApplicationHelper.getStringTime(BatteryHelper.getMinPhoneTime(capacity)));
        tvWifiTime.setText(ApplicationHelper.getStringTime(BatteryHelper.getMinWifiTime(capacity)));
        tvMovie.setText(ApplicationHelper.getStringTime(BatteryHelper.getMinMoviesTime(capacity)));

        tvCallTime.invalidate();
        tvWifiTime.invalidate();
        tvMovie.invalidate();
    }

    public View getView() {
        return view;
    }
}
