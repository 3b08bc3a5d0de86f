/*
 * Drives the main screen of MainActivity through its first tab under Robolectric, once the
 * recommend data has loaded. It checks the battery fields shown for the launch state, then clicks
 * each quick-setting icon and reads Wi-Fi, Bluetooth and system settings back to confirm the
 * change. It then clicks brightness and auto-rotate a second time to show that they toggle back.
 * Last, it clicks the recommended-app row and checks that a Play Store link is opened.
 */
package tordebex.ctfastcharging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tordebex.ctfastcharging.activities.MainActivity;

public class MainFragmentTest extends AppTestSupport {
    @Test
    public void showsBatteryDetailsTogglesSettingsAndTheRecommendedApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // The recommend data must be ready before the activity starts; otherwise the
        // recommendation row and its app name would have nothing to show.
        assertTrue(waitForRecommend());
        // 57 and AC charging set the battery state at launch, which the battery fields below are
        // read from.
        MainActivity activity = startMain(57, BatteryManager.BATTERY_PLUGGED_AC);
        click(activity, R.id.lllTab1);

        assertEquals("Health Good", text(activity, R.id.tvHealth));
        assertEquals("Li-ion", text(activity, R.id.tvTechnology));
        assertEquals("4.215", text(activity, R.id.tvVoltage));
        assertEquals("31.2", text(activity, R.id.tvTemperature));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlAppRecommend).getVisibility());
        assertEquals("Volt Saver", text(activity, R.id.tvAppNameAds));

        // The states before the clicks are saved so the checks only need each radio to flip,
        // whatever it started as.
        boolean wifiWasOn = wifi.isWifiEnabled();
        boolean bluetoothWasOn = bluetooth.isEnabled();
        click(activity, R.id.ivWifi);
        click(activity, R.id.ivBluetooth);
        click(activity, R.id.ivBrightness);
        click(activity, R.id.ivAutoRotate);
        assertNotEquals(wifiWasOn, wifi.isWifiEnabled());
        assertNotEquals(bluetoothWasOn, bluetooth.isEnabled());
        // One click on brightness leaves manual mode with brightness 1, and one click on
        // auto-rotate turns rotation on (1).
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));

        // A second click on each undoes the first: brightness mode goes back to automatic and
        // rotation back to 0.
        click(activity, R.id.ivBrightness);
        click(activity, R.id.ivAutoRotate);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));

        click(activity, R.id.llAppAds);
        // The next started intent must carry the market URI of the recommended package.
        assertEquals(Uri.parse("market://details?id=com.example.voltsaver"), shadowOf(activity).getNextStartedActivity().getData());
    }
}
