/*
 * Starts VideoPlayerActivity for one local entry. The entry's link is parsed into the intent's
 * data URI, and a VrMovieDetailInfo carrying only the entry's summary as its title is attached
 * under the "MovieInfo" extra. The adapter's activity serves both as the intent's context and as
 * the launcher.
 */
package cn.miriria.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.miriria.ui.play.VideoPlayerActivity;
import cn.miriria.vrutils.VrCategoryInfo;
import cn.miriria.vrutils.VrMovieDetailInfo;

class LocalMovieClickListener implements View.OnClickListener{

    final VrCategoryInfo item;
    final LocalMovieAdapter adapter;

    LocalMovieClickListener(LocalMovieAdapter adapter, VrCategoryInfo vrCategoryInfo) {
        this.adapter = adapter;
        this.item=vrCategoryInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, VideoPlayerActivity.class);
        String path = item.getLink();
        VrMovieDetailInfo vrMovieDetailInfo = new VrMovieDetailInfo();
        vrMovieDetailInfo.setTitle(item.getSummary());
        intent.putExtra("MovieInfo", vrMovieDetailInfo);
        intent.setData(Uri.parse(path));
        adapter.activity.startActivity(intent);
    }
}
