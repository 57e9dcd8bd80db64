/*
 * Before each draw, shows the expand button once the game description takes more than three lines.
 */
package cn.miriria.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;

//说明 : 游戏简介ViewTreeObserver

class LineCountPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final GameDetailHandler2 handler;
    LineCountPreDrawListener(GameDetailHandler2 handler){
        this.handler = handler;
    }

    @Override
    public boolean onPreDraw() {
        if(handler.activity.movieContent.getLineCount() > 3){
            handler.activity.extensionButton.setVisibility(View.VISIBLE);
        }
        // Returning true lets the draw go on; this listener only makes the button visible and
        // never hides it again.
        return true;
    }
};
