/*
 * Provides a search screen. When the box is idle it shows saved search history; a keyboard search
 * or a tag tap runs a query through DiscoverSearchPresenter. History is a list of strings read
 * from SharedPreferences under historyKey, kept newest first and capped at 30 entries, and written
 * back in finish(). Both history and results go through the same DiscoverSearchAdapter. While a
 * query is in flight the SpringView is hidden and uses DefaultFoot at both ends. setList then
 * shows either the results or the empty view, and setNextList appends further pages. Clearing the
 * box with the delete control brings the history back.
 */
package com.sytarel.anliku.activity.discover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.utils.DensityUtil;
import com.liaoinstan.springview.widget.SpringView;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.DiscoverSearchContract;
import com.sytarel.anliku.activity.help.presenter.DiscoverSearchPresenter;
import com.sytarel.anliku.adapter.DiscoverSearchAdapter;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.SearchInfo;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.myView.SuperEditText;
import com.sytarel.anliku.mdlibrary.myView.springview.DefaultFoot;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.UtilsHelper;
import com.sytarel.anliku.network.response.DiscoverSearchResponse;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.SharedPreferencesUtils;
import com.sytarel.anliku.utils.UmengUtil;

import java.util.ArrayList;

public class DiscoverSearchActivity extends MediaControlBaseActivity implements View.OnClickListener, DiscoverSearchContract.View {
    /*********************************
     * 控件
     ********************************/
    SuperEditText etCee;
    RecyclerView dynamic;
    ErrorEmptyView llEmpty;
    SpringView sv;
    DiscoverSearchAdapter hospsListAdapter;
    DefaultFoot defaultFoot;
    AliFooter aliFooter;
    /*********************************
     * 变量
     ********************************/
    SearchInfo searchInfo;
    /**
     * This list is what dealSearch reorders and what finish() saves; setHistory replaces it with
     * the stored list the first time it runs.
     */
    ArrayList<String> history = new ArrayList<>();
    String historyKey = "searchHistory";
    /*********************************
     * 实现类
     ********************************/
    DiscoverSearchPresenter commonPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_search);
        commonPresenter = new DiscoverSearchPresenter(this);
        initView();
        initHistoryData();
    }

    @Override
    protected void onResume() {
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        addRecyclerViewScrollListener(findViewById(R.id.list));
        super.onResume();
    }

    @Override
    public float getFloatViewMarginBottom() {
        return ImmersionBar.hasNavigationBar(this) ? getNavigationBarHeight() + DensityUtil.dip2px(this, 10) : DensityUtil.dip2px(this, 10f);
    }

    private void initHistoryData() {
        setHistory();
    }

    /**
     * searchInfo is built once, with type 1, and history is only read from preferences on that
     * first call. Later calls, such as after the box is cleared, reuse it and only pass it to the
     * adapter when it holds at least one entry.
     */
    public void setHistory() {
        if (searchInfo == null) {
            searchInfo = new SearchInfo(1);
            history = (ArrayList<String>) SharedPreferencesUtils.getStringArrayList(this, historyKey);
            searchInfo.setSearchHistory(history);
        }
        if (searchInfo.getSearchHistory().size() > 0) {
            hospsListAdapter.setData(searchInfo);
        }
    }

    @Override
    public void finish() {
        // Saves history before the activity closes, so any path that calls finish(), such as the
        // cancel text, persists it.
        SharedPreferencesUtils.put(this, historyKey, history);
        super.finish();
    }

    public void dealSearch(final String text) {
        UtilsHelper.hideSoftInput(this, etCee);
        commonPresenter.getFirstList(text);
        // Moves a repeated term to the front instead of duplicating it. For example, [a,b,c] with
        // a search for "b" becomes [b,a,c]. Once a new term makes 31 entries, removing index 30
        // drops the oldest one.
        if (history.contains(text)) {
            history.remove(text);
        }
        history.add(0, text);
        if (history.size() > 30) {
            history.remove(30);
        }

        // Hides the list and uses DefaultFoot for both ends until setList decides what to show, so
        // refresh and load-more are inactive meanwhile.
        llEmpty.setType(0);
        sv.setVisibility(View.GONE);
        sv.setHeader(defaultFoot);
        sv.setFooter(defaultFoot);
    }

    private void initView() {
        sv = findViewById(R.id.sv);
        llEmpty = findViewById(R.id.ll_empty);
        sv.setType(SpringView.Type.FOLLOW);
        sv.setGive(SpringView.Give.BOTH);

        aliFooter = new AliFooter(this, false);
        defaultFoot = new DefaultFoot();
        sv.setHeader(defaultFoot);
        sv.setFooter(defaultFoot);
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restores AliFooter and re-runs whatever trimmed text is currently in the
                // box.
                sv.setFooter(aliFooter);
                String text = etCee.getText().toString().trim();
                commonPresenter.getFirstList(text);
            }

            @Override
            public void onLoadmore() {
                // Load-more also reads the box, so it pages through the current text rather than
                // the term that produced the shown results.
                String text = etCee.getText().toString().trim();
                commonPresenter.getNextList(text);
            }
        });
        etCee = findViewById(R.id.et_cee);
        TextView tvCancle = findViewById(R.id.tv_cancle);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etCee.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query. Returning false leaves the
                // event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = etCee.getText().toString().trim();
                    text.replace(" ", "");
                    // Input that is empty after trimming is ignored, so no search and no history
                    // entry is made.
                    if (!TextUtils.isEmpty(text) && text.length() > 0) {
                        UmengUtil.EVENT_CLICK_HOME_SEARCH_TERMS(text);
                        dealSearch(text);
                    }
                }
                return false;
            }
        });
        etCee.setDeleteListener(new SuperEditText.DeleteListener() {
            @Override
            public void deleteClear() {
                // Restores the idle state: DefaultFoot at both ends, the list visible and history
                // shown again.
                sv.setHeader(defaultFoot);
                sv.setFooter(defaultFoot);
                llEmpty.setType(0);
                sv.setVisibility(View.VISIBLE);
                setHistory();
            }
        });

        dynamic = findViewById(R.id.list);
        dynamic.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        hospsListAdapter = new DiscoverSearchAdapter(this);
        dynamic.setAdapter(hospsListAdapter);
        hospsListAdapter.setOnClickListener(new DiscoverSearchAdapter.OnClickListener() {
            @Override
            public void onItemClick(View v, int p) {
                // Positions index the adapter's getList, and a tapped row is treated as a
                // GoodsInfo.
                GoodsInfo goodsInfo = (GoodsInfo) hospsListAdapter.getList().get(p);
                ActivityOpenUtils.start(DiscoverSearchActivity.this, goodsInfo.getResource_type(), goodsInfo.getJbid(), null, null);
            }

            @Override
            public void onTagClick(String tag) {
                // Putting the tag into the box means later refresh and load-more calls, which read
                // the box, use the same term.
                etCee.setText(tag);
                dealSearch(tag);
            }
        });
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void setList(BaseResponse response) {
        sv.onFinishFreshAndLoad();
        // Responses of any other type only end the spring animation and leave the screen
        // unchanged.
        if (response instanceof DiscoverSearchResponse) {
            DiscoverSearchResponse dynamicResponse = (DiscoverSearchResponse) response;
            ArrayList<SearchInfo> list = dynamicResponse.getGoods_list();
            // An empty first page shows empty-view type 1, hides the list and stops load-more.
            if (list.size() == 0) {//没有数据
                llEmpty.setType(1);
                sv.setVisibility(View.GONE);
                sv.setFooter(defaultFoot);
            } else {
                llEmpty.setType(0);
                sv.setVisibility(View.VISIBLE);
                if (dynamicResponse.getEnd_flag() == 0) {
                    sv.setFooter(aliFooter);
                } else {
                    sv.setFooter(defaultFoot);
                }
                // Replaces the history shown in the adapter with the result rows.
                hospsListAdapter.setData(list);
            }
        }
    }

    @Override
    public void setNextList(BaseResponse response) {
        sv.onFinishFreshAndLoad();
        if (response instanceof DiscoverSearchResponse) {
            DiscoverSearchResponse dynamicResponse = (DiscoverSearchResponse) response;
            ArrayList<SearchInfo> list = dynamicResponse.getGoods_list();
            // An empty later page only stops load-more, and the rows already shown stay in place.
            if (list.size() == 0) {//没有数据
                sv.setFooter(defaultFoot);
            } else {
                if (dynamicResponse.getEnd_flag() == 0) {
                    sv.setFooter(aliFooter);
                } else {
                    sv.setFooter(defaultFoot);
                }
                hospsListAdapter.addData(list);
            }
        }
    }

}
