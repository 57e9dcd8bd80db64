/*
 * Switches the grid to the checked channel: back to page 1 and the fire tab, movies cleared,
 * loading dialog shown, new load started.
 */
package cn.miriria.ui.fragment;

import android.widget.RadioGroup;

import cn.miriria.vrutils.MovieChildInfo;

class MovieChannelCheckListener implements RadioGroup.OnCheckedChangeListener {
        final VrMovieChildFragment fragment;

        MovieChannelCheckListener(VrMovieChildFragment movieChildFragment)
        {
            this.fragment = movieChildFragment;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int id) {

            fragment.page = 1;
            fragment.selectFireTab();

            // The checked id works as an index because addChannelButtons sets each button's id to
            // its position.
            fragment.channelId = ((MovieChildInfo) fragment.channelInfos.get(id)).getChildId();
            System.out.println("mChildInfos===2" + fragment.channelId);
            fragment.movies.clear();

            if (fragment.loadingDialog != null) {
                fragment.loadingDialog.show();
            }
            fragment.loadPage(fragment.page);
        }
    }
