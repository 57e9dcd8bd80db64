package cn.miriria.activity;

import android.app.Activity;
import android.os.Bundle;

import com.miriria.vr.R;

/**
 * 启动页。后台读取隐藏标记，停留片刻后进入首页。
 */
public class StartUpActivity extends Activity {

	/** 启动页停留时间 */
	private static final long SPLASH_DELAY = 2000L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startup);
		// The flag is stored whether or not the server answers before MainActivity opens.
		new Thread(new ShowFlagTask(this)).start();
		new LaunchHandler(this).sendEmptyMessageDelayed(0, SPLASH_DELAY);
	}
}
