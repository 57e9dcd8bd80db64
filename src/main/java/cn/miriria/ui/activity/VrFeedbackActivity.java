/*
 * Feedback form with four problem checkboxes and three text fields. onCreate binds the views, then
 * the listeners. A tap on the commit image runs submitFeedback, which sends a non-empty form on a
 * background FeedbackSubmitTask thread along with the device model and OS release, then clears the
 * form. For channel 1111 a stored hide flag also decides whether one layout is shown.
 */
package cn.miriria.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.miriria.channel.ChannelConfig;
import cn.miriria.ui.base.BaseActivity;
import cn.miriria.vrutils.VrUtils;

import com.miriria.vr.R;

import java.util.ArrayList;
import java.util.List;

public class VrFeedbackActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private ImageView backButton;
	private ImageView commitButton;
	private CheckBox option1CheckBox;
	private CheckBox option2CheckBox;
	private CheckBox option3CheckBox;
	private CheckBox option4CheckBox;
	private EditText phoneModelEdit;
	private EditText contentEdit;
	private EditText emailEdit;
	private LinearLayout gameHideLayout;
	Handler handler = new FeedbackResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vr_activity_feedback);
		// Views must be found first, since setListeners attaches to them.
		initViews();
		setListeners();
	}

	/**
	 * Ticked boxes become type codes 1 to 4 in box order, so ticking the first and third boxes
	 * gives [1, 3].
	 */
	private void submitFeedback() {
		boolean modelIsWrong = option1CheckBox.isChecked();
		boolean cantWatch = option2CheckBox.isChecked();
		boolean cantPlay = option3CheckBox.isChecked();
		boolean other = option4CheckBox.isChecked();
		List typeList = new ArrayList();
		if (modelIsWrong)
			typeList.add(1);
		if (cantWatch)
			typeList.add(2);
		if (cantPlay)
			typeList.add(3);
		if (other) {
			typeList.add(4);
		}
		String phoneModel = phoneModelEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		String email = emailEdit.getText().toString().trim();
		// Device model and OS release come from Build, not from the form, so they are sent even
		// when the phone model field is blank.
		String deviceInfo = Build.MODEL;
		String osRelease = Build.VERSION.RELEASE;
		// The form counts as empty only if no box is ticked and all three fields are blank after
		// trimming. An empty form is neither sent nor reset.
		if (!modelIsWrong && !cantWatch && !cantPlay && !other
				&& TextUtils.isEmpty(phoneModel) && TextUtils.isEmpty(content)
				&& TextUtils.isEmpty(email))
			Toast.makeText(this, "您还没写东西呢", Toast.LENGTH_SHORT).show();
		else {
			// The toast and reset run right after the thread starts, without waiting for the send.
			// The task already holds the extracted strings and list, so clearing the fields does
			// not change what it sends.
			Thread feedbackThread = new Thread(new FeedbackSubmitTask(this,
					typeList, phoneModel, content, email, deviceInfo, osRelease));
			feedbackThread.start();
			VrUtils.showToast(this, "已提交", 600L);
			resetForm();
		}
	}

	/**
	 * 提交后重置表单
	 */
	private void resetForm() {
		option1CheckBox.setChecked(false);
		option2CheckBox.setChecked(false);
		option3CheckBox.setChecked(false);
		option4CheckBox.setChecked(false);
		phoneModelEdit.setText("");
		contentEdit.setText("");
		emailEdit.setText("");
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.vr_img_user_back);
		commitButton = (ImageView) findViewById(R.id.vr_img_commit);
		option1CheckBox = (CheckBox) findViewById(R.id.vr_cb_feedback_01);
		option2CheckBox = (CheckBox) findViewById(R.id.vr_cb_feedback_02);
		option3CheckBox = (CheckBox) findViewById(R.id.vr_cb_feedback_03);
		option4CheckBox = (CheckBox) findViewById(R.id.vr_cb_feedback_04);
		phoneModelEdit = (EditText) findViewById(R.id.vr_et_phone_model);
		contentEdit = (EditText) findViewById(R.id.vr_et_content);
		emailEdit = (EditText) findViewById(R.id.vr_et_email);
		gameHideLayout = (LinearLayout) findViewById(R.id.vr_llayout_game_hide);
	}

	@Override
	protected void setListeners() {
		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		// Only channel 1111 uses the hide flag: 1 hides the layout and 2 shows it. Any other
		// value, or any other channel, leaves the layout as inflated.
		if (ChannelConfig.channelId == 1111) {
			if (VrUtils.getHideFlag(this) == 1) {
				gameHideLayout.setVisibility(View.GONE);
			} else if (VrUtils.getHideFlag(this) == 2) {
				gameHideLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.vr_img_user_back:
			this.finish();
			break;
		case R.id.vr_img_commit:
			submitFeedback();
			break;
		default:
			break;
		}
	}

}
