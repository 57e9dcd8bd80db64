/*
 * Cancels the stored toast when run; DelayedToast posts it with a delay so that a toast it has
 * shown ends after the chosen time.
 */
package cn.miriria.vrutils;

import android.widget.Toast;

class ToastCanceller implements Runnable {

    final DelayedToast owner;
    final Toast toast;

    ToastCanceller(DelayedToast owner, Toast toast) {
        this.owner = owner;
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.cancel();
    }
}
