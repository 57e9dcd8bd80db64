/*
 * Adapts the fragment's handleTouch to TouchInterceptor so that MainActivity can forward touches.
 * setUserVisibleHint adds and removes it as the page is shown and hidden.
 */
package cn.miriria.ui.fragment;

import android.view.MotionEvent;

import cn.miriria.ui.activity.TouchInterceptor;

class MovieTouchListener implements TouchInterceptor {
        final VrMovieChildFragment fragment;
        MovieTouchListener(VrMovieChildFragment fragment) {
            this.fragment = fragment;
        }
        @Override
        public boolean onTouch(MotionEvent event) {
            return fragment.handleTouch(event);
        }
    }
