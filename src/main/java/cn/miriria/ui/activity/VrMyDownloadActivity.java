/*
 * Shows the downloads screen as one or two tabs, "视频" and "游戏", backed by a ViewPager. The channel
 * id and the hide flag decide which tabs exist. initViews builds the views in a fixed order,
 * because the titles must exist before the indicator width, the tab buttons and fragmentMap can be
 * set up. The marker button switches the static deleteMode between 0 and 1 and calls
 * toggleSelectAll on each visible tab's fragment. onComplete and onResume put the marker icon and
 * deleteMode back to 0.
 */
package cn.miriria.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.miriria.channel.ChannelConfig;
import cn.miriria.listener.CompleteListener;
import cn.miriria.ui.fragment.VrMyDownloadFragment;
import cn.miriria.vrutils.VrUtils;

import com.miriria.app.WhtApp;
import com.miriria.vr.R;

import java.util.HashMap;

/**
 *我的下载
 */
public class VrMyDownloadActivity extends FragmentActivity implements
		View.OnClickListener, CompleteListener {
	/**
	 * Tab labels. Each label is a key in fragmentMap, and its index becomes the id of its radio
	 * button.
	 */
	String[] titles;
	/**
	 * Screen width divided by the number of tabs, capped at 5. For example, a 1080 px screen with
	 * 2 tabs gives 540.
	 */
	int itemWidth;
	private ImageView backButton;
	private TextView titleView;
	private ImageView markerButton;
	// 删除的状态
	// 没有任何操作为0,点击显示删除栏为1
	private static int deleteMode = 0;

	private LayoutInflater inflater;
	ViewPager viewPager;
	private FragmentManager fragmentManager;

	private MyDownloadPagerAdapter pagerAdapter;
	HorizontalScrollView naviScroll;
	ImageView naviIndicator;
	RadioGroup naviGroup;

	/**
	 * Maps each tab title to its fragment. Every value starts as null, so onClick and onComplete
	 * need these values filled in before they cast them and call toggleSelectAll.
	 */
	HashMap fragmentMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vr_activity_download);
		initViews();
	}

	/**
	 * The order matters. findViews must run first, and setupTabs sets titles, itemWidth and
	 * inflater, which addTabButtons then uses.
	 */
	private void initViews() {

		findViews();
		setTitle();
		bindClickListeners();
		setupTabs();
		addTabButtons();
		setupPager();
		setupPageListeners();
	}

	private void setTitle() {
		titleView.setText("我的下载");
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		markerButton.setOnClickListener(this);
	}

	private void findViews() {
		viewPager = (ViewPager) findViewById(R.id.vp);
		naviScroll = (HorizontalScrollView) findViewById(R.id.hsv_navi);
		naviIndicator = (ImageView) findViewById(R.id.iv_navi_indicator);
		naviGroup = (RadioGroup) findViewById(R.id.rg_navi);
		backButton = (ImageView) findViewById(R.id.vr_img_user_back);
		titleView = (TextView) findViewById(R.id.vr_tv_user_title);
		markerButton = (ImageView) findViewById(R.id.vr_download_marker);
	}

	/**
	 * Channel 1111 shows only "视频" when the hide flag is 1, and channel 2222 shows only "游戏", with
	 * the navigation strip hidden in both cases. Flag 2 shows both tabs. On those two channels,
	 * titles is assigned only for flag 1 or 2. Any other channel always gets both tabs and leaves
	 * the strip's visibility unchanged.
	 */
	private void setupTabs() {
		/**
		 * tab头布局
		 */
		 if (ChannelConfig.channelId == 1111) {
		 if (VrUtils.getHideFlag(this) == 1) {
		 naviScroll.setVisibility(View.GONE);
		 titles = new String[]
		 { "视频" };
		 } else if (VrUtils.getHideFlag(this) == 2) {
		 naviScroll.setVisibility(View.VISIBLE);
		 titles = new String[]
		 { "视频", "游戏" };
		 }
		 } else if (ChannelConfig.channelId == 2222) {
		 if (VrUtils.getHideFlag(this) == 1) {
		 naviScroll.setVisibility(View.GONE);
		 titles = new String[]
		 { "游戏" };
		 } else if (VrUtils.getHideFlag(this) == 2) {
		 naviScroll.setVisibility(View.VISIBLE);
		 titles = new String[]
		 { "视频", "游戏" };
		 }
		 } else {
		 titles = new String[] { "视频", "游戏" };
		 }
		// Must run after titles is set, because the width depends on the tab count.
		updateIndicatorWidth();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		fragmentManager = getSupportFragmentManager();

		fragmentMap = new HashMap();
		for (int i = 0; i < titles.length; i++) {
			fragmentMap.put(titles[i], null);
		}
	}

	private void updateIndicatorWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams param = naviIndicator.getLayoutParams();

		// With 7 tabs, count becomes 5, so each slot is one fifth of the screen and the strip
		// scrolls to show the rest.
		int count = (titles.length <= 5) ? titles.length : 5;
		param.width = itemWidth = dm.widthPixels / count;
		naviIndicator.setLayoutParams(param);
	}

	private void addTabButtons() {
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth,
				ViewGroup.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < titles.length; i++) {
			RadioButton btn = (RadioButton) inflater.inflate(
					R.layout.vr_item_others_nav_radiogroup_item, null);
			btn.setLayoutParams(lp);
			btn.setText(titles[i]);
			// Because the id equals the tab index, the check listener can tell which tab was
			// chosen from the checked id alone.
			btn.setId(i);
			// The first tab starts checked, which matches the pager's starting page.
			if (i == 0) {
				btn.setChecked(true);
			}
			naviGroup.addView(btn);
		}
	}

	private void setupPager() {
		pagerAdapter = new MyDownloadPagerAdapter(this, fragmentManager);
		viewPager.setAdapter(pagerAdapter);
	}

	private void setupPageListeners() {
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		naviGroup.setOnCheckedChangeListener(new NaviCheckListener(this));
	}

	/**
	 * These hold the fragments last read from fragmentMap by onClick or onComplete.
	 */
	private VrMyDownloadFragment firstTabFragment = null;
	private VrMyDownloadFragment secondTabFragment = null;

	/**
	 * Leaves delete mode: resets the marker icon, toggles selection on the tab fragments, and sets
	 * deleteMode to 0. Channel 1111 always toggles the first tab and adds the second on hide flag
	 * 2. Channel 2222 toggles the first tab on flag 1, or both tabs on flag 2. Any other channel
	 * toggles both.
	 */
	@Override
	public void onComplete() {
		System.out.println("dhnjnjnjnjnjnjnjk");
		markerButton.setImageResource(R.drawable.vr_img_downloadchoice);
		if (ChannelConfig.channelId == 1111) {
			firstTabFragment = (VrMyDownloadFragment) fragmentMap.get(titles[0]);
			firstTabFragment.toggleSelectAll();
			if (VrUtils.getHideFlag(this) == 2) {
				secondTabFragment = (VrMyDownloadFragment) fragmentMap.get(titles[1]);
				secondTabFragment.toggleSelectAll();
			}
		} else if (ChannelConfig.channelId == 2222) {
			if (VrUtils.getHideFlag(this) == 1) {
				firstTabFragment = (VrMyDownloadFragment) fragmentMap.get(titles[0]);
				firstTabFragment.toggleSelectAll();
			} else if (VrUtils.getHideFlag(this) == 2) {
				firstTabFragment = (VrMyDownloadFragment) fragmentMap.get(titles[0]);
				firstTabFragment.toggleSelectAll();
				secondTabFragment = (VrMyDownloadFragment) fragmentMap.get(titles[1]);
				secondTabFragment.toggleSelectAll();
			}
		} else {
			firstTabFragment = (VrMyDownloadFragment) fragmentMap.get(titles[0]);
			firstTabFragment.toggleSelectAll();
			secondTabFragment = (VrMyDownloadFragment) fragmentMap.get(titles[1]);
			secondTabFragment.toggleSelectAll();
		}
		deleteMode = 0;
	}

	/**
	 * Finishes without resetting the WhtApp selection counts, unlike the back button handled in
	 * onClick.
	 */
	public void goBack(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.vr_img_user_back:
				// The selection counts live in WhtApp, so they are cleared before leaving to keep
				// them from carrying over to the next screen.
				WhtApp.selectedMovieCount = 0;
				WhtApp.selectedGameCount = 0;
				finish();
				break;
			case R.id.vr_download_marker:
				// From 0, the icon becomes the delete icon and deleteMode becomes 1. From 1, the
				// icon changes back and deleteMode becomes 0. Both branches call toggleSelectAll
				// on the same tabs, so each tap flips the fragments' state.
				if (deleteMode == 0) {// 进入删除编辑
					markerButton
							.setImageResource(R.drawable.vr_img_downloaddelete);

					if (ChannelConfig.channelId == 1111) {
						firstTabFragment = (VrMyDownloadFragment) fragmentMap.get(titles[0]);
						firstTabFragment.toggleSelectAll();
						if (VrUtils.getHideFlag(this) == 2) {
							secondTabFragment = (VrMyDownloadFragment) fragmentMap
									.get(titles[1]);
							secondTabFragment.toggleSelectAll();
						}
					} else if (ChannelConfig.channelId == 2222) {
						firstTabFragment = (VrMyDownloadFragment) fragmentMap.get(titles[0]);
						firstTabFragment.toggleSelectAll();
						if (VrUtils.getHideFlag(this) == 2) {
							secondTabFragment = (VrMyDownloadFragment) fragmentMap
									.get(titles[1]);
							secondTabFragment.toggleSelectAll();
						}
					} else {
						firstTabFragment = (VrMyDownloadFragment) fragmentMap.get(titles[0]);
						firstTabFragment.toggleSelectAll();
						secondTabFragment = (VrMyDownloadFragment) fragmentMap.get(titles[1]);
						secondTabFragment.toggleSelectAll();
					}
					deleteMode = 1;
				} else {// 退出删除编辑

					markerButton
							.setImageResource(R.drawable.vr_img_downloadchoice);
					if (ChannelConfig.channelId == 1111) {
						firstTabFragment = (VrMyDownloadFragment) fragmentMap.get(titles[0]);
						firstTabFragment.toggleSelectAll();
						if (VrUtils.getHideFlag(this) == 2) {
							secondTabFragment = (VrMyDownloadFragment) fragmentMap
									.get(titles[1]);
							secondTabFragment.toggleSelectAll();
						}

					} else if (ChannelConfig.channelId == 2222) {
						if (VrUtils.getHideFlag(this) == 1) {
							firstTabFragment = (VrMyDownloadFragment) fragmentMap
									.get(titles[0]);
							firstTabFragment.toggleSelectAll();

						} else if (VrUtils.getHideFlag(this) == 2) {
							firstTabFragment = (VrMyDownloadFragment) fragmentMap
									.get(titles[0]);
							firstTabFragment.toggleSelectAll();
							secondTabFragment = (VrMyDownloadFragment) fragmentMap
									.get(titles[1]);
							secondTabFragment.toggleSelectAll();
						}
					} else {
						firstTabFragment = (VrMyDownloadFragment) fragmentMap.get(titles[0]);
						firstTabFragment.toggleSelectAll();
						secondTabFragment = (VrMyDownloadFragment) fragmentMap.get(titles[1]);
						secondTabFragment.toggleSelectAll();
					}
					deleteMode = 0;
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WhtApp.selectedMovieCount = 0;
			WhtApp.selectedGameCount = 0;
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		markerButton.setImageResource(R.drawable.vr_img_downloadchoice);
		deleteMode = 0;
	}

}
