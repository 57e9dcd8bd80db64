/*
 * Swallows every key on a dialog, back included, by reporting each event as handled.
 */
package cn.miriria.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 拦截对话框的所有按键，包括返回键
 */
final class KeyConsumer implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
