/*
 * Shows four pages describing charging stages in a pager with a spring indicator, optionally
 * opened at a page given by the PAGE_ID intent extra. Titles and contents are built as parallel
 * lists, so page i pairs title i with content i. The close icon and the system back button share
 * onBackPressed, which fades the screen out and records this activity's name in the shared
 * singleton.
 */
package tordebex.ctfastcharging.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import tordebex.ctfastcharging.R;
import tordebex.ctfastcharging.adapters.BatteryChargingAdapter;
import tordebex.ctfastcharging.helpers.DataSingletonHelper;

import github.chenupt.springindicator.SpringIndicator;
import github.chenupt.springindicator.viewpager.ScrollerViewPager;

import java.util.ArrayList;

public class ChargingDescriptionActivity extends AppCompatActivity {

    /**
     * Intent extra key read in onCreate to pick the starting page index.
     */
    public static String PAGE_ID = "PAGE_ID";
    private ScrollerViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, 0);
        setContentView(R.layout.activity_charging_description);
        // Defaults to -1 when the extra is absent; only values above 0 move the pager, since page
        // 0 is shown first anyway.
        int selectedPage = getIntent().getIntExtra(PAGE_ID, -1);

        viewPager = (ScrollerViewPager) findViewById(R.id.view_pager);
        SpringIndicator springIndicator = (SpringIndicator) findViewById(R.id.indicator);
        ArrayList<String> titles = getTitles();
        ArrayList<String> contents = getContents();
        BatteryChargingAdapter adapter = new BatteryChargingAdapter(getSupportFragmentManager(), titles, contents);
        viewPager.setAdapter(adapter);
        viewPager.fixScrollSpeed();
        // The starting page is set before the indicator is bound to the pager.
        if (selectedPage > 0)
            viewPager.setCurrentItem(selectedPage);
        springIndicator.setViewPager(viewPager);

        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Four entries that match getContents by index.
     */
    private ArrayList<String> getTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("Healthy charging tips:");
        titles.add("Fast Charge");
        titles.add("Full Charge");
        titles.add("Trickle Charge");
        return titles;
    }

    private ArrayList<String> getContents() {
        ArrayList<String> contents = new ArrayList<>();
        contents.add("Turn on Battery Saver and start healthy charging when power is lower than 20%. It is advised to use healthy charging once a month to maintain the battery.");
        contents.add("Step 1: Use constant current to perform fast charge up to 80%. Then select healthy charging to get a full charge.");
        contents.add("Step 2: Reduce charge current when almost fully charged. Then use impulse current to fully charge battery.");
        contents.add("Step 3: Use Trickle charge to keep electrons flowing inside the lithium battery, to make up for self-discharge and get longer battery life.");
        return contents;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, android.R.anim.fade_out);
        // Runs after super.onBackPressed has finished the activity, storing this screen's name in
        // DataSingletonHelper's lastActivity field.
        DataSingletonHelper.getInstance().lastActivity = "ChargingDescriptionActivity";
    }
}
