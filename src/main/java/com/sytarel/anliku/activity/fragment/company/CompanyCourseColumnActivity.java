/*
 * Shows the entries of one course column identified by intent extras (`title`, `jbid`,
 * `resourceType`, `img_square_color`). It refetches the entries from the presenter on every resume
 * and passes each result to the adapter. The header entry button opens the column itself through
 * `ActivityOpenUtils`. Tapping a row opens that entry with its parsed play progress, plus the
 * column's title and `jbid`. The floating player's play button also triggers a reload while the
 * player state is 2.
 */
package com.sytarel.anliku.activity.fragment.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.CompanyCourseColumnContract;
import com.sytarel.anliku.activity.help.presenter.CompanyCourseColumnPresenter;
import com.sytarel.anliku.adapter.CompanyCourseColumnListAdapter;
import com.sytarel.anliku.bean.CompanyGoodsInfo;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.response.CompanyCourseColumnResponse;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.videoPlay.FloatPlayerControlView;

import java.util.List;

public class CompanyCourseColumnActivity extends MediaControlBaseActivity implements CompanyCourseColumnContract.View, CompanyCourseColumnListAdapter.OnClickListener {
    CompanyCourseColumnListAdapter listAdapter;
    CompanyCourseColumnPresenter bPresenter;
    private RecyclerView dynamic ;
    int resourceType;
    /**
     * Column id, used to load the entries, to open the column itself, and as the parent id when
     * opening an entry.
     */
    String jbid;
    String title;
    String img_square_color;
    private TextView tv_z_title ;
    User userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_course_column_list);
        bPresenter = new CompanyCourseColumnPresenter(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        img_square_color = intent.getStringExtra("img_square_color");
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        jbid = intent.getStringExtra("jbid");
        tv_z_title = findViewById(R.id.tv_z_title);
        tv_z_title.setText(title);


        // Defaults to 0 when the launcher did not supply the extra.
        resourceType = intent.getIntExtra("resourceType",0);
        findViewById(R.id.tv_entry_z).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the column itself, passing no title or parent id.
                ActivityOpenUtils.start(CompanyCourseColumnActivity.this, resourceType,jbid, null, null);
            }
        });

        dynamic = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        dynamic.setLayoutManager(layoutManager);
        // The colour extra goes to the adapter as received, and is null if the launcher omitted
        // it.
        dynamic.setAdapter(listAdapter = new CompanyCourseColumnListAdapter(this, img_square_color));
        listAdapter.setOnClickListener(this);
        userInfo = UserDataManeger.getInstance().getUserInfo();
    }

    @Override
    protected void onResume() {
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        // `dynamic` is assigned in `initView` during `onCreate`, so it is set before this first
        // runs.
        addRecyclerViewScrollListener(dynamic);
        super.onResume();
        // Fetching on every resume means that returning from an opened entry reloads the list.
        bPresenter.getCompanyCourseColumn(jbid);
    }

    @Override
    public void success(BaseResponse data) {
        CompanyCourseColumnResponse res = (CompanyCourseColumnResponse) data;
        List<CompanyGoodsInfo>  datas = res.getList();
        listAdapter.setData(datas);
    }

    @Override
    public void initTXPlayerView() {
        super.initTXPlayerView();
        // The play-button listener is attached after the base class has built the player view,
        // because `getFloatPlayerControlView` is used right after `super`.
        getFloatPlayerControlView().setOnPlayBtnClickListener(new FloatPlayerControlView.OnPlayBtnClickListener() {
            @Override
            public void onPlayBtnClick(int state) {
                // reload the column list when the player reports state 2
                if (getPlayerControlService().getCurrentPlayState() == 2) {
                    bPresenter.getCompanyCourseColumn(jbid);
                }
            }
        });
    }

    @Override
    public void setList(BaseResponse data) {

    }

    @Override
    public void setNextList(BaseResponse data) {

    }

    @Override
    public float getFloatViewMarginBottom() {
        // Uses a 10dp margin, plus the navigation bar height when the device has one.
        return ImmersionBar.hasNavigationBar(this) ? getNavigationBarHeight() + DensityUtil.dip2px(this, 10f) : DensityUtil.dip2px(this, 10f);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The row position indexes the adapter data directly, and the cast assumes every entry is
        // a `CompanyGoodsInfo`.
        CompanyGoodsInfo item = (CompanyGoodsInfo) listAdapter.getData().get(position);
        Intent intent =  new Intent();
        try {
            // A duration like "125.5" becomes 125.5; null or non-numeric text throws, and progress
            // falls back to 0.0.
            double progress = Double.parseDouble(item.getPlay_duration());
            intent.putExtra("progress",progress);
        }catch (Exception e){
            intent.putExtra("progress",0.0);
        }
        // The column's title and `jbid` are passed along so the opened entry knows which column it
        // came from.
        ActivityOpenUtils.start(intent, this, item.getResource_type(), item.getJbid(),title, jbid);
    }
}
