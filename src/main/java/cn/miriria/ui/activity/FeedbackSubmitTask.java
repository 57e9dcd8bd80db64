/*
 * Sends the feedback fields through ApiClient.sendFeedback away from the UI thread. It then posts
 * the returned status as msg.obj to activity.handler, where FeedbackResultHandler turns such a
 * status into a toast.
 */
package cn.miriria.ui.activity;

import android.os.Message;

import cn.miriria.utils.ApiClient;

import java.util.List;

//说明: 反馈提交线程

class FeedbackSubmitTask implements Runnable{

    final List items;
    final String phoneModel;
    final String content;
    final String email;
    final String osRelease;
    final String deviceInfo;

    final VrFeedbackActivity activity;

    /**
     * deviceInfo comes before osRelease here, the same order sendFeedback takes.
     */
    FeedbackSubmitTask(VrFeedbackActivity activity,List items,String phoneModel,String content,
                       String email,String deviceInfo,String osRelease){
        this.activity = activity;
        this.items = items;
        this.phoneModel = phoneModel;
        this.content = content;
        this.email = email;
        this.deviceInfo = deviceInfo;
        this.osRelease = osRelease;
    }

    @Override
    public void run() {
        try {
            int status = ApiClient.sendFeedback(activity, items, phoneModel, content, email, deviceInfo, osRelease);
            Message m = activity.handler.obtainMessage();
            // The status travels boxed in msg.obj with no what code; the receiver tells success
            // only by comparing it with 1.
            m.obj = status;
            activity.handler.sendMessage(m);
        } catch (Exception e){
            // If sendFeedback throws, no message is posted, so the user sees no result toast.
            e.printStackTrace();
        }
    }
};
