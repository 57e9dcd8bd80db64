/*
 * Loads images into ImageView widgets through Universal Image Loader, with memory and disk caching
 * and RGB_565 decoding. The three overloads differ only in the placeholder shown while loading,
 * for an empty URI and on failure. The extra int or String argument only selects the overload, and
 * its value is never read.
 */
package cn.miriria.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miriria.vr.R;

public class ImageDisplayHelper {

	/**
	 * One ImageLoader singleton serves all helper instances.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built by the first displayImage call on this instance and reused by every later call,
	 * whichever overload that later call is.
	 */
	private DisplayImageOptions displayOptions;

	public void displayImage(ImageView imageView, String uri) {
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.choice_ico).showImageForEmptyUri(R.drawable.choice_ico)
					.showImageOnFail(R.drawable.choice_ico).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片加载/解码过程中错误时候显示的图片
		}
		imageLoader.displayImage(uri, imageView, displayOptions);
	}

	public void displayImage(ImageView imageView, String uri, int type) {
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.tv_video_default)
					.showImageForEmptyUri(R.drawable.tv_video_default).showImageOnFail(R.drawable.tv_video_default).cacheInMemory().cacheOnDisc()
					.bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片加载/解码过程中错误时候显示的图片
		}
		imageLoader.displayImage(uri, imageView, displayOptions);
	}

	public void displayImage(ImageView imageView, String uri, String type) {
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.wpde_default)
					.showImageForEmptyUri(R.drawable.wpde_default).showImageOnFail(R.drawable.wpde_default).cacheInMemory().cacheOnDisc()
					.bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片加载/解码过程中错误时候显示的图片
		}
		imageLoader.displayImage(uri, imageView, displayOptions);
	}
}
