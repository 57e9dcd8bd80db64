/*
 * Handles the load timeout: when message 1 arrives, it marks the loader's current task as not
 * running, so its fetched page is delivered as null.
 */
package cn.miriria.view;

import android.os.Handler;
import android.os.Message;

/**
 * 加载超时处理
 */
class TimeoutHandler extends Handler {

    final  ListDataLoader loader;

    TimeoutHandler(ListDataLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null && msg.what == 1) {
            if (loader.loadTask != null) {
                loader.loadTask.onCancelled();
            }
        }
    }
}
