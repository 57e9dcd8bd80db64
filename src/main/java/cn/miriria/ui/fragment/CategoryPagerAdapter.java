/*
 * Supplies one child fragment per movie category to the ViewPager, creating each one lazily and
 * keeping it in MoviesFragment's cache keyed by title.
 */
package cn.miriria.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.miriria.vrutils.MovieTableInfo;

class CategoryPagerAdapter extends FragmentPagerAdapter {
	final MoviesFragment outer;

	public CategoryPagerAdapter(MoviesFragment fragment, FragmentManager manager) {
		super(manager);
		outer = fragment;
	}

	public int getCount() {
		return outer.titles.length;
	}

	public Fragment getItem(int position) {

		// titles and categories share the same order because extractTitles builds titles from that
		// list, so one position finds both the title and the matching child info.
		if (outer.fragmentCache.get(outer.titles[position]) == null) {
			outer.fragmentCache.put(outer.titles[position], VrMovieChildFragment
					.newInstance(outer.titles[position], ((MovieTableInfo) outer.categories.get(position)).getChildInfo()));
		}

		return (Fragment) outer.fragmentCache.get(outer.titles[position]);
	}
}
