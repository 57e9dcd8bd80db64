/*
 * Search screen that shows hint words and saved history in two grids, then swaps to a list of
 * either suggestions or search results. onCreate inflates the layout and starts a HintLoader
 * thread. initViews wires every view, fills both grids and reads hintWords, so hintWords must be
 * set before it runs. Typing, focus and taps on the grids or the list go to separate listener
 * objects that each hold this activity. A search click starts a SearchResultTask that reports back
 * through onItemChanged with action type -1 for suggestions or -2 for results, and each switch
 * shows one layout and hides the other.
 */
package cn.miriria.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.miriria.adapter.SearchAdapter;
import cn.miriria.adapter.SearchItemAdapter;
import cn.miriria.listener.ItemListener;
import cn.miriria.task.SearchResultTask;
import cn.miriria.utils.ApiClient;
import cn.miriria.vrutils.SearchInfo;

import com.baidu.mobstat.StatService;
import com.miriria.vr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends Activity implements View.OnClickListener, ItemListener {
    private TextView searchButton;
    private ImageView backButton;
    ImageView clearButton;
    private RelativeLayout defaultLayout, resultLayout;
    private TextView resultCountView, clearHistoryButton;
    private GridView hint1Grid, hint2Grid;
    private ListView resultListView;
    EditText searchEdit;
    RelativeLayout editLayout;
    /**
     * Must be filled before initViews runs; while it is null, loadHintItems fails on its length.
     */
    String[] hintWords = null;
    /**
     * Holds maps keyed by "text", the key the hint grid's SimpleAdapter binds to its text view.
     */
    private List hintItems = new ArrayList();
    private SimpleAdapter historyAdapter = null;
    /**
     * Backs historyAdapter, so it is changed in place and the adapter notified rather than the
     * list being replaced.
     */
    List<HashMap<String, String>> historyItems = new ArrayList();
    List<SearchInfo> resultItems;
    List<SearchInfo> pendingResults;
    InputMethodManager inputMethod;
    private SearchAdapter resultAdapter;
    /**
     * Holds the action type of the last onItemChanged call that carried non-null data.
     */
    int resultType;// 搜索结果类型
    Handler handler = new SearchHandler(this);

    /**
     * Runs HintLoader with this activity on a new thread; nothing here waits for it to finish.
     */
    private void startLoading() {
        Thread hintLoader = new Thread(new HintLoader(this));
        hintLoader.start();
    }

    /**
     * Order matters for the grids: loadHintItems fills hintItems and the history loop fills
     * historyItems before the adapters are built from those lists.
     */
    final void initViews() {
        inputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        defaultLayout = (RelativeLayout) findViewById(R.id.search_default_layout);
        resultLayout = (RelativeLayout) findViewById(R.id.search_result_layout);
        editLayout = (RelativeLayout) findViewById(R.id.search_edit_layout);
        clearButton = (ImageView) findViewById(R.id.search_empty_edit_btn);
        resultCountView = (TextView) findViewById(R.id.search_result_count_txt);

        searchEdit = (EditText) findViewById(R.id.search_edit_text);

        clearHistoryButton = (TextView) findViewById(R.id.vr_search_clear);

        clearHistoryButton.setOnClickListener(this);

        searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        backButton = (ImageView) findViewById(R.id.search_back_btn);
        searchButton = (TextView) findViewById(R.id.search_btn);
        clearButton = (ImageView) findViewById(R.id.search_empty_edit_btn);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        hint1Grid = (GridView) findViewById(R.id.search_hint_1_gridview);
        hint2Grid = (GridView) findViewById(R.id.search_hint_2_gridview);
        hint1Grid.setOnItemClickListener(new SearchSuggestClickListener(this));
        hint2Grid.setOnItemClickListener(new SearchHistoryClickListener(this));
        resultListView = (ListView) findViewById(R.id.search_result_list);
        resultListView.setOnItemClickListener(new SearchResultClickListener(this));
        loadHintItems();
        // Each stored history entry is wrapped in its own map under "text", matching the adapter
        // mapping below; an empty history leaves the second grid empty.
        List searchHistory = ApiClient.getInstance().getSearchHistory(this);
        for (int i = 0; i < searchHistory.size(); i++) {
            HashMap map = new HashMap();
            map.put("text", searchHistory.get(i));
            historyItems.add(map);
        }
        SimpleAdapter hintAdapter = new SimpleAdapter(this, hintItems, R.layout.search_hint_item_layout,
                new String[]{"text"}, new int[]{R.id.search_hint_item_text});
        hint1Grid.setAdapter(hintAdapter);
        historyAdapter = new SimpleAdapter(this, historyItems, R.layout.search_hint_item_layout,
                new String[]{"text"}, new int[]{R.id.search_hint_item_text});
        hint2Grid.setAdapter(historyAdapter);

    }

    /**
     * Appends one "text" map per hint word in array order; a second call would add every word
     * again.
     */
    private void loadHintItems() {
        for (int i = 0; i < hintWords.length; i++) {
            HashMap item = new HashMap();
            item.put("text", hintWords[i]);
            hintItems.add(item);
        }
    }

    /**
     * A null json is ignored entirely and leaves resultType unchanged. Type -1 shows suggestions
     * through SearchItemAdapter and hides the count line. Type -2 shows results through
     * SearchAdapter with a count, e.g. five results give "搜索结果 ( 5 )". Any other type with data
     * changes no view but is still stored in resultType.
     */
    @Override
    public void onItemChanged(int actionType, Object json) {
        if (json != null) {
            if (actionType == -1) {// 联想词列表
                pendingResults = (List) json;
                if (pendingResults != null) {
                    resultListView.setAdapter(new SearchItemAdapter(SearchActivity.this, pendingResults));
                    defaultLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    resultCountView.setVisibility(View.GONE);
                }
            } else if (actionType == -2) {// 搜索结果列表
                resultItems = (List) json;
                resultAdapter = new SearchAdapter(SearchActivity.this, resultItems);
                resultListView.setAdapter(resultAdapter);
                resultCountView.setText("搜索结果 ( " + resultItems.size() + " )");
                resultCountView.setVisibility(View.VISIBLE);
                defaultLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
            }
            this.resultType = actionType;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back_btn: {
                inputMethod.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                this.finish();
                break;
            }
            case R.id.search_btn: {
                // The keyboard is hidden before the query is checked, so it closes even when the
                // empty-query toast appears.
                inputMethod.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                StatService.onEvent(SearchActivity.this, "btn_searche", "搜索按钮");
                // Only a query with non-space text is searched; the same trimmed string goes to
                // the task and to the saved history.
                if (searchEdit.getText().toString().trim().length() > 0) {
                    // executeOnExecutor exists from API 11 on. The thread pool lets this task run
                    // alongside other AsyncTasks instead of queuing on the default serial
                    // executor.
                    if (Build.VERSION.SDK_INT > 10) {
                        new SearchResultTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                searchEdit.getText().toString().trim());
                    } else {
                        new SearchResultTask(this, this).execute(searchEdit.getText().toString().trim());
                    }
                    // History is saved as soon as the task starts, whatever the search returns.
                    ApiClient.getInstance().saveSearchHistory(this, searchEdit.getText().toString().trim());
                } else {
                    Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.search_empty_edit_btn: {
                // Emptying the text returns the screen to the hint and history view.
                searchEdit.setText("");
                defaultLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.vr_search_clear: {
                // Both the stored history and the in-memory list are cleared, and the adapter is
                // notified so the grid empties at once.
                ApiClient.getInstance().clearSearchHistory(this);
                historyItems.clear();
                historyAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.market_search_layout);
        startLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // StatService pause and resume calls are paired across onPause and onResume for this
        // screen.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
