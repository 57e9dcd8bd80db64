/*
 * Runs when the user confirms deleting games in a SweetAlertDialog. It deletes the games in the
 * list it was built with, notifies the fragment's callback, shows a success toast and closes the
 * dialog.
 */
package cn.miriria.ui.fragment;

import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

class GameDeleteListener implements SweetAlertDialog.OnSweetClickListener {
    final VrMyDownloadFragment fragment;
    final List mselected;
    GameDeleteListener(VrMyDownloadFragment myDownloadFragment, List list) {
        this.fragment = myDownloadFragment;
        this.mselected = list;
    }
    @Override
    public void onClick(SweetAlertDialog dialog) {
        fragment.deleteGames(mselected);
        fragment.callback.onComplete();
        Toast.makeText(fragment.getActivity(),"删除成功",Toast.LENGTH_SHORT).show();
        dialog.cancel();
    }
}
