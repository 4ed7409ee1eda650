/*
 * Shows one member package: its header image, rich-text body, price or renewal bar and a catalog
 * list. onViewCreated reads the package id from the "value" argument and asks
 * MemberDetailsPresenter for details. The fragment implements MemberDetailsContract.View, so
 * results come back through setInfo, setColumnInfo and onError. setInfo fills the views and hands
 * the catalog to MemberListAdapter. Expanding a catalog section calls onItemOpen, which asks the
 * presenter for its items, and setColumnInfo fills them in. The adapter's click callbacks check
 * login and purchase state before opening resources, comments or payment screens.
 */
package com.sytarel.anliku.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.discover.CommentEditActivity;
import com.sytarel.anliku.activity.discover.CommentListActivity;
import com.sytarel.anliku.activity.help.contract.MemberDetailsContract;
import com.sytarel.anliku.activity.help.presenter.MemberDetailsPresenter;
import com.sytarel.anliku.adapter.MemberListAdapter;
import com.sytarel.anliku.bean.ColumnGoodsInfo;
import com.sytarel.anliku.bean.ColumnTitleInfo;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.MemberGroupInfo;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.myview.LookView;
import com.sytarel.anliku.network.response.ColumnListResponse;
import com.sytarel.anliku.network.response.MemberColumnResponse;
import com.sytarel.anliku.network.response.MemberDetailsResponse;
import com.sytarel.anliku.network.response.MemberResourceResponse;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.ImageSizeUtils;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.PhotoManager;
import com.sytarel.anliku.utils.StringTypeUtils;
import com.sytarel.anliku.utils.ToastUtils;

import java.util.ArrayList;

public class FindMemberFragment extends Fragment implements MemberDetailsContract.View, MemberListAdapter.OnClickListener {

    MemberDetailsPresenter bPresenter;

    RelativeLayout rlTop;
    int statusBarHeight;

    TextView tvContent;
    TextView tvName;
    TextView tvType;
    TextView tvMemberTime;

    TextView tvPrice;
    TextView tvMemberAdd;
    TextView tvEye;

    RelativeLayout rlHead;
    ImageView ivHead;
    ScrollView rootView;

    ErrorEmptyView llEmpty;


    MemberListAdapter listGoodsGroupAdapter;

    //webview
    private LookView lookView;
    int wbOff;

    View vWbLine;// webView
    LinearLayout llBottom;
    /**
     * Purchase flag from the details; 1 means bought, which unlocks paid catalog items in
     * onItemClick.
     */
    int hasBuy;
    /**
     * Null until setInfo runs; the payment clicks pass it on as it is.
     */
    GoodsInfo info;

    boolean isOpen = false;
    /**
     * Set by setInfo; the layout listener removes itself on the first layout pass after that.
     */
    boolean isLoad = false;
    String jbid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_member, container, false);


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be present; FindHomeFragment puts the package jbid under "value".
        String id = getArguments().getString("value");
        jbid = id;
        bPresenter = new MemberDetailsPresenter(this);
        llEmpty = view.findViewById(R.id.ll_empty);
        vWbLine = view.findViewById(R.id.v_wb_line);
        llBottom = view.findViewById(R.id.ll_bottom);
        rlTop = view.findViewById(R.id.rl_top);
        // rlHead is assigned later in this method, but the listener runs only on a layout pass,
        // after it is set. It still computes once on the pass that removes it.
        rlTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isLoad) {
                    rlTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Top bar height plus header height, minus the StatusBarHeight dimension and the
                // system status bar height.
                statusBarHeight = rlTop.getHeight() + rlHead.getLayoutParams().height - getResources().getDimensionPixelOffset(R.dimen.StatusBarHeight)- DisplayUtil.getStatusBarHeight(getContext());
            }
        });
        tvContent = view.findViewById(R.id.tv_content);
        tvMemberAdd = view.findViewById(R.id.tv_member_add);
        // The renewal button opens payment with no login check, unlike tv_send and tvPrice.
        tvMemberAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityOpenUtils.startPay(getActivity(), info);
            }
        });
        tvMemberTime = view.findViewById(R.id.tv_member_time);
        tvPrice = view.findViewById(R.id.tv_price);

        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from LoginUtils.startLogin stops the click here.
                if (LoginUtils.startLogin(getActivity())) {
                    return;
                }
                ActivityOpenUtils.startSendPay(getActivity(), info);
            }
        });
        tvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.startLogin(getActivity())) {
                    return;
                }
                ActivityOpenUtils.startPay(getActivity(), info);
            }
        });

        tvType = view.findViewById(R.id.tv_type);
        tvName = view.findViewById(R.id.tv_name);
        tvEye = view.findViewById(R.id.tv_eye);

        wbOff = getResources().getDimensionPixelSize(R.dimen.wb_off);
        lookView = view.findViewById(R.id.look_view);

        rlHead = view.findViewById(R.id.rl_head);
        ivHead = view.findViewById(R.id.iv_head);
        int displayWidth = DisplayUtil.getDisplayWidthPixels(getContext());
        ImageSizeUtils.setHeight(rlHead, displayWidth, 343, 343);


        rootView = view.findViewById(R.id.rootView);
        RecyclerView recyclerView = view.findViewById(R.id.list_content);
        // Vertical scrolling is turned off so the list moves with the outer ScrollView instead of
        // on its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        listGoodsGroupAdapter = new MemberListAdapter(getActivity());
        recyclerView.setAdapter(listGoodsGroupAdapter);
        listGoodsGroupAdapter.setOnClickListener(this);
        initWebView(view);
        // Requested last, after the adapter and its listener exist, because setInfo writes to
        // them.
        bPresenter.getMemberDetail(id);
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    public void initWebView(View view) {


        // Video parameters are set only when the X5 extension exists. Any exception is printed and
        // dropped so view setup continues.
        try {

            // Video playback settings for the X5 web view
            if (lookView.getWebView().getX5WebViewExtension() != null) {
                Bundle data = new Bundle();
                data.putBoolean("standardFullScreen", false);
                data.putBoolean("supportLiteWnd", false);
                data.putInt("DefaultVideoScreen", 1);

                lookView.getWebView().getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void setInfo(BaseResponse baseResponse) {
        MemberDetailsResponse detailsResponse = (MemberDetailsResponse) baseResponse;
        info = detailsResponse.getInfo();
        // A null info returns before any view changes, leaving the bottom bar and list as
        // inflated.
        if (info == null) {
            return;
        }

        PhotoManager.getInstance().loadCropPhoto(info.getImg_square(), ivHead);
        if (TextUtils.isEmpty(info.getContent())) { //没有富文本
            lookView.setVisibility(View.GONE);
        } else {
            lookView.setVisibility(View.VISIBLE);
            lookView.setData(info.getContent(), info.getTitle());

        }
        tvEye.setText(info.getView_count() + "");

        hasBuy = info.getHas_buy();
        llBottom.setVisibility(View.VISIBLE);
        // With a price of 99 and a period of "月", a buyer sees "续费会员  99 嘉分/月" and a due date,
        // while others see "开通会员:  99 嘉分/月" and the period in the time slot.
        if (hasBuy == 1) { //已购买
            tvMemberAdd.setVisibility(View.VISIBLE);
            tvMemberAdd.setText("续费会员  " + info.getPrice() + " 嘉分/" + info.getPeriod());
            tvPrice.setVisibility(View.GONE);
            // getUser() must be non-null whenever has_buy is 1.
            tvMemberTime.setText(TimeUtils.getYYYY_M_D(detailsResponse.getUser().getDue_date()));

        } else {
            tvMemberAdd.setVisibility(View.GONE);
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText("开通会员:  " + info.getPrice() + " 嘉分/" + info.getPeriod());

            tvMemberTime.setText(info.getPeriod());
        }
        tvContent.setText(info.getSummary());
        tvType.setText(StringTypeUtils.getResourceType(info.getResource_type()));
        tvName.setText(info.getTitle());

        // The flag is set before the list data so rows render with the right purchase state.
        listGoodsGroupAdapter.setHasBuy(hasBuy);
        listGoodsGroupAdapter.notifyChange(setListData(detailsResponse));

        isLoad = true;
    }


    public ArrayList<Object> setListData(MemberDetailsResponse detailsResponse) {
        // With goods present, the list is a "目录" header followed by the package entries; three
        // packages give [header, p1, p2, p3]. Without goods it is empty.
        ArrayList<Object> list = new ArrayList<>();
        MemberResourceResponse resourceResponse = detailsResponse.getGoods();
        if (resourceResponse != null) {
            resourceResponse.getResource();
            MemberColumnResponse columnResponse1 = resourceResponse.getPackages();
            MemberGroupInfo groupInfo = new MemberGroupInfo("目录");
            list.add(groupInfo);
            if (columnResponse1 != null && columnResponse1.getList().size() > 0) {
                list.addAll(columnResponse1.getList());
            }
        }
        return list;
    }

    @Override
    public void setColumnInfo(BaseResponse baseResponse, ColumnTitleInfo titleInfo) {
        ColumnListResponse columnListResponse = (ColumnListResponse) baseResponse;
        // titleInfo is the object passed to onItemOpen. Its list is filled in place, then the
        // whole adapter is redrawn.
        titleInfo.setList(columnListResponse.getList());

        listGoodsGroupAdapter.notifyDataSetChanged();
    }


    @Override
    public void onError(Exception e) {
        // Hides the content and bottom bar and shows the empty view, type 1, with the exception
        // message.
        rootView.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        llEmpty.setType(1);
        llEmpty.getTvEmpty().setText(e.getMessage());
    }

    @Override
    public void onItemClick(ColumnGoodsInfo goodsInfo, ColumnTitleInfo titleInfo) {
        if (LoginUtils.startLogin(getActivity())) {
            return;
        }
        // An item opens only for a member who bought (hasBuy 1) or a free item. hasBuy 0 with
        // is_free 0 shows a toast instead.
        if (hasBuy != 1 && goodsInfo.getIs_free() == 0) {
            ToastUtils.showShort("请订阅会员或者购买该课程的相关专栏");
            return;
        }

        // The column title and jbid go along as context for the opened resource.
        ActivityOpenUtils.start(getActivity(), goodsInfo.getResource_type(), goodsInfo.getJbid(), titleInfo.getTitle(), titleInfo.getJbid());

    }

    @Override
    public void onItemOpen(ColumnTitleInfo info) {
        bPresenter.getMemberColumnList(info.getJbid(), info);

    }

    @Override
    public void onItemColumn(ColumnTitleInfo info) {
        // Opens the column itself, with no parent title or id.
        ActivityOpenUtils.start(getActivity(), info.getResource_type(), info.getJbid(), null, null);
    }

    @Override
    public void onItemMoreComment() {
        Intent intent = new Intent(getActivity(), CommentListActivity.class);
        intent.putExtra("jbid", jbid);
        // hasBuy is passed along so the comment list knows the purchase state.
        intent.putExtra("hasBuy", hasBuy);
        startActivity(intent);
    }

    @Override
    public void onComment() {
        if (LoginUtils.startLogin(getActivity())) {
            return;
        }
        Intent intent = new Intent(getActivity(), CommentEditActivity.class);
        intent.putExtra("jbid", jbid);
        startActivity(intent);
    }


}
