/*
 * Stand-in for the MD360 VR library's AbsDisplayStrategy (com.asha.vrlib; no registry serves it):
 * the base of a display mode that shows some of the renderer's GL views and hides the others.
 * It only keeps the list of views; the project's CscGlassStrategy and CscNormalStrategy do the
 * rest.
 */
package com.asha.vrlib.strategy.display;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import java.util.List;

public abstract class AbsDisplayStrategy {

    private final List<GLSurfaceView> glSurfaceViewList;

    public AbsDisplayStrategy(List<GLSurfaceView> glSurfaceViewList) {
        this.glSurfaceViewList = glSurfaceViewList;
    }

    public List<GLSurfaceView> getGLSurfaceViewList() {
        return glSurfaceViewList;
    }

    /** How many views the mode draws into. */
    public abstract int getVisibleSize();

    public abstract boolean isSupport(Activity activity);

    public abstract void on(Activity activity);

    public abstract void off(Activity activity);

    public abstract void setVisibleSize(int size);
}
