/*
 * Pages through a fixed list of prebuilt views for MarketFragment, using each view itself as its
 * page key.
 */
package cn.miriria.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
	final MarketFragment outer;

	private List items = null;

	public ViewListPagerAdapter(MarketFragment outer, List items) {
		this.outer = outer;
		this.items = items;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) items.get(position));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// The view is added to the container and returned as its own key, which isViewFromObject
		// matches by identity; destroyItem later removes the same view.
		container.addView((View) items.get(position), 0);
		return items.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
