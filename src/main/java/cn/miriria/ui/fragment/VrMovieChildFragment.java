/*
 * Shows one movie category as a grid that loads more on pull-up, above a row of channel radio
 * buttons and two sort tabs. onCreateView builds the views only once: it binds them, adds the
 * channel buttons, wires listeners and loads page 1 of the first channel. Each load runs
 * MovieLoadTask on a new thread, and MovieHandler appends the result to movies. page, listType,
 * channelId and movies are package-visible state that those helper classes read and change. While
 * the page is visible, a touch interceptor registered with MainActivity slides the title bar away
 * on an upward swipe and back on a downward one.
 */
package cn.miriria.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miriria.adapter.FragmentMovieAdapter;
import cn.miriria.ui.activity.MainActivity;
import cn.miriria.ui.activity.TouchInterceptor;
import cn.miriria.ui.activity.VrMoiveDetailActivity;
import cn.miriria.download.util.NetworkUtils;
import cn.miriria.utils.ApiClient;
import cn.miriria.view.LoadingDialog;
import cn.miriria.vrutils.MovieChildInfo;
import cn.miriria.vrutils.MovieInfo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.miriria.vr.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VrMovieChildFragment extends Fragment implements
		  View.OnClickListener, Animator.AnimatorListener,AdapterView.OnItemClickListener {
	private TextView fireTab, newTab;
	private View rootView;
	private RadioGroup channelGroup;
	private LayoutInflater inflater;
   FragmentTransaction transaction = null;
   private RelativeLayout movieLayout;
   private String title = null;
   /**
    * Channel entries from the arguments, each read as a MovieChildInfo; each channel button's id
    * is its index in this list.
    */
   List channelInfos = null;
   PullToRefreshGridView refreshGrid;

   GridView gridView;
   /**
    * movies is handed to FragmentMovieAdapter in setupGrid and then changed in place, followed by
    * notifyDataSetChanged.
    */
   List movies;
   FragmentMovieAdapter movieAdapter;
   /**
    * page is the last page requested, counted from 1; MovieListRefreshListener raises it before a
    * pull-up load and MovieHandler lowers it after a failure. listType is 2 for the fire tab and 3
    * for the new tab.
    */
   int page = 1, channelId, listType;
   LoadingDialog loadingDialog;
   ApiClient loader = ApiClient.getInstance();
   
   private TouchInterceptor touchListener;
   View titleBar;
   private View tabContainer;
   private View navBar;
   /**
    * barHidden is the state the bar was last animated to, animating blocks new gestures until
    * onAnimationEnd, and lastX/lastY hold the previous touch point.
    */
   private boolean barHidden = false;
   private boolean animating = false;
   private float lastX = 0.0F;
   private float lastY = 0.0F;
   /**
    * shouldShowBar stays as set while animating is true, so onAnimationEnd can tell a show from a
    * hide.
    */
   private boolean shouldShowBar = false;
   private boolean shouldHideBar = false;
   /**
    * The list is cast to Serializable to fit in the Bundle, so a list type that is not
    * Serializable throws ClassCastException here.
    */
   public static VrMovieChildFragment newInstance(String title, List mChildInfos) {
       VrMovieChildFragment mFragment = new VrMovieChildFragment();
       Bundle bundle = new Bundle();
       bundle.putString("title", title);
       bundle.putSerializable("list", (Serializable) mChildInfos);
       mFragment.setArguments(bundle);
       return mFragment;
   }

	 /**
	  * MovieLoadTask posts to this handler from its worker thread.
	  */
	 Handler handler = new MovieHandler(this);

	/**
	 * Runs after addChannelButtons, so checking the first button there does not fire
	 * MovieChannelCheckListener and start a second load.
	 */
	private void setListeners() {
       fireTab.setOnClickListener(this);
       newTab.setOnClickListener(this);
       channelGroup
               .setOnCheckedChangeListener(new MovieChannelCheckListener(this));
	}

	private void bindViews(View rootView) {
       fireTab = (TextView) rootView.findViewById(R.id.vr_tv_moive_fire);
       newTab = (TextView) rootView.findViewById(R.id.vr_tv_moive_new);
       channelGroup = (RadioGroup) rootView.findViewById(R.id.rg_navi_child);
       movieLayout = (RelativeLayout) rootView.findViewById(R.id.vr_rlayout_movie);

       titleBar = rootView.findViewById(R.id.vr_movie_titlebar);
       tabContainer = rootView.findViewById(R.id.vvvvvvvvv);
       navBar = rootView.findViewById(R.id.hsv_navi);
       refreshGrid = (PullToRefreshGridView) rootView.findViewById(R.id.vr_gv_moive);

       loadingDialog = new LoadingDialog(getActivity(), R.style.loaddialog);

	}

	/**
	 * Adds one RadioButton per name, in order, and checks the first. It needs the inflater field,
	 * which onCreateView sets just before the call.
	 */
	private void addChannelButtons(String[] mNameList) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		int count = mNameList.length;
		for (int i = 0; i < count; i++) {
			RadioButton channelButton = (RadioButton) inflater.inflate(
					R.layout.vr_item_others_nav_radiogroup_item3, null);
			channelButton.setLayoutParams(params);
			channelButton.setText(mNameList[i]);
			// the button id is the index into channelInfos
			channelButton.setId(i);
			if (i == 0) {
				channelButton.setChecked(true);
			}
			channelGroup.addView(channelButton);
		}

	}

   // hides the title bar on a vertical swipe up and shows it again on a swipe down
   boolean handleTouch(MotionEvent evt) {
	    // tag never changes, so every return is false and the touch is never reported as consumed;
	    // events during an animation are ignored.
	    boolean tag = false;
       if(!animating) {
           int action = evt.getAction();
           float x = evt.getX();
           float y = evt.getY();
           switch (action) {
               case MotionEvent.ACTION_MOVE:
                   // Deltas are measured from the previous event, since lastX and lastY update on
                   // every MOVE. For example, dy 12 with dx 3 counts as a vertical swipe, while dx
                   // 9 does not.
                   float dy = Math.abs(y - this.lastY);
                   float dx = Math.abs(x - this.lastX);
                   boolean down = y > this.lastY;
                   this.lastY = y;
                   this.lastX = x;
                   // Hiding needs an upward move (y falling) while the bar is shown; showing needs
                   // a downward move while it is hidden.
                   if(dx < 8.0F && dy > 8.0F && !this.barHidden && !down) {
                       this.shouldHideBar = true;
                   } else {
                       this.shouldHideBar = false;
                   }

                   if(dx < 8.0F && dy > 8.0F && this.barHidden && down) {
                       this.shouldShowBar = true;
                   } else {
                       this.shouldShowBar = false;
                   }


                   if(this.shouldHideBar) {
                       // Moves titleBar up by the combined tabContainer and navBar heights; for
                       // example, 40 and 50 give -90.
                       ObjectAnimator hideBar = ObjectAnimator.ofFloat(this.titleBar, "translationY", new float[]{0.0F, -(tabContainer.getHeight() + navBar.getHeight()) });
                       hideBar.setInterpolator(new AccelerateDecelerateInterpolator());
                       hideBar.setDuration(200L);
                       hideBar.start();
                       hideBar.addListener(this);
                       System.out.println("=========" + this.titleBar.getHeight() + "=" + tabContainer.getHeight() + "==" + navBar.getHeight());
                       // The margin shrinks at once, not after the slide. For example, a bar of
                       // 200 with 40 and 50 gives a top margin of 110.
                       this.setGridTopMargin(this.titleBar.getHeight() - tabContainer.getHeight() - navBar.getHeight());
                   } else if(this.shouldShowBar) {
                       // Slides back to 0 from the same offset; the full margin returns only in
                       // onAnimationEnd.
                       ObjectAnimator showBar = ObjectAnimator.ofFloat(this.titleBar, "translationY", new float[]{-(tabContainer.getHeight() + navBar.getHeight()), 0.0F});
                       showBar.setDuration(200L);
                       showBar.setInterpolator(new AccelerateDecelerateInterpolator());
                       showBar.start();
                       showBar.addListener(this);
                   } else {
                       return tag;
                   }


                   // The flag flips only when an animation has started, and animating stays true
                   // until it ends.
                   this.barHidden = !this.barHidden;
                   this.animating = true;
                   break;
               // DOWN only records the point, so the first MOVE measures from where the finger
               // landed.
               case MotionEvent.ACTION_DOWN:
                   this.lastY = y;
                   this.lastX = x;
           }
       }

	   return tag;
   }

   @Override
   public void onAnimationStart(Animator animation) {

   }
	/**
	 * Index i of the result labels the button with id i.
	 */
	private String[] extractNames(List mChildInfos) {
		int size = mChildInfos.size();
		String[] mNameList = new String[size];
		for (int i = 0; i < size; i++) {
			mNameList[i] = ((MovieChildInfo) mChildInfos.get(i)).getName();
		}
		return mNameList;
	}

   /**
    * Called by MovieChannelCheckListener, so a channel change also resets the sort to listType 2.
    */
   final void selectFireTab() {
       listType = 2;
       fireTab.setTextColor(getResources().getColor(R.color.vr_green_background));
       newTab.setTextColor(getResources().getColor(R.color.app_size_color));
   }

   /**
    * With no network, no request is made and 5005 is posted after 800 ms, as for a failed load.
    * MovieLoadTask reads listType and channelId when it runs, not when it is queued.
    */
   final void loadPage(int page) {
       // The labels are set on every call, which replaces any no-more-data text MovieHandler left.
       if (!NetworkUtils.isNetworkAvailable(getActivity())) {
           refreshGrid.getLoadingLayoutProxy(false, true)
                   .setPullLabel("请检查网络...");
           refreshGrid.getLoadingLayoutProxy(false, true)
                   .setRefreshingLabel("请检查网络...");
           refreshGrid.getLoadingLayoutProxy(false, true).setReleaseLabel(
                   "请检查网络...");
           handler.sendEmptyMessageDelayed(5005, 800L);
       } else {

           refreshGrid.getLoadingLayoutProxy(false, true)
                   .setPullLabel("上拉加载...");
           refreshGrid.getLoadingLayoutProxy(false, true)
                   .setRefreshingLabel("正在加载...");
           refreshGrid.getLoadingLayoutProxy(false, true).setReleaseLabel(
                   "松开加载更多...");
           new Thread(new MovieLoadTask(this, page)).start();
       }
   }

   /**
    * Replaces the grid's layout params with MATCH_PARENT in both directions plus this top margin,
    * which drops any other RelativeLayout rules it had.
    */
   public void setGridTopMargin(int topMargin) {
       System.out.println("=====page=====" + topMargin);
       RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
       params.setMargins(0, topMargin, 0, 0);
       this.refreshGrid.setLayoutParams(params);
       this.refreshGrid.invalidate();
   }

	/**
	 * Creates movies and the adapter, allows pulling from the end only, and loads page 1 with
	 * listType 2: the first channel's id if there is one, else channelId 0.
	 */
	private void setupGrid() {
		movies = new ArrayList<MovieInfo>();
		refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		gridView = refreshGrid.getRefreshableView();
       movieAdapter = new FragmentMovieAdapter(getActivity(), movies);
       refreshGrid.setOnRefreshListener(new MovieListRefreshListener(this));
       gridView.setAdapter(movieAdapter);
       gridView.setFocusable(false);
       updateTabColors();
       gridView.setOnItemClickListener(this);

		if (!(channelInfos == null || channelInfos.size() <= 0)) {
			page = 1;
			channelId = ((MovieChildInfo) channelInfos.get(0)).getChildId();

          listType = 2;
           System.out.println("mChildInfos===" + channelId + "=="
                   + ((MovieChildInfo) channelInfos.get(0)).getName() + "="
                   + page + "=" + channelId + "=" + listType);
           loadPage(page);
		} else {
			page = 1;
			channelId = 0;
			listType = 2;
           loadPage(page);
		}
	}

   private void updateTabColors() {
       fireTab.setTextColor(getResources().getColor(R.color.vr_green_background));
       newTab.setTextColor(getResources().getColor(R.color.app_size_color));
   }

   /**
    * Created in onCreate but registered with MainActivity only in setUserVisibleHint.
    */
   private void initTouchListener() {
       touchListener = new MovieTouchListener(this);
   }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
       super.onActivityCreated(savedInstanceState);
	}

   /**
    * Both tabs reset to page 1 and clear movies before loading, so the new sort's results do not
    * follow the old ones.
    */
   @Override
	public void onClick(View v) {
       if (v != null) {
           switch (v.getId()) {
               case R.id.vr_tv_moive_fire:
                   selectFireTab();
                   movies.clear();
                   page = 1;
                   loadPage(page);
                   break;
               case R.id.vr_tv_moive_new:
                   fireTab.setTextColor(getResources().getColor(
                           R.color.app_size_color));
                   newTab.setTextColor(getResources().getColor(
                           R.color.vr_green_background));
                   listType = 3;
                   movies.clear();
                   page = 1;
                   loadPage(page);
               default:
                   break;
           }
       }
	}

	/**
	 * Expects the arguments from newInstance; without them bundle is null and this throws
	 * NullPointerException.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       Bundle bundle = getArguments();

       title = bundle.getString("title");
       channelInfos = (List) bundle.getSerializable("list");
		System.out.println("mChildInfos===" + channelInfos.toString());
       initTouchListener();

	}

	/**
	 * Later calls return the same root view after detaching it from its old parent. Only the first
	 * call builds the view and loads data, so the loaded movies stay.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
       View view;
       if (rootView != null) {
           view = rootView;
           ViewGroup p = (ViewGroup) rootView.getParent();
           if (p != null) {
               p.removeView(rootView);
           }
       } else {
           view = inflater.inflate(R.layout.vr_fragment_moive_child, container, false);
           rootView = view;
           bindViews(view);
           // Kept in a field for addChannelButtons, which runs two lines later.
           this.inflater = (LayoutInflater) getActivity().getSystemService(
                   Context.LAYOUT_INFLATER_SERVICE);
           addChannelButtons(extractNames(channelInfos));
           setListeners();
           setupGrid();
       }

       return view;
	}

   /**
    * A GridView has no header rows, so position indexes movies directly.
    */
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       int appId;
       Intent intent = new Intent(getActivity(), VrMoiveDetailActivity.class);
       intent.putExtra("tag", 0);
       appId = ((MovieInfo) movies.get(position)).getMovieId();
       intent.putExtra("app_id", appId);
       startActivity(intent);
   }

	@Override
	public void onPause() {
       super.onPause();
       System.out.println("=======onPause======");
	}

	@Override
	public void onResume() {
       super.onResume();
       System.out.println("=======onResume======" + title);
	}

   @Override
   public void onStop() {
       super.onStop();
   }

	/**
	 * Adds the interceptor while visible and removes it when hidden, so swipes on other pages
	 * leave this bar alone; the host must be MainActivity. Before onCreate touchListener is null
	 * and nothing happens.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
       super.setUserVisibleHint(isVisibleToUser);
       if (isVisibleToUser) {
           System.out.println("=======onResume=====2=" + title);
           if (touchListener != null) {
               ((MainActivity) getActivity()).addTouchListener(touchListener);

           }

       } else {
           if (touchListener != null) {
               ((MainActivity) getActivity())
                       .removeTouchListener(touchListener);

           }
       }
	}

   @Override
   public void onAnimationCancel(Animator animation) {

   }

   /**
    * Runs after both hide and show; only a show restores the full margin, and clearing animating
    * lets new swipes through.
    */
   @Override
   public void onAnimationEnd(Animator animation) {
       if(this.shouldShowBar) {
           this.setGridTopMargin(titleBar.getHeight());
       }

       this.animating = false;
   }

   @Override
   public void onAnimationRepeat(Animator animation) {

   }

}
