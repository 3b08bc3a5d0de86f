/*
 * Reads the system-wide brightness setting, and overrides the brightness of a single activity's
 * window without changing that setting.
 */
package tordebex.ctfastcharging.chu.hardware;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Setting brightness
 */
public class BrightnessSetting
{
	private Activity activity;

	public BrightnessSetting(Activity activity)
	{
		this.activity = activity;
	}

	public void setBrightness(int value)
	{
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Maps 0..100 onto the window's 0.0..1.0 scale, e.g. 40 gives 0.4; casting to float first
		// avoids integer division.
		lp.screenBrightness = (float) value / 100;
		activity.getWindow().setAttributes(lp);
	}

	public int getBrighness()
	{
		// Stays -1 if the system setting is not found.
		int nowBrightnessValue = -1;
		try
		{
			nowBrightnessValue = android.provider.Settings.System.getInt(activity.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
		}
		catch (Settings.SettingNotFoundException ex)
		{
		}
		return nowBrightnessValue;
	}
}
