/*
 * Shows an optimize screen on which a donut counter climbs from 0 to 100 on the main thread.
 * Meanwhile a background AsyncTask asks the ActivityManager to kill the background processes of
 * installed non-system apps other than this one. When the counter reaches 100, the running panel
 * is replaced by a done icon and a WinOptimizeView. The activity also loads a native ad, adds a
 * recommendation view when DataSingletonHelper holds at least two entries, and shows an estimated
 * remaining time from the stored capacity and level. The counter and the kill task run
 * independently, and neither waits for the other.
 */
package tordebex.ctfastcharging.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import tordebex.ctfastcharging.R;
import tordebex.ctfastcharging.helpers.ApplicationHelper;
import tordebex.ctfastcharging.helpers.DataSingletonHelper;
import tordebex.ctfastcharging.views.MyAdView;
import tordebex.ctfastcharging.views.TimeRemainingView;
import tordebex.ctfastcharging.views.WinOptimizeView;

import java.util.List;

public class OptimizeActivity extends Activity implements View.OnClickListener {
    private DonutProgress donutProgress;
    private LinearLayout llDoneOK;
    private LinearLayout llMyAd;
    private RelativeLayout rlRunning;
    private TextView tvStatus;
    private LinearLayout llInfo;
    private ImageView ivDone;
    private ActivityManager mActivityManager;
    private NativeContentAdView adNativeApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Slides in from the right on entry; onBackPressed plays the mirrored pair on exit.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setContentView(R.layout.activity_optimize);
        llDoneOK = (LinearLayout) findViewById(R.id.llDoneOK);
        llMyAd = (LinearLayout) findViewById(R.id.llMyAd);
        rlRunning = (RelativeLayout) findViewById(R.id.rlRunning);
        findViewById(R.id.tvBack).setOnClickListener(this);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        ivDone = (ImageView) findViewById(R.id.ivDone);
        // Reset here so the counter starts at 0 for each new instance of this activity.
        percent = 0;
        donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
        // The first tick comes after 500 ms and later ticks every 50 ms, so the 101 values from 0
        // to 100 take about 0.5 + 100 × 0.05 = 5.5 seconds.
        handlerRunning.postDelayed(processRunning, 500);
        // THREAD_POOL_EXECUTOR lets the kill task run in parallel with other AsyncTasks instead of
        // queueing on the serial default executor.
        new ProcessBatteryOptimize().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Native Ad
        adNativeApp = (NativeContentAdView) findViewById(R.id.adNativeApp);
        // Both ad loads are delayed by 500 ms and posted on views, so they run on the main thread
        // after layout has started.
        adNativeApp.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNativeAd();
            }
        }, 500);
        // Index 1 is read below, so the list needs at least two entries.
        if (DataSingletonHelper.getInstance().listRecommend.size() > 1)
            llMyAd.postDelayed(new Runnable() {
                @Override
                public void run() {
                    llMyAd.addView(new MyAdView(OptimizeActivity.this, DataSingletonHelper.getInstance().listRecommend.get(1)).getView());
                }
            }, 500);
        // Time remaining
        llInfo = (LinearLayout) findViewById(R.id.llInfo);
        TimeRemainingView timeRemainingView = new TimeRemainingView(this);
        llInfo.addView(timeRemainingView.getView());
        // Passes the stored capacity scaled by the battery percentage: capacity 3000 at level 40
        // gives 3000 × 0.40 = 1200. The level is cast to float first so the division isn't integer
        // division, where 40 / 100 would give 0.
        timeRemainingView.updateTime((float) DataSingletonHelper.getInstance().capacity * (((float) DataSingletonHelper.getInstance().level) / 100));
    }

    private void loadNativeAd() {
        // Either ad format is drawn into the same adNativeApp view through
        // ApplicationHelper.displayContentAd; a failed load leaves that view as it was laid out.
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native_ads_on_home_screen))
                .forAppInstallAd(
                        new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                            @Override
                            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                                ApplicationHelper.displayContentAd(adNativeApp, appInstallAd);
                            }
                        })
                .forContentAd(
                        new NativeContentAd.OnContentAdLoadedListener() {
                            @Override
                            public void onContentAdLoaded(NativeContentAd contentAd) {
                                ApplicationHelper.displayContentAd(adNativeApp, contentAd);
                            }
                        })
                .withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                            }
                        })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shared between onCreate, which zeroes it, and processRunning, which reads and increments it
     * on the main thread.
     */
    private int percent;
    private Handler handlerRunning = new Handler();
    /**
     * Each tick shows percent, then either schedules itself again or, at 100, ends the loop by
     * swapping the running panel for the done views.
     */
    private Runnable processRunning = new Runnable() {
        @Override
        public void run() {
            tvStatus.post(new Runnable() {
                @Override
                public void run() {
                    donutProgress.setProgress(percent);
                    tvStatus.setText(percent + "");
                    // The check comes after the value is shown, so 100 is displayed once before
                    // the finishing branch runs; at 99 the value becomes 100 and one more tick is
                    // scheduled.
                    if (percent < 100) {
                        percent++;
                        handlerRunning.postDelayed(processRunning, 50);
                    } else {
                        rlRunning.setVisibility(View.GONE);
                        ivDone.setVisibility(View.VISIBLE);
                        ivDone.setAnimation(AnimationUtils.loadAnimation(OptimizeActivity.this, R.anim.abc_fade_in));
                        llDoneOK.setVisibility(View.VISIBLE);
                        // them vao win
                        llDoneOK.addView(new WinOptimizeView(OptimizeActivity.this).getView());
                    }
                }
            });
        }
    };

    public class ProcessBatteryOptimize extends AsyncTask<Void, Void, Void> {
        Runnable runnable;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                List<ApplicationInfo> packages;
                PackageManager pm;
                pm = getPackageManager();
                packages = pm.getInstalledApplications(150);
                for (ApplicationInfo packageInfo : packages) {
                    // Masking with FLAG_SYSTEM, whose value is 1, yields 0 or 1, so only packages
                    // without the system flag pass; this app's own package is skipped as well.
                    if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
                        if (!packageInfo.packageName.equals(OptimizeActivity.this.getPackageName()))
                            killBackgroundProcess(packageInfo.packageName);
                    }
                }
            } catch (Exception ex) {
                Log.e("ChuwxNTC", ex.getMessage().toString());
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any queued tick so the counter loop stops rescheduling itself once the activity
        // is destroyed.
        handlerRunning.removeCallbacks(processRunning);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                onBackPressed();
                break;
        }
    }

    /**
     * The kill call is posted to the main looper, so the background task only lists packages. Any
     * exception from one kill is dropped, so the remaining packages are still processed.
     */
    private void killBackgroundProcess(final String packageName) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    mActivityManager.killBackgroundProcesses(packageName);
                } catch (Exception e) {
                }
            }
        });
    }
}
