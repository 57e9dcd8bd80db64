/*
 * Keeps the banner page indicator and bannerStartIndex in step with the gallery's selected
 * position.
 */
package cn.miriria.ui.activity;

import android.view.View;
import android.widget.AdapterView;

//说明 : vr游戏推荐图片切换监听

class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener{
    final VrGameDetailActivity activity;

    GalleryItemSelectedListener(VrGameDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The gallery position can run past the banner count, so it is reduced modulo
            // bannerCount: with 4 banners, position 9 lights indicator 1. A bannerCount of 0
            // throws ArithmeticException, which is caught below, and bannerStartIndex stays
            // unchanged.
            activity.updateIndicator(position % activity.bannerCount);
            activity.bannerStartIndex = position;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
};
