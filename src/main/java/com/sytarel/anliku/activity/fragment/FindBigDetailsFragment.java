/*
 * Shows the details of one column package whose id arrives as the "value" argument, and lets the
 * user subscribe, open its items or comment on it. onViewCreated builds the presenter and views,
 * and initView ends by asking the presenter for the details. When a response reaches setInfo, it
 * fills the header, summary and price bar, and hands the adapter a flat list made of a catalogue
 * header plus the column titles. Adapter clicks come back through the OnClickListener methods.
 * Those methods read the info and hasBuy values that setInfo stored, and onItemOpen fetches a
 * column's items, which setColumnInfo writes into the clicked entry.
 */
package com.sytarel.anliku.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.discover.CommentEditActivity;
import com.sytarel.anliku.activity.discover.CommentListActivity;
import com.sytarel.anliku.activity.help.contract.BigColumnDetailsContract;
import com.sytarel.anliku.activity.help.presenter.BigColumnDetailsPresenter;
import com.sytarel.anliku.adapter.BigColumnListAdapter;
import com.sytarel.anliku.bean.ColumnGoodsInfo;
import com.sytarel.anliku.bean.ColumnGroupInfo;
import com.sytarel.anliku.bean.ColumnTitleInfo;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.myview.DetailsHeadBgView;
import com.sytarel.anliku.myview.LookView;
import com.sytarel.anliku.myview.MLinearLayout;
import com.sytarel.anliku.network.response.BigColumnDetailsResponse;
import com.sytarel.anliku.network.response.ColumnListResponse;
import com.sytarel.anliku.network.response.CommentInfoResponse;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.StringTypeUtils;
import com.sytarel.anliku.utils.ToastUtils;

import java.util.ArrayList;

public class FindBigDetailsFragment extends Fragment implements BigColumnDetailsContract.View, BigColumnListAdapter.OnClickListener {

    /**
     * Package id from the "value" argument; it is sent to the presenter and passed as the "jbid"
     * extra to both comment screens.
     */
    String jbid;
    /**
     * Set to true at the end of setInfo; the layout listener in initView removes itself on the
     * first layout pass after that.
     */
    boolean isLoad = false;
    /**
     * Copy of info.getHas_buy(); the code treats 1 as bought, which hides the price button and
     * unlocks every item in onItemClick.
     */
    int hasBuy;
    private View view;
    private DetailsHeadBgView details_head_view;
    private BigColumnListAdapter listGoodsGroupAdapter;

    BigColumnDetailsPresenter bPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_big, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        view = v;
        bPresenter = new BigColumnDetailsPresenter(this);
        // The fragment must be created with an arguments Bundle; without one this line throws a
        // NullPointerException.
        jbid = getArguments().getString("value");
        // Order matters: initView sends the details request using bPresenter and jbid, so both
        // must be set before it runs.
        initView();
        initWebView();
        initShareChooseDialog();
        // mBottomViewLayout is assigned only after initView has already sent the request, so
        // setInfo and onError depend on the response arriving after this method returns.
        mBottomViewLayout = (MLinearLayout) v.findViewById(R.id.big_column_bottom_layout);
        mBottomViewLayout.setIOnViewVisibilityChangeListener(new MLinearLayout.IOnViewVisibilityChangeListener() {
            @Override
            public void onViewVisibilityChange(int status) {

            }
        });
    }

    private void initShareChooseDialog() {

    }

    LinearLayout llBottom;
    TextView tvPrice;
    TextView tvName;
    TextView TextView;

    ErrorEmptyView llEmpty;
    ScrollView rootView;
    private LookView lookView;
    View vWbLine;
    RelativeLayout rlTop;
    TextView tvEye;
    int wbOff;
    private MLinearLayout mBottomViewLayout;

    private void initView() {
        llEmpty = (ErrorEmptyView) view.findViewById(R.id.ll_empty);
        lookView = (LookView)view.findViewById(R.id.look_view);
        vWbLine = view.findViewById(R.id.v_wb_line);
        details_head_view = (DetailsHeadBgView) view.findViewById(R.id.details_head_view);
        llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
       tvPrice = (TextView) view.findViewById(R.id.tv_price);
        TextView tvSend = (TextView) view.findViewById(R.id.tv_send);
        // Both buttons stop when LoginUtils.startLogin returns true; otherwise they pass the
        // GoodsInfo stored by setInfo to the pay screen.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.startLogin(getActivity())){
                    return;
                }
                ActivityOpenUtils.startSendPay(getActivity(), info);
            }
        });
        tvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.startLogin(getActivity())){
                    return;
                }
                ActivityOpenUtils.startPay(getActivity(), info);
            }
        });
        rlTop = (RelativeLayout) view.findViewById(R.id.rl_top);
        // Recomputes statusBarHeight on every layout pass until isLoad is true; the first pass
        // after loading detaches the listener but still computes once more.
        rlTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (isLoad)
                    rlTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Header height minus the toolbar offset, for example 200 + 300 - 50 (dimen) - 60
                // (system status bar) = 390 pixels.
                statusBarHeight = rlTop.getHeight() + details_head_view.getLayoutParams().height
                        - getResources().getDimensionPixelOffset(R.dimen.StatusBarHeight)
                        - DisplayUtil.getStatusBarHeight(getActivity());
            }
        });
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvCurrentSpeed = (TextView) view.findViewById(R.id.tv_current_speed);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvEye = (TextView) view.findViewById(R.id.tv_eye);
        wbOff = getResources().getDimensionPixelSize(R.dimen.wb_off);
        rootView = (ScrollView) view.findViewById(R.id.rootView);
        RecyclerView rvList = (RecyclerView) view.findViewById(R.id.list_content);
        // Turning off its own vertical scrolling leaves scrolling to the enclosing views, so the
        // list is laid out at its full height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(listGoodsGroupAdapter = new BigColumnListAdapter(getActivity()));
        listGoodsGroupAdapter.setOnClickListener(this);
        // The request goes out last because setInfo writes into the adapter and views created
        // above.
        bPresenter.getBigColumnDetail(jbid);
    }

    int statusBarHeight;

    TextView tvCurrentSpeed;
    TextView tvContent;

    @Override
    public void setInfo(BaseResponse baseResponse) {
        // The response must be a BigColumnDetailsResponse, or the cast throws a
        // ClassCastException.
        BigColumnDetailsResponse bigColumnDetailsResponse = (BigColumnDetailsResponse)baseResponse;
        info = bigColumnDetailsResponse.getInfo();
        if (info == null) {
            // An Exception with no message makes onError show the empty view with no text.
            onError(new Exception());
            return;
        }

        details_head_view.setData(info.getImg_square(), StringTypeUtils.getResourceType(info.getResource_type()));
        // With no content, both the web preview and its divider line are hidden.
        if (TextUtils.isEmpty(info.getContent())) {
            lookView.setVisibility(View.GONE);
            vWbLine.setVisibility(View.GONE);
        }else{
            lookView.setVisibility(View.VISIBLE);
            vWbLine.setVisibility(View.VISIBLE);
            lookView.setData(info.getContent(), info.getTitle());
        }
        tvCurrentSpeed.setText("已更新" + info.getRenewal_count() + "套");
        tvEye.setText(info.getView_count() + "");
        tvContent.setText(info.getSummary());
        llBottom.setVisibility(View.VISIBLE);
        mBottomViewLayout.setVisibility(View.VISIBLE);
        hasBuy = info.getHas_buy();
        // Any value other than 1 counts as not bought and shows the price button with the price
        // text.
        if (hasBuy == 1){
            tvPrice.setVisibility(View.GONE);
            hasBuy = 1;
        }else{
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText("订阅大专栏:  " + info.getPrice() + " 嘉分");
        }
        // A price of exactly "0" hides the whole bottom bar that was made visible above; a value
        // such as "9.9" or null makes parseLong throw, so the bar stays visible.
        try {
            if (Long.parseLong(info.getPrice()) == 0) {
                view.findViewById(R.id.big_column_bottom_layout).setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        tvName.setText(info.getTitle());
        // The purchase state goes to the adapter before the new rows, so the rows are built with
        // it.
        listGoodsGroupAdapter.setHasBuy(hasBuy);
        listGoodsGroupAdapter.notifyChange(setListData(bigColumnDetailsResponse));
        isLoad = true;
    }

    /**
     * Builds the adapter's row list from the response; getGoods(), getPackages() and getComment()
     * must all be non-null, because each result is dereferenced.
     */
    public ArrayList<Object> setListData(BigColumnDetailsResponse bigColumnDetailsResponse){
        ArrayList<Object> list = new ArrayList<>();
        ArrayList<ColumnTitleInfo> columnTitles = bigColumnDetailsResponse.getGoods().getPackages().getList();
        CommentInfoResponse comment = bigColumnDetailsResponse.getComment();
        comment.getTotal_nums();
        comment.getList();
        bigColumnDetailsResponse.getRec_goods();
        // A null or empty title list returns an empty list with no header row; otherwise the
        // header row comes first, followed by every title.
        if (columnTitles != null && columnTitles.size() > 0) {//目录逻辑
            ColumnGroupInfo groupInfo1 = new ColumnGroupInfo("目录");
            list.add(groupInfo1);
            list.addAll(columnTitles);
        }
        return list;
    }

    @Override
    public void setColumnInfo(BaseResponse baseResponse, ColumnTitleInfo ctInfo) {
        ColumnListResponse columnListResponse = (ColumnListResponse) baseResponse;
        ctInfo.setList(columnListResponse.getList());
        listGoodsGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Exception e){
        llEmpty.setType(1);
        rootView.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        mBottomViewLayout.setVisibility(View.GONE);
        llEmpty.setType(1);
        llEmpty.getTvEmpty().setText(e.getMessage());
    }

    GoodsInfo info;

    @Override
    public void onItemClick(ColumnGoodsInfo cgInfo, ColumnTitleInfo ctInfo) {
        if (LoginUtils.startLogin(getActivity())) return;
        // An item opens when the package is bought or the item is free (is_free non-zero); with
        // hasBuy 0 and is_free 0 only the toast appears.
        if (hasBuy == 1 || cgInfo.getIs_free() != 0) {
            // Passes the item's type and id together with the parent column's title and id.
            ActivityOpenUtils.start(getActivity(), cgInfo.getResource_type(), cgInfo.getJbid(), ctInfo.getTitle(), ctInfo.getJbid());
        }else{
            ToastUtils.showShort("请订阅大专栏或者购买该课程的相关专栏");
        }
    }

    @Override
    public void onItemColumn(ColumnTitleInfo ctInfo) {
        // Opens the column itself, so no parent title or id is passed.
        ActivityOpenUtils.start(getActivity(), ctInfo.getResource_type(), ctInfo.getJbid(), null, null);
    }

    @Override
    public void onItemOpen(ColumnTitleInfo ctInfo) {
        // Fetches the column's items only when it is expanded; ctInfo goes along with its id so
        // the result can be written into it.
        bPresenter.getMemberColumnList(ctInfo.getJbid(), ctInfo);
    }

    @Override
    public void onItemMoreComment() {
        Intent commentIntent = new Intent(getActivity(), CommentListActivity.class);
        commentIntent.putExtra("jbid", jbid);
        commentIntent.putExtra("hasBuy", hasBuy);
        startActivity(commentIntent);
    }

    @Override
    public void onComment() {
        if (LoginUtils.startLogin(getContext())) {
            return;
        }
        Intent intent = new Intent(getActivity(), CommentEditActivity.class);
        intent.putExtra("jbid", jbid);
        startActivity(intent);
    }

    /**
     * Exposed to page JavaScript, which calls it off the UI thread, so the view change is posted
     * to the UI thread; a height of 123.7 is truncated to 123.
     */
    @JavascriptInterface()
    public void resize(final float height) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lookView.resize((int) height);
            }
        });
    }

    private void initWebView() {

    }
}
