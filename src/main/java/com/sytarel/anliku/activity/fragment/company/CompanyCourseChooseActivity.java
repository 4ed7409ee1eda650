/*
 * Lets the user pick courses from a server-provided list, up to a server-given limit, and submit
 * the picks. The presenter's `success` loads the list and the limit. Each item click recounts the
 * selection and redraws the "chosen/allowed" counter. The submit button collects the ids of the
 * selected items, checks the limit and that the list is not empty, and sends the ids as a JSON
 * array. `successSb` then finishes with result code 1.
 */
package com.sytarel.anliku.activity.fragment.company;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.CompanyCourseChooseContract;
import com.sytarel.anliku.activity.help.presenter.CompanyCourseChoosePresenter;
import com.sytarel.anliku.adapter.CompanyCourseChooseAdapter;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.response.CompanyCourseChooseResponse;
import com.sytarel.anliku.network.response.CompanyCourseInfoResponse;
import com.sytarel.anliku.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CompanyCourseChooseActivity extends MediaControlBaseActivity implements CompanyCourseChooseContract.View, CompanyCourseChooseAdapter.OnClickListener, View.OnClickListener {
    CompanyCourseChooseAdapter listAdapter;
    CompanyCourseChoosePresenter bPresenter;
    /**
     * Stays 0 until `success` stores the server limit, and while it is 0 `getCanChoose` rejects
     * everything, so submitting before the list loads is blocked.
     */
    Integer limitNum=0;
    /**
     * Cached count of selected items; only `setSpeed` refreshes it, and `getCanChoose` reads it.
     */
    int chooseNum=0;
    TextView tvCurrentSpeed,tvSubmit;
    User userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_course_choose);
        bPresenter = new CompanyCourseChoosePresenter(this);
        initView();
    }

    @Override
    protected void onResume() {
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        // The listener goes on the enclosing ScrollView because the RecyclerView below has
        // vertical scrolling turned off.
        addScrollViewScrollListener((ScrollView) findViewById(R.id.company_course_choose_sv));

        super.onResume();
    }

    @Override
    public void setNextList(BaseResponse data) {

    }

    @Override
    public float getFloatViewMarginBottom() {
        // The float view sits 59dp above the bottom, plus the navigation bar height when one
        // exists; at density 3 that is about 177 px, or 303 px with a 126 px bar.
        return ImmersionBar.hasNavigationBar(this) ? getNavigationBarHeight() + DensityUtil.dip2px(this, 59f) : DensityUtil.dip2px(this, 59f);
    }

    private void initView() {
        tvCurrentSpeed = findViewById(R.id.tv_current_speed);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        RecyclerView dynamic = findViewById(R.id.list);
        // With vertical scrolling disabled, the list lays out all rows and the outer ScrollView
        // does the scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        dynamic.setLayoutManager(layoutManager);
        dynamic.setAdapter(listAdapter = new CompanyCourseChooseAdapter(this));
        listAdapter.setOnClickListener(this);
        userInfo = UserDataManeger.getInstance().getUserInfo();

        // The list is requested once per creation, and the result arrives in `success`.
        bPresenter.getCompanyCourseChoose();
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    public void setList(BaseResponse data) {

    }

    @Override
    public void success(BaseResponse data) {
        CompanyCourseChooseResponse res = (CompanyCourseChooseResponse) data;
        List<CompanyCourseInfoResponse> course_list = res.getCourse_list();
        // Items are appended to the adapter, so the server's preselected items count at once
        // through `getChooseIds`.
        listAdapter.addData(course_list);
        limitNum = res.getLimit_num();
        setSpeed();
    }

    @Override
    public void successSb(BaseResponse data) {
        // Result code 1 tells the launching screen that the choice was submitted.
        setResult(1);
        finish();
    }


    public void setSpeed(){
        // The count comes from `getChooseIds`, so items the server already marks as selected are
        // included.
        this.chooseNum = getChooseIds().size();
        SpannableString s2= new SpannableString("已选"+this.chooseNum+"套/可选"+limitNum+"套");
        // The span covers "已选", the number and "套": with 12 chosen, the length 2+3 = 5 colours
        // "已选12套".
        s2.setSpan(new ForegroundColorSpan(Color.parseColor("#88D0F3")),0,String.valueOf(this.chooseNum).length()+3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCurrentSpeed.setText(s2);
        // The boolean is ignored here; the call is made for its warning toast when the count
        // exceeds the limit or the limit is 0.
        getCanChoose();
    }

    public boolean  getCanChoose(){
        // True only when the count is within the limit and the limit is nonzero; with limit 3 and
        // 4 chosen it toasts and returns false, and with limit 0 it fails even with nothing
        // chosen.
        if(this.chooseNum<=this.limitNum && this.limitNum!=0){
            return true;
        }else{
            ToastUtils.showShort("已超过企业为您购买的课程数量。");
            return false;
        }
    }

    public ArrayList<String>  getChooseIds(){
        List<CompanyCourseInfoResponse> data =  listAdapter.getData();
        ArrayList<String> ids = new ArrayList<>();
        for (int i=0;i<data.size();i++){
            CompanyCourseInfoResponse item = data.get(i);
            // An item counts if it is checked on this screen or if either server flag is nonzero,
            // so server-selected items are always resubmitted.
            if(item.isCheck() || (item.getSelect_flag()!=0 || item.getSelect_status()!=0)){
                ids.add(item.getJbid());
            }
        }
        return ids;
    }
    @Override
    public void onItemClick(CompanyCourseInfoResponse item) {
        // Relies on the item's `isCheck` state already reflecting the tap, since the recount reads
        // it from the adapter data.
        setSpeed();
    }

    @Override
    public void onClick(View view) {
        ArrayList<String> chooseIds = getChooseIds();
        // The limit is checked before emptiness, so an over-limit selection shows the limit toast
        // rather than the "none chosen" one.
        boolean canChoose = getCanChoose();
        if (canChoose){
            if (chooseIds.size()==0){
                ToastUtils.showShort("尚未勾选课程");
                return;
            }
            // The ids are sent as a JSON string array, for example ["a","b"].
            bPresenter.sbCompanyCourseChoose(new Gson().toJson(chooseIds));
        }else{
            return;
        }

    }
}
