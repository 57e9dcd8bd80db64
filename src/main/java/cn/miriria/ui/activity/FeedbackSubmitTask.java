package cn.miriria.ui.activity;

import android.os.Message;

import cn.miriria.utils.ApiClient;

import java.util.List;

//说明: 反馈提交线程

class FeedbackSubmitTask implements Runnable{

    final List items;
    final String feedbackType;
    final String contact;
    final String content;
    final String appVersion;
    final String deviceInfo;

    final VrFeedbackActivity activity;

    /**
     * deviceInfo comes before appVersion here, the same order sendFeedback takes.
     */
    FeedbackSubmitTask(VrFeedbackActivity activity,List items,String feedbackType,String contact,
                       String content,String deviceInfo,String appVersion){
        this.activity = activity;
        this.items = items;
        this.feedbackType = feedbackType;
        this.contact = contact;
        this.content = content;
        this.deviceInfo = deviceInfo;
        this.appVersion = appVersion;
    }

    @Override
    public void run() {
        try {
            // Runs off the UI thread and posts the status to the activity's handler, which treats
            // 1 as success. If sendFeedback throws, no message is sent and no toast appears.
            int status = ApiClient.sendFeedback(activity, items, feedbackType, contact, content, deviceInfo, appVersion);
            Message m = activity.handler.obtainMessage();
            m.obj = status;
            activity.handler.sendMessage(m);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
};
