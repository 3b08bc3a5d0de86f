/*
 * Feeds a view pager one BatteryTipFragment per position, built from the title, content and image
 * id at that index of three parallel lists, which the adapter keeps by reference.
 */
package tordebex.ctfastcharging.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import tordebex.ctfastcharging.fragments.BatteryTipFragment;

import java.util.ArrayList;

public class BatteryTipAdapter extends FragmentStatePagerAdapter
{

	private ArrayList<String> titles;
	private ArrayList<String> contents;
	private ArrayList<Integer> images;

	public BatteryTipAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<String> contents, ArrayList<Integer> images)
	{
		super(fm);
		this.titles = titles;
		this.contents = contents;
		this.images = images;
	}

	@Override
	public Fragment getItem(int index)
	{

		// Contents and images each need at least as many entries as titles, or this lookup throws
		// IndexOutOfBoundsException.
		BatteryTipFragment fragment = new BatteryTipFragment(this.titles.get(index), this.contents.get(index), this.images.get(index));
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		// Each page title is just its position, e.g. "0" for the first page.
		return "" + position;
	}

	@Override
	public int getCount()
	{
		return this.titles.size();
	}

}
