/*
 * Shows the device battery state: a donut gauge and number for the level, a three-stage charging
 * indicator, a charge-time or remaining-time estimate, a time-remaining view and ad slots. All
 * battery figures (level, capacity, plugged) are read from the DataSingletonHelper singleton.
 * Fresh readings reach the fragment through onBatteryInfoReceiver, but only while it is set as
 * AppApplication.handleOnChangeHelper, from onCreateView or onResume until onPause. The START/STOP
 * button flips a saved mode flag. Starting saves the current wifi, bluetooth, sync, rotation and
 * brightness-mode settings and then switches them off; stopping writes the saved values back. Each
 * task then recomputes the estimate.
 */
package tordebex.ctfastcharging.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import tordebex.ctfastcharging.AppApplication;
import tordebex.ctfastcharging.R;
import tordebex.ctfastcharging.activities.BatteryTipActivity;
import tordebex.ctfastcharging.activities.ChargingDescriptionActivity;
import tordebex.ctfastcharging.activities.MainActivity;
import tordebex.ctfastcharging.helpers.ApplicationHelper;
import tordebex.ctfastcharging.helpers.BatteryHelper;
import tordebex.ctfastcharging.helpers.ConstantsHelper;
import tordebex.ctfastcharging.helpers.DataSingletonHelper;
import tordebex.ctfastcharging.helpers.HandleOnChangeHelper;
import tordebex.ctfastcharging.helpers.PreferenceHelper;
import tordebex.ctfastcharging.models.RecommendModel;
import tordebex.ctfastcharging.views.MyAdView;
import tordebex.ctfastcharging.views.TimeRemainingView;

public class ChargingFragment extends BaseTabFragment implements View.OnClickListener, HandleOnChangeHelper {
    private TextView tvBattery;
    private DonutProgress progressBattery;
    private ImageView ivFastCharge;
    private ImageView ivFullCharge;
    private ImageView ivTrickleCharge;
    private TextView tvFastCharge;
    private TextView tvFullCharge;
    private TextView tvTrickleCharge;
    private ImageView ivBackground;
    private TextView tvTimeEstimateH;
    private TextView tvTimeEstimateM;
    private TextView tvHHH;
    private TextView tvMMM;
    private TextView tvTypeEstimate;
    private View vLine10;
    private View vLine11;
    private View vLine20;
    private View vLine21;
    private TextView tvStart;
    private View llTimeText;
    private View llTimeFull;
    private ProgressBar progressBar;
    private View llBatteryTip;

    /**
     * Host activity whose wifiSetting, mBluetoothAdapter and content resolver feed the estimate
     * and the setting tasks; onCreateView always resets it from getActivity().
     */
    private MainActivity activity;
    private View view;
    /**
     * Built in onCreateView and added into llTimeRemaining; later updates only change its time.
     */
    private TimeRemainingView timeRemainingView;

    public ChargingFragment() {
    }

    /**
     * Keeps the activity for its wifiSetting and mBluetoothAdapter. The no-argument constructor,
     * which the system uses when it rebuilds the fragment, leaves it to onCreateView.
     */
    @SuppressLint("ValidFragment")
    public ChargingFragment(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        view = inflater.inflate(R.layout.fragment_charging, container, false);
        // Registers this fragment for data change callbacks. onPause clears it and onResume sets it
        // again, so updates only arrive while the fragment is resumed.
        AppApplication.handleOnChangeHelper = this;

        // The view is given the charge currently stored in mAh, capacity times level as a
        // fraction. For example, capacity 3000 and level 40 give 3000 * 0.40 = 1200; the 100f
        // keeps the division in floating point so levels below 100 do not truncate to 0.
        timeRemainingView = new TimeRemainingView(activity);
        LinearLayout llTimeRemaining = (LinearLayout) view.findViewById(R.id.llTimeRemaining);
        llTimeRemaining.addView(timeRemainingView.getView());
        timeRemainingView.updateTime(DataSingletonHelper.getInstance().capacity * (DataSingletonHelper.getInstance().level / 100f));

        tvBattery = (TextView) view.findViewById(R.id.tvStatus);
        progressBattery = (DonutProgress) view.findViewById(R.id.donut_progress);

        ivFastCharge = (ImageView) view.findViewById(R.id.ivFastCharge);
        ivFullCharge = (ImageView) view.findViewById(R.id.ivFullCharge);
        ivTrickleCharge = (ImageView) view.findViewById(R.id.ivTrickleCharge);
        ivBackground = (ImageView) view.findViewById(R.id.ivBackground);
        tvFastCharge = (TextView) view.findViewById(R.id.tvFastCharge);
        tvFullCharge = (TextView) view.findViewById(R.id.tvFullCharge);
        tvTrickleCharge = (TextView) view.findViewById(R.id.tvTrickleCharge);
        tvTimeEstimateH = (TextView) view.findViewById(R.id.tvTimeEstimateH);
        tvTimeEstimateM = (TextView) view.findViewById(R.id.tvTimeEstimateM);
        tvHHH = (TextView) view.findViewById(R.id.tvHHH);
        tvMMM = (TextView) view.findViewById(R.id.tvMMM);
        tvStart = (TextView) view.findViewById(R.id.tvStart);
        tvTypeEstimate = (TextView) view.findViewById(R.id.ivTypeEstimate);

        vLine10 = view.findViewById(R.id.vLine10);
        vLine11 = view.findViewById(R.id.vLine11);
        vLine20 = view.findViewById(R.id.vLine20);
        vLine21 = view.findViewById(R.id.vLine21);
        llTimeText = view.findViewById(R.id.llTimeText);
        llTimeFull = view.findViewById(R.id.llTimeFull);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // Every clickable view routes to this fragment's onClick, which dispatches on the view id.
        view.findViewById(R.id.tvTipLearnMore).setOnClickListener(this);
        view.findViewById(R.id.tvLearnMore).setOnClickListener(this);
        view.findViewById(R.id.llBatteryTip).setOnClickListener(this);
        view.findViewById(R.id.tvBatteryTip).setOnClickListener(this);
        view.findViewById(R.id.ivBatteryTip).setOnClickListener(this);
        view.findViewById(R.id.ivHome).setOnClickListener(this);
        view.findViewById(R.id.ivPromotion).setOnClickListener(this);

        ivFastCharge.setOnClickListener(this);
        ivFullCharge.setOnClickListener(this);
        ivTrickleCharge.setOnClickListener(this);
        tvStart.setOnClickListener(this);

        // Picasso loads the background drawable into ivBackground off the main layout pass.
        Picasso.with(getActivity()).load(R.mipmap.pic_bg1).into(ivBackground);

        // The recommended-app card may not be available yet; loadData and onDataChanged call this
        // again until it succeeds once.
        loadMyAd();

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_on_battery_tips));
        // Closing the interstitial preloads the next one, then opens the tips screen, so the tips
        // are reached whether or not the ad was shown.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                openBatteryTips();
            }
        });
        // Loads the first interstitial now, so it may already be loaded by the time a battery-tip
        // view is tapped.
        requestNewInterstitial();
        return view;
    }

    /**
     * Each call builds a default request and starts a new load into the same InterstitialAd
     * instance.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void openBatteryTips() {
        Intent intent = new Intent(activity, BatteryTipActivity.class);
        startActivity(intent);
    }

    /**
     * Called with each new battery reading while registered. The donut counts up to the new level
     * from batteryStart, and the time view is refreshed with the stored charge, computed as in
     * onCreateView. Any failure in that refresh is ignored.
     */
    @Override
    public void onBatteryInfoReceiver(Context context, Intent intent) {
        loadData(true);
        try {
            timeRemainingView.updateTime(DataSingletonHelper.getInstance().capacity * (DataSingletonHelper.getInstance().level / 100f));
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppApplication.handleOnChangeHelper = this;
        // Returning from ChargingDescriptionActivity sets the donut directly to the level without
        // counting up. Clearing lastActivity afterwards means the next resume from anywhere else
        // animates again.
        loadData(!DataSingletonHelper.getInstance().lastActivity.equals("ChargingDescriptionActivity"));
        DataSingletonHelper.getInstance().lastActivity = "";

        // Only the button label and spinner are restored from the saved flag here; no setting task
        // runs, so resuming never changes device settings.
        isFastCharging = PreferenceHelper.getBoolean(activity, ConstantsHelper.FastChargingMode.FCM_CHARGE_MODE_ON_OFF, false);
        if (!isFastCharging) {
            progressBar.setVisibility(View.GONE);
            tvStart.setText("START");
            tvStart.setGravity(Gravity.CENTER);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            tvStart.setText("    STOP");
            tvStart.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onPause() {
        // Resetting batteryStart makes the next animated load count the donut up from 0 again.
        // Dropping the registration stops battery callbacks while the fragment is not resumed.
        batteryStart = 0;
        AppApplication.handleOnChangeHelper = null;
        super.onPause();
    }

    /**
     * Returns all three stages to grey and Waiting, including the two connector lines between
     * stages.
     */
    private void setNoCharging() {
        tvFastCharge.setTextColor(getResources().getColor(R.color.greyLight));
        tvFullCharge.setTextColor(getResources().getColor(R.color.greyLight));
        tvTrickleCharge.setTextColor(getResources().getColor(R.color.greyLight));
        tvFastCharge.setText("Fast Charge\nWaiting");
        tvFullCharge.setText("Full Charge\nWaiting");
        tvTrickleCharge.setText("Trickle Charge\nWaiting");
        ivFastCharge.setBackgroundResource(R.mipmap.ic_bg_button_circle_off);
        ivFullCharge.setBackgroundResource(R.mipmap.ic_bg_button_circle_off);
        ivTrickleCharge.setBackgroundResource(R.mipmap.ic_bg_button_circle_off);
        vLine10.setBackgroundColor(getResources().getColor(R.color.greyLight));
        vLine11.setBackgroundColor(getResources().getColor(R.color.greyLight));
        vLine20.setBackgroundColor(getResources().getColor(R.color.greyLight));
        vLine21.setBackgroundColor(getResources().getColor(R.color.greyLight));
    }

    /**
     * Starts from the all-grey state, so each branch only lights what it needs. Level 79 lights
     * fast charge only. Levels 80 to 99 mark fast as finished, light full charge and the first
     * connector (vLine10, vLine11). Level 100 or above lights all three stages and both
     * connectors, with trickle ongoing.
     */
    private void setChargingLevel(int level) {
        setNoCharging();

        if (level < 80) {
            tvFastCharge.setTextColor(getResources().getColor(R.color.colorLight));
            ivFastCharge.setBackgroundResource(R.mipmap.ic_bg_button_circle_on);
            tvFastCharge.setText("Fast Charge\nOngoing");
            tvFullCharge.setText("Full Charge\nWaiting");
            tvTrickleCharge.setText("Trickle Charge\nWaiting");
        } else if (level < 100) {
            tvFastCharge.setTextColor(getResources().getColor(R.color.colorLight));
            tvFullCharge.setTextColor(getResources().getColor(R.color.colorLight));
            ivFastCharge.setBackgroundResource(R.mipmap.ic_bg_button_circle_on);
            ivFullCharge.setBackgroundResource(R.mipmap.ic_bg_button_circle_on);
            vLine10.setBackgroundColor(getResources().getColor(R.color.colorLight));
            vLine11.setBackgroundColor(getResources().getColor(R.color.colorLight));
            tvFastCharge.setText("Fast Charge\nFinished");
            tvFullCharge.setText("Full Charge\nOngoing");
            tvTrickleCharge.setText("Trickle Charge\nWaiting");
        } else {
            tvFastCharge.setTextColor(getResources().getColor(R.color.colorLight));
            tvFullCharge.setTextColor(getResources().getColor(R.color.colorLight));
            tvTrickleCharge.setTextColor(getResources().getColor(R.color.colorLight));
            ivFastCharge.setBackgroundResource(R.mipmap.ic_bg_button_circle_on);
            ivFullCharge.setBackgroundResource(R.mipmap.ic_bg_button_circle_on);
            ivTrickleCharge.setBackgroundResource(R.mipmap.ic_bg_button_circle_on);
            vLine10.setBackgroundColor(getResources().getColor(R.color.colorLight));
            vLine11.setBackgroundColor(getResources().getColor(R.color.colorLight));
            vLine20.setBackgroundColor(getResources().getColor(R.color.colorLight));
            vLine21.setBackgroundColor(getResources().getColor(R.color.colorLight));
            tvFastCharge.setText("Fast Charge\nFinished");
            tvFullCharge.setText("Full Charge\nFinished");
            tvTrickleCharge.setText("Trickle Charge\nOngoing");
        }
    }

    /**
     * AC and USB both show the staged indicator for the current level. Any other plugged value,
     * including 0 for on battery, shows all stages waiting. Exceptions from the views are ignored.
     */
    private void loadStatusCharging() {
        try {
            switch (DataSingletonHelper.getInstance().plugged) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    setChargingLevel(DataSingletonHelper.getInstance().level);
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    setChargingLevel(DataSingletonHelper.getInstance().level);
                    break;
                default:
                    setNoCharging();
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * batteryEnd is the target for runnableBattery. With animation the donut counts up from
     * batteryStart. Without animation, batteryStart is set to the target so a later animated run
     * has nothing to climb.
     */
    private void loadData(boolean isAnimation) {
        batteryEnd = DataSingletonHelper.getInstance().level;
        if (isAnimation) {
            progressBattery.post(runnableBattery);
        } else {
            batteryStart = batteryEnd;
            progressBattery.setProgress(DataSingletonHelper.getInstance().level);
        }
        // Concatenating with an empty string turns the int level into its decimal text.
        tvBattery.setText("" + DataSingletonHelper.getInstance().level);

        loadStatusCharging();
        // The estimate always updates without stepping here; only the setting tasks call it with
        // animation.
        loadBatteryEstimated(false);
        loadMyAd();
    }

    /**
     * Works out two amounts from capacity and level. mAh is the charge still needed and t is the
     * charge held; for capacity 3000 and level 40 these are 1800 and 1200. When plugged, the
     * charge time is estimated from mAh together with the current wifi, bluetooth, master sync,
     * auto-rotation and auto-brightness states. Otherwise the remaining time is estimated from t.
     */
    private void loadBatteryEstimated(boolean isAnimation) {
        try {
            float mAh = (float) DataSingletonHelper.getInstance().capacity * (100f - DataSingletonHelper.getInstance().level) / 100f;
            float t = (float) DataSingletonHelper.getInstance().capacity * DataSingletonHelper.getInstance().level / 100f;
            int newTime = 0;
            switch (DataSingletonHelper.getInstance().plugged) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    tvTypeEstimate.setText("Charge Time");
                    // The second argument is true for AC and false for USB. Settings.System.getInt
                    // without a default throws SettingNotFoundException when the brightness mode
                    // is absent; the catch below then leaves the displayed time unchanged.
                    newTime = BatteryHelper.getChargingTime(mAh, true, activity.wifiSetting.isWifiEnabled(), activity.mBluetoothAdapter.isEnabled(), ContentResolver.getMasterSyncAutomatically(), Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    tvTypeEstimate.setText("Charge Time");
                    newTime = BatteryHelper.getChargingTime(mAh, false, activity.wifiSetting.isWifiEnabled(), activity.mBluetoothAdapter.isEnabled(), ContentResolver.getMasterSyncAutomatically(), Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    break;
                default:
                    tvTypeEstimate.setText("Remaining Time");
                    newTime = BatteryHelper.getRemainingTime(t);
                    break;
            }
            // Stores the target in the field so runnableSetTime can step towards it; the local of
            // the same name shadows the field up to here.
            this.newTime = newTime;
            if (isAnimation) {
                tvTimeEstimateH.post(runnableSetTime);
            } else {
                setTime(newTime);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A value of 0 or less swaps in the full-charge layout and leaves oldTime as it was. A
     * positive value is split into hours and minutes, so 135 shows as 2 and 15, and becomes the
     * new oldTime step origin.
     */
    private void setTime(int newTime) {
        if (newTime <= 0) {
            llTimeText.setVisibility(View.INVISIBLE);
            llTimeFull.setVisibility(View.VISIBLE);
        } else {
            llTimeText.setVisibility(View.VISIBLE);
            llTimeFull.setVisibility(View.INVISIBLE);

            oldTime = newTime;
            int h = newTime / 60;
            int m = newTime - h * 60;
            tvTimeEstimateH.setText("" + h);
            tvTimeEstimateM.setText("" + m);
        }
    }

    /**
     * Mirrors the saved FCM_CHARGE_MODE_ON_OFF flag. onResume reads it and the START/STOP click
     * flips it.
     */
    private boolean isFastCharging;
    /**
     * Last positive minute count shown by setTime; runnableSetTime steps from here.
     */
    private int oldTime;
    /**
     * Target minute count from the latest estimate.
     */
    private int newTime;

    // Steps the displayed time one minute at a time towards newTime
    Runnable runnableSetTime = new Runnable() {
        @Override
        public void run() {
            // Each tick moves one minute and reposts after 50 ms until oldTime equals newTime.
            // Going from 90 to 60 therefore takes 30 ticks, about 1.5 seconds. When the two
            // already match, nothing is posted and the chain ends.
            if (oldTime < newTime) {
                oldTime++;
                setTime(oldTime);
                tvTimeEstimateM.postDelayed(this, 50);
            } else if (oldTime > newTime) {
                oldTime--;
                setTime(oldTime);
                tvTimeEstimateM.postDelayed(this, 50);
            }
        }
    };

    private Runnable runnableBattery = new Runnable() {
        @Override
        public void run() {
            // Raises the gauge by 1 every 10 ms, so counting from 0 to 40 takes about 400 ms. Once
            // batteryStart reaches or passes batteryEnd it is clamped, and the gauge shows the
            // singleton's current level.
            if (batteryStart >= batteryEnd) {
                batteryStart = batteryEnd;
                progressBattery.setProgress(DataSingletonHelper.getInstance().level);
            } else {
                batteryStart++;
                progressBattery.setProgress(batteryStart);
                progressBattery.postDelayed(this, 10);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Built before the switch for the learn-more and stage cases. Those cases add no PAGE_ID,
        // or add PAGE_ID 1, 2 or 3 for the fast, full and trickle stages.
        Intent intentBD = new Intent(getActivity(), ChargingDescriptionActivity.class);
        switch (v.getId()) {
            case R.id.ivPromotion:
                try {
                    // A non-empty saved promotion opens the first recommended app in the store. An
                    // empty one, or any exception on the way, opens the publisher search instead.
                    String packageName = PreferenceHelper.getString(activity, ConstantsHelper.AdMode.AD_PROMOTION, "");
                    if (packageName.length() > 0) {
                        ApplicationHelper.openAppInGooglePlay(getActivity(), DataSingletonHelper.getInstance().firstRecommendApp.packageName);
                    } else {
                        openStore();
                    }
                } catch (Exception e) {
                    openStore();
                }
                break;
            case R.id.ivHome:
                openStore();
                break;
            case R.id.tvStart:
                // The new state is saved before the task starts, so onResume shows the same label
                // even if the task is still running.
                isFastCharging = !isFastCharging;
                PreferenceHelper.saveBoolean(activity, ConstantsHelper.FastChargingMode.FCM_CHARGE_MODE_ON_OFF, isFastCharging);
                setCharging(isFastCharging);
                // When the mode is switched on, the gauge restarts from 0 and counts up to the
                // current level.
                if (isFastCharging) {
                    batteryEnd = DataSingletonHelper.getInstance().level;
                    batteryStart = 0;
                    progressBattery.post(runnableBattery);
                }
                break;
            case R.id.llBatteryTip:
            case R.id.ivBatteryTip:
            case R.id.tvBatteryTip:
                // Shows the interstitial only when one has finished loading; its onAdClosed then
                // opens the tips. Otherwise the tips open directly.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    openBatteryTips();
                }
                break;
            case R.id.tvTipLearnMore:
            case R.id.tvLearnMore:
                startActivity(intentBD);
                break;
            case R.id.ivFastCharge:
                intentBD.putExtra(ChargingDescriptionActivity.PAGE_ID, 1);
                startActivity(intentBD);
                break;
            case R.id.ivFullCharge:
                intentBD.putExtra(ChargingDescriptionActivity.PAGE_ID, 2);
                startActivity(intentBD);
                break;
            case R.id.ivTrickleCharge:
                intentBD.putExtra(ChargingDescriptionActivity.PAGE_ID, 3);
                startActivity(intentBD);
                break;
        }
    }

    /**
     * Tries the store app's market scheme first. If no activity can handle it,
     * ActivityNotFoundException is caught and the same publisher page opens as a web URL.
     */
    private void openStore() {
        Uri uri = Uri.parse("market://search?q=pub:Example+Publisher");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            ApplicationHelper.openUrl(getActivity(), "https://play.google.com/store/apps/developer?id=Example+Publisher");
        }
    }

    /**
     * Updates the button and spinner on the main thread, then runs the matching settings task on
     * the shared thread-pool executor, so start and stop tasks are not queued one behind the
     * other.
     */
    private void setCharging(boolean isStart) {
        if (!isStart) {
            progressBar.setVisibility(View.GONE);
            tvStart.setText("START");
            tvStart.setGravity(Gravity.CENTER);
            new ProcessLoadSetting().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            tvStart.setText("    STOP");
            tvStart.setGravity(Gravity.CENTER);
            new ProcessDoFastCharging().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Called when shared data changes, so the recommended-app card can appear once the list is
     * filled.
     */
    @Override
    public void onDataChanged() {
        loadMyAd();
    }

    /**
     * Set once the card has been added, so repeated calls from loadData and onDataChanged never
     * add a second card.
     */
    boolean isLoadedMyAd;

    private void loadMyAd() {
        if (!isLoadedMyAd) {
            try {
                // Needs at least two recommendations and shows the one at index 1. With fewer, the
                // card stays as it is and a later call tries again. Exceptions are ignored.
                if (DataSingletonHelper.getInstance().listRecommend.size() > 1) {
                    LinearLayout llMyAd = (LinearLayout) view.findViewById(R.id.llMyAd);
                    llMyAd.setVisibility(View.VISIBLE);
                    RecommendModel recommendModel = DataSingletonHelper.getInstance().listRecommend.get(1);
                    MyAdView myAdView = new MyAdView(activity, recommendModel);
                    llMyAd.addView(myAdView.getView());
                    isLoadedMyAd = true;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Created in onCreateView; the tips click checks isLoaded on it, and its listener reloads it
     * after each close.
     */
    InterstitialAd mInterstitialAd;

    // Saves the current settings, then turns off wifi, bluetooth, sync, auto-rotation and auto-brightness
    public class ProcessDoFastCharging extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Every current value is saved before anything is switched off, so ProcessLoadSetting has
         * values to restore. Brightness mode is stored as its int value. Any exception, for
         * example a missing permission, skips all later steps in the block without notice.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                PreferenceHelper.saveBoolean(activity, ConstantsHelper.FastChargingMode.FCM_WIFI_STATUS, activity.wifiSetting.isWifiEnabled());
                PreferenceHelper.saveBoolean(activity, ConstantsHelper.FastChargingMode.FCM_BLUETOOTH_STATUS, activity.mBluetoothAdapter.isEnabled());
                PreferenceHelper.saveBoolean(activity, ConstantsHelper.FastChargingMode.FCM_SYNC_STATUS, ContentResolver.getMasterSyncAutomatically());
                boolean rotate = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
                PreferenceHelper.saveBoolean(activity, ConstantsHelper.FastChargingMode.FCM_ROTATE_STATUS, rotate);
                int mode = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                PreferenceHelper.saveInt(activity, ConstantsHelper.FastChargingMode.FCM_BRIGHTNESS_STATUS, mode);

                activity.wifiSetting.setWifiState(false);

                activity.mBluetoothAdapter.disable();

                ContentResolver.setMasterSyncAutomatically(false);

                Settings.System.putInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

                Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

                // Holds the task for three seconds. The estimate in onPostExecute runs only after
                // this, so it reads the wifi and bluetooth states after the delay.
                Thread.sleep(3000);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadBatteryEstimated(true);
        }
    }

    // Restores the settings saved by ProcessDoFastCharging
    public class ProcessLoadSetting extends AsyncTask<Void, Void, Void> {
        Runnable runnable;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Each saved value is written back in turn: wifi, bluetooth, master sync, rotation, then
         * brightness mode. Bluetooth is explicitly enabled or disabled to match. An exception at
         * any step skips the remaining restores.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Anything that was never saved defaults to false, or to manual for brightness.
                // Restoring without an earlier save therefore turns wifi, bluetooth, sync and
                // rotation off and sets manual brightness.
                boolean wifiOnOff = PreferenceHelper.getBoolean(activity, ConstantsHelper.FastChargingMode.FCM_WIFI_STATUS, false);
                activity.wifiSetting.setWifiState(wifiOnOff);

                boolean bluetoothOnOff = PreferenceHelper.getBoolean(activity, ConstantsHelper.FastChargingMode.FCM_BLUETOOTH_STATUS, false);
                if (bluetoothOnOff) {
                    activity.mBluetoothAdapter.enable();
                } else {
                    activity.mBluetoothAdapter.disable();
                }

                boolean autoSync = PreferenceHelper.getBoolean(activity, ConstantsHelper.FastChargingMode.FCM_SYNC_STATUS, false);
                ContentResolver.setMasterSyncAutomatically(autoSync);

                boolean rotate = PreferenceHelper.getBoolean(activity, ConstantsHelper.FastChargingMode.FCM_ROTATE_STATUS, false);
                Settings.System.putInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, rotate ? 1 : 0);

                int brightnessMode = PreferenceHelper.getInt(activity, ConstantsHelper.FastChargingMode.FCM_BRIGHTNESS_STATUS, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, brightnessMode);

                // Waits three seconds, as the start task does, before onPostExecute re-estimates
                // with the restored settings.
                Thread.sleep(3000);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadBatteryEstimated(true);
        }
    }
}
