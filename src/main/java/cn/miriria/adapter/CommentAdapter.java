/*
 * Binds VrMovieComment items to list rows showing the commenter's icon, name, publish date and
 * text. Each row's four views are found once when inflated, kept in a CommentHolder set as the
 * view tag, and reused when the list hands back a recycled view. getCount reports zero for a null
 * list, so getView, which indexes items directly, is only called while the list exists.
 */
package cn.miriria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.app.AppStateManager;
import com.miriria.vr.R;

import cn.miriria.utils.AppUtils;
import cn.miriria.vrutils.VrMovieComment;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private List items;

	private AppStateManager appInstance = AppStateManager.getInstance();
	private Context context;

	public CommentAdapter(Context context, List items) {
		this.items = items;
		this.context = context;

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

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		CommentHolder holder = null;
		if (view == null) {
			view = View.inflate(context, R.layout.vr_moive_comment_adapter, null);
			holder = new CommentHolder();
			holder.icon = (ImageView) view.findViewById(R.id.vr_comment_item_img);
			holder.name = (TextView) view.findViewById(R.id.vr_comment_item_name);
			holder.time = (TextView) view.findViewById(R.id.vr_comment_item_time);
			holder.content = (TextView) view.findViewById(R.id.vr_comment_item_content);
			
			view.setTag(holder);
		} else {
			holder = (CommentHolder) view.getTag();
		}
		
		final VrMovieComment movieCommentInfo = (VrMovieComment) items.get(i);

		// Every field is rebound on each call, so a recycled row shows none of its previous
		// comment's data.
		AppUtils.displayGameIcon(holder.icon, movieCommentInfo.getUserIcon());

		holder.name.setText(movieCommentInfo.getUserName());
		holder.time.setText(movieCommentInfo.getPubdate());
		holder.content.setText(movieCommentInfo.getContent());
		
		holder.id = movieCommentInfo.getId();
		// The comment id becomes the row view's id, so it can be read from the view alone.
		view.setId(movieCommentInfo.getId());
		
		return view;
	}
}
