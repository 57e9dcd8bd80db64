/*
 * Runs when the VisibilityListener reports that the keyboard has hidden, swapping the game detail
 * comment area from commentLayout to commentLayout2.
 */
package cn.miriria.ui.activity;

import android.view.View;

import cn.miriria.listener.VisibilityListener;

//说明 : 监听软键盘收起

class DetailVisibilityListener implements VisibilityListener{
    final VrGameDetailActivity activity;

    DetailVisibilityListener(VrGameDetailActivity activity){
        this.activity = activity;
    }

    /**
     * onShow does nothing, so only the hide event changes the layout.
     */
    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        activity.commentLayout.setVisibility(View.GONE);
        activity.commentLayout2.setVisibility(View.VISIBLE);
    }
};
