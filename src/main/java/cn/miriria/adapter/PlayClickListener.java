/*
 * Click handler that forwards its comment-list item to the owner's handleLink. When
 * ChannelConfig.channelId is 2222, it forwards only if VrUtils.getHideFlag returns 2, and any
 * other flag leaves the click without effect. Every other channel forwards unconditionally.
 */
package cn.miriria.adapter;

import android.view.View;

import cn.miriria.channel.ChannelConfig;
import cn.miriria.vrutils.MovieCommentListInfo;
import cn.miriria.vrutils.VrUtils;

class PlayClickListener implements View.OnClickListener {
    final RecommendAdapter owner;

    PlayClickListener(RecommendAdapter owner, MovieCommentListInfo item) {
        this.owner = owner;
        this.item = item;
    }


    @Override
    public void onClick(View v) {
        if(ChannelConfig.channelId== 2222){
            if(VrUtils.getHideFlag(owner.context)==1){

            }else if(VrUtils.getHideFlag(owner.context)==2){
                owner.handleLink(item);
            }
        }else{
            owner.handleLink(item);
        }
    }

    final MovieCommentListInfo item;
}
