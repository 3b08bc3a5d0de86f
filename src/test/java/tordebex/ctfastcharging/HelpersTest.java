/*
 * Tests the static helpers on their own, without starting an activity. It checks that names map to
 * sound, sleep and display modes, that applying a mode writes the expected system or audio
 * setting, that health codes map to labels, that charge time is estimated from capacity and
 * feature flags, and that minute counts are formatted as text.
 */
package tordebex.ctfastcharging;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tordebex.ctfastcharging.chu.helpers.SettingsHelper.Display;
import tordebex.ctfastcharging.chu.helpers.SettingsHelper.Display.DisplayModeType;
import tordebex.ctfastcharging.chu.helpers.SettingsHelper.Display.SleepModeType;
import tordebex.ctfastcharging.chu.helpers.SettingsHelper.Sound;
import tordebex.ctfastcharging.chu.helpers.SettingsHelper.Sound.RingModeType;
import tordebex.ctfastcharging.helpers.ApplicationHelper;
import tordebex.ctfastcharging.helpers.BatteryHelper;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void settingsHelperMapsNamesToModesAndModesToTheValuesWritten() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        assertEquals(RingModeType.DISABLE_SOUND_ENABLE_VIBRATION, Sound.getRingMode("DISABLE_SOUND_ENABLE_VIBRATION"));
        // A null name gives sound and vibration both off, which is the fallback ring mode.
        assertEquals(RingModeType.DISABLE_SOUND_DISABLE_VIBRATION, Sound.getRingMode(null));
        Sound.setRingMode(context, RingModeType.DISABLE_SOUND_ENABLE_VIBRATION);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

        assertEquals(SleepModeType.MIN_2, Display.getSleepMode("MIN_2"));
        // A name that matches no sleep mode gives SEC_15.
        assertEquals(SleepModeType.SEC_15, Display.getSleepMode("an hour"));
        Display.setSleepMode(context, SleepModeType.MIN_2);
        // The timeout is written in milliseconds, so two minutes is 120000, and NEVER writes -1.
        assertEquals(120000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        Display.setSleepMode(context, SleepModeType.NEVER);
        assertEquals(-1, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));

        assertEquals(DisplayModeType.PERCENT_50, Display.getDisplayMode("PERCENT_50"));
        // A percentage with no matching mode falls back to AUTOMATIC.
        assertEquals(DisplayModeType.AUTOMATIC, Display.getDisplayMode("PERCENT_60"));
        Display.setDisplayMode(context, DisplayModeType.PERCENT_50);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        // PERCENT_50 switches to manual mode and writes half of 255, cut down to 127.
        assertEquals(127, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        Display.setDisplayMode(context, DisplayModeType.AUTOMATIC);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        // Switching to automatic changes only the mode and leaves the last manual brightness as it
        // was.
        assertEquals(127, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void batteryHealthLabels() {
        assertEquals("Health Good", BatteryHelper.getBatteryHealth(BatteryManager.BATTERY_HEALTH_GOOD));
        assertEquals("Battery Overheat", BatteryHelper.getBatteryHealth(BatteryManager.BATTERY_HEALTH_OVERHEAT));
        assertEquals("Battery Dead", BatteryHelper.getBatteryHealth(BatteryManager.BATTERY_HEALTH_DEAD));
        assertEquals("Over Voltage", BatteryHelper.getBatteryHealth(BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE));
        assertEquals("Unspecified Failure", BatteryHelper.getBatteryHealth(BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE));
        assertEquals("Health Cold", BatteryHelper.getBatteryHealth(BatteryManager.BATTERY_HEALTH_COLD));
        // Any code without a label, such as 42, gives "Health Unknown".
        assertEquals("Health Unknown", BatteryHelper.getBatteryHealth(42));
    }

    @Test
    public void chargingTimeIsShorterOnAcAndLongerForEachFeatureLeftOn() {
        // 9 % of 1000 mAh = 90 minutes over USB with everything on.
        assertEquals(90, BatteryHelper.getChargingTime(1000, false, true, true, true, true, true));
        // The first flag selects AC, which multiplies by 0.75. 90 * 0.75 = 67.5 is expected as 67,
        // so the result is cut down, not rounded.
        assertEquals(67, BatteryHelper.getChargingTime(1000, true, true, true, true, true, true));
        // Turning off any one of the five remaining flags multiplies the time by 0.9, and the last
        // flag does the same as the second: 90 * 0.9 = 81.
        assertEquals(81, BatteryHelper.getChargingTime(1000, false, false, true, true, true, true));
        assertEquals(81, BatteryHelper.getChargingTime(1000, false, true, true, true, true, false));
        // 90 * 0.9^5
        assertEquals(53, BatteryHelper.getChargingTime(1000, false, false, false, false, false, false));
    }

    @Test
    public void stringTimeShowsHoursOnlyFromAnHour() {
        // The hours part only appears from 60 minutes. 125 splits as 125 / 60 = 2 and 125 % 60 =
        // 5.
        assertEquals("59m", ApplicationHelper.getStringTime(59));
        assertEquals("1h0m", ApplicationHelper.getStringTime(60));
        assertEquals("2h5m", ApplicationHelper.getStringTime(125));
    }
}
