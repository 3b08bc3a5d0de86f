/*
 * Shows the battery status that DataSingletonHelper holds, with a progress ring that counts up,
 * and offers quick toggles for Wi-Fi, Bluetooth, brightness mode and auto-rotate, plus a
 * recommended-app card, a native ad and a banner ad. onCreateView binds the views and must run
 * before onResume, because onResume calls loadData, which writes to those views and to
 * timeRemainingView. While the fragment is resumed it is registered as
 * AppApplication.handleOnChangeHelper. Through that hook, battery broadcasts arrive in
 * onBatteryInfoReceiver and redraw the figures, and data updates arrive in onDataChanged and
 * refresh the ads. onPause clears the hook and resets the ring animation.
 */
package tordebex.ctfastcharging.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.squareup.picasso.Picasso;

import tordebex.ctfastcharging.AppApplication;
import tordebex.ctfastcharging.R;
import tordebex.ctfastcharging.activities.MainActivity;
import tordebex.ctfastcharging.activities.OptimizeActivity;
import tordebex.ctfastcharging.helpers.ApplicationHelper;
import tordebex.ctfastcharging.helpers.BatteryHelper;
import tordebex.ctfastcharging.helpers.DataSingletonHelper;
import tordebex.ctfastcharging.helpers.HandleOnChangeHelper;
import tordebex.ctfastcharging.models.RecommendModel;
import tordebex.ctfastcharging.views.TimeRemainingView;

public class MainFragment extends BaseTabFragment implements HandleOnChangeHelper,View.OnClickListener{
    private View view;

    public MainFragment() {
    }

    private TextView tvBattery;
    private TextView tvOptimize;
    private TextView tvHealth;
    private TextView tvTechnology;
    private TextView tvVoltage;
    private TextView tvCapacity;
    private TextView tvTemperature;

    private TextView tvAppNameAds;
    private TextView tvAppCategoryAds;
    private TextView tvAppDescriptionAds;

    private ImageView ivWifi;
    private ImageView ivAppAds;
    private ImageView ivBluetooth;
    private ImageView ivBrightness;
    private ImageView ivAutoRotate;
    private View rlAppRecommend;
    private View llSpaceFakeAds;
    private View llAdsAdMob;
    private View llAppAds;
    private LinearLayout llTimeRemaining;
    /**
     * Host activity that supplies wifiSetting and mBluetoothAdapter; onResume and onClick read it,
     * so the fragment has to be built through the constructor that takes it.
     */
    private MainActivity activity;
    private TimeRemainingView timeRemainingView;
    private NativeContentAdView llNativeApp;

    @SuppressLint("ValidFragment")
    public MainFragment(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume() {
        // Registers again on every resume because onPause clears the shared hook, so broadcasts
        // only reach this fragment while it is in the foreground.
        AppApplication.handleOnChangeHelper = this;
        super.onResume();
        loadData();
        loadAds();

        // Re-syncs each toggle icon with the real system state, since the user may have changed
        // these settings outside the app; the light tint means on and white means off.
        if (activity.wifiSetting.isWifiEnabled()){
            ivWifi.setColorFilter(getResources().getColor(R.color.colorLight));
        } else {
            ivWifi.setColorFilter(Color.WHITE);
        }

        if (activity.mBluetoothAdapter.isEnabled()){
            ivBluetooth.setColorFilter(getResources().getColor(R.color.colorLight));
        } else {
            ivBluetooth.setColorFilter(Color.WHITE);
        }

        // Reading the brightness mode without a default throws SettingNotFoundException; in that
        // case the icon keeps its previous image and tint.
        try {
            int mode = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            if(mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                ivBrightness.setImageResource(R.mipmap.ic_brightness_auto);
                ivBrightness.setColorFilter(getResources().getColor(R.color.colorLight));
            } else {
                ivBrightness.setImageResource(R.mipmap.ic_brightness50);
                ivBrightness.setColorFilter(Color.WHITE);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // Auto-rotate is read with a default of 0, so a missing setting shows as off.
        if (Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1){
            ivAutoRotate.setColorFilter(getResources().getColor(R.color.colorLight));
        } else {
            ivAutoRotate.setColorFilter(Color.WHITE);
        }
    }

    @Override
    public void onPause() {
        // Resetting the animation start makes the ring count up from 0 again on the next resume.
        batteryStart = 0;
        AppApplication.handleOnChangeHelper = null;
        super.onPause();
    }

    private DonutProgress progressBattery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main, container, false);
        // Also registered here, so a broadcast that comes before the first onResume already
        // reaches this fragment.
        AppApplication.handleOnChangeHelper = this;
        tvBattery = (TextView) view.findViewById(R.id.tvStatus);
        tvHealth = (TextView) view.findViewById(R.id.tvHealth);
        tvTechnology = (TextView) view.findViewById(R.id.tvTechnology);
        tvVoltage = (TextView) view.findViewById(R.id.tvVoltage);
        tvCapacity = (TextView) view.findViewById(R.id.tvCapacity);
        tvTemperature = (TextView) view.findViewById(R.id.tvTemperature);

        tvAppNameAds = (TextView) view.findViewById(R.id.tvAppNameAds);
        tvAppCategoryAds = (TextView) view.findViewById(R.id.tvAppCategoryAds);
        tvAppDescriptionAds = (TextView) view.findViewById(R.id.tvAppDescriptionAds);

        tvOptimize = (TextView) view.findViewById(R.id.tvOptimize);
        ivAppAds = (ImageView) view.findViewById(R.id.ivAppAds);
        ivWifi = (ImageView) view.findViewById(R.id.ivWifi);
        ivBluetooth = (ImageView) view.findViewById(R.id.ivBluetooth);
        ivBrightness = (ImageView) view.findViewById(R.id.ivBrightness);
        ivAutoRotate = (ImageView) view.findViewById(R.id.ivAutoRotate);
        progressBattery = (DonutProgress) view.findViewById(R.id.donut_progress);
        rlAppRecommend = view.findViewById(R.id.rlAppRecommend);
        llSpaceFakeAds = view.findViewById(R.id.llSpaceFakeAds);
        llAdsAdMob = view.findViewById(R.id.llAdsAdmob);
        llAppAds = view.findViewById(R.id.llAppAds);
        llTimeRemaining = (LinearLayout) view.findViewById(R.id.llTimeRemaining);
        llNativeApp = (NativeContentAdView) view.findViewById(R.id.llNativeApp);

        llAppAds.setOnClickListener(this);
        ivWifi.setOnClickListener(this);
        ivBluetooth.setOnClickListener(this);
        ivBrightness.setOnClickListener(this);
        ivAutoRotate.setOnClickListener(this);
        tvOptimize.setOnClickListener(this);

        // The remaining-time widget is built in code and added to its container; loadData later
        // feeds it the capacity figure.
        timeRemainingView = new TimeRemainingView(getActivity());
        llTimeRemaining.addView(timeRemainingView.getView());

        // The native ad is requested once per view creation, unlike the recommend card and banner,
        // which reload on resume or data change.
        loadNativeAd();
        return view;
    }

    @Override
    public void onBatteryInfoReceiver(Context context, Intent intent) {
        // Every battery broadcast redraws all figures from the singleton rather than from the
        // intent, so the intent's extras are not read here.
        loadData();

    }

    private void loadData(){
        // batteryEnd is the target of runnableBattery; posting the runnable below starts or
        // continues the count from batteryStart toward this level.
        batteryEnd = DataSingletonHelper.getInstance().level;
        tvBattery.setText("" + DataSingletonHelper.getInstance().level);
        progressBattery.post(runnableBattery);
        tvHealth.setText(BatteryHelper.getBatteryHealth(DataSingletonHelper.getInstance().health));
        // Falls back to the Li-ion label when the reported technology is null or empty.
        String tech = "Li-ion";
        if (DataSingletonHelper.getInstance().technology != null &&
                DataSingletonHelper.getInstance().technology.length() > 0){
            tech = DataSingletonHelper.getInstance().technology;
        }

        tvTechnology.setText(tech);
        // Voltage arrives in millivolts, so 4200 is shown as 4.2.
        tvVoltage.setText("" + DataSingletonHelper.getInstance().voltage / 1000f);
        // Remaining capacity is capacity times level percent, truncated to two decimals through
        // the times-100, int and divide-by-100 steps; for example, 3000 at level 57 gives
        // 3000*57/100*100 = 171000, then 171000/100 = 1710.0.
        float dataC = (float)DataSingletonHelper.getInstance().capacity *
                DataSingletonHelper.getInstance().level / 100 * 100;
        int intDataC = (int) dataC;
        dataC = (float) intDataC / 100;
        tvCapacity.setText("" + (dataC));
        // Temperature arrives in tenths of a degree, so 325 is shown as 32.5.
        tvTemperature.setText("" + (float)DataSingletonHelper.getInstance().temperature / 10);
        // The same truncated capacity drives the remaining-time estimate.
        timeRemainingView.updateTime(dataC);
    }

    private boolean isLoadAdMob;
    private void loadAds(){
        // Once the card is visible it is not filled again, so the first recommended app shown
        // stays for the life of the view.
        if (rlAppRecommend.getVisibility() != View.VISIBLE){
            RecommendModel appAds;
            try {
                appAds = DataSingletonHelper.getInstance().firstRecommendApp;
                // A null or empty name hides the card. Any exception, such as firstRecommendApp
                // not yet being set, is caught and leaves the card as it was, so a later
                // onDataChanged can fill it.
                if (appAds.name == null || appAds.name.length() <=0 ){
                    rlAppRecommend.setVisibility(View.GONE);
                } else {
                    rlAppRecommend.setVisibility(View.VISIBLE);
                    tvAppNameAds.setText(appAds.name);
                    tvAppCategoryAds.setText(appAds.category);
                    tvAppDescriptionAds.setText(appAds.description);
                    Picasso.with(getActivity()).load(appAds.icon).into(ivAppAds);
                }
            } catch (Exception ex){

            }
        }
    }

    private void loadNativeAd(){
        // Registers both native formats on one loader; whichever type the ad server returns is
        // rendered into the same llNativeApp view.
        AdLoader adLoader = new AdLoader.Builder(getActivity(), getString(R.string.native_ads_on_home_screen))
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                        ApplicationHelper.displayContentAd(llNativeApp, appInstallAd);
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        ApplicationHelper.displayContentAd(llNativeApp, ad);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onDataChanged() {
        loadAds();
        // The banner is requested only when the recommended app's adsType is the string 1. Its
        // container stays as the layout set it until the ad loads or opens, so no empty banner
        // space is shown on failure.
        isLoadAdMob = DataSingletonHelper.getInstance().firstRecommendApp.adsType.equals("1");
        if (isLoadAdMob){
            AdView mAdView = (AdView) view.findViewById(R.id.adView);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    llAdsAdMob.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    llAdsAdMob.setVisibility(View.VISIBLE);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    // Animates the progress ring step by step up to the current battery level
    private Runnable runnableBattery = new Runnable() {
        @Override
        public void run() {
            // Once the count reaches or passes the target, for example when the level dropped
            // since the last run, it snaps to the current level and stops re-posting.
            if (batteryStart >= batteryEnd){
                batteryStart = batteryEnd;
                progressBattery.setProgress(DataSingletonHelper.getInstance().level);
            } else {
                // Counts up one percent per step every 10 ms, so going from 0 to 57 takes 57
                // steps, about 0.57 s.
                batteryStart++;
                progressBattery.setProgress(batteryStart);
                progressBattery.postDelayed(runnableBattery, 10);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvOptimize:
                Intent intentOptimize = new Intent(getActivity(), OptimizeActivity.class);
                startActivity(intentOptimize);
                break;
            case R.id.ivWifi:
                // Each toggle sets its icon from the state read before the change, not from the
                // result of the change; onResume re-reads the real state later.
                if ( activity.wifiSetting.isWifiEnabled() ) {
                    ivWifi.setColorFilter(Color.WHITE);
                    activity.wifiSetting.setWifiState(false);      //turn off wifi
                }else{
                    ivWifi.setColorFilter(getResources().getColor(R.color.colorLight));
                    activity.wifiSetting.setWifiState(true);
                }

                break;
            case R.id.ivBluetooth:
                if (activity.mBluetoothAdapter.isEnabled()){
                    // enable and disable on the adapter only start the change, so the icon can
                    // lead the actual Bluetooth state.
                    activity.mBluetoothAdapter.disable();
                    ivBluetooth.setColorFilter(Color.WHITE);
                } else {
                    ivBluetooth.setColorFilter(getResources().getColor(R.color.colorLight));
                    activity.mBluetoothAdapter.enable();
                }
                break;
            case R.id.ivBrightness:
                try {
                    int mode = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                    // Switching from automatic to manual also writes SCREEN_BRIGHTNESS as 1, the
                    // bottom of the system's 0 to 255 range, so the screen is dimmed. Switching
                    // back to automatic leaves the stored manual value untouched.
                    if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC){
                        ivBrightness.setImageResource(R.mipmap.ic_brightness50);
                        ivBrightness.setColorFilter(Color.WHITE);
                        Settings.System.putInt(getActivity().getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 1);
                    } else {
                        ivBrightness.setImageResource(R.mipmap.ic_brightness_auto);
                        ivBrightness.setColorFilter(getResources().getColor(R.color.colorLight));
                        Settings.System.putInt(getActivity().getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.ivAutoRotate:
                // Flips ACCELEROMETER_ROTATION between 0 and 1, treating a missing setting as 0,
                // so the first tap turns rotation on.
                if (Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1){
                    ivAutoRotate.setColorFilter(Color.WHITE);
                    Settings.System.putInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

                } else {
                    ivAutoRotate.setColorFilter(getResources().getColor(R.color.colorLight));
                    Settings.System.putInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                }
                break;
            case R.id.llAppAds:
                // Opens the store listing for the recommended app's package; the card is only made
                // clickable in practice once loadAds has shown it with a non-empty name.
                ApplicationHelper.openAppInGooglePlay(getActivity(),
                        DataSingletonHelper.getInstance().firstRecommendApp.packageName);
                break;
        }
    }
}
