/*
 * Shows the soft keyboard for the comment input when the watched view gains focus and hides it
 * when focus leaves.
 */
package cn.miriria.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

//说明 : 焦点收起键盘监听

class FocusKeyboardListener implements View.OnFocusChangeListener{
    final VrGameDetailActivity activity;

    FocusKeyboardListener(VrGameDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            // Showing fetches a new InputMethodManager, while hiding uses the activity's stored
            // inputMethodManager. Both act on commentInput, not on the view v passed in.
            InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(activity.commentInput,0);
        } else{
            activity.inputMethodManager.hideSoftInputFromWindow(activity.commentInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
};
