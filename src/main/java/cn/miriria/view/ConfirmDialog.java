/*
 * A two-button confirmation dialog. onCreate inflates the layout, shows the message and the left
 * label passed to the constructor, and sends both button clicks to onClick. A click cancels the
 * dialog and then reports the button to the listener: 0 for the left button and 1 for the right
 * one. The right button keeps the text set in the layout.
 */
package cn.miriria.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miriria.vr.R;

import cn.miriria.listener.IndexListener;

/**
 * 确认对话框
 */
public class ConfirmDialog extends AlertDialog implements View.OnClickListener {
    private Context context;
    private String message;
    private String leftText;
    private IndexListener resultListener;
    private Button rightButton;
    private Button leftButton;

    public ConfirmDialog(Context context, String message, String leftText, IndexListener listener, int theme) {
        super(context, theme);
        this.context = context;
        this.message = message;
        this.leftText = leftText;
        this.resultListener = listener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_left_btn:
                cancel();
                // cancel runs before the listener, so the dialog is already closing when the
                // caller reacts to the choice.
                resultListener.onIndexChanged(0);
                break;
            case R.id.dialog_right_btn:
                cancel();
                resultListener.onIndexChanged(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        setContentView(view);
        TextView textMessage = (TextView) view.findViewById(R.id.dialog_txt);
        textMessage.setText(message);
        // The buttons are looked up on the dialog, not on the inflated view, so this lookup works
        // only after setContentView above.
        leftButton = (Button) this.findViewById(R.id.dialog_left_btn);
        leftButton.setText(leftText);
        leftButton.setOnClickListener(this);
        rightButton = (Button) this.findViewById(R.id.dialog_right_btn);
        rightButton.setOnClickListener(this);

    }
}
