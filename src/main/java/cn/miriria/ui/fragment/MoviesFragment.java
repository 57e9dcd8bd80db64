/*
 * Shows movie categories as a row of radio-button tabs over a ViewPager of child fragments.
 * Creating the view checks the network and starts a background thread, where CategoryLoadRunnable
 * fetches the categories and posts them to loadHandler. On the main thread, CategoryHandler then
 * calls extractTitles, setTitles, addTabs, setupPager and bindListeners in that order. Tabs and
 * pages follow each other through NavCheckedChangeListener and NavPageChangeListener, and the
 * retry button restarts the load.
 */
package cn.miriria.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.miriria.vr.R;

import cn.miriria.utils.AppUtils;
import cn.miriria.view.LoadingDialog;
import cn.miriria.vrutils.MovieTableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoviesFragment extends SelectableFragment implements View.OnClickListener {
	public View rootView; // Fragment根布局

	LoadingDialog loadingDialog;
	private Button retryButton;

	ViewPager viewPager; // 页面内容管理器
	ImageView naviIndicator;// 滑块
	HorizontalScrollView naviScroll;
	RadioGroup naviGroup;
	LinearLayout noConnectLayout;

	private CategoryPagerAdapter pagerAdapter;
	List categories = null;
	private List cachedItems = null;
	int tabWidth; // 页卡宽度
	String[] titles; // 页卡标题
	/**
	 * Maps each title to its child fragment; setTitles fills it with nulls and
	 * CategoryPagerAdapter creates each entry on first request.
	 */
	Map fragmentCache; // fragment缓存
	private FragmentManager fragmentManager;
	private LayoutInflater inflater;

	
	private int secondPosition = 0; // 二级tab标识

	/**
	 * 处理分类响应消息
	 */
	Handler loadHandler = new CategoryHandler(this);

	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = getActivity().getLayoutInflater().inflate(R.layout.vr_fragment_moives, null, false);
		initialize();

		// getArguments() must not be null, so the fragment has to be created with an arguments
		// bundle; a missing key reads as 0.
		secondPosition = getArguments().getInt("secondPosition");
		return rootView;
	}

	private void initialize() {
		findViews();

		// A placeholder until CategoryHandler replaces it with the fetched list.
		categories = new ArrayList();
		loadingDialog = new LoadingDialog(getActivity(), R.style.loaddialog);
		loadCategories();
	}

	void setTitles(String[] titles) {
		this.titles = titles;
		// The indicator width depends on the new title count, so it is recomputed here before
		// addTabs builds tabs with tabWidth.
		adjustIndicatorWidth();
		inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentCache = new HashMap();
		for (int i = 0; i < this.titles.length; i++) {
			fragmentCache.put(this.titles[i], null);
		}
	}

	String[] extractTitles(List categories) {
		int size = categories.size();
		String[] titles = new String[size];
		for (int i = 0; i < size; i++) {
			titles[i] = ((MovieTableInfo) categories.get(i)).getName();
		}
		return titles;
	}

	/**
	 * 加载影视分类
	 */
	final void loadCategories() {
		// Without a network only the retry panel is shown and no thread starts; with one, the
		// dialog stays up until CategoryHandler cancels it.
		if (!AppUtils.isNetworkAvailable(getActivity())) {
			noConnectLayout.setVisibility(View.VISIBLE);
		}
		else {
			if (loadingDialog != null) {
				loadingDialog.show();
			}
			new Thread(new CategoryLoadRunnable(this)).start();
		}
	}

	private void findViews() {
		noConnectLayout = (LinearLayout) rootView.findViewById(R.id.layout_network_noconnect);

		retryButton = (Button) rootView.findViewById(R.id.refuse);
		retryButton.setOnClickListener(new RetryClickListener(this));

		viewPager = (ViewPager) rootView.findViewById(R.id.vp);
		naviScroll = (HorizontalScrollView) rootView.findViewById(R.id.hsv_navi);
		naviIndicator = (ImageView) rootView.findViewById(R.id.iv_navi_indicator);
		naviGroup = (RadioGroup) rootView.findViewById(R.id.rg_navi);
	}

	/**
	 * 调整滑块的长度
	 */
	private void adjustIndicatorWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ViewGroup.LayoutParams lp = naviIndicator.getLayoutParams();
		// At most five tabs share the screen width and the rest scroll: 1080 px with 3 titles
		// gives 360, and with 8 titles gives 216. The title count must be at least one, and
		// CategoryHandler only calls this with a non-empty list.
		tabWidth = metrics.widthPixels / (titles.length <= 5 ? titles.length : 5);
		lp.width = tabWidth;
		naviIndicator.setLayoutParams(lp);
	}

	/**
	 * 动态添加Tab
	 */
	final void addTabs() {
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < titles.length; i++) {
			RadioButton rb = (RadioButton) inflater.inflate(R.layout.vr_item_others_nav_radiogroup_item2, null);
			rb.setLayoutParams(lp);
			rb.setText(titles[i]);
			// The id equals the tab index, which lets NavCheckedChangeListener use checkedId
			// directly as the page number.
			rb.setId(i);

			if (i == 0) {
				rb.setChecked(true);
			}
			naviGroup.addView(rb);
		}
	}

	/**
	 * 设置ViewPager适配器
	 */
	final void setupPager() {
		pagerAdapter = new CategoryPagerAdapter(this, fragmentManager);
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * 绑定页卡事件监听器
	 */
	final void bindListeners() {
		viewPager.setOnPageChangeListener(new NavPageChangeListener(this));
		naviGroup.setOnCheckedChangeListener(new NavCheckedChangeListener(this));
	}

	/**
	 * 根据分类ID切换页卡
	 * 
	 * @param position
	 */
	public void onPositionSelected(int position) {
		if (viewPager != null && categories != null) {
			// Translates a category table id into a page index: with ids 7, 9 and 12, id 9 selects
			// page 1. An id with no match is used unchanged as the page index.
			for (int i = 0; i < categories.size(); i++) {
				if (position == ((MovieTableInfo) categories.get(i)).getTableId()) {
					position = i;
					break;
				}
			}
			viewPager.setCurrentItem(position);
		}
	}
}
