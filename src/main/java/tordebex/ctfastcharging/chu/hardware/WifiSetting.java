package tordebex.ctfastcharging.chu.hardware;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Helper works with Wifi.
 */
public class WifiSetting
{
	private Context context;
	private WifiManager wifiManager;

	public WifiSetting(Context context)
	{
		this.context = context;
		// The manager is looked up once here; every method after this depends on it being
		// non-null.
		wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
	}

	public WifiManager getWifiManager()
	{
		return wifiManager;
	}

	/**
	 * true if wifi is enabled else false
	 * 
	 * @return
	 */
	public boolean isWifiEnabled()
	{
		return wifiManager.isWifiEnabled();
	}

	/**
	 * Set the state with boolean variable <br>
	 * 
	 * @param value
	 *            The wifi state
	 */
	public void setWifiState(boolean value)
	{
		// The requested state is passed through without checking whether the change took effect.
		wifiManager.setWifiEnabled(value);
	}
}
