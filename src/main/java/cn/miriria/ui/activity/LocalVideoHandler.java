/*
 * Applies video-list results to VrLocalVedioActivity by message code. Codes 100 and 101 replace
 * the list with msg.obj, then show either the empty layout or the refreshed adapter and start
 * thumbnail loading. Code 1 only refreshes the adapter, and code 2 shows the empty layout. Any
 * other code is ignored.
 */
package cn.miriria.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.List;

class LocalVideoHandler extends Handler {
	  final VrLocalVedioActivity activity;

	  LocalVideoHandler(VrLocalVedioActivity activity) {
	    super();
	    this.activity = activity;
	  }

	  @Override
	  public void handleMessage(Message msg) {
	    switch (msg.what) {
	    case 100:
	      // The list is cleared first, so the message contents replace the old entries rather than
	      // being appended to them.
	      activity.videos.clear();
	      activity.videos.addAll((List) msg.obj);

	      if (activity.videos.size() == 0) {
	        activity.loadingLayout.setVisibility(View.GONE);
	        activity.emptyLayout.setVisibility(View.VISIBLE);
	      } else {
	        activity.loadingLayout.setVisibility(View.GONE);
	        activity.emptyLayout.setVisibility(View.GONE);
	        activity.videoAdapter.notifyDataSetChanged();
	        activity.loadThumbnails(activity.videos);
	      }

	      break;
	    case 1:
	      activity.videoAdapter.notifyDataSetChanged();
	      break;
	    case 2:
	      activity.loadingLayout.setVisibility(View.GONE);
	      activity.emptyLayout.setVisibility(View.VISIBLE);
	      break;
	    // Does the same as 100, then logs the list and shows a toast saying the data was updated.
	    case 101:
	      activity.videos.clear();
	      activity.videos.addAll((List) msg.obj);

	      if (activity.videos.size() == 0) {
	        activity.loadingLayout.setVisibility(View.GONE);
	        activity.emptyLayout.setVisibility(View.VISIBLE);
	      } else {
	        activity.loadingLayout.setVisibility(View.GONE);
	        activity.emptyLayout.setVisibility(View.GONE);
	        activity.videoAdapter.notifyDataSetChanged();
	        activity.loadThumbnails(activity.videos);
	      }
	      System.out.println("djfdokfisdjif==" + activity.videos.toString());
	      Toast.makeText(activity, "数据已更新", Toast.LENGTH_SHORT).show();
	      break;
	    }
	  }
	}
