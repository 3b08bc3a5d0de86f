/*
 * Converts density-independent pixels to whole screen pixels, e.g. 10 dp at density 1.5 gives 15
 * px after rounding.
 */
package tordebex.ctfastcharging.chu.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * UI Helper
 */
public class UIHelper
{
	public static final int getPixel(Context context, float dp)
	{
		Resources r = context.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		return Math.round(px);
	}
}
