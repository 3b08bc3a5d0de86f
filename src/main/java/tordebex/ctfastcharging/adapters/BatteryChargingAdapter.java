/*
 * Feeds a view pager one GuideFragment per position, built from the title and content at that
 * index of two parallel lists, which the adapter keeps by reference.
 */
package tordebex.ctfastcharging.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import tordebex.ctfastcharging.fragments.GuideFragment;

import java.util.ArrayList;

public class BatteryChargingAdapter extends FragmentStatePagerAdapter
{

	private ArrayList<String> titles;
	private ArrayList<String> contents;

	public BatteryChargingAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<String> contents)
	{
		super(fm);
		this.titles = titles;
		this.contents = contents;
	}

	@Override
	public Fragment getItem(int index)
	{

		// If contents is shorter than titles, this throws IndexOutOfBoundsException, since the
		// page count comes from titles alone.
		GuideFragment fragment = new GuideFragment(this.titles.get(index), this.contents.get(index));
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		// Each page title is just its position, so page 2 is titled "2".
		return "" + position;
	}

	@Override
	public int getCount()
	{
		return this.titles.size();
	}

}
