package cn.miriria.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
	final MessageHandler messageHandler;

	// Shows the expand button once the description runs past three lines
	public boolean onPreDraw()
	{
		if (messageHandler.activity.contentView.getLineCount() > 3)
			messageHandler.activity.extensionButton.setVisibility(View.VISIBLE);
		return true;
	}

	PreDrawListener(MessageHandler messageHandler) {
		super();
		this.messageHandler = messageHandler;

	}
}
