/*
 * Hosts the four main tabs, swapping cached fragments in one container, and wires up the top bar,
 * update checks and download broadcasts. onCreate loads the "market_info" preferences, builds the
 * top bar and tabs, shows the first fragment, may start an update check, registers four receivers
 * and starts preloading; onDestroy unregisters the receivers. Tab clicks and onDataChanged both go
 * through switchFragment, which also moves the tab highlight. UpdateCheckTask results come back
 * through onItemChanged, and MyReceiver calls refreshDownloadCount to keep the download badge
 * current.
 */
package cn.miriria.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.miriria.channel.ChannelConfig;
import cn.miriria.download.db.DownloadDao;
import cn.miriria.listener.ItemListener;
import cn.miriria.model.AppSummary;
import cn.miriria.task.UpdateCheckTask;
import cn.miriria.ui.fragment.MarketFragment;
import cn.miriria.ui.fragment.MoviesFragment;
import cn.miriria.ui.fragment.OnValuesChangedListener;
import cn.miriria.ui.fragment.RecommendFragment;
import cn.miriria.ui.fragment.SelectableFragment;
import cn.miriria.ui.fragment.UserCenterFragment;
import cn.miriria.utils.AppUtils;
import cn.miriria.utils.UpdateService;
import cn.miriria.vrutils.VrUtils;

import com.miriria.app.WhtApp;
import com.miriria.vr.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener,ItemListener,OnValuesChangedListener{
	
	/**
	 * Static, so its value is shared by every instance and outlives a recreation of this activity
	 * within the process.
	 */
	public static int currentTab = 0;
	
	/**
	 * Indexed 0 to 3 in the same order as the fragment cache, so index i highlights the tab for
	 * fragments[i].
	 */
	private ImageView[] tabButtons;
	//用来缓存Fragment的数组
	private SelectableFragment[] fragments = new SelectableFragment[4];
	
	/**
	 * Set by the first back press; while true, the next back press finishes the activity.
	 */
	boolean exitPending = false;
	private Handler tabSwitchHandler = new MainHandler(this);
	private MyReceiver downloadReceiver;
	private SharedPreferences marketPrefs;

	// save packageReceiver need receiver package information
	private BroadcastReceiver packageAddedReceiver = new ActionDispatchReceiver(
			this);
	private BroadcastReceiver packageRemovedReceiver = new StateDispatchReceiver(
			this);
	private Button downloadCountButton;
	private ImageView topDownloadButton, topSearchButton,movieBackButton;
	private TextView topTitle;
	private RelativeLayout topBar;
	private LinearLayout topIconLayout;

	/**
	 * Replaced by a new instance in registerReceivers, and that instance is the one registered and
	 * later unregistered.
	 */
	private BroadcastReceiver downloadTwoReceiver = new MyReceiver(
			this);

	// 根据渠道和隐藏标志显示或隐藏标签
	private void  updateTabVisibility(){
		 // Hide flag 1 hides and 2 shows; any other value leaves visibility as it was. Channel
		 // 1111 toggles the third tab, channel 2222 the second tab plus the search button.
		 if(ChannelConfig.channelId == 1111){
			 if(VrUtils.getHideFlag(MainActivity.this) == 1){
				 tabButtons[2].setVisibility(View.GONE);
			 }else if(VrUtils.getHideFlag(MainActivity.this) == 2){
				 tabButtons[2].setVisibility(View.VISIBLE);
			 }
		 }else if(ChannelConfig.channelId == 2222){
			 if(VrUtils.getHideFlag(MainActivity.this) == 1){
				 tabButtons[1].setVisibility(View.GONE);//隐藏影视
				 topSearchButton.setVisibility(View.GONE);
			 }else if(VrUtils.getHideFlag(MainActivity.this) == 2){
				 tabButtons[1].setVisibility(View.VISIBLE);//显示影视
				 topSearchButton.setVisibility(View.VISIBLE);
			 }
		 }
	}
	
	
	private void initTabs(){
		tabButtons = new ImageView[4];
		tabButtons[0] = (ImageView) findViewById(R.id.tabbutton_recdomment);
		tabButtons[1] = (ImageView) findViewById(R.id.tabbutton_apk);
		tabButtons[2] = (ImageView) findViewById(R.id.tabbutton_tools);
		tabButtons[3] = (ImageView) findViewById(R.id.tabbutton_rush);
		tabButtons[0].setOnClickListener(this);
		tabButtons[1].setOnClickListener(this);
		tabButtons[2].setOnClickListener(this);
		tabButtons[3].setOnClickListener(this);
		// Highlights the first tab at startup; initViews then selects it again through
		// switchFragment.
		selectTab(0);
	}
	
	
	/**
	 * Package-private so MyReceiver can call it. The badge shows the number of tasks from
	 * queryTasks("all"), e.g. three stored tasks show "3", and it is hidden when there are none.
	 */
	final void refreshDownloadCount() {
		if (downloadCountButton != null) {
			// 查询本地下载的任务数
			DownloadDao dao = DownloadDao.getInstance(MainActivity.this);
			final List<?> downingList = dao.queryTasks("all");
			Log.i("resetDowncount: ", downingList.toString());
			if (downingList != null && downingList.size() > 0) {
				downloadCountButton.setText("" + downingList.size());
				downloadCountButton.setVisibility(View.VISIBLE);
			} else {
				downloadCountButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 如果配置数据保存超过12小时
	 */
	private void checkAppUpdate(){
		// The default of 0 means a first launch always passes the 12-hour test.
		long updateTime = marketPrefs.getLong("update_time", 0L);
		// update every 12 hours
		long curTime = System.currentTimeMillis();
		try {
			// 1000*60*60*12 = 43,200,000 ms, which fits in an int; a last check 13 hours ago
			// (46,800,000 ms) starts a new one.
			if (curTime - updateTime > 1000 * 60 * 60 * 12) {
				
				// The time is stored before the task starts, so even a failed check waits another
				// 12 hours.
				SharedPreferences.Editor editor = marketPrefs.edit();
				editor.putLong("update_time",
						System.currentTimeMillis());
				editor.commit();
				// executeOnExecutor exists from API 11, so newer systems run the check on the
				// shared thread pool; older ones fall back to execute.
				if (android.os.Build.VERSION.SDK_INT > 10) {
					UpdateCheckTask task = new UpdateCheckTask(
							MainActivity.this, MainActivity.this);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							getPackageManager().getPackageInfo(
									getPackageName(), 0).versionCode,1,Integer.parseInt(AppUtils.getMetaData("BaiduMobAd_CHANNEL","1000")));
				} else { // 都不是就用普通的
					UpdateCheckTask task = new UpdateCheckTask(
							MainActivity.this, MainActivity.this);
					task.execute(getPackageManager().getPackageInfo(
							getPackageName(), 0).versionCode,1,Integer.parseInt(AppUtils.getMetaData("BaiduMobAd_CHANNEL","1000")));
				}

			}
		} catch (PackageManager.NameNotFoundException e) {
			// Looking up this app's own package failed, so no check is started for this run.
			e.printStackTrace();
		}
	}
	
	/**
	 * 返回键点击处理
	 */
	private void handleBackPress() {
		
		// Driven from onKeyDown; two back presses within the delay window finish the activity.
		if (exitPending) {
			// do quit action
			finish();
		} else {
			exitPending = true;
			Toast.makeText(MainActivity.this, "再按一次退出VR万花筒", Toast.LENGTH_SHORT).show();
			// Posts message 0 to delayHandler 3000 ms later, which sets the window for the second
			// press.
			delayHandler.sendEmptyMessageDelayed(0,3000);
		}
	}
	
	/**
	 * 开始预先加载
	 */
	public void startPreload(){
		// Starts a separate thread given this activity, after the views and receivers are set up
		// in onCreate.
		new VitamioInitThread(MainActivity.this).start();
	}
	
	// 设置选中的标签按钮
	public void selectTab(int index){
		// Index 5 is folded into 3, so selectTab(5) highlights the fourth tab; any other value
		// must be 0 to 3.
		if( index == 5 )
			index = 3;
		
		tabButtons[0].setSelected(false);
		tabButtons[1].setSelected(false);
		tabButtons[2].setSelected(false);
		tabButtons[3].setSelected(false);
		tabButtons[index].setSelected(true);
	}

	@Override
	public void onDataChanged(int first, int second, int third) {
		// The first value doubles as the tab index, so onDataChanged(2, 1, x) shows fragment 2 at
		// position 1 and highlights tab 2.
		switchFragment(first,second, first);
	}
	
	@Override
	public void onItemChanged(int what, Object object) {
		// Only code 1024, the code UpdateCheckTask sends, is handled here.
		switch(what){
		case 1024:
			handleVersionResult(object);
			break;
		}
	}
		
	/**
	 * Holds TouchInterceptor objects that get every touch in dispatchTouchEvent; each stays until
	 * removeTouchListener is called.
	 */
	private ArrayList            touchListeners    = new ArrayList(10);
	
	public void addTouchListener(TouchInterceptor touchListener) {
		touchListeners.add(touchListener);
	}
	

	public void handleVersionResult(Object object) {
		
		String versionUrl = null;
		if (object != null) {
			AppSummary versionCheckItem =(AppSummary)object;
			boolean mustVersion = false;
			versionCheckItem.getSummary();
			// getTitle holds the update's download address, which is also saved under "url" and
			// passed on to the service or dialog.
			versionUrl = versionCheckItem.getTitle();   //url
			SharedPreferences.Editor editor = marketPrefs.edit();
			editor.putInt("versioncode", versionCheckItem.getCount());
			editor.putString("versionname", versionCheckItem.getUrl());
			editor.putString("url", versionCheckItem.getTitle());
			editor.commit();
			// A total of 1 marks a required update; any other value only saves the version data.
			if(versionCheckItem.getTotal() == 1){
				mustVersion = true;
			}
			
			if(mustVersion){
				SharedPreferences preferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
				Boolean value = preferences.getBoolean("updateSetting", false);
				// With "updateSetting" true in the "setting" preferences, the download service
				// starts at once; otherwise the user confirms in a dialog first.
				if(value){
					Intent  intent = new Intent(MainActivity.this,UpdateService.class);
					intent.putExtra("app_name", getResources().getString(R.string.app_name));
					intent.putExtra("url", versionUrl);
					startService(intent);
				}else{
					new SweetAlertDialog(MainActivity.this)
							.setTitleText("更新")
							.setContentText(
									"VR万花筒有更新，请马上更新!").setCancelText("取消")
							.setConfirmText("更新").showCancelButton(true)
							.setConfirmClickListener(new UpdateConfirmListener(MainActivity.this,versionUrl)).show();
				}
			}
		}
	}

	public void initViews(){
		// Order matters: updateTabVisibility needs tabButtons and topSearchButton from the two
		// init calls, switchFragment calls selectTab, and checkAppUpdate needs marketPrefs, which
		// onCreate sets before calling this.
		initTopBar();
		initTabs();
		updateTabVisibility();
		WhtApp.pageFlag = 1;
		switchFragment(0, 0, 0);
		checkAppUpdate();
	}
	
	//显示不同的fragment
	public void switchFragment(int first, int second , int tab) {
		//初始化Fragmentmanager和FragmentTransaction用来提交事务
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		//如果fragment缓存数组里面没有缓存fragment则生成一个对应的Fragment进行缓存
		if (fragments[first] == null) {
			// Each fragment is built once per index and added with its index as tag; the movies
			// and market fragments also get second as their "secondPosition" argument. A cached
			// fragment gets onPositionSelected(second) instead.
			switch (first) {
			case 0:
				fragments[0] = new RecommendFragment();
				break;
			case 1:
				fragments[1] = new MoviesFragment();
				fragments[1].setPosition(second);
				Bundle moviesBundle = new Bundle();
				moviesBundle.putInt("secondPosition", second);
				fragments[1].setArguments(moviesBundle);
				break;
			case 2:
				fragments[2] = new MarketFragment(second);
				Bundle bundle = new Bundle();
				bundle.putInt("secondPosition", second);
				fragments[2].setArguments(bundle);
				break;
			case 3:
				fragments[3] = new UserCenterFragment();
				break;
			}
			fragmentTransaction.add(R.id.main_fragment_layout,
					fragments[first], "" + first);
		}else{
			//如果fragment缓存数组里面已经缓存了fragment
			fragments[first].onPositionSelected(second);
		}
		
		// Hides every cached fragment and shows the chosen one in the same transaction, so only
		// fragments[first] is visible after the commit.
		for (int i = 0; i < fragments.length; i++) {
			if (fragments[i] != null) {
				fragmentTransaction.hide(fragments[i]);
			}
			fragmentTransaction.show(fragments[first]);
		}
		
		// Allowing state loss lets this commit go through after the activity's state has been
		// saved, where a plain commit would throw.
		fragmentTransaction.commitAllowingStateLoss(); // 显示指定的Fragment
		selectTab(tab);
	
	}
	
	public void removeTouchListener(TouchInterceptor touchListener) {
		touchListeners.remove(touchListener);
	}
	
	// 初始化topBar
	public void initTopBar() {
		topIconLayout = (LinearLayout) findViewById(R.id.vr_ll_top_icon);
		movieBackButton = (ImageView) findViewById(R.id.vr_img_moiveback);
		topDownloadButton = (ImageView) findViewById(R.id.top_download);
		topSearchButton = (ImageView) findViewById(R.id.top_search);
		topTitle = (TextView) findViewById(R.id.top_left);
		downloadCountButton = (Button) findViewById(R.id.top_down_count);

		// The count badge opens the same download screen as the download icon.
		topDownloadButton.setOnClickListener(this);
		topSearchButton.setOnClickListener(this);
		downloadCountButton.setOnClickListener(this);
		
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		topBar.setVisibility(View.VISIBLE);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the recommendation tab shows the icon row; the movies and game tabs show a text
		// title, and the user tab hides the whole top bar.
		case R.id.tabbutton_recdomment:
			topTitle.setVisibility(View.GONE);
			topBar.setVisibility(View.VISIBLE);
			topIconLayout.setVisibility(View.VISIBLE);
			WhtApp.pageFlag =1;
			if(currentTab == 0){
				switchFragment(0, 0, 0);
			}else{
				switchFragment(5, currentTab, 0);
			}
			break;
		case R.id.tabbutton_apk:
			topIconLayout.setVisibility(View.GONE);
			topTitle.setVisibility(View.VISIBLE);
			topBar.setVisibility(View.VISIBLE);
			topTitle.setText("影视");
			// The badge is refreshed on every tab switch except to the recommendation tab.
			refreshDownloadCount();
			switchFragment(1, 0, 1);
			break;
		case R.id.tabbutton_tools:
			topIconLayout.setVisibility(View.GONE);
			topBar.setVisibility(View.VISIBLE);
			topTitle.setVisibility(View.VISIBLE);
			topTitle.setText("游戏");
			refreshDownloadCount();
			switchFragment(2, 0, 2);
			break;
		case R.id.tabbutton_rush:
			topIconLayout.setVisibility(View.GONE);
			topBar.setVisibility(View.GONE);
			refreshDownloadCount();
			switchFragment(3, 0, 3);
			break;
	
		// /////////////////////Top事件
		case R.id.top_download:
			Intent intent = new Intent(MainActivity.this, VrMyDownloadActivity.class);
			startActivity(intent);
			break;
		case R.id.top_down_count:
			Intent countIntent = new Intent(MainActivity.this, VrMyDownloadActivity.class);
			startActivity(countIntent);
			break;
		case R.id.top_search:
			Intent searchIntent = new Intent(MainActivity.this, SearchActivity.class);
			startActivity(searchIntent);
			break;
		}
		
	}
	
	public void registerReceivers(){
		IntentFilter filter = new IntentFilter();
		// 监听各种事件和广播
		System.out.println("-------监听注册apk安装广播");
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// not match them.
		filter.addDataScheme("package");
		registerReceiver(packageAddedReceiver, filter);

		IntentFilter filter2 = new IntentFilter();
		System.out.println("-------监听注册apk卸载广播");
		filter2.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter2.addDataScheme("package");
		registerReceiver(packageRemovedReceiver, filter2);

		// 监听下载广播
		downloadReceiver = new MyReceiver(this);
		IntentFilter downloadfilter = new IntentFilter();
		// Custom action; both download receivers run the same MyReceiver logic.
		downloadfilter.addAction("cn.miriria.download.activities.DownloadActivityvr");
		registerReceiver(downloadReceiver, downloadfilter);
		
		downloadTwoReceiver = new MyReceiver(this);
		IntentFilter downloadfilterTwo = new IntentFilter();
		downloadfilterTwo.addAction("cn.miriria.download.activities.DownloadActivityvrTwo");
		registerReceiver(downloadTwoReceiver, downloadfilterTwo);
		
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every registered interceptor sees each touch first; their handling does not stop normal
		// dispatch.
		for (Iterator it = touchListeners.iterator(); it.hasNext(); ((TouchInterceptor) it.next())
				.onTouch(ev))
			;
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public Resources getResources() {
		// Resets the configuration to defaults on every call, so resources resolve with default
		// values such as a font scale of 1, whatever the system settings are.
		Resources res = super.getResources();
		Configuration config=new Configuration();
		config.setToDefaults();
	     res.updateConfiguration(config,res.getDisplayMetrics() );
		return res;
		}
	
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		marketPrefs = getSharedPreferences("market_info",
				Context.MODE_PRIVATE);
		initViews();
		registerReceivers();
		startPreload();
	}
	
	@Override
	public void onDestroy() {
		// Releases all four receivers registered in registerReceivers, so that method must have
		// run before this.
		unregisterReceiver(downloadReceiver);
		unregisterReceiver(packageAddedReceiver);
		unregisterReceiver(packageRemovedReceiver);
		unregisterReceiver(downloadTwoReceiver);
		super.onDestroy();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// The back key skips super.onKeyDown, so handleBackPress alone decides whether to exit;
		// false is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
			return result;
		}
		result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the badge on each return to this screen, e.g. from the download screen.
		refreshDownloadCount();
	}
	
	
	/**
	 * Initialized with the instance, before onCreate runs, although it is declared after the
	 * methods that use it.
	 */
	Handler delayHandler = new ResetHandler(this);
}
