/*
 * Abstract base for tab fragments that hold public batteryStart and batteryEnd values, both set to
 * 0 on construction; each subclass implements onBatteryInfoReceiver to handle an incoming Intent.
 */
package tordebex.ctfastcharging.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

public abstract class BaseTabFragment extends Fragment
{

	public int batteryStart;
	public int batteryEnd;

	public int beforeTab;

	public BaseTabFragment()
	{
		batteryStart = 0;
		batteryEnd = 0;
	}

	public abstract void onBatteryInfoReceiver(Context context, Intent intent);
}
