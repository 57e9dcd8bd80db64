/*
 * Shows collected movies from CollectDB in a grid, built once per fragment instance, with a
 * multi-select edit mode whose on/off flag is the static CollectAdapter.editMode. The select-all
 * view checks or unchecks every MovieInfo and sets WhtApp.selectedMovieCount. The delete view
 * collects the checked titles, deletes matching rows from CollectDB and the list, then calls the
 * host activity's CompleteListener. onResume zeroes the shared count, leaves edit mode and
 * refreshes the empty-state view.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.miriria.adapter.CollectAdapter;
import cn.miriria.adapter.callback.SelectionListener;
import cn.miriria.db.CollectDB;
import cn.miriria.listener.CompleteListener;
import cn.miriria.ui.activity.VrMoiveDetailActivity;
import cn.miriria.vrutils.MovieInfo;

import com.miriria.app.WhtApp;
import com.miriria.vr.R;

import java.util.ArrayList;
import java.util.List;

public class MyCollectMovieFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,SelectionListener {
	private View rootView;
	private List movieInfos = new ArrayList();
	
	private GridView gridView;
	private CollectAdapter adapter;
	private LinearLayout optionLayout;
	private TextView selectAllView;
	private TextView deleteView;
	private LinearLayout emptyView;
	private CompleteListener callback;
    FragmentTransaction transaction = null;


	public static MyCollectMovieFragment newInstance(String title)
	{
		Bundle bundle = new Bundle();
		bundle.putString("title",title);
		MyCollectMovieFragment fragment = new MyCollectMovieFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	private void initOptionViews(View view) {
		optionLayout = (LinearLayout) view.findViewById(R.id.vr_llayout_option);
		selectAllView = (TextView) view.findViewById(R.id.vr_tv_selectall);
		deleteView = (TextView) view.findViewById(R.id.vr_tv_delete_choose);
		emptyView = (LinearLayout) view.findViewById(R.id.vr_ll_none_movie);
	}
	
	/**
	 * Matches by title: a list entry with a selected title is deleted from CollectDB by its movie
	 * id and removed from movieInfos, and selectedMovieCount drops by one per removal. Example: 1
	 * of 4 checked with the count at 1 leaves 3 movies, the count at 0 and the label plain 删除 in
	 * vr_no_delete color.
	 */
	private void deleteSelected(List selectedList) {
        // The whole body is skipped for an empty selection, so nothing is deleted or redrawn.
        if(selectedList.size()!=0) {
		Log.d("hihisdhifh==",selectedList.size()+"==="+selectedList.toString());
		for (int j=0;j< selectedList.size();j++)
		{
			for(int k=0;k<movieInfos.size();k++){
				if(((MovieInfo)movieInfos.get(k)).getTitle().equals(selectedList.get(j))) {
					CollectDB.getInstance(getActivity()).deleteMovie(((MovieInfo)movieInfos.get(k)).getMovieId());
					movieInfos.remove(k);
					adapter.notifyDataSetChanged();
					WhtApp.selectedMovieCount--;
					if(movieInfos.size()==0)
						emptyView.setVisibility(View.VISIBLE);
					else
						emptyView.setVisibility(View.GONE);
					// Only the text changes while the count is positive; the color resets once it
					// hits zero.
					if (WhtApp.selectedMovieCount > 0) {
						deleteView.setText("删除"+" ( "+WhtApp.selectedMovieCount+" )");
						
					} else {
						deleteView.setText("删除");
						deleteView.setTextColor(getResources().getColor(
								R.color.vr_no_delete));
					} 
					
				}
			      
					
			}
	}
	}
	}
	
	private void setClickListeners() {
		selectAllView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
	}
	
	private void initGridView(View view) {
		movieInfos=CollectDB.getInstance(getActivity()).getMovieInfos();
		gridView = (GridView) view.findViewById(R.id.collect_grid);
		adapter = new CollectAdapter(getActivity(),movieInfos);
		// The adapter reports checked-count changes back through onCountChanged.
		adapter.setListener(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}
	
	/**
	 * Runs on every resume: zeroes the shared count, shows emptyView only for an empty list, and
	 * turns edit mode off, so optionLayout always ends hidden.
	 */
	private void updateState() {
		WhtApp.selectedMovieCount=0;
		if(movieInfos !=null&&movieInfos.size()==0) {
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
	 * Flips the static edit flag and shows the option bar only while it is on; nothing changes
	 * while adapter is still null.
	 */
	public void toggleEditMode() {
		boolean editMode = !CollectAdapter.editMode;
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
		// Example: 2 gives 删除 ( 2 ) in vr_delete_item color, and 0 gives plain 删除 in vr_no_delete
		// color.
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
	/**
	 * 0 makes the next select-all tap check every movie and 1 makes it uncheck them; only that
	 * branch updates it.
	 */
	private int selectionState=0;
	@Override
	public void onClick(View view) {
		Log.e("all===mull==", CollectAdapter.editMode+"");
		if(view!=null){
			switch(view.getId()) {
			case R.id.vr_tv_selectall:
				Log.e("all===", CollectAdapter.editMode+"");
				// Select-all does nothing outside edit mode.
				if(CollectAdapter.editMode) {
					if(selectionState==0) {
						for (int i = 0; i < movieInfos.size(); i++) {
							((MovieInfo) movieInfos.get(i)).checked = true;
						}
						adapter.notifyDataSetChanged();
						selectionState=1;
						// Setting the count to the list size lets the per-removal decrements in
						// deleteSelected end at zero when every movie is deleted.
						WhtApp.selectedMovieCount=movieInfos.size();
						deleteView.setText("删除"+" ( "+movieInfos.size()+" )");
						deleteView.setTextColor(getResources().getColor(R.color.vr_delete_item));
					}
					else {
						for (int i = 0; i < movieInfos.size(); i++) {
							((MovieInfo)movieInfos.get(i)).checked = false;
						}
						adapter.notifyDataSetChanged();
						adapter.notifyDataSetChanged();
						selectionState=0;
						WhtApp.selectedMovieCount=0;
						deleteView.setText("删除");
						deleteView.setTextColor(getResources().getColor(R.color.vr_no_delete));
					}
				}

				break;
			case R.id.vr_tv_delete_choose:
				// Titles are collected, and deleteSelected maps them back to list entries.
				List selectedList=new ArrayList();
				if(CollectAdapter.editMode) {
					for(int i=0;i<movieInfos.size();i++) {
						if(((MovieInfo)movieInfos.get(i)).checked==true) {
							selectedList.add(((MovieInfo)movieInfos.get(i)).getTitle());
						}
					}
					if(selectedList.size()>0) {
						deleteSelected(selectedList);
						// Called only after at least one checked movie was deleted.
						callback.onComplete();
					} else {
						Toast.makeText(getActivity(),"请选择你要删除的选项",Toast.LENGTH_SHORT).show();
					}
				}
				
				

				break;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // rootView is reused, so the grid, listeners and callback are built once; a reused view is
        // detached from its previous parent before being returned.
        if (rootView != null) {

            ViewGroup p = (ViewGroup)rootView.getParent();

            if (p != null) {

                p.removeView(rootView);

            }

        } else {

            rootView = inflater.inflate(R.layout.vr_fragment_my_collect_movie, container, false);
            initOptionViews(rootView);
            initGridView(rootView);
            setClickListeners();
            // Throws ClassCastException if the host activity does not implement CompleteListener.
            setCallback((CompleteListener)
                    getActivity());
        }
		return rootView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// position indexes movieInfos directly; the detail screen gets tag 0 and the movie id
		// under app_id.
		startActivity(new Intent(getActivity(), VrMoiveDetailActivity.class).
				putExtra("tag", 0).putExtra("app_id", ((MovieInfo)movieInfos.get(position)).getMovieId()));
		
	}

	@Override
	public void onResume() {
		updateState();
		super.onResume();
	}
	
}
