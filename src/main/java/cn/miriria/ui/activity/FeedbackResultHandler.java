/*
 * Shows a short toast with the status of a feedback submission, which FeedbackSubmitTask posts as
 * msg.obj.
 */
package cn.miriria.ui.activity;

import android.os.Handler;
import android.os.Message;

import cn.miriria.vrutils.VrUtils;

//说明 : 反馈监听

class FeedbackResultHandler extends Handler{
    final VrFeedbackActivity activity;

    FeedbackResultHandler(VrFeedbackActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.obj must be a boxed Integer, or the cast throws. Only 1 counts as success; every
        // other value shows the failure toast.
        int status = (int)msg.obj;
        if(status == 1){
            VrUtils.showToast(activity, "提交成功", 500L);
        } else{
            VrUtils.showToast(activity, "提交失败", 500L);
        }
    }
};
