package cn.miriria.ui.base;

import android.app.Activity;

/**
 * 页面基类。子类在 setContentView 之后自己调用需要的步骤，这里的 onCreate 不调用它们。
 */
public abstract class BaseActivity extends Activity {

	/** 查找控件 */
	protected void findViews() {
	}

	/** 初始化控件 */
	protected void initViews() {
	}

	/** 初始化数据 */
	protected void initData() {
	}

	/** 设置监听 */
	protected void setListeners() {
	}
}
