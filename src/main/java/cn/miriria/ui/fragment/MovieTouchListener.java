package cn.miriria.ui.fragment;

import android.view.MotionEvent;

import cn.miriria.ui.activity.TouchInterceptor;

/**
 * Passes touches from MainActivity to the fragment's bar show/hide logic and returns its result.
 */
class MovieTouchListener implements TouchInterceptor {
        final VrMovieChildFragment fragment;
        MovieTouchListener(VrMovieChildFragment rootView) {
            this.fragment = rootView;
        }
        @Override
        public boolean onTouch(MotionEvent arg0) {
            return fragment.handleTouch(arg0);
        }
    }
