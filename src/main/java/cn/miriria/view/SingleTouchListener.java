package cn.miriria.view;

/**
 * Told about a single tap on the view that holds it.
 */
public interface SingleTouchListener {
    public void onSingleTouch();
}
