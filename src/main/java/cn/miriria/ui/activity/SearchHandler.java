/*
 * Handler for the search screen that receives HintLoader's hot keywords as message 151, stores
 * them and rebuilds the views. Other codes do nothing.
 */
package cn.miriria.ui.activity;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
    final SearchActivity activity;

    public void handleMessage(Message msg){
        super.handleMessage(msg);
        switch(msg.what)
        {
        case 151:
            activity.hintWords = (String[])msg.obj;
            activity.initViews();
            break;        
        }
    }

    SearchHandler(SearchActivity activity) {
        super();
        this.activity = activity;

    }
}
