package com.miriria.app;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口。保存全局上下文，初始化图片加载器，并存放各页面共用的选中计数。
 */
public class WhtApp extends Application {

	private static Context context;

	/** 首页当前页标记 */
	public static int pageFlag;

	/**
	 * Selection counts of the screens' edit modes. The check listeners move them by one per click,
	 * and the screens reset them and show them on their delete buttons.
	 */
	public static int selectedMovieCount;
	public static int selectedGameCount;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything loads AppUtils, whose static initialiser reads it.
		context = getApplicationContext();
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 获取app上下文环境
	 */
	public static Context getContext() {
		return context;
	}
}
