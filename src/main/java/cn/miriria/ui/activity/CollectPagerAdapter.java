/*
 * Pager adapter for the collection screen, with one page per entry in the activity's tabTitles.
 * Fragments are built lazily and cached in the activity's fragmentMap, keyed by tab title. Because
 * the cache lives in the activity, a page asked for twice gets the same fragment back.
 */
package cn.miriria.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.miriria.ui.fragment.MyCollectApkFragment;
import cn.miriria.ui.fragment.MyCollectMovieFragment;

class CollectPagerAdapter extends FragmentPagerAdapter {
	final VrMyCollectActivity activity;

	public int getCount()
	{
		return activity.tabTitles.length;
	}

	/**
	 * Position 0 builds a movie collection fragment and position 1 an apk collection fragment,
	 * each only when the map has no entry for that title. Any other position is only read from the
	 * map, so it returns null unless something else stored it.
	 */
	public Fragment getItem(int position)
	{
		if(position == 0)
        {
            if(activity.fragmentMap.get(activity.tabTitles[position]) == null)
                activity.fragmentMap.put(activity.tabTitles[position], MyCollectMovieFragment.newInstance(activity.tabTitles[position]));
        } else
        if(position == 1 && activity.fragmentMap.get(activity.tabTitles[position]) == null)
            activity.fragmentMap.put(activity.tabTitles[position], MyCollectApkFragment.newInstance(activity.tabTitles[position]));
        return (Fragment)activity.fragmentMap.get(activity.tabTitles[position]);
	}

	public CollectPagerAdapter(VrMyCollectActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;

	}
}
