package tordebex.ctfastcharging.chu.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * My Android UI helper
 */
public class StupidHelper
{
	/**
	 * Hide virtual keyboard
	 * 
	 * @param activity
	 */
	public static final void hideKeyboard(Activity activity)
	{
		try
		{
			// If nothing has focus, getCurrentFocus returns null and the NullPointerException is
			// swallowed, leaving the keyboard as is.
			View focused = activity.getCurrentFocus();
			focused.clearFocus();
			InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// The view that had focus still holds the window token after clearFocus.
			inputManager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		catch (NullPointerException e)
		{
		}
	}

	/**
	 * Hide virtual keyboard until user focus it.
	 * 
	 * @param mEdit
	 *            The EditText
	 */
	public static final void hideKeyboard(EditText mEdit)
	{
		try
		{
			// Any failure is ignored, so this never throws to the caller.
			InputMethodManager imm = (InputMethodManager) mEdit.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
		}
		catch (Exception e)
		{
		}

	}
}
