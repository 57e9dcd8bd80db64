/*
 * Builds the user center screen: six menu rows, each opening its own activity when tapped.
 * onCreateView inflates fragment_user, finds the rows, then attaches this fragment as their click
 * listener. initViews must run before setClickListeners, because the latter uses the views it
 * finds. Position selection from SelectableFragment needs no action here and is left empty.
 */
package cn.miriria.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.miriria.ui.activity.VrFeedbackActivity;
import cn.miriria.ui.activity.VrLocalVedioActivity;
import cn.miriria.ui.activity.VrMyCollectActivity;
import cn.miriria.ui.activity.VrMyDownloadActivity;
import cn.miriria.ui.activity.VrSystemSetActivity;
import cn.miriria.ui.activity.VrWatchHistoryActivity;

import com.miriria.vr.R;

public class UserCenterFragment extends SelectableFragment implements View.OnClickListener
{
	private View rootView;
	private LinearLayout myCollectLayout;
	private LinearLayout watchHistoryLayout;
	private LinearLayout myDownloadLayout;
	private LinearLayout localVideoLayout;
	private LinearLayout systemSetLayout;
	private LinearLayout feedbackLayout;
	private void setClickListeners()
	{
		myCollectLayout.setOnClickListener(this);
		watchHistoryLayout.setOnClickListener(this);
		myDownloadLayout.setOnClickListener(this);
		localVideoLayout.setOnClickListener(this);
		systemSetLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
	}
	
	private void initViews()
	{
		myCollectLayout = (LinearLayout) rootView.findViewById(R.id.vr_user_mycollect); 
		watchHistoryLayout = (LinearLayout) rootView.findViewById(R.id.vr_user_watchhistory); 
		myDownloadLayout = (LinearLayout) rootView.findViewById(R.id.vr_user_mydownload); 
		localVideoLayout = (LinearLayout) rootView.findViewById(R.id.vr_user_localvideo); 
		systemSetLayout = (LinearLayout) rootView.findViewById(R.id.vr_user_systemset); 
		feedbackLayout = (LinearLayout) rootView.findViewById(R.id.vr_user_feedback); 
	}
	
	@Override
	public void onPositionSelected(int position) {
		
	}

	@Override
	public void onClick(View view) {
		// Dispatches on view id; any id other than the six rows falls to default and does nothing.
		if(view!=null)
		{
			switch (view.getId()) {
			case R.id.vr_user_mycollect:
				// Each target is started from the host activity with an explicit Intent and no
				// extras.
				this.getActivity().startActivity(new Intent(this.getActivity(),VrMyCollectActivity.class));
				break;
			case R.id.vr_user_watchhistory:
				this.getActivity().startActivity(new Intent(this.getActivity(),VrWatchHistoryActivity.class));
				break;
			case R.id.vr_user_mydownload:
				this.getActivity().startActivity(new Intent(this.getActivity(),VrMyDownloadActivity.class));
				break;
			case R.id.vr_user_localvideo:
				this.getActivity().startActivity(new Intent(this.getActivity(),VrLocalVedioActivity.class));
				break;
			case R.id.vr_user_systemset:
				this.getActivity().startActivity(new Intent(this.getActivity(),VrSystemSetActivity.class));
				break;
			case R.id.vr_user_feedback:
				this.getActivity().startActivity(new Intent(this.getActivity(),VrFeedbackActivity.class));
				break;
			default:
				break;
			}
		}
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the XML layout params of the root are not resolved
		// against container; each call builds a new view and sets new listeners, since rootView is
		// not reused.
		rootView = inflater.inflate(R.layout.fragment_user,null,false);
		initViews();
		setClickListeners();
		return rootView;
	}
}
