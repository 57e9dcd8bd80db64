/*
 * Shows a long toast on the thread that runs it, then posts a ToastCanceller through a Handler on
 * that same thread, which cancels the toast once the given number of milliseconds has passed.
 */
package cn.miriria.vrutils;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

final class DelayedToast implements Runnable {
    final Activity activity;
    final String message;
    final long duration;

    DelayedToast(Activity activity, String message, long duration) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        final Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
        toast.show();
        // The no-argument Handler binds to the calling thread's Looper, so run must execute on a
        // thread that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new ToastCanceller(this, toast), duration);
    }
}
