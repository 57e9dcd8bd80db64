/*
 * Runs when the user confirms deleting videos in a SweetAlertDialog. It deletes the videos in the
 * list it was built with, notifies the fragment's callback, shows a success toast and closes the
 * dialog.
 */
package cn.miriria.ui.fragment;

import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

class VideoDeleteListener implements SweetAlertDialog.OnSweetClickListener {
    final List mselected;
    final VrMyDownloadFragment fragment;
    VideoDeleteListener(VrMyDownloadFragment myDownloadFragment, List list) {
        this.fragment = myDownloadFragment;
        this.mselected = list;
    }
    @Override
    public void onClick(SweetAlertDialog dialog) {
        fragment.deleteVideos(mselected);
        fragment.callback.onComplete();
        Toast.makeText(fragment.getActivity(),"删除成功",Toast.LENGTH_SHORT).show();
        dialog.cancel();
    }
}
