/*
 * Hosts a tab bar whose first two tabs swap a MainFragment and a ChargingFragment into the
 * tabcontent container, and shows a StartApp splash and an AdMob banner. While the activity is
 * resumed it listens for battery-changed broadcasts. Each broadcast's level, temperature, voltage,
 * health, technology and plug state are copied into the DataSingletonHelper instance, then the
 * intent is handed to whichever BaseTabFragment is currently shown. currentTab tracks the
 * highlighted tab so that tapping it again does not repeat the fragment transaction.
 */
package tordebex.ctfastcharging.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

import tordebex.ctfastcharging.R;
import tordebex.ctfastcharging.chu.hardware.WifiSetting;
import tordebex.ctfastcharging.fragments.BaseTabFragment;
import tordebex.ctfastcharging.fragments.ChargingFragment;
import tordebex.ctfastcharging.fragments.MainFragment;
import tordebex.ctfastcharging.helpers.DataSingletonHelper;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Number of the highlighted tab, 1 or 2 once onCreate has run; onClick compares against it to
     * skip reselecting the tab already shown.
     */
    private int currentTab;
    private ImageView ivTab1, ivTab2, ivTab3, ivTab4;
    private TextView tvTab1, tvTab2, tvTab3, tvTab4;
    private LinearLayout llTab1, llTab2, llTab3, llTab4;
    private FragmentManager fragmentManager;
    public BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Both fragments are created once in onCreate and reused on every tab switch, so the same
     * instances live as long as this activity.
     */
    private BaseTabFragment mainFragment, chargingFragment;
    public WifiSetting wifiSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Quang Cao
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        // The splash is requested before setContentView, with the custom view_splash layout as its
        // screen.
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.USER_DEFINED)
                        .setCustomScreen(R.layout.view_splash)
        );
        // End
        setContentView(R.layout.activity_main);
        wifiSetting = new WifiSetting(this);
        ivTab1 = (ImageView) findViewById(R.id.ivTab1);
        ivTab2 = (ImageView) findViewById(R.id.ivTab2);
        ivTab3 = (ImageView) findViewById(R.id.ivTab3);
        ivTab4 = (ImageView) findViewById(R.id.ivTab4);
        tvTab1 = (TextView) findViewById(R.id.tvTab1);
        tvTab2 = (TextView) findViewById(R.id.tvTab2);
        tvTab3 = (TextView) findViewById(R.id.tvTab3);
        tvTab4 = (TextView) findViewById(R.id.tvTab4);
        llTab1 = (LinearLayout) findViewById(R.id.llTab1);
        llTab2 = (LinearLayout) findViewById(R.id.llTab2);
        llTab3 = (LinearLayout) findViewById(R.id.llTab3);
        llTab4 = (LinearLayout) findViewById(R.id.llTab4);
        // This is the framework FragmentManager, matching the android.app.Fragment type that the
        // battery receiver looks up.
        fragmentManager = this.getFragmentManager();
        mainFragment = new MainFragment(this);
        chargingFragment = new ChargingFragment(this);
        // Charging is the start tab: this sets currentTab to 2 and commits the ChargingFragment
        // before any tab listener is attached.
        choiceChargingFragment();
        // Clicks are taken on the outer lllTab containers, while the ivTab, tvTab and llTab views
        // inside them only carry the highlight.
        findViewById(R.id.lllTab1).setOnClickListener(this);
        findViewById(R.id.lllTab2).setOnClickListener(this);
        findViewById(R.id.lllTab3).setOnClickListener(this);
        findViewById(R.id.lllTab4).setOnClickListener(this);
        //quang cao
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The banner container llBannerType1 is made visible only from these callbacks, once an ad
        // has loaded or been opened.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                findViewById(R.id.llBannerType1).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                findViewById(R.id.llBannerType1).setVisibility(View.VISIBLE);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Resets all four tabs to greyLight icons and text on a transparent background, so each choice
     * method only needs to paint its own tab.
     */
    private void clearSelection() {
        int colorNormal = getResources().getColor(R.color.greyLight);
        ivTab1.setColorFilter(colorNormal);
        ivTab2.setColorFilter(colorNormal);
        ivTab3.setColorFilter(colorNormal);
        ivTab4.setColorFilter(colorNormal);

        tvTab1.setTextColor(colorNormal);
        tvTab2.setTextColor(colorNormal);
        tvTab3.setTextColor(colorNormal);
        tvTab4.setTextColor(colorNormal);
        llTab1.setBackgroundColor(Color.TRANSPARENT);
        llTab2.setBackgroundColor(Color.TRANSPARENT);
        llTab3.setBackgroundColor(Color.TRANSPARENT);
        llTab4.setBackgroundColor(Color.TRANSPARENT);
    }

    private void choiceMainFragment() {
        clearSelection();
        ivTab1.setColorFilter(Color.WHITE);
        tvTab1.setTextColor(Color.WHITE);
        llTab1.setBackgroundColor(getResources().getColor(R.color.tabSelected));
        // The tab being left is stored on the main fragment before currentTab changes; for
        // example, coming from tab 2 sets beforeTab to 2.
        mainFragment.beforeTab = currentTab;
        currentTab = 1;
        // replace() removes whatever fragment sits in tabcontent, and the new one becomes the
        // fragment the battery receiver forwards to.
        fragmentManager.beginTransaction().replace(R.id.tabcontent, mainFragment).setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).commit();
    }

    private void choiceChargingFragment() {
        clearSelection();
        ivTab2.setColorFilter(Color.WHITE);
        tvTab2.setTextColor(Color.WHITE);
        llTab2.setBackgroundColor(getResources().getColor(R.color.tabSelected));
        currentTab = 2;
        fragmentManager.beginTransaction().replace(R.id.tabcontent, chargingFragment).setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the latest battery state at
        // once. Pairing this with the unregister in onPause keeps the receiver active only while
        // the activity is in the foreground.
        registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(batteryInfoReceiver);
    }

    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Every plugged value, including 0 when the extra is absent, takes the single
                // default branch, so all readings are refreshed on each broadcast.
                DataSingletonHelper.getInstance().plugged = intent.getIntExtra("plugged", 0);
                switch (DataSingletonHelper.getInstance().plugged) {
                    default:
                        DataSingletonHelper.getInstance().level = intent.getIntExtra("level", 0);
                        DataSingletonHelper.getInstance().temperature = intent.getIntExtra("temperature", 0);
                        DataSingletonHelper.getInstance().voltage = intent.getIntExtra("voltage", 0);
                        DataSingletonHelper.getInstance().health = intent.getIntExtra("health", 0);
                        DataSingletonHelper.getInstance().technology = intent.getStringExtra("technology");
                        // The singleton is filled first so the visible fragment reads current
                        // values; a fragment that is not a BaseTabFragment receives nothing.
                        Fragment f = fragmentManager.findFragmentById(R.id.tabcontent);
                        if (f instanceof BaseTabFragment) {
                            ((BaseTabFragment) f).onBatteryInfoReceiver(context, intent);
                        }
                }
            } catch (Exception e) {
            }

        }
    };


    @Override
    public void onClick(View v) {
        // Only the first two tabs switch content; taps on tabs 3 and 4 leave both the highlight
        // and currentTab unchanged.
        switch (v.getId()) {
            case R.id.lllTab1:
                if (currentTab != 1)
                    choiceMainFragment();
                break;
            case R.id.lllTab2:
                if (currentTab != 2)
                    choiceChargingFragment();
                break;
            case R.id.lllTab3:
                break;
            case R.id.lllTab4:
                break;
        }
    }
}
