/*
 * Builds the collected-game list once per fragment instance and lets the host activity, which must
 * implement CompleteListener, switch an edit mode on and off. In edit mode the select-all view
 * flips every item's selected flag. The delete view gathers the selected names, removes matching
 * rows from the database and the list, then calls callback.onComplete. Edit mode is the static
 * DownloadAdapter.editMode, and onResume turns it off each time.
 */
package cn.miriria.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.miriria.adapter.DownloadAdapter;
import cn.miriria.adapter.callback.SelectionListener;
import cn.miriria.db.CollectDB;
import cn.miriria.listener.CompleteListener;
import cn.miriria.ui.activity.VrGameDetailActivity;
import cn.miriria.vrutils.VrGameInfo;

import com.miriria.app.WhtApp;
import com.miriria.vr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists collected games from CollectDB, with an edit mode for multi-select deletion. The selection
 * count is shared through WhtApp.selectedGameCount.
 */
public class MyCollectApkFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,SelectionListener {
	private String title ;//用来传递值给页面的参数
	private List apkInfos = new ArrayList();//数据库中获取的数据
	
	private ListView listView;
	private DownloadAdapter adapter;
	private LinearLayout optionLayout;
	private TextView selectAllView;
	private TextView deleteView;
	private LinearLayout emptyView;
	private CompleteListener callback;
    FragmentTransaction transaction = null;
	private View rootView;

	
	/**
	 * onCreate reads "title" straight from getArguments(), so instances need to be made through
	 * this method.
	 */
	public static MyCollectApkFragment newInstance(String title)
	{
		Bundle bundle = new Bundle();
		bundle.putString("title",title);
		MyCollectApkFragment fragment = new MyCollectApkFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	private void initListView(View view) {
		

		apkInfos=CollectDB.getInstance(getActivity()).getApkInfos();
		Log.e("dfkshfdkjjnkdskifjds",apkInfos.size()+"=="+apkInfos.toString());
		listView = (ListView) view.findViewById(R.id.collect_list);
		adapter = new DownloadAdapter(getActivity(), apkInfos,1);
		// The adapter reports selection count changes back through onCountChanged.
		adapter.setListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * Matches by name: for each selected name, a list entry with that name is deleted from
	 * CollectDB by its id and removed from apkInfos, and selectedGameCount drops by one per
	 * removal. Example: with 2 of 5 selected and the count at 2, two removals leave 3 items, the
	 * count at 0 and the label plain 删除.
	 */
	private void deleteSelected(List selectedList) {
		// An empty selection returns before touching the database or the views.
		if(selectedList.size()==0)
        	return;
		Log.d("hihisdhifh==",selectedList.size()+"==="+selectedList.toString());
			for (int j=0;j< selectedList.size();j++)
			{
				for(int k=0;k<apkInfos.size();k++)
				{
				if(((VrGameInfo)apkInfos.get(k)).getName().equals(selectedList.get(j))) {
					CollectDB.getInstance(getActivity()).deleteApk(((VrGameInfo)apkInfos.get(k)).getId());
					apkInfos.remove(k);
					adapter.notifyDataSetChanged();
					WhtApp.selectedGameCount --;
					if(apkInfos.size()==0)
						emptyView.setVisibility(View.VISIBLE);
					else
						emptyView.setVisibility(View.GONE);
					// While the count stays above zero only the text changes; the color switches
					// to vr_no_delete once it reaches zero.
					if (WhtApp.selectedGameCount >0) {
						deleteView.setText("删除"+" ( "+WhtApp.selectedGameCount+" )");
						
					} else {
						deleteView.setText("删除");
						deleteView.setTextColor(getResources().getColor(
								R.color.vr_no_delete));
					} 
				}
			}
		}
	}
	private void setClickListeners() {
		selectAllView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
	}
	
	
	
	private void findViews() {
		optionLayout = (LinearLayout) rootView.findViewById(R.id.vr_llayout_option);
		selectAllView = (TextView) rootView.findViewById(R.id.vr_tv_selectall);
		deleteView = (TextView) rootView.findViewById(R.id.vr_tv_delete_choose);
		emptyView = (LinearLayout) rootView.findViewById(R.id.vr_ll_none_movie);
	}
	/**
	 * Shows emptyView for an empty list and forces edit mode off, so the check after it always
	 * hides optionLayout.
	 */
	private void updateState() {
		if(apkInfos !=null&&apkInfos.size()==0) {
			emptyView.setVisibility(View.VISIBLE);
		}
		else {
			emptyView.setVisibility(View.GONE);
		}
		if(adapter!=null) {
			adapter.editMode=false;
			adapter.notifyDataSetChanged();
			if(adapter.editMode) {
				optionLayout.setVisibility(View.VISIBLE);
	    	} else {
	    		optionLayout.setVisibility(View.GONE);
	    	}
		}
	}
	/**
	 * 0 means the next select-all tap selects everything and 1 means it clears; only the
	 * select-all branch changes it.
	 */
	int selectionState=0;
	/**
	 * Flips the shared static edit flag and shows the select and delete bar only while the flag is
	 * on; nothing changes before the adapter exists.
	 */
	public void toggleEditMode() {
		boolean editMode = !DownloadAdapter.editMode;
    	if(adapter!=null) {
			adapter.editMode = editMode;
			adapter.notifyDataSetChanged();
			if(adapter.editMode) {
	    		optionLayout.setVisibility(View.VISIBLE);
	    	} else {
	    		optionLayout.setVisibility(View.GONE);
	    	}
    	}
	}
	
	@Override
	public void onCountChanged(int count) {
		// Example: a count of 3 gives 删除 ( 3 ) in vr_delete_item color, and 0 gives plain 删除 in
		// vr_no_delete color.
		if (count > 0) {
			deleteView.setText("删除"+" ( "+ count + " )");
			deleteView.setTextColor(getResources().getColor(R.color.vr_delete_item));
		} else {
			deleteView.setText("删除");
			deleteView.setTextColor(getResources().getColor(R.color.vr_no_delete));
		}
		
	}
	
	public void setCallback(CompleteListener callback)
	{
		this.callback=callback;
	}

	@Override
	public void onClick(View view) {
			Log.e("all===mull==", DownloadAdapter.editMode+"");
		if(view!=null){
			switch(view.getId()) {
			case R.id.vr_tv_selectall:
				Log.e("all===", DownloadAdapter.editMode+"");
				// Taps outside edit mode are ignored.
				if(DownloadAdapter.editMode) {

					if(selectionState==0) {
						for (int i = 0; i < apkInfos.size(); i++) {
							((VrGameInfo) apkInfos.get(i)).selected = true;
						}
						adapter.notifyDataSetChanged();
						selectionState=1;
						// The shared count is set to the list size, so the decrements in
						// deleteSelected bring it to zero when every item is removed.
						WhtApp.selectedGameCount=apkInfos.size();
						deleteView.setText("删除"+" ( "+apkInfos.size()+" )");
						deleteView.setTextColor(getResources().getColor(R.color.vr_delete_item));
					}
					else {
						for (int i = 0; i < apkInfos.size(); i++) {
							((VrGameInfo)apkInfos.get(i)).selected = false;
						}
						adapter.notifyDataSetChanged();
						adapter.notifyDataSetChanged();
						selectionState=0;
						WhtApp.selectedGameCount=0;
						deleteView.setText("删除");
						deleteView.setTextColor(getResources().getColor(R.color.vr_no_delete));
					}
				}

				break;
			case R.id.vr_tv_delete_choose:
				// Names, not positions or ids, are collected; deleteSelected maps them back to
				// entries.
				List selectedList=new ArrayList();
				if(DownloadAdapter.editMode) {
                    for(int i=0;i<apkInfos.size();i++) {
                        if(((VrGameInfo)apkInfos.get(i)).selected==true) {
                            selectedList.add(((VrGameInfo)apkInfos.get(i)).getName());
                        }
                    }
                    if(selectedList.size()>0) {
						deleteSelected(selectedList);
										// Runs after the deletion and only when something was
										// selected.
										callback.onComplete();
									} else {
										Toast.makeText(getActivity(),"请选择你要删除的选项",Toast.LENGTH_SHORT).show();
									}

		        }
				break;
				default:
					break;
			
			}
		}
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getArguments().getString("title");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // rootView is kept across view recreation, so the list, listeners and callback are set up
        // once; a reused view is first detached from its old parent.
        if (rootView != null) {

            ViewGroup p = (ViewGroup)rootView.getParent();

            if (p != null) {

                p.removeView(rootView);

            }

        } else {

            rootView = inflater.inflate(R.layout.vr_fragment_my_collect_apk, container, false);
            findViews();
            initListView(rootView);
            setClickListeners();
            // The cast throws ClassCastException if the host activity does not implement
            // CompleteListener.
            setCallback((CompleteListener)getActivity());
        }
		return rootView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// position indexes apkInfos directly, which lines up because this ListView has no header
		// views; the detail screen gets tag 0 and the game's id as app_id.
		startActivity(new Intent(getActivity(), VrGameDetailActivity.class).
				putExtra("tag", 0).putExtra("app_id", ((VrGameInfo)apkInfos.get(position)).getId()));
	}

	@Override
	public void onResume() {
		updateState();
		super.onResume();
	}
	
}
