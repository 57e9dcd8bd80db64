/*
 * Builds menu rows from NamedCount items, where each item's count doubles as its option code. A
 * row's text shows the name and is colored to mark the option that matches the VR library's
 * current display mode. Tapping a row passes the option code, through MenuClickListener, to the
 * Handler given to the constructor, and the code that owns that Handler acts on the choice.
 */
package cn.miriria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.asha.vrlib.MDVRLibrary;
import com.miriria.vr.R;

import cn.miriria.model.NamedCount;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

	private List items;
	/**
	 * Package-private so that MenuClickListener can post the chosen option to it.
	 */
	Handler handler;

	private MDVRLibrary vrLibrary;

	public MenuAdapter(Context context,Handler handler, MDVRLibrary vrLibrary,List items) {
		this.items = items;
		this.context = context;
		this.handler=handler;
		this.vrLibrary=vrLibrary;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int i) {

		return items != null ? items.get(i) : null;
	}

	@Override
	public long getItemId(int i) {

		return i;
	}

	private Context context;

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(context);
		MenuHolder holder = null;

		final NamedCount menuInfo = (NamedCount) items.get(i);

		// For a null item nothing is inflated or bound, and the view passed in is returned
		// unchanged.
		if (menuInfo != null) {
			if (view == null) {
				view = inflater.inflate(R.layout.menu_item, null);
				holder = new MenuHolder();
				holder.layout = (RelativeLayout) view
						.findViewById(R.id.menuclick);
				holder.text = (TextView) view.findViewById(R.id.menuitem);
				view.setTag(holder);
			} else {
				holder = (MenuHolder) view.getTag();
			}
			holder.text.setText(menuInfo.getName());
			holder.id = menuInfo.getCount();
			view.setId(menuInfo.getCount());
			// An item is highlighted when its count matches the current display mode: CSC_NORMAL with 0,
			// CSC_GLASS with 1, NORMAL with 2, and GLASS with 3.
			int mode = vrLibrary.getDisplayMode();
			if ((mode == MDVRLibrary.DISPLAY_MODE_CSC_NORMAL&&menuInfo.getCount()==0)||
					(mode == MDVRLibrary.DISPLAY_MODE_CSC_GLASS&&menuInfo.getCount()==1)||
					(mode == MDVRLibrary.DISPLAY_MODE_NORMAL&&menuInfo.getCount()==2)||
					(mode == MDVRLibrary.DISPLAY_MODE_GLASS&&menuInfo.getCount()==3)) {
				holder.text.setTextColor(Color.parseColor("#91c51f"));
				
			}else{
				// Both branches set a color, so a recycled row never keeps the highlight of the
				// item it showed before.
				holder.text.setTextColor(Color.parseColor("#606060"));
			}
			holder.layout.setOnClickListener(new MenuClickListener(this, menuInfo));
		}
		return view;
	}

}
