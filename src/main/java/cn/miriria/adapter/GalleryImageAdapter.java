/*
 * Supplies image views to a Gallery, either from the imageUrls array or, while that array is null,
 * from the items list repeated without end. In the second case getCount returns Integer.MAX_VALUE
 * and getView wraps the position, so scrolling never reaches an end.
 */
package cn.miriria.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.miriria.utils.AppUtils;

import java.util.List;

public class GalleryImageAdapter extends BaseAdapter {
	private List items;
	private Activity activity;
	private String[] imageUrls = null;

	public GalleryImageAdapter(Activity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return imageUrls != null ? imageUrls.length : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int i) {
		return imageUrls != null ? imageUrls[i] : items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		// A new view is built on each call, and the recycled view passed in is ignored.
		ImageView imageView = new ImageView(activity);
		try {
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT));
			if (imageUrls != null) {
				AppUtils.displayDetailImage(imageView, imageUrls[i]);
			} else {

				// With 3 items, position 7 loads item 7 % 3 = 1. An empty list makes the modulo
				// throw, and the catch below absorbs it, returning a blank view.
				String url = (String) items.get(i % items.size());
				AppUtils.displayShuffleImage(imageView, url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageView;
	}
}
