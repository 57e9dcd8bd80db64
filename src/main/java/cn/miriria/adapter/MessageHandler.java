/*
 * A Handler tied to a RecommendAdapter that passes every message unchanged to the base Handler
 * implementation.
 */
package cn.miriria.adapter;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final RecommendAdapter owner;

    MessageHandler(RecommendAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
