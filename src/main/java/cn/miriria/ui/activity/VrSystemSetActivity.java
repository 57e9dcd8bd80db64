/*
 * Shows the cache size, a button that clears the cache, and two switches. The switches show the
 * "isNetPlay" and "isNetDown" values stored in the "netconneted" preferences, where 1 means on and
 * a missing key counts as 0. onCreate finds the views, fills them through initData, and binds the
 * listeners last. The setChecked calls in the first initData therefore run before any
 * checked-change listener is attached. Clearing the cache calls initData again to show the new
 * size.
 */
package cn.miriria.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.miriria.ui.base.BaseActivity;
import cn.miriria.vrutils.CacheUtils;

import com.miriria.vr.R;

/**
 * 系统设置
 */
public class VrSystemSetActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout clearCacheLayout;
	private TextView cacheSizeView;
	private ToggleButton playToggle;
	private ToggleButton downloadToggle;
	private ImageView backButton;

	@Override
	protected void findViews() {
		clearCacheLayout = (RelativeLayout) findViewById(R.id.vr_rl_clear_cache);
		cacheSizeView = (TextView) findViewById(R.id.vr_tv_cache);
		playToggle = (ToggleButton) findViewById(R.id.vr_tb_play);
		downloadToggle = (ToggleButton) findViewById(R.id.vr_tb_download);
		backButton = (ImageView) findViewById(R.id.vr_img_user_back);
	}

	@Override
	protected void initData() {
		try {
			// If computing the size throws, the error is printed and the label keeps its earlier
			// text.
			String cacheSize = CacheUtils.getTotalCacheSize(this);
			cacheSizeView.setText(cacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SharedPreferences sp = this.getSharedPreferences("netconneted",
				android.content.Context.MODE_PRIVATE);
		int netPlay = sp.getInt("isNetPlay", 0);
		int netDownload = sp.getInt("isNetDown", 0);
		// Only the exact value 1 turns a switch on, so any other stored number shows it off.
		if (netPlay == 1) {
			playToggle.setChecked(true);
		} else {
			playToggle.setChecked(false);

		}
		if (netDownload == 1) {
			downloadToggle.setChecked(true);
		} else {
			downloadToggle.setChecked(false);

		}

	}

	/**
	 * The two switches get checked-change listeners, and the back button and cache row go to
	 * onClick.
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		playToggle.setOnClickListener(this);
		downloadToggle.setOnCheckedChangeListener(new DownloadToggleListener(
				this));
		playToggle.setOnCheckedChangeListener(new PlayToggleListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.vr_img_user_back:
				finish();
				break;
			case R.id.vr_rl_clear_cache:
				// The size is reloaded right after clearing, so the label shows what is left.
				CacheUtils.clearAllCache(this);
				initData();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vr_activity_system_set);
		findViews();
		initData();
		bindListeners();
	}

}
