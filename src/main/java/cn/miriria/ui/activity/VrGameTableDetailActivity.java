/*
 * Game list screen with three tabs, each backed by a GameListFragment that is swapped into one
 * container. onCreate finds the views first. readIntentAndRegister then registers the download
 * receiver, reads the title, group, category and order tag from the intent and places the first
 * fragment. Only after that are click listeners bound. A badge button shows the number of download
 * tasks and is refreshed in onResume and whenever the receiver gets a matching broadcast.
 */
package cn.miriria.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miriria.channel.ChannelConfig;
import cn.miriria.download.db.DownloadDao;
import cn.miriria.ui.fragment.GameListFragment;
import cn.miriria.vrutils.VrUtils;

import com.miriria.vr.R;

import java.util.List;

public class VrGameTableDetailActivity extends FragmentActivity implements View.OnClickListener {
	private TextView titleText, allTab, fireTab, newTab;
	private GameListFragment  allFragment, fireFragment, newFragment;
	private ImageView backIcon, downloadManagerButton, searchButton;
	private String title;
	private int groupId, categoryId, orderTag;
	private LinearLayout optionLayout;
	FragmentTransaction fragmentTransaction = null;
	/**
	 * Registered in readIntentAndRegister and unregistered in onDestroy, so the two calls must
	 * stay paired.
	 */
	private MyReceiver receiver;
    private Button downloadCountButton;

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only type extras 1, 4 and 6 refresh the badge; other values are ignored, as is a
			// broadcast without the extra, which reads as -1.
			int downloadAct = intent.getIntExtra("type", -1);
			if (downloadAct == 6
					|| downloadAct == 1 || downloadAct == 4) {
				refreshDownloadCount();
			}
		}
	}

	/**
	 * The selected tab gets the green color and the others the size color. A tag of 0 or below
	 * selects the all tab, 1 the fire tab and 2 the new tab; a tag above 2 leaves every color as
	 * it was.
	 */
	private void updateTabColors(int tag) {
		if (tag <= 0) {
			allTab.setTextColor(getResources().getColor(R.color.vr_green_background));
			fireTab.setTextColor(getResources().getColor(R.color.app_size_color));
			newTab.setTextColor(getResources().getColor(R.color.app_size_color));
		} else if (tag == 1) {
			fireTab.setTextColor(getResources().getColor(R.color.vr_green_background));
			allTab.setTextColor(getResources().getColor(R.color.app_size_color));
			newTab.setTextColor(getResources().getColor(R.color.app_size_color));
		} else if (tag == 2) {
			newTab.setTextColor(getResources().getColor(R.color.vr_green_background));
			allTab.setTextColor(getResources().getColor(R.color.app_size_color));
			fireTab.setTextColor(getResources().getColor(R.color.app_size_color));
		}
	}

	private void bindClickListeners() {
		allTab.setOnClickListener(this);
		fireTab.setOnClickListener(this);
		newTab.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		downloadManagerButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		this.downloadCountButton.setOnClickListener(this);

	}

	/**
	 * Counts every task DownloadDao returns for "all": three tasks show the badge with "3", while
	 * null or an empty list hides it. Nothing happens before the button has been found.
	 */
	final void refreshDownloadCount(){
        if(this.downloadCountButton!=null){
            DownloadDao downloadDao = DownloadDao.getInstance(this);
            List list = downloadDao.queryTasks("all");
            if(list!=null&&list.size()>0){
                this.downloadCountButton.setVisibility(View.VISIBLE);
                this.downloadCountButton.setText(""+list.size());
            }else{
                this.downloadCountButton.setVisibility(View.GONE);
            }
        }
    }

	/**
	 * With orderTag -10, only allFragment is built, from groupId and -10, and fireFragment and
	 * newFragment stay null. Otherwise all three are built from categoryId with types 2, 1 and 3.
	 */
	private void setupFragments() {
		updateTabColors(orderTag);
		if (orderTag == -10) {			
			allFragment = new GameListFragment(1, groupId, -10);
		} else {
			fireFragment = new GameListFragment(2, categoryId);
			allFragment = new GameListFragment(1, categoryId);
			newFragment = new GameListFragment(3, categoryId);
		}		
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// The placed fragment follows the same tag mapping as updateTabColors; a tag above 2
		// commits a transaction that places nothing.
		if (orderTag <= 0) {
			fragmentTransaction.replace(R.id.vr_movie_fl_child, allFragment);
		} else if (orderTag == 1) {
			fragmentTransaction.replace(R.id.vr_movie_fl_child, fireFragment);
		} else if (orderTag == 2) {
			fragmentTransaction.replace(R.id.vr_movie_fl_child, newFragment);
		}
		fragmentTransaction.commit();
	}

	protected void initViews() {
		allTab = (TextView) findViewById(R.id.vr_tv_game_all);
		fireTab = (TextView) findViewById(R.id.vr_tv_game_fire);
		newTab = (TextView) findViewById(R.id.vr_tv_game_new);
		titleText = (TextView) findViewById(R.id.app_detail_title);
		optionLayout = (LinearLayout) findViewById(R.id.vr_option_game);
		backIcon = (ImageView) findViewById(R.id.top_default_ico);
		downloadManagerButton = (ImageView) findViewById(R.id.top_down_manager_btn);
		searchButton = (ImageView) findViewById(R.id.vr_moive_detail_search);
        downloadCountButton = (Button)this.findViewById(R.id.detail_top_down_count);
	}

	/**
	 * Must run after initViews, since it changes searchButton, optionLayout and titleText. It must
	 * also run only once per create, because each call registers a new receiver.
	 */
	protected void readIntentAndRegister() {
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.miriria.download.activities.DownloadActivityvrTwo");
		registerReceiver(receiver, filter);
		// For channel 2222 the hide flag decides the search button: 1 hides it, 2 shows it, and
		// other values leave it as inflated.
		if (ChannelConfig.channelId == 2222) {
			if (VrUtils.getHideFlag(this) == 1) {
				searchButton.setVisibility(View.GONE);
			} else if (VrUtils.getHideFlag(this) == 2) {
				searchButton.setVisibility(View.VISIBLE);
			}
		}
		// 设置标题栏文本内容
		Intent intentFromActivity = getIntent();
		title = intentFromActivity.getStringExtra("title");
		// Missing int extras read as 0 and a missing title as null, so an intent without orderTag
		// opens on the all tab.
		groupId = intentFromActivity.getIntExtra("groupId", 0);
		categoryId = intentFromActivity.getIntExtra("categoryId", 0);
		orderTag = intentFromActivity.getIntExtra("orderTag", 0);
		// At -10 the option layout is hidden; this is the case where only allFragment exists.
		if (orderTag==-10) {
			optionLayout.setVisibility(View.GONE);
		}		
		Log.e("fdhjoksfjdkljfkld3", title + groupId + "=" + categoryId + "orderTag=" + orderTag);
		titleText.setText(title);
		// setupFragments reads the fields set just above, so it must stay after them.
		setupFragments();
	}

	@Override
	public void onClick(View v) {
		if (v == null)
			return;
		Intent intent = null;
		switch (v.getId()) {
		case R.id.top_default_ico:
			this.finish();
			break;
		// The download manager icon and the count badge both open the download list.
		case R.id.top_down_manager_btn:
			intent = new Intent(this, VrMyDownloadActivity.class);
			startActivity(intent);
			break;
		case R.id.detail_top_down_count:
            intent = new Intent(this, VrMyDownloadActivity.class);
            startActivity(intent);
            break;
		case R.id.vr_moive_detail_search:
			Intent searchIntent = new Intent(this, SearchActivity.class);
			startActivity(searchIntent);
			break;
		// Each tab case repeats the updateTabColors coloring for its own tab and replaces the
		// container with that tab's fragment.
		case R.id.vr_tv_game_all:
			fireTab.setTextColor(getResources().getColor(R.color.app_size_color));
			allTab.setTextColor(getResources().getColor(R.color.vr_green_background));
			newTab.setTextColor(getResources().getColor(R.color.app_size_color));
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.vr_movie_fl_child, allFragment);
			fragmentTransaction.commit();
			break;
		case R.id.vr_tv_game_fire:
			fireTab.setTextColor(getResources().getColor(R.color.vr_green_background));
			allTab.setTextColor(getResources().getColor(R.color.app_size_color));
			newTab.setTextColor(getResources().getColor(R.color.app_size_color));
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.vr_movie_fl_child, fireFragment);
			fragmentTransaction.commit();
			break;
		case R.id.vr_tv_game_new:
			fireTab.setTextColor(getResources().getColor(R.color.app_size_color));
			allTab.setTextColor(getResources().getColor(R.color.app_size_color));
			newTab.setTextColor(getResources().getColor(R.color.vr_green_background));
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.vr_movie_fl_child, newFragment);
			fragmentTransaction.commit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vr_activity_game_table_detail);
		initViews();
		readIntentAndRegister();
		// Listeners are bound last because bindClickListeners uses every view found in initViews.
		bindClickListeners();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Refreshing here updates the badge when the user comes back from another screen, such as
        // the download list.
        this.refreshDownloadCount();
	}

}
