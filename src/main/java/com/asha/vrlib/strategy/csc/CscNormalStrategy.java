/*
 * Display strategy over a list of GL surface views that reports a visible size of 1 and always
 * claims support. Turning it on shows just the view at position 2, while turning it off changes
 * nothing.
 */
package com.asha.vrlib.strategy.csc;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.asha.vrlib.strategy.display.AbsDisplayStrategy;

import java.util.List;

public class CscNormalStrategy extends AbsDisplayStrategy{


    public CscNormalStrategy(List<GLSurfaceView> glSurfaceViewList) {
        super(glSurfaceViewList);
    }

    @Override
    public int getVisibleSize() {
        return 1;
    }

    @Override
    public boolean isSupport(Activity activity) {
        return true;
    }

    @Override
    public void off(Activity activity) {

    }

    @Override
    public void on(Activity activity) {
        setVisibleSize(2);
    }

    @Override
    public void setVisibleSize(int size) {
        // Exactly one position can match, so with three views and size 2 only view 2 is visible. A
        // size outside the list hides every view.
        int index = 0;
        for ( GLSurfaceView glSurfaceView : getGLSurfaceViewList() ) {
            if ( index == size ) {
                glSurfaceView.setVisibility(View.VISIBLE);
            } else {
                glSurfaceView.setVisibility(View.GONE);
            }
            index ++;
        }

    }

}
