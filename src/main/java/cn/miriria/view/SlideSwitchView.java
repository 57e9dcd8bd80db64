/*
 * An on/off switch drawn from bitmaps. A bottom strip wider than the frame is seen through a
 * window the size of the frame, and that window shifts by offset while a finger drags.
 * onTouchEvent treats a tap as a toggle, and treats a drag as either a snap-back or a toggle
 * depending on its distance. Changes are reported with the label to an optional
 * SwitchChangeListener. onDraw reads checked and offset to place the window. The view's size is
 * that of the frame bitmap, and setEnabled dims the whole drawing to about half alpha.
 */
package cn.miriria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.miriria.vr.R;

/**
 * 滑动开关
 */
public class SlideSwitchView extends View {
    // 当前触屏x轴坐标
    private float touchX = 0;
    // 按钮所在位置
    private boolean checked = true;
    private Bitmap currentBitmap, bottomBitmap, frameBitmap, pressedBitmap, normalBitmap;
    /**
     * The layer alpha for the whole drawing: 255 when enabled and 127 when disabled.
     */
    private int alpha;
    private final int maxAlpha = 255;
    // 开关滚动范围
    private int slideRange;
    private float downX = 0;
    /**
     * frameRect is the destination area, the frame's size at the origin. clipRect is the part of
     * the strip shown, and it is recomputed on every draw.
     */
    private Rect frameRect = null, clipRect = null;
    /**
     * Set once a move passes 10 px; it tells ACTION_UP to treat the gesture as a drag rather than
     * a tap.
     */
    private boolean dragging;
    // 滑动方向 向左滑动负，向右滑动正
    private int offset = 0;
    private Paint maskPaint = null;
    private Bitmap maskBitmap;
    private SwitchChangeListener listener = null;
    private String label;
    /**
     * Set when a move goes in the direction the current state does not allow; offset is then held
     * at 0.
     */
    private boolean blocked = false;
    private boolean enabled = true;

    public SlideSwitchView(Context context) {
        this(context, null);
    }

    public SlideSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        alpha =maxAlpha;
        initBitmaps();
    }

    public void initBitmaps() {
        pressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.checkswitch_btn_pressed);
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.checkswitch_btn_pressed);
        bottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.checkswitch_bottom);
        frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.checkswitch_frame);
        maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.checkswitch_mask);
        currentBitmap = normalBitmap;
        // How far the window can shift. For example, a 120 px strip under a 60 px frame gives 60.
        slideRange = bottomBitmap.getWidth() - frameBitmap.getWidth();
        frameRect = new Rect(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
        clipRect = new Rect();
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setAlpha(255);
        // DST_IN keeps what is already drawn in the layer only where the mask is opaque, which
        // trims the switch to the mask's shape.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * 在画布上绘图
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With range 60 and strip width 120: at rest while checked, the window is 60..120, and
        // offset 20 gives 40..100. At rest while unchecked, it is 0..60, and offset -20 gives
        // 20..80.
        if (offset > 0 || (offset == 0 && checked)) {
            if (clipRect != null) {
                clipRect.set(slideRange - offset, 0, bottomBitmap.getWidth() - offset, frameBitmap.getHeight());
            }
        } else if (offset < 0 || (offset == 0 && !checked)) {
            if (clipRect != null) {
                clipRect.set(-offset, 0, frameBitmap.getWidth() - offset, frameBitmap.getHeight());
            }
        }
        Log.d("mAlpha", "mAlpha:" + alpha);
        // Everything is drawn into an offscreen layer at the current alpha, so the dimming and the
        // mask apply to the combined image; restore then composites the layer back.
        canvas.saveLayerAlpha(new RectF(frameRect), alpha, Canvas.ALL_SAVE_FLAG);
        // The order is the strip, then the knob with the same window, then the frame on top, and
        // the mask last so that it trims all three.
        canvas.drawBitmap(bottomBitmap, clipRect, frameRect, null);
        canvas.drawBitmap(currentBitmap, clipRect, frameRect, null);
        canvas.drawBitmap(frameBitmap, 0, 0, null);
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored; the view is always exactly the size of the frame bitmap.
        int fw = frameBitmap.getWidth();
        int fh = frameBitmap.getHeight();
        setMeasuredDimension(fw, fh);
    }

    /**
     * 滑动操作及动画
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press swaps in the pressed knob image and records the start x for later
                    // moves.
                    currentBitmap = pressedBitmap;
                    downX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    currentBitmap = normalBitmap;
                    if (!dragging) {
                        // A tap toggles checked and notifies the listener. offset is back at 0
                        // before the scheduled redraw, so the switch shows its new rest side.
                        offset = checked ? slideRange : -slideRange;
                        checked = !checked;
                        if (listener != null) {
                            listener.onSwitchChanged(this, checked, label);
                        }
                        invalidate();
                        offset = 0;
                    } else {
                        dragging = false;
                        // A drag of up to half the range snaps back; more than half toggles.
                        if (Math.abs(offset) > 0 && Math.abs(offset) <= slideRange / 2) {
                            offset = 0;
                            invalidate();
                        } else if (Math.abs(offset) > slideRange / 2 && Math.abs(offset) <= slideRange) {
                            offset = offset > 0 ? slideRange : -slideRange;
                            checked = !checked;
                            if (listener != null) {
                                listener.onSwitchChanged(this, checked, label);
                            }
                            invalidate();
                            offset = 0;
                        } else if (offset == 0) {
                            if (blocked) {
                                offset = 0;
                                blocked = false;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchX = event.getX();
                    // offset is measured from the down point, not from the previous move.
                    offset = (int) (touchX - downX);
                    // A drag only counts once it passes 10 px either way.
                    if (Math.abs(offset) > 10) {
                        dragging = true;
                    }
                    // A checked switch accepts only positive offsets and an unchecked one only
                    // negative; the other direction pins offset to 0.
                    if (checked && offset < 0 || !checked && offset > 0) {
                        blocked = true;
                        offset = 0;
                    }
                    // Clamps to ±slideRange; with range 60, a 90 px drag becomes 60.
                    if (Math.abs(offset) > slideRange) {
                        offset = offset > 0 ? slideRange : -slideRange;
                    }
                    invalidate();
                    break;
            }
            invalidate();
        }
        // Returns true even when disabled, so the gesture is consumed either way.
        return true;
    }

    /**
     * Changes the state without notifying the listener.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling roughly halves the layer alpha that onDraw uses.
        alpha = enabled?maxAlpha:127;
        Log.d("enabled", enabled ? "true" : "false");
        super.setEnabled(enabled);
        invalidate();
    }
}
