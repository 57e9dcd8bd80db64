package cn.pedant.SweetAlert;

import android.content.Context;

/**
 * The project's second confirm dialog, built on SweetAlertDialog: a title, a confirm button whose
 * listener gets this dialog, and a cancel button that dismisses it. The setters return
 * SweetAlertDialog2 so calls chain into setConfirmClickListener(OnSweetClickListener2).
 */
public class SweetAlertDialog2 extends SweetAlertDialog {

	public interface OnSweetClickListener2 {
		public void onClick(SweetAlertDialog2 sweetAlertDialog);
	}

	public SweetAlertDialog2(Context context) {
		super(context);
	}

	@Override
	public SweetAlertDialog2 setTitleText(String text) {
		super.setTitleText(text);
		return this;
	}

	@Override
	public SweetAlertDialog2 setConfirmText(String text) {
		super.setConfirmText(text);
		return this;
	}

	/**
	 * With no cancel listener set, SweetAlertDialog dismisses the dialog when this button is
	 * pressed.
	 */
	@Override
	public SweetAlertDialog2 setCancelText(String text) {
		super.setCancelText(text);
		return this;
	}

	public SweetAlertDialog2 setConfirmClickListener(OnSweetClickListener2 listener) {
		super.setConfirmClickListener(new ConfirmClickListener(this, listener));
		return this;
	}

	/**
	 * Hands the confirm click on to the OnSweetClickListener2 with this dialog.
	 */
	private static class ConfirmClickListener implements OnSweetClickListener {
		final SweetAlertDialog2 dialog;
		final OnSweetClickListener2 listener;

		ConfirmClickListener(SweetAlertDialog2 dialog, OnSweetClickListener2 listener) {
			this.dialog = dialog;
			this.listener = listener;
		}

		@Override
		public void onClick(SweetAlertDialog sweetAlertDialog) {
			listener.onClick(dialog);
		}
	}
}
