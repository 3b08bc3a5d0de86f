package tordebex.ctfastcharging;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import configserver.ConfigServer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tordebex.ctfastcharging.activities.MainActivity;
import tordebex.ctfastcharging.helpers.DataSingletonHelper;
import tordebex.ctfastcharging.models.RecommendModel;

/**
 * Runs the app as the manifest joins it, with the config server stand-in serving
 * stubs/configserver, and does the device's part: the battery broadcast and the brightness mode.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * Static, so one server serves every test class in the JVM. It is started once and never
     * stopped here.
     */
    protected static ConfigServer server;

    /** Runs before the application is created, so its request goes to the stand-in. */
    @BeforeClass
    public static void startConfigServer() throws IOException {
        // The null check reuses the running server when a later test class starts.
        if (server == null) {
            server = new ConfigServer(new File("stubs/configserver"));
        }
        System.setProperty("recommend.url", server.url("/Ads/recommend.json"));
    }

    /** The singleton outlives a test in Robolectric's sandbox: give each test a fresh one. */
    @Before
    public void resetDevice() {
        DataSingletonHelper data = DataSingletonHelper.getInstance();
        // Replaces the list instead of clearing it, because AppApplicationTest compares list
        // identity.
        data.listRecommend = new ArrayList<>();
        data.firstRecommendApp = new RecommendModel();
        data.lastActivity = "";
        // Every test starts with brightness mode 1. The fast charging test expects to read back
        // this saved value.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
    }

    protected static Intent batteryIntent(int level, int plugged) {
        // Fixed values for the extras other than level and plug. A later putExtra with the same
        // key replaces them.
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("plugged", plugged)
                .putExtra("temperature", 312).putExtra("voltage", 4215)
                .putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD).putExtra("technology", "Li-ion");
    }

    /** Sends the sticky battery broadcast that a device keeps, and delivers it. */
    protected static void battery(Intent intent) {
        // Sticky, so a receiver registered later, such as one in an activity started afterwards,
        // still gets the last battery state.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
        idle();
    }

    protected static void battery(int level, int plugged) {
        battery(batteryIntent(level, plugged));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 5 s for work on other threads, running what they post to the main thread. */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 tries × 25 ms = 5 s. idle() runs what other threads posted to the main looper, which
        // Robolectric's paused looper does not run by itself.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        // Checked once more, so a condition that turns true after the last try still counts.
        return condition.getAsBoolean();
    }

    protected static boolean waitForRecommend() throws InterruptedException {
        // Relies on resetDevice emptying the list. A list that is already filled returns at once.
        return waitFor(() -> !DataSingletonHelper.getInstance().listRecommend.isEmpty());
    }

    /** Starts the launcher activity on a device whose battery is at the given level and plug. */
    protected static MainActivity startMain(int level, int plugged) {
        // The broadcast is sent first so the sticky intent is waiting when the activity registers
        // for it.
        battery(level, plugged);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs main-thread work the click posted, such as fragment transactions and started
        // activities.
        idle();
    }

    /** Starts the activity that the given one asked for, with the intent it was given. */
    protected static <T extends Activity> T startedFrom(Activity activity, Class<T> type) {
        // Each call takes the next started intent off the queue, so calls must follow the clicks
        // in order.
        return Robolectric.buildActivity(type, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Visible text must match exactly. isShown() also requires every ancestor to be visible. The
     * search is depth-first and stops at the first match.
     */
    protected static boolean showsText(View view, String text) {
        if (view instanceof TextView) {
            return view.isShown() && text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
