/*
 * Pager adapter for the download screen, with one VrMyDownloadFragment per entry in the activity's
 * titles. Each fragment is created on first request and cached in the activity's fragmentMap under
 * its title.
 */
package cn.miriria.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.miriria.ui.fragment.VrMyDownloadFragment;

class MyDownloadPagerAdapter extends FragmentPagerAdapter {
	final VrMyDownloadActivity activity;

	public int getCount()
	{
		return activity.titles.length;
	}

	/**
	 * Pages that share a title share one cached fragment, because the map key is the title string.
	 */
	public Fragment getItem(int position) {
		if (activity.fragmentMap.get(activity.titles[position]) == null) {
			System.out.println("meitltltkjt==="+activity.titles[position]);
			activity.fragmentMap.put(activity.titles[position], VrMyDownloadFragment.newInstance(activity.titles[position]));
		}
		return (Fragment) activity.fragmentMap.get(activity.titles[position]);
	}

	public MyDownloadPagerAdapter(VrMyDownloadActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
}
