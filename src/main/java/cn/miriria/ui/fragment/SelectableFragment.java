/*
 * Base for fragments selected by position within a screen: each subclass handles
 * onPositionSelected. Attaching requires the host activity to implement OnValuesChangedListener,
 * and that activity becomes listener.
 */
package cn.miriria.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class SelectableFragment extends Fragment {
	public int position;// 二级导航模块位置
	public OnValuesChangedListener listener;

	public void setPosition(int position) {
		this.position = position;
	}
	
	public abstract void onPositionSelected(int position);
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
            // A host of any other type fails attachment with a ClassCastException.
            listener = (OnValuesChangedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
