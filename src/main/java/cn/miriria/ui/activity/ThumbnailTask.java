/*
 * Runnable that builds a thumbnail for each local video in the given list, stores it as the item's
 * icon and signals the activity's handler after each one.
 */
package cn.miriria.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import cn.miriria.vrutils.VrCategoryInfo;

import java.util.List;

class ThumbnailTask implements Runnable {
    final VrLocalVedioActivity activity;
    final List videos;

    public void run()
    {
        // Items are handled in list order, and each one's icon is set before its message, so the
        // handler sees at least that item done.
        for(int i = 0; i < videos.size(); i++)
        {
            Bitmap bmp;
            // Links ending in ".qtts" are decoded by the activity's own createThumbnail at 640 by
            // 480 MINI_KIND. All others are asked of the media store's thumbnail cache.
            if(((VrCategoryInfo)videos.get(i)).getLink().endsWith(".qtts"))
                bmp = activity.createThumbnail(((VrCategoryInfo)videos.get(i)).getLink(), 640, 480, MediaStore.Video.Thumbnails.MINI_KIND);
            else
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDither = false;
                // The store thumbnail is decoded at full ARGB_8888 color without dithering.
                options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
                // getSortOrder() is passed as the media-store row id. The
                // result may be null if the store has no thumbnail.
                bmp = MediaStore.Video.Thumbnails.getThumbnail(activity.getContentResolver(), ((VrCategoryInfo)videos.get(i)).getSortOrder(), MediaStore.Video.Thumbnails.MINI_KIND, options);
            }
            ((VrCategoryInfo)videos.get(i)).setIcon(bmp);
            // Message 1 is sent once per video, so a list of 5 items sends 5 messages.
            activity.handler.sendEmptyMessage(1);
        }
    }

    ThumbnailTask(VrLocalVedioActivity activity, List list) {
        super();
        this.activity = activity;
        videos = list;
    }
}
