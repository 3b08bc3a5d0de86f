/*
 * Checks that the optimize screen closes background apps and then shows its finished state. A
 * shadow ActivityManager records every package name passed to killBackgroundProcesses. The test
 * installs one ordinary package and one flagged as a system app, clears the record, and opens
 * OptimizeActivity from the first tab of MainActivity. Once the first kill is recorded, it lets
 * the main looper run until the status reads "100". Only the ordinary package may be killed, and
 * the done views, message, ad and call-time estimate must be shown.
 */
package tordebex.ctfastcharging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import tordebex.ctfastcharging.activities.MainActivity;
import tordebex.ctfastcharging.activities.OptimizeActivity;

/**
 * Registering the shadow here puts it in place for every ActivityManager call this test class
 * makes.
 */
@Config(shadows = OptimizeActivityTest.KillRecordingActivityManager.class)
public class OptimizeActivityTest extends AppTestSupport {
    /** Robolectric keeps only the last package killed: this keeps them all. */
    @Implements(ActivityManager.class)
    public static class KillRecordingActivityManager extends ShadowActivityManager {
        /**
         * The list is static, so it outlives a single test; the test clears it before starting.
         */
        static final List<String> killed = new ArrayList<>();

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }
    }

    @Test
    public void killsBackgroundAppsButSystemAndOwnThenShowsDone() throws Exception {
        // Flags 0 mark an ordinary app that should be killed; FLAG_SYSTEM marks one that should be
        // skipped.
        install("com.example.other", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        KillRecordingActivityManager.killed.clear();
        assertTrue(waitForRecommend());
        MainActivity main = startMain(57, BatteryManager.BATTERY_PLUGGED_AC);
        click(main, R.id.lllTab1);
        click(main, R.id.tvOptimize);
        OptimizeActivity optimize = startedFrom(main, OptimizeActivity.class);

        // The first kill shows that the background work has begun; the status check below waits
        // for it to finish.
        assertTrue(waitFor(() -> !KillRecordingActivityManager.killed.isEmpty()));
        // This idles at most 100 steps of 100 ms, so ten seconds of looper time, and stops as soon
        // as the status reads "100".
        for (int i = 0; i < 100 && !"100".equals(text(optimize, R.id.tvStatus)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Comparing the whole list also proves that the system package and the app's own package
        // were not killed, and that no package was killed twice.
        assertEquals(List.of("com.example.other"), KillRecordingActivityManager.killed);
        assertEquals("100", text(optimize, R.id.tvStatus));
        assertEquals(View.GONE, optimize.findViewById(R.id.rlRunning).getVisibility());
        assertEquals(View.VISIBLE, optimize.findViewById(R.id.ivDone).getVisibility());
        assertTrue(showsText(optimize.findViewById(R.id.llDoneOK), "Optimization complete: background apps closed"));
        assertTrue(showsText(optimize.findViewById(R.id.llMyAd), "Cool Charger"));
        // 570 mAh left: 570 * 0.16 = 91 minutes of calls.
        assertTrue(showsText(optimize.findViewById(R.id.llInfo), "1h31m"));
    }

    /**
     * Only the package name and flags are filled in, and the flags go on applicationInfo, which is
     * where the system-app check reads them.
     */
    private static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
