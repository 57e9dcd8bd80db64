/*
 * Plain container of view references: title and banner layouts, an image gallery, title, subtitle
 * and count texts, cover and back images, a bottom layout and two custom grids.
 */
package cn.miriria.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miriria.view.CustomGridView;
import cn.miriria.view.ImageGallery;

public class MovieDetailViews {
	public RelativeLayout layoutTitle;
	public RelativeLayout layoutBanner;

	public ImageGallery gallery;
	public TextView textTitle;
	public TextView textSubtitle;
	public TextView textCount;
	public ImageView imageCover;
	public ImageView imageBack;
	public LinearLayout layoutBottom;
	

	public CustomGridView gridItems;
	public CustomGridView gridRecommend;
}
