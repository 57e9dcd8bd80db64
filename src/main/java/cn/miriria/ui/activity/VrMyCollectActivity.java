/*
 * Hosts the favourites screen as swipeable pages under a row of radio-button tabs, with a video
 * page, a game page, or both, chosen by ChannelConfig.channelId and VrUtils.getHideFlag. setupTabs
 * fixes tabTitles and fills fragmentMap keyed by title; the tab buttons, the pager and the edit
 * toggle all depend on both. The top marker button flips editMode and calls toggleEditMode on each
 * page present. onComplete ends edit mode through the same toggles, while onResume only resets the
 * marker icon and editMode.
 */
package cn.miriria.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.miriria.channel.ChannelConfig;
import cn.miriria.listener.CompleteListener;
import cn.miriria.ui.fragment.MyCollectApkFragment;
import cn.miriria.ui.fragment.MyCollectMovieFragment;
import cn.miriria.vrutils.VrUtils;

import com.miriria.vr.R;

import java.util.HashMap;

public class VrMyCollectActivity extends FragmentActivity implements
		OnClickListener, CompleteListener {
	/** 导航滚动条 */
	HorizontalScrollView navScrollView;
	/** 导航按钮组 */
	RadioGroup navGroup;
	ViewPager viewPager;
	private CollectPagerAdapter pagerAdapter;
	/** 导航指示滚动条 */
	ImageView navIndicator;
	private LayoutInflater inflater;
	String[] tabTitles;
	int tabWidth;
	private FragmentManager fragmentManager;
	/**
	 * Maps each tab title to its fragment; lookups through tabTitles[i] rely on the same strings
	 * stored in setupTabs.
	 */
	HashMap fragmentMap;
	private ImageView backButton;
	private ImageView downloadMarker;
	private MyCollectMovieFragment videoFragment;
	private MyCollectApkFragment gameFragment;
	/**
	 * Order matters: views must be found before setupTabs hides the scroll bar and sizes the
	 * indicator. setupTabs must set tabWidth, inflater and fragmentManager before the buttons and
	 * pager are built.
	 */
	private void initAll() {
		findViews();
		bindClicks();
		setupTabs();
		addTabButtons();
		setupPager();
		setListeners();
	}

	private void bindClicks() {
		backButton.setOnClickListener(this);
		downloadMarker.setOnClickListener(this);
	}

	private void findViews() {
		viewPager = (ViewPager) findViewById(R.id.vp);
		navScrollView = (HorizontalScrollView) findViewById(R.id.hsv_navi);
		navIndicator = (ImageView) findViewById(R.id.iv_navi_indicator);
		navGroup = (RadioGroup) findViewById(R.id.rg_navi);
		backButton = (ImageView) this.findViewById(R.id.vr_img_user_back);
		downloadMarker = (ImageView) this.findViewById(R.id.vr_download_marker);
	}

	/**
	 * Channel 1111 with hide flag 1 shows only video, and channel 2222 with flag 1 shows only
	 * games. Flag 2 on either channel, or any other channel, shows both tabs with video first.
	 */
	private void setupTabs() {
		if (ChannelConfig.channelId == 1111) {
			if (VrUtils.getHideFlag(this) == 1) {
				navScrollView.setVisibility(View.GONE);
				tabTitles = new String[] { "视频" };
			} else if (VrUtils.getHideFlag(this) == 2){
				navScrollView.setVisibility(View.VISIBLE);
				tabTitles = new String[] { "视频", "游戏" };
			}
			
		} else if (ChannelConfig.channelId == 2222) {
			if (VrUtils.getHideFlag(this) == 1) {
				navScrollView.setVisibility(View.GONE);
				tabTitles = new String[] { "游戏" };
			} else if (VrUtils.getHideFlag(this) == 2){
				navScrollView.setVisibility(View.VISIBLE);
				tabTitles = new String[] { "视频", "游戏" };
			}
		} else {
			tabTitles = new String[] { "视频", "游戏" };
		}
		computeTabWidth();
		inflater = (LayoutInflater) getSystemService(VrMyCollectActivity.LAYOUT_INFLATER_SERVICE);
		fragmentManager = getSupportFragmentManager();
		fragmentMap = new HashMap();
		 // Fragments are created in the same order as the titles above, so tabTitles[0] maps to a
		 // movie page except for channel 2222 with flag 1.
		 if (ChannelConfig.channelId == 1111) {
				if (VrUtils.getHideFlag(this) == 1) {
					fragmentMap.put(tabTitles[0],
							MyCollectMovieFragment.newInstance(tabTitles[0]));
				} else if (VrUtils.getHideFlag(this) == 2){
					fragmentMap.put(tabTitles[0],
							MyCollectMovieFragment.newInstance(tabTitles[0]));
					fragmentMap.put(tabTitles[1],
							MyCollectApkFragment.newInstance(tabTitles[1]));
				}
				
			} else if (ChannelConfig.channelId == 2222) {
				if (VrUtils.getHideFlag(this) == 1) {
					fragmentMap.put(tabTitles[0],
							MyCollectApkFragment.newInstance(tabTitles[0]));
				} else if (VrUtils.getHideFlag(this) == 2){
					fragmentMap.put(tabTitles[0],
							MyCollectMovieFragment.newInstance(tabTitles[0]));
					fragmentMap.put(tabTitles[1],
							MyCollectApkFragment.newInstance(tabTitles[1]));
				}
			} else {
				fragmentMap.put(tabTitles[0],
						MyCollectMovieFragment.newInstance(tabTitles[0]));
				fragmentMap.put(tabTitles[1],
						MyCollectApkFragment.newInstance(tabTitles[1]));
			}
	}

	private void computeTabWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		LayoutParams lp = navIndicator.getLayoutParams();
		// Width is the screen width divided by the tab count capped at 5; for example, 1080 px
		// with 2 tabs gives 540 px for each tab and for the indicator.
		lp.width = tabWidth = dm.widthPixels
				/ (tabTitles.length <= 5 ? tabTitles.length : 5);
		navIndicator.setLayoutParams(lp);
	}

	private void addTabButtons() {
		LayoutParams lp = new LayoutParams(tabWidth,
				LayoutParams.MATCH_PARENT);
		for (int i = 0; i < tabTitles.length; i++) {
			RadioButton rb = (RadioButton) inflater.inflate(
					R.layout.vr_item_others_nav_radiogroup_item, null);
			rb.setLayoutParams(lp);
			rb.setText(tabTitles[i]);
			// Button ids equal the tab index starting at 0, and the first button is checked, so
			// the tab and page start in step.
			rb.setId(i);
			if (i == 0) {
				rb.setChecked(true);
			}
			navGroup.addView(rb);
		}
	}

	private void setupPager() {
		pagerAdapter = new CollectPagerAdapter(this, fragmentManager);
		viewPager.setAdapter(pagerAdapter);
	}

	private void setListeners() {
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		navGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.vr_activity_others_pagerfragtopnavi_outside);
		initAll();
	}

	public void goBack(View v) {
		this.finish();
	}

	/**
	 * 0 for normal mode, 1 for editing; the marker button toggles it and onResume and onComplete
	 * reset it to 0.
	 */
	int editMode = 0;

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.vr_img_user_back:
				this.finish();
				break;
			case R.id.vr_download_marker:
				// Entering edit mode switches to the delete icon and toggles every page the
				// current channel and flag produced, finding each by its title index.
				if (editMode == 0) {
					downloadMarker
							.setImageResource(R.drawable.vr_img_downloaddelete);
					 if (ChannelConfig.channelId == 1111) {
							 videoFragment = (MyCollectMovieFragment) fragmentMap
								.get(tabTitles[0]);
						videoFragment.toggleEditMode();
							if (VrUtils.getHideFlag(this) == 2){
								gameFragment = (MyCollectApkFragment) fragmentMap
										.get(tabTitles[1]);
								gameFragment.toggleEditMode();
							}
							
						} else if (ChannelConfig.channelId == 2222) {
							if (VrUtils.getHideFlag(this) == 1) {
								gameFragment = (MyCollectApkFragment) fragmentMap
										.get(tabTitles[0]);
								gameFragment.toggleEditMode();
							} else if (VrUtils.getHideFlag(this) == 2){
								 gameFragment = (MyCollectApkFragment) fragmentMap
											.get(tabTitles[1]);
								gameFragment.toggleEditMode();
								videoFragment = (MyCollectMovieFragment) fragmentMap
										.get(tabTitles[0]);
								videoFragment.toggleEditMode();
							}
							
						} else {
							videoFragment = (MyCollectMovieFragment) fragmentMap
									.get(tabTitles[0]);
							videoFragment.toggleEditMode();
							gameFragment = (MyCollectApkFragment) fragmentMap
									.get(tabTitles[1]);
							gameFragment.toggleEditMode();
						}
					editMode = 1;
				} else {
					// Leaving edit mode restores the choice icon and toggles the same pages back.
					downloadMarker
							.setImageResource(R.drawable.vr_img_downloadchoice);
					 if (ChannelConfig.channelId == 1111) {
						 videoFragment = (MyCollectMovieFragment) fragmentMap
									.get(tabTitles[0]);
							videoFragment.toggleEditMode();
						 	if (VrUtils.getHideFlag(this) == 2){
						 		gameFragment = (MyCollectApkFragment) fragmentMap
										.get(tabTitles[1]);
								gameFragment.toggleEditMode();
						 	}
							
						} else if (ChannelConfig.channelId == 2222) {
							if (VrUtils.getHideFlag(this) == 1) {
								gameFragment = (MyCollectApkFragment) fragmentMap
										.get(tabTitles[0]);
								gameFragment.toggleEditMode();
							} else if (VrUtils.getHideFlag(this) == 2){
								 gameFragment = (MyCollectApkFragment) fragmentMap
											.get(tabTitles[1]);
								gameFragment.toggleEditMode();
								videoFragment = (MyCollectMovieFragment) fragmentMap
										.get(tabTitles[0]);
								videoFragment.toggleEditMode();
							}
						} else {
							
							 videoFragment = (MyCollectMovieFragment) fragmentMap
									.get(tabTitles[0]);
							videoFragment.toggleEditMode();
							 gameFragment = (MyCollectApkFragment) fragmentMap
									.get(tabTitles[1]);
							gameFragment.toggleEditMode();
						}
					editMode = 0;
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resets the icon and editMode without calling toggleEditMode on the pages.
		downloadMarker.setImageResource(R.drawable.vr_img_downloadchoice);
		editMode = 0;
	}


	@Override
	public void onComplete() {
		downloadMarker.setImageResource(R.drawable.vr_img_downloadchoice);
		 if (ChannelConfig.channelId == 1111) {
			 videoFragment = (MyCollectMovieFragment) fragmentMap
						.get(tabTitles[0]);
				videoFragment.toggleEditMode();
				if (VrUtils.getHideFlag(this) == 2){
					gameFragment = (MyCollectApkFragment) fragmentMap
							.get(tabTitles[1]);
					gameFragment.toggleEditMode();
				}
				
			} else if (ChannelConfig.channelId == 2222) {
				if (VrUtils.getHideFlag(this) == 1) {
					gameFragment = (MyCollectApkFragment) fragmentMap
							.get(tabTitles[0]);
					gameFragment.toggleEditMode();
				} else if (VrUtils.getHideFlag(this) == 2){
					 gameFragment = (MyCollectApkFragment) fragmentMap
								.get(tabTitles[1]);
					gameFragment.toggleEditMode();
					videoFragment = (MyCollectMovieFragment) fragmentMap
							.get(tabTitles[0]);
					videoFragment.toggleEditMode();
				}
			} else {
				videoFragment = (MyCollectMovieFragment) fragmentMap
						.get(tabTitles[0]);
				videoFragment.toggleEditMode();
				gameFragment = (MyCollectApkFragment) fragmentMap
						.get(tabTitles[1]);
				gameFragment.toggleEditMode();
			}
		editMode = 0;
	}

}
