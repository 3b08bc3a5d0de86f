/*
 * Checks how the application loads the recommended-apps list and ad settings at startup. The
 * request address is read from the recommend.url system property, and onCreate is run again to
 * repeat the request against another address. The tests cover a normal load, the list arriving
 * after the Charging tab is already showing, an entry with a missing field and a request that
 * fails. waitForRecommend is used to wait for the background request, and it only ends early once
 * the shared list is no longer empty.
 */
package tordebex.ctfastcharging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.BatteryManager;

import configserver.ConfigServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tordebex.ctfastcharging.activities.MainActivity;
import tordebex.ctfastcharging.helpers.ConstantsHelper.AdMode;
import tordebex.ctfastcharging.helpers.DataSingletonHelper;
import tordebex.ctfastcharging.helpers.PreferenceHelper;
import tordebex.ctfastcharging.models.RecommendModel;

public class AppApplicationTest extends AppTestSupport {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final DataSingletonHelper data = DataSingletonHelper.getInstance();

    /**
     * restartWith changes the system property, and the class setup sets it only once per class, so
     * each test puts back the normal address for the tests that follow.
     */
    @After
    public void pointBackAtStandIn() {
        System.setProperty("recommend.url", server.url("/Ads/recommend.json"));
    }

    @Test
    public void startFetchesRecommendListAndAdSettings() throws Exception {
        // From the stub list, the first entry becomes the saved promotion package and its two ad
        // settings are both saved as "admob".
        assertTrue(waitForRecommend());
        assertEquals(2, data.listRecommend.size());
        assertEquals("Cool Charger", data.listRecommend.get(1).name);
        assertEquals("com.example.voltsaver", data.firstRecommendApp.packageName);
        assertEquals("com.example.voltsaver", PreferenceHelper.getString(context, AdMode.AD_PROMOTION, ""));
        assertEquals("admob", PreferenceHelper.getString(context, AdMode.adModBannerType1, ""));
        assertEquals("admob", PreferenceHelper.getString(context, AdMode.adModInterstitial1, ""));
    }

    @Test
    public void listReachesTheChargingTabAfterTheUserComesBack() throws Exception {
        assertTrue(waitForRecommend());
        // The list is emptied before the activity is built, so the tab is paused and resumed while
        // it has nothing to show.
        data.listRecommend = new ArrayList<>();
        battery(57, BatteryManager.BATTERY_PLUGGED_AC);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().resume();

        restartWith(server.url("/Ads/recommend.json"));
        assertTrue(waitForRecommend());
        // No further resume happens after the second load, so the entry must reach the already
        // visible tab as soon as the list arrives.
        assertTrue(showsText(controller.get().findViewById(R.id.llMyAd), "Cool Charger"));
    }

    @Test
    public void malformedEntryKeepsEarlierEntriesAndSkipsAdSettings() throws Exception {
        assertTrue(waitForRecommend());
        // The stub list is copied with the second entry's name removed and a banner setting
        // changed, then served from a temporary Ads folder.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/configserver/Ads/recommend.json"))));
        json.getJSONArray("recommend").getJSONObject(1).remove("name");
        json.getJSONObject("adSetting").put("adModBannerType1", "changed");
        File list = new File(folder.newFolder("Ads"), "recommend.json");
        Files.write(list.toPath(), json.toString().getBytes());
        ConfigServer malformed = new ConfigServer(folder.getRoot());
        // Emptying the list lets waitForRecommend wait for this request rather than return on the
        // earlier result.
        data.listRecommend = new ArrayList<>();

        restartWith(malformed.url("/Ads/recommend.json"));
        assertTrue(waitForRecommend());
        malformed.stop();

        // Only the entry before the bad one is kept, and the banner setting stays "admob", which
        // shows the ad settings were not read.
        assertEquals(1, data.listRecommend.size());
        assertEquals("com.example.voltsaver", data.firstRecommendApp.packageName);
        assertEquals("admob", PreferenceHelper.getString(context, AdMode.adModBannerType1, ""));
    }

    @Test
    public void failedRequestChangesNothing() throws Exception {
        assertTrue(waitForRecommend());
        ArrayList<RecommendModel> list = data.listRecommend;
        PreferenceHelper.saveString(context, AdMode.AD_PROMOTION, "saved");

        restartWith(server.url("/Ads/missing.json"));
        // The list is never replaced, so this wait runs its full 5 s and returns false. Its only
        // purpose is to give the failed request time to finish.
        waitFor(() -> data.listRecommend != list);

        assertSame(list, data.listRecommend);
        assertEquals("saved", PreferenceHelper.getString(context, AdMode.AD_PROMOTION, ""));
    }

    /**
     * Calling onCreate again on the running application makes it send the request to the given
     * address.
     */
    private void restartWith(String url) {
        System.setProperty("recommend.url", url);
        ((AppApplication) context).onCreate();
    }
}
