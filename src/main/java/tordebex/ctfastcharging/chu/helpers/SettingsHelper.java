/*
 * Turns stored option strings into enums and applies them to device settings: ringer mode through
 * AudioManager, and screen timeout and brightness through Settings.System. Each get method matches
 * a string against the enum constant names and falls back to a fixed default. The matching set
 * method then turns that enum into the platform value it writes. A separate method reads whether
 * airplane mode is on.
 */
package tordebex.ctfastcharging.chu.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

public class SettingsHelper
{
	public static class Sound
	{
		/**
		 * The constant names are the strings that getRingMode recognizes.
		 */
		public static enum RingModeType
		{
			ENABLE_SOUND_DISABLE_VIBRATION,
			DISABLE_SOUND_ENABLE_VIBRATION,
			DISABLE_SOUND_DISABLE_VIBRATION
		}

		/**
		 * Any string that is not a constant name, null included, falls back to
		 * DISABLE_SOUND_DISABLE_VIBRATION, which means silent mode.
		 */
		public static RingModeType getRingMode(String soundType)
		{
			return RingModeType.ENABLE_SOUND_DISABLE_VIBRATION.toString().equals(soundType) ? RingModeType.ENABLE_SOUND_DISABLE_VIBRATION
					: RingModeType.DISABLE_SOUND_ENABLE_VIBRATION.toString().equals(soundType) ? RingModeType.DISABLE_SOUND_ENABLE_VIBRATION
							: RingModeType.DISABLE_SOUND_DISABLE_VIBRATION;
		}

		public static void setRingMode(Context appContext, RingModeType type)
		{
			AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
			// A null type throws NullPointerException from this switch.
			switch (type)
			{
				case ENABLE_SOUND_DISABLE_VIBRATION:
					am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					break;
				case DISABLE_SOUND_ENABLE_VIBRATION:
					am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					break;
				case DISABLE_SOUND_DISABLE_VIBRATION:
					am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					break;
			}
		}
	}

	public static class Display
	{

		/**
		 * The constant names are the strings that getSleepMode recognizes.
		 */
		public static enum SleepModeType
		{
			SEC_15, SEC_30, MIN_1, MIN_2, MIN_5, MIN_10, MIN_30, NEVER
		}

		/**
		 * Any string that is not a constant name, null included, yields SEC_15.
		 */
		public static SleepModeType getSleepMode(String sleepType)
		{
			return SleepModeType.SEC_15.toString().equals(sleepType) ? SleepModeType.SEC_15
					: SleepModeType.SEC_30.toString().equals(sleepType) ? SleepModeType.SEC_30
							: SleepModeType.MIN_1.toString().equals(sleepType) ? SleepModeType.MIN_1
									: SleepModeType.MIN_2.toString().equals(sleepType) ? SleepModeType.MIN_2
											: SleepModeType.MIN_5.toString().equals(sleepType) ? SleepModeType.MIN_5
													: SleepModeType.MIN_10.toString().equals(sleepType) ? SleepModeType.MIN_10
															: SleepModeType.MIN_30.toString().equals(sleepType) ? SleepModeType.MIN_30
																	: SleepModeType.NEVER.toString().equals(sleepType) ? SleepModeType.NEVER : SleepModeType.SEC_15;
		}

		public static void setSleepMode(Context appContext, SleepModeType type)
		{
			// The timeout is in milliseconds, e.g. MIN_2 is 2 * 60 * 1000 = 120000.
			int time;
			switch (type)
			{
				case SEC_15:
					time = 15 * 1000;
					break;
				case SEC_30:
					time = 30 * 1000;
					break;
				case MIN_1:
					time = 1 * 60 * 1000;
					break;
				case MIN_2:
					time = 2 * 60 * 1000;
					break;
				case MIN_5:
					time = 5 * 60 * 1000;
					break;
				case MIN_10:
					time = 10 * 60 * 1000;
					break;
				case MIN_30:
					time = 30 * 60 * 1000;
					break;
				case NEVER:
					time = -1;
					break;
				default:
					time = 15 * 1000;
					break;
			}
			// Settings.System is shared by the whole device, so this changes the screen timeout
			// for every app, not just this one.
			android.provider.Settings.System.putInt(appContext.getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, time);
		}

		/**
		 * The constant names are the strings that getDisplayMode recognizes.
		 */
		public static enum DisplayModeType
		{
			PERCENT_10,
			PERCENT_20,
			PERCENT_30,
			PERCENT_40,
			PERCENT_50,
			PERCENT_100,
			AUTOMATIC
		}

		/**
		 * Any string that is not a constant name, null included, falls back to AUTOMATIC.
		 */
		public static DisplayModeType getDisplayMode(String displayType)
		{
			return DisplayModeType.PERCENT_10.toString().equals(displayType) ? DisplayModeType.PERCENT_10
					: DisplayModeType.PERCENT_20.toString().equals(displayType) ? DisplayModeType.PERCENT_20
							: DisplayModeType.PERCENT_30.toString().equals(displayType) ? DisplayModeType.PERCENT_30
									: DisplayModeType.PERCENT_40.toString().equals(displayType) ? DisplayModeType.PERCENT_40
											: DisplayModeType.PERCENT_50.toString().equals(displayType) ? DisplayModeType.PERCENT_50
													: DisplayModeType.PERCENT_100.toString().equals(displayType) ? DisplayModeType.PERCENT_100 : DisplayModeType.AUTOMATIC;
		}

		public static void setDisplayMode(Context appContext, DisplayModeType type)
		{
			ContentResolver contentResolver = appContext.getContentResolver();

			int value;
			switch (type)
			{
				case PERCENT_10:
					// These values are percentages of the 0..255 brightness setting, e.g.
					// PERCENT_50 writes 127.
					value = 10;
					break;
				case PERCENT_20:
					value = 20;
					break;
				case PERCENT_30:
					value = 30;
					break;
				case PERCENT_40:
					value = 40;
					break;
				case PERCENT_50:
					value = 50;
					break;
				case PERCENT_100:
					value = 100;
					break;
				case AUTOMATIC:
				// AUTOMATIC only switches the brightness mode and returns, so the stored
				// brightness level is left as it was.
				default:
					android.provider.Settings.System.putInt(contentResolver, "screen_brightness_mode", android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
					return;
			}
			// Percentage choices switch the mode to manual, then scale the percentage into the
			// 0..255 level with integer math, e.g. PERCENT_30 writes 30 * 255 / 100 = 76.
			android.provider.Settings.System.putInt(contentResolver, "screen_brightness_mode", android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			android.provider.Settings.System.putInt(contentResolver, "screen_brightness", value * 255 / 100);
		}

	}

	public static boolean isAirplaneModeOn(final Context appContext)
	{
		// A missing setting defaults to 0 and so reads as off; any nonzero value counts as on.
		return Settings.System.getInt(appContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

}
