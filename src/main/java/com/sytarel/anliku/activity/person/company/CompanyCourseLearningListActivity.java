/*
 * Lists the courses under the jbid passed in the launching intent, together with its title and
 * resourceType. The list is fetched from the presenter on every onResume, and success replaces the
 * adapter's contents with the returned items. Tapping a row opens that course through
 * ActivityOpenUtils with its study progress attached. The tv_entry_z view opens the parent item
 * itself, using resourceType and jbid.
 */
package com.sytarel.anliku.activity.person.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.CompanyCourseLearnProgressListContract;
import com.sytarel.anliku.activity.help.presenter.CompanyCourseLearnProgressListPresenter;
import com.sytarel.anliku.adapter.CompanyCourseLearnProgressCListAdapter;
import com.sytarel.anliku.bean.CourseEntity;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.response.CompanyCourseLearnProgressListResponse;
import com.sytarel.anliku.utils.ActivityOpenUtils;

import java.util.List;

public class CompanyCourseLearningListActivity extends MediaControlBaseActivity implements
        CompanyCourseLearnProgressListContract.View, CompanyCourseLearnProgressCListAdapter.OnClickListener {

    CompanyCourseLearnProgressListPresenter bPresenter;
    CompanyCourseLearnProgressCListAdapter listAdapter;
    User userInfo;
    String title;
    /**
     * Identifier of the parent item whose courses are listed; sent to the presenter on each resume
     * and passed on when a course is opened.
     */
    String jbid;
    int resourceType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_course_column_list);
        bPresenter = new CompanyCourseLearnProgressListPresenter(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        jbid = intent.getStringExtra("jbid");
        findViewById(R.id.iv_ic_back).setOnClickListener(
                v -> finish()
        );
        // Falls back to 0 when the launcher sent no resourceType extra.
        resourceType = intent.getIntExtra("resourceType", 0);
        findViewById(R.id.tv_entry_z).setOnClickListener(
                v -> {
                    ActivityOpenUtils.start(CompanyCourseLearningListActivity.this, resourceType, jbid,null,null);
                }
        );
        RecyclerView list = (RecyclerView)findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        list.setAdapter(listAdapter = new CompanyCourseLearnProgressCListAdapter(this));
        listAdapter.setOnClickListener(this);
        userInfo = UserDataManeger.getInstance().getUserInfo();
    }

    @Override
    protected void onResume() {
        // The margin and scroll listener are set before super.onResume(), and the fetch comes
        // after it, so the list is requested again each time the screen returns to the front.
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        addRecyclerViewScrollListener((RecyclerView)findViewById(R.id.list));
        super.onResume();
        bPresenter.getCompanyCourseColumn(jbid);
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
    public void onItemClick(View view, int position) {
        CourseEntity courseEntity = listAdapter.getData().get(position);
        Intent intent = new Intent();
        intent.putExtra("progress", courseEntity.getStudy_progress());
        // Opens with type 3, the clicked course's jbid, this screen's title and the parent jbid;
        // the progress extra travels on the supplied intent.
        ActivityOpenUtils.start(intent, this, 3, courseEntity.getJbid(), title, jbid);
    }

    @Override
    public void setList(BaseResponse response) {

    }

    @Override
    public void setNextList(BaseResponse response) {

    }

    @Override
    public void success(BaseResponse response) {
        CompanyCourseLearnProgressListResponse listResponse = (CompanyCourseLearnProgressListResponse) response;
        List<CourseEntity> list = listResponse.getList();
        // Replaces the whole list; this screen issues no paged requests, so there is nothing to
        // append to.
        listAdapter.setData(list);
    }
}
