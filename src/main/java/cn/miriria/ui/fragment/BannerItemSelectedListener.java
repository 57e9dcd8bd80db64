/*
 * Keeps the banner title and indicator dots in step with the gallery's selected item and records
 * the raw position; any exception is printed and swallowed.
 */
package cn.miriria.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 横幅选择监听器
 * 
 */
class BannerItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final RecommendFragment outer;

	BannerItemSelectedListener(RecommendFragment recommendFragment) {
		this.outer = recommendFragment;
	}

	public void onItemSelected(AdapterView parent, View view, int pos, long id) {
		try {
			// 数据是在一个很大的数值内循环,所以用余数可以确定是第几条数据
			outer.selectBanner(pos % outer.bannerCount);
			// Stores the raw gallery position, not the remainder.
			outer.bannerStartPosition = pos;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onNothingSelected(AdapterView parent) {
	}
}
