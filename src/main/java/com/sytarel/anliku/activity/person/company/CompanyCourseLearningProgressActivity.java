/*
 * Shows a paged list of course progress items for the signed-in user's jbid, with pull-to-refresh
 * and pull-to-load-more. Every request goes through bPresenter.getCompanyInfo with a page number
 * taken from pageInfo: onResume and onRefresh use refreshPage(), while onLoadmore uses loadMore().
 * When success receives a page, it asks pageInfo.isRefresh() whether to replace or append rows, so
 * pageInfo is the state that ties each request to its response. Tapping an item opens
 * CompanyCourseLearningListActivity with that item's title, jbid and resource type.
 */
package com.sytarel.anliku.activity.person.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.utils.DensityUtil;
import com.liaoinstan.springview.widget.SpringView;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.CompanyCourseLearnProgressContract;
import com.sytarel.anliku.activity.help.presenter.CompanyCourseLearnProgressPresenter;
import com.sytarel.anliku.adapter.CompanyCourseLearnProgressListAdapter;
import com.sytarel.anliku.bean.CourseEntity;
import com.sytarel.anliku.bean.PageInfo;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.myview.AliHeaderView;
import com.sytarel.anliku.network.response.CompanyCourseLearnProgressResponse;

import java.util.List;

public class CompanyCourseLearningProgressActivity extends MediaControlBaseActivity implements View.OnClickListener,
        CompanyCourseLearnProgressContract.View, CompanyCourseLearnProgressListAdapter.OnClickListener {

    CompanyCourseLearnProgressPresenter bPresenter;
    private SpringView mRefreshView;
    /**
     * Starts at page 1 with 10 items per page; its refresh or load-more mode is read back in
     * success.
     */
    private PageInfo pageInfo = new PageInfo(1, 10);
    private CompanyCourseLearnProgressListAdapter learnProgressAdapter;
    private ErrorEmptyView exo_rew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_course_learning_progress);
        bPresenter = new CompanyCourseLearnProgressPresenter(this);
        initView();
        initPageLoad();
    }

    private void initView() {
        exo_rew = (ErrorEmptyView)findViewById(R.id.exo_rew);
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView list = (RecyclerView)findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        list.setAdapter(learnProgressAdapter = new CompanyCourseLearnProgressListAdapter(this));
        learnProgressAdapter.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        addRecyclerViewScrollListener((RecyclerView)findViewById(R.id.list));
        super.onResume();
        // Runs on every resume, including the first, so coming back from the course list reloads
        // the list through refreshPage().
        bPresenter.getCompanyInfo(UserDataManeger.getInstance().getUserInfo().getJbid(), pageInfo.refreshPage(), pageInfo.getPageSize());
    }

    @Override
    public float getFloatViewMarginBottom() {
        float height = 0f;
        // Keeps the floating view 10dp above the navigation bar when one is present, otherwise
        // 10dp above the bottom edge.
        if (ImmersionBar.hasNavigationBar(this))
            height = getNavigationBarHeight() + DensityUtil.dip2px(this, 10);
        else
            height = DensityUtil.dip2px(this, 10);

        return height;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void success(BaseResponse response) {
        CompanyCourseLearnProgressResponse learnProgressResponse = (CompanyCourseLearnProgressResponse) response;
        List<CourseEntity> list = learnProgressResponse.getCourse_list();

        // An empty page switches to the type 1 empty view only when no rows are shown yet; if rows
        // are already listed, for example after loading more past the last page, the list stays as
        // it is.
        if (list.isEmpty()) {
            if (null == learnProgressAdapter || learnProgressAdapter.getData().size() == 0) {
                exo_rew.setType(1);
            }
        } else {
            // A refresh replaces the rows and a load-more appends them; the mode is read from
            // pageInfo when the response arrives.
            if(pageInfo.isRefresh())
                learnProgressAdapter.setData(list);
            else
                learnProgressAdapter.addData(list);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        CourseEntity courseEntity = learnProgressAdapter.getData().get(position);
        Intent intent = new Intent(CompanyCourseLearningProgressActivity.this, CompanyCourseLearningListActivity.class);
        // The extra keys title, jbid and resourceType must match the keys read in
        // CompanyCourseLearningListActivity.initView.
        intent.putExtra("title", courseEntity.getTitle());
        intent.putExtra("jbid", courseEntity.getJbid());
        intent.putExtra("resourceType", courseEntity.getResource_type());
        startActivity(intent);
    }

    /**
     * Called from onCreate after initView; the listener below issues requests with the same user
     * jbid and page size as onResume.
     */
    public void initPageLoad(){
        mRefreshView = (SpringView) findViewById(R.id.sv);
        mRefreshView.setType(SpringView.Type.FOLLOW);
        // BOTH turns on both the pull-down header and the pull-up footer.
        mRefreshView.setGive(SpringView.Give.BOTH);
        mRefreshView.setHeader(new AliHeaderView(this, false));
        mRefreshView.setFooter(new AliFooter(this, false));
        mRefreshView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                bPresenter.getCompanyInfo(UserDataManeger.getInstance().getUserInfo().getJbid(), pageInfo.refreshPage(), pageInfo.getPageSize());
                // The refresh indicator closes right after the request is issued, without waiting
                // for success.
                mRefreshView.onFinishFreshAndLoad();
            }

            @Override
            public void onLoadmore() {
                // loadMore() supplies the page number for this request, and success then appends
                // the rows it returns.
                bPresenter.getCompanyInfo(UserDataManeger.getInstance().getUserInfo().getJbid(), pageInfo.loadMore(), pageInfo.getPageSize());
                mRefreshView.onFinishFreshAndLoad();
            }
        });
    }
}
