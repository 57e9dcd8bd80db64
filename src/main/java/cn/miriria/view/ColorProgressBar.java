/*
 * Draws a progress bar as a View: a gray rounded background, a colored rounded fill whose right
 * edge is rate percent of the width, and a centered label with an optional smaller subtext after
 * it. onMeasure stores the width and height, and onDraw calls drawProgress, which picks the fill
 * color from state and resizes the text from the height before drawing. setText redraws at once,
 * but setRate and setState only take effect on the next redraw.
 */
package cn.miriria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ColorProgressBar extends View implements View.OnClickListener, View.OnTouchListener {

	int state;
	public TextPaint textPaint;
	public Paint subTextPaint;
	public Paint backgroundPaint;
	public Paint progressPaint;
	public int widthMode, heightMode;
	public int height = 0, width = 0;
	public int defaultSize = 20;
	int rate = 100;
	public String text = "下载";
	public String subText = "";
	int offset = 0;
	private Context context;
	private int radius = 5;// 圆角半径

	public ColorProgressBar(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ColorProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ColorProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void initPaints() {
		backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.GRAY);// 背景颜色
		progressPaint = new Paint();
		textPaint = new TextPaint();// 文字画笔
		subTextPaint = new TextPaint();// 文字画笔
		// At construction height and offset are still 0, so this size is 0; updateTextSize sets
		// the real size on every draw.
		textPaint.setTextSize((height - offset) / 3 * 2);// 文字大小
		textPaint.setColor(Color.WHITE);// 文字颜色
		subTextPaint.setColor(Color.WHITE);// 文字颜色
	}

	/**
	 * 获取text的y偏移值
	 * 
	 * @param paint
	 * @return
	 */
	public float getTextOffset(TextPaint paint) {
		// 根据文字所在区域的高计算出每行文字的baseline偏移量
		float textY = -paint.getFontMetrics().top / 1.5f;
		// fontMetrics.top is negative (above the baseline), so negating it gives a positive
		// height; dividing by 1.5 keeps two thirds of it. For example, top -30 gives 20, and
		// drawProgress adds this to the height and halves the sum to place the baseline.
		return textY;
	}

	/**
	 * 计算长度
	 * 
	 * @param text
	 * @param paint
	 * @return
	 */
	public float measureText(String text, TextPaint paint) {
		// Width of the text laid out on a single line at the paint's current size.
		return Layout.getDesiredWidth(text, paint);
	}

	public void init() {
		Log.v("test", "init");
		setOnClickListener(this);
		initPaints();
	}

	public void drawProgress(Canvas canvas) {
		canvas.drawRoundRect(
				new RectF(0, 0, width, height), radius, radius,
				backgroundPaint);// 背景色
		// States 0 and 3 share one color. Any other value keeps the last color set, which at first
		// is the Paint default of black.
		switch (state) {
		case 0:
			progressPaint.setColor(Color.rgb(124, 204, 86));
			break;
		case 1:
			progressPaint.setColor(Color.rgb(56, 186, 230));
			break;
		case 2:
			progressPaint.setColor(Color.rgb(235, 182, 90));
			break;
		case 3:
			progressPaint.setColor(Color.rgb(124, 204, 86));
			break;
		}
		updateTextSize();
		// Multiplying before dividing keeps integer precision, e.g. width 300 and rate 45 give a
		// right edge of 135. A rate above 100 draws past the width.
		canvas.drawRoundRect(
				new RectF(offset, offset, width * rate / 100, height), radius, radius,
				progressPaint);// 进度

		// 属性文字
		canvas.drawText(
				text,
				(width - this.measureText(text, textPaint)) / 2f,
				(height + getTextOffset(textPaint)) / 2f,
				textPaint);
		// This compares references. The field starts as and is reset to the same interned literal,
		// so the branch runs only after another string object is assigned to subText.
		if ("" != subText) {
			canvas.drawText(
					subText,
					(width - this.measureText(text, textPaint)) / 2f + this.measureText(text, textPaint),
					(height + getTextOffset(textPaint)) / 2f,
					subTextPaint);
			// Cleared after drawing, so the subtext appears only for one draw unless it is
			// assigned again.
			subText = "";
		}
	}

	public void updateTextSize() {
		// Integer division: a height of 30 with offset 0 gives a main size of 20 and a subtext
		// size of 10.
		textPaint.setTextSize((height - offset) / 3 * 2);
		subTextPaint.setTextSize((height - offset) / 3);
	}

	public int getRate() {
		return rate;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawARGB(0, 0, 0, 0);
		drawProgress(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Drawing uses these raw spec sizes, not the measured size chosen by super.onMeasure.
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		widthMode = MeasureSpec.getMode(widthMeasureSpec);
		heightMode = MeasureSpec.getMode(heightMeasureSpec);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * 设置圆角参数
	 * 
	 * @param radius
	 *            圆角半径
	 */
	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setText(String text) {
		this.text = text;
		// postInvalidate can be called off the UI thread.
		postInvalidate();
	}

	@Override
	public String toString() {
		return "TimeView [height=" + height + ", width=" + width + ", height_mode=" + heightMode + ", width_mode="
				+ widthMode + "]";
	}
}
