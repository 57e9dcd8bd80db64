/*
 * Confirm action of a SweetAlertDialog. It stores isNetPlay = 1 in the "netconneted" private
 * preferences, then plays the given movie through the parent's adapter and closes the dialog.
 * commit() writes synchronously, so the flag is saved before playMovie starts.
 */
package cn.miriria.adapter;

import android.content.SharedPreferences;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.miriria.vrutils.MovieInfo;

class NetPlayConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final GameItemClickListener parent;
    final MovieInfo info;
    NetPlayConfirmListener(GameItemClickListener parent,MovieInfo info) {
        this.parent = parent; this.info=info;
    }

    @Override
    public void onClick(SweetAlertDialog dialog2) {
        SharedPreferences prefs =parent.adapter.context.getSharedPreferences("netconneted", 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("isNetPlay", 1);
        prefsEditor.commit();
        parent.adapter.playMovie(info);
        dialog2.cancel();
    }
}
