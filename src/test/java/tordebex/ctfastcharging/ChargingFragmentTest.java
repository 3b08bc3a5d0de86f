/*
 * Drives the Charging tab with sticky battery broadcasts and checks what it shows. This covers the
 * level, the three charge stages, charge or remaining time, the fast-charging switch that turns
 * off and restores device features, and the links to the explainer, the tips and the store. Most
 * tests start MainActivity with startMain, and each later battery() call updates the same activity
 * in place. Activities the tab launches are built from the intent it started, through startedFrom.
 * Store links depend on the recommended list having loaded first.
 */
package tordebex.ctfastcharging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tordebex.ctfastcharging.activities.BatteryTipActivity;
import tordebex.ctfastcharging.activities.ChargingDescriptionActivity;
import tordebex.ctfastcharging.activities.MainActivity;
import tordebex.ctfastcharging.helpers.ConstantsHelper.AdMode;
import tordebex.ctfastcharging.helpers.ConstantsHelper.FastChargingMode;
import tordebex.ctfastcharging.helpers.DataSingletonHelper;
import tordebex.ctfastcharging.helpers.PreferenceHelper;

import github.chenupt.springindicator.viewpager.ScrollerViewPager;

public class ChargingFragmentTest extends AppTestSupport {
    private static final int AC = BatteryManager.BATTERY_PLUGGED_AC;
    private static final int USB = BatteryManager.BATTERY_PLUGGED_USB;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsLevelStageAndChargeTime() {
        MainActivity activity = startMain(57, AC);

        assertEquals("57", text(activity, R.id.tvStatus));
        assertEquals("Fast Charge\nOngoing", text(activity, R.id.tvFastCharge));
        assertEquals("Charge Time", text(activity, R.id.ivTypeEstimate));
        // 1000 mAh (Robolectric's power profile) at 57 % misses 430 mAh: 430 * 0.09 * 0.75 (AC),
        // then * 0.9 for each of bluetooth, sync and auto-rotation being off = 21 minutes.
        assertEquals("0", text(activity, R.id.tvTimeEstimateH));
        // The charge time is split into hours and minutes, so 21 minutes shows as 0 and 21.
        assertEquals("21", text(activity, R.id.tvTimeEstimateM));
    }

    @Test
    public void stagesFollowLevelAndOnlyAcOrUsbCharge() {
        MainActivity activity = startMain(50, AC);
        // Each case is a level and a plug type. The expected text shows fast charge below 80, full
        // charge from 80 to 99 and trickle at 100. With wireless charging at 100, every stage
        // shows Waiting.
        int[][] cases = {{79, AC}, {80, USB}, {99, AC}, {100, USB}, {100, BatteryManager.BATTERY_PLUGGED_WIRELESS}};
        String[] expected = {
                "Fast Charge\nOngoing|Full Charge\nWaiting|Trickle Charge\nWaiting",
                "Fast Charge\nFinished|Full Charge\nOngoing|Trickle Charge\nWaiting",
                "Fast Charge\nFinished|Full Charge\nOngoing|Trickle Charge\nWaiting",
                "Fast Charge\nFinished|Full Charge\nFinished|Trickle Charge\nOngoing",
                "Fast Charge\nWaiting|Full Charge\nWaiting|Trickle Charge\nWaiting"};
        for (int i = 0; i < cases.length; i++) {
            // Every case reuses the activity started at 50, so this also checks that each new
            // broadcast replaces the previous stage text.
            battery(cases[i][0], cases[i][1]);
            assertEquals("level " + cases[i][0], expected[i], text(activity, R.id.tvFastCharge)
                    + "|" + text(activity, R.id.tvFullCharge) + "|" + text(activity, R.id.tvTrickleCharge));
        }
    }

    @Test
    public void unpluggedShowsRemainingTimeAndFullBatteryTheFullLayout() {
        MainActivity activity = startMain(57, 0);
        // 570 mAh left * 0.65 = 370 minutes.
        assertEquals("Remaining Time", text(activity, R.id.ivTypeEstimate));
        // 370 minutes is 6 full hours (360) plus 10 minutes.
        assertEquals("6", text(activity, R.id.tvTimeEstimateH));
        assertEquals("10", text(activity, R.id.tvTimeEstimateM));
        // When unplugged, the full-charge layout stays hidden, and at 100 on AC it is shown in
        // place of the time text.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.llTimeFull).getVisibility());

        battery(100, AC);
        assertEquals("Charge Time", text(activity, R.id.ivTypeEstimate));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llTimeFull).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.llTimeText).getVisibility());
    }

    @Test
    public void fastChargingStartSavesAndTurnsOffStopRestores() throws Exception {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        ContentResolver resolver = context.getContentResolver();
        // Wi-Fi, Bluetooth, sync and rotation are all turned on first, and resetDevice has already
        // set brightness mode to 1, so the test can tell whether each one is turned off and then
        // restored.
        wifi.setWifiEnabled(true);
        bluetooth.enable();
        ContentResolver.setMasterSyncAutomatically(true);
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
        battery(57, AC);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // The Stop label is expected with four leading spaces, and the test compares it exactly.
        click(activity, R.id.tvStart);
        assertEquals("    STOP", text(activity, R.id.tvStart));
        // The brightness mode changes off the main thread, so it is polled with waitFor rather
        // than read right away.
        assertTrue(waitFor(() -> Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1) == 0));
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
        assertTrue(PreferenceHelper.getBoolean(context, FastChargingMode.FCM_WIFI_STATUS, false));
        // Before turning features off, Start saves their earlier states, here Wi-Fi on and
        // brightness mode 1, so Stop can put them back.
        assertEquals(1, PreferenceHelper.getInt(context, FastChargingMode.FCM_BRIGHTNESS_STATUS, 0));

        // Pausing and resuming must not reset the button while fast charging is still on.
        controller.pause().resume();
        assertEquals("    STOP", text(activity, R.id.tvStart));

        click(activity, R.id.tvStart);
        assertEquals("START", text(activity, R.id.tvStart));
        assertTrue(waitFor(() -> Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1) == 1));
        assertTrue(wifi.isWifiEnabled());
        assertTrue(bluetooth.isEnabled());
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
        // Stopping also clears the saved on/off flag, so the mode is not treated as running later.
        assertFalse(PreferenceHelper.getBoolean(context, FastChargingMode.FCM_CHARGE_MODE_ON_OFF, true));
    }

    /**
     * Each stage icon opens the four-page explainer at that stage's page, fast charge at 1 and
     * trickle at 3, while Learn More opens page 0.
     */
    @Test
    public void stageIconsOpenExplainerAtTheirPageAndLearnMoreAtTheFirst() {
        MainActivity activity = startMain(57, AC);

        click(activity, R.id.ivFastCharge);
        ChargingDescriptionActivity explainer = startedFrom(activity, ChargingDescriptionActivity.class);
        ScrollerViewPager pager = (ScrollerViewPager) explainer.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(showsText(pager, "Fast Charge"));

        click(explainer, R.id.ivClose);
        assertTrue(explainer.isFinishing());
        // Closing the explainer finishes it and records its name as the last activity in the
        // shared singleton.
        assertEquals("ChargingDescriptionActivity", DataSingletonHelper.getInstance().lastActivity);

        click(activity, R.id.ivTrickleCharge);
        assertEquals(3, ((ScrollerViewPager) startedFrom(activity, ChargingDescriptionActivity.class).findViewById(R.id.view_pager)).getCurrentItem());
        click(activity, R.id.tvLearnMore);
        assertEquals(0, ((ScrollerViewPager) startedFrom(activity, ChargingDescriptionActivity.class).findViewById(R.id.view_pager)).getCurrentItem());
    }

    /**
     * The tip card opens the 26-page tips activity directly, and the test checks the first page, a
     * later page, the indicator strip scroll, Back and the rebuild after a device turn.
     */
    @Test
    public void tipCardOpensTheTwentySixBatteryTipsWhenNoInterstitialIsLoaded() {
        MainActivity activity = startMain(57, AC);

        click(activity, R.id.llBatteryTip);
        BatteryTipActivity tips = startedFrom(activity, BatteryTipActivity.class);
        ScrollerViewPager pager = (ScrollerViewPager) tips.findViewById(R.id.view_pager);
        assertEquals(26, pager.getAdapter().getCount());
        assertTrue(showsText(pager, "Welcome to Battery Tips"));

        pager.setCurrentItem(10);
        // The pager moves with a smooth scroll, so the looper runs for a second before page 10's
        // text is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(showsText(pager, "Take a timeout"));
        HorizontalScrollView strip = (HorizontalScrollView) tips.findViewById(R.id.horizontalScrollView);
        strip.computeScroll(); // what a drawn frame does once the smooth scroll has run
        // After a move to page 10, the indicator strip is expected to scroll by 7/26 of the
        // indicator's width.
        assertEquals(7 * tips.findViewById(R.id.indicator).getWidth() / 26, strip.getScrollX());

        click(tips, R.id.tvBack);
        assertTrue(tips.isFinishing());

        // Turning the device rebuilds the pages with their no-argument constructor.
        BatteryTipActivity turned = Robolectric.buildActivity(BatteryTipActivity.class).setup().recreate().get();
        // After the rebuild the pager shows its first page again, with its text restored from the
        // arguments.
        assertTrue(showsText(turned.findViewById(R.id.view_pager), "Welcome to Battery Tips"));
    }

    @Test
    public void promotionOpensFirstRecommendedAppOnlyWhenOneIsSaved() throws Exception {
        assertTrue(waitForRecommend());
        MainActivity activity = startMain(57, AC);

        // When a promotion package is saved, the icon opens its store details page.
        click(activity, R.id.ivPromotion);
        assertEquals(Uri.parse("market://details?id=com.example.voltsaver"), shadowOf(activity).getNextStartedActivity().getData());

        // With an empty saved value, the icon falls back to a store search for the publisher.
        PreferenceHelper.saveString(context, AdMode.AD_PROMOTION, "");
        click(activity, R.id.ivPromotion);
        assertEquals(Uri.parse("market://search?q=pub:Example+Publisher"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void storeLinkWithoutStoreAppFallsBackToWebPage() throws Exception {
        assertTrue(waitForRecommend());
        MainActivity activity = startMain(57, AC);
        String web = "https://play.google.com/store/apps/details?id=com.example.voltsaver";
        // With checkActivities on, starting an intent that no activity can handle fails, as on a
        // device without the store app. Only the browser is registered, and only for the web
        // address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);

        // The store link fails to start, so the click must open the same app's web page, which the
        // browser can handle.
        click(activity, R.id.ivPromotion);
        assertEquals(Uri.parse(web), shadowOf(activity).getNextStartedActivity().getData());
    }
}
