/*
 * Display strategy over a list of GL surface views that reports a visible size of 2 and always
 * claims support. Turning it on hides the first two views and shows the rest, while turning it off
 * changes nothing.
 */
package com.asha.vrlib.strategy.csc;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.asha.vrlib.strategy.display.AbsDisplayStrategy;

import java.util.List;

public class CscGlassStrategy extends AbsDisplayStrategy{

    public CscGlassStrategy(List<GLSurfaceView> glSurfaceViewList) {
        super(glSurfaceViewList);
    }

    @Override
    public int getVisibleSize() {
        return 2;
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
        setVisibleSize(1);
    }

    @Override
    public void setVisibleSize(int size) {
        // A view is shown only when its list position exceeds size, so with four views and size 1,
        // views 0 and 1 are gone and views 2 and 3 are visible.
        int index = 0;
        for (GLSurfaceView glSurfaceView : getGLSurfaceViewList()) {
            if (index > size) {
                glSurfaceView.setVisibility(View.VISIBLE);
            } else {
                glSurfaceView.setVisibility(View.GONE);
            }
            index++;
        }

    }

}
