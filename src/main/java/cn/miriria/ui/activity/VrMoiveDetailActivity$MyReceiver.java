package cn.miriria.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for the download broadcast registered in initData and refreshes the count badge.
 */
public class VrMoiveDetailActivity$MyReceiver extends BroadcastReceiver {
    final VrMoiveDetailActivity activity;

    public VrMoiveDetailActivity$MyReceiver(VrMoiveDetailActivity vrmoivedetailactivity) {
        super();
        activity = vrmoivedetailactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without "type" reads as -1 and changes nothing. Only 6, 1 and 4 trigger a
        // refresh.
        int flag = intent.getIntExtra("type", -1);
        // refresh the download count for these status types
        if (flag == 6 || flag == 1
                || flag == 4) {
            activity.refreshDownloadCount();
        }
    }
}
