/*
 * Fetches the game categories through ApiClient and hands the list to the fragment's dataHandler
 * as a message with what 1314 and the list as obj.
 */
package cn.miriria.ui.fragment;

import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import cn.miriria.utils.ApiClient;

/**
 * 游戏集合
 */
class GameTableLoader implements Runnable {

    final MarketFragment fragment;

    GameTableLoader(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            List result = ApiClient.getGameCategories(this.fragment.getActivity());
            Log.e("gametable", result.toString());
            Message msg = this.fragment.dataHandler.obtainMessage();
            // 1314 is the code the handler receives on both the success and the failure path.
            msg.what = 1314;
            msg.obj = result;
            this.fragment.dataHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed fetch is sent as an empty list, so DataHandler still closes the loading dialog.
            this.fragment.dataHandler.obtainMessage(1314, new ArrayList()).sendToTarget();
        }
    }
}
