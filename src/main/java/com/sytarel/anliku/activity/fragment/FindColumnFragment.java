/*
 * Shows a column's detail page: it reads the column id from the fragment arguments, asks
 * ColumnDetailsPresenter for the details, and fills the header, summary, price bar and a
 * horizontal video list when setInfo arrives, or swaps in an error view on onError. The purchase
 * state in hasBuy, the loaded info and the resource list are shared by the click handlers for
 * paying, downloading, opening videos, commenting and sharing. The favourite checkbox uses its tag
 * to tell programmatic changes, which pass silently, from user taps, which open a confirmation
 * dialog before the presenter is told to favourite or unfavourite every course in the column.
 */
package com.sytarel.anliku.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.sytarel.anliku.activity.help.contract.ColumnDetailsContract;
import com.sytarel.anliku.activity.help.presenter.ColumnDetailsPresenter;
import com.sytarel.anliku.activity.person.ColumnDownloadListActivity;
import com.sytarel.anliku.activity.person.PlayBillChangeActivity;
import com.sytarel.anliku.adapter.ColumnListAdapter;
import com.sytarel.anliku.adapter.VideoColumnListAdapter;
import com.sytarel.anliku.bean.ColumnGoodsInfo;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.myView.alertview.AlertView;
import com.sytarel.anliku.mdlibrary.myView.alertview.OnItemClickListener;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.myview.DetailsHeadBgView;
import com.sytarel.anliku.myview.LookView;
import com.sytarel.anliku.myview.MLinearLayout;
import com.sytarel.anliku.myview.dialog.ShareChooseDialog;
import com.sytarel.anliku.myview.share.ShareEntity;
import com.sytarel.anliku.myview.share.ShareManager;
import com.sytarel.anliku.network.response.ColumnDetailsResponse;
import com.sytarel.anliku.network.response.CommentInfoResponse;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.StringTypeUtils;
import com.sytarel.anliku.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FindColumnFragment extends Fragment implements ColumnDetailsContract.View,
        ColumnListAdapter.OnClickListener, VideoColumnListAdapter.OnClickListener {
    private Activity activity;
    private RecyclerView rvVideoList;//视频列表
    private VideoColumnListAdapter videoColumnListAdapter;
    private CheckBox cbWbOn, cbIsCheck;
    private View vWbLine;
    private LinearLayout llBottom;//支付栏布局
    private RelativeLayout rlTop, rlAll;
    private TextView tvContent;//专辑文案
    private TextView tvName, tvCurrentSpeed, tvEye, tvEmptyVideo;//专栏名称 ， 已更该xx集 ，浏览量 ，没有视频提示语
    private TextView tvPrice;//支付按钮
    /**
     * Column id taken from the "value" argument; it is sent to the presenter and passed on to the
     * comment screens.
     */
    private String jbid;
    private ScrollView rootView;
    private ColumnDetailsPresenter bPresenter;
    private ErrorEmptyView llEmpty;
    private ColumnListAdapter listGoodsGroupAdapter;

    private ShareChooseDialog dialogPlatform;//分享框
    private FrameLayout flTransBottom;

    private MLinearLayout mBottomLayout;

    /**
     * Null until setInfo runs, so sharing, paying and the poster screen depend on the details
     * having loaded.
     */
    private GoodsInfo info;
    private ColumnDetailsResponse columnDetailsResponse;
    private DetailsHeadBgView details_head_view;
    private LookView lookView;
    /**
     * Video resources from the last response; getVideo scans it to decide whether the download
     * screen can open.
     */
    private ArrayList<ColumnGoodsInfo> resource;
    private String price;
    /**
     * Treated as bought only when equal to 1; setInfo also forces it to 1 for free columns.
     */
    private int hasBuy;

    private int wbOff;
    boolean isOpen = false;
    private ViewTreeObserver.OnGlobalLayoutListener topLayoutListener;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_coloumn, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        // getArguments() must be non-null and carry "value", or this line throws before any view
        // is bound.
        jbid = getArguments().getString("value");
        // The presenter must exist before initView, because initView ends by requesting the column
        // details with it.
        bPresenter = new ColumnDetailsPresenter(this);
        initView(view);
        initShareChooseDialog(view);
        mBottomLayout = view.findViewById(R.id.column_details_layout);
        mBottomLayout.setIOnViewVisibilityChangeListener(new MLinearLayout.IOnViewVisibilityChangeListener() {

            @Override
            public void onViewVisibilityChange(int visibility) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        // The view is already detached here, so the listener is on the window's observer.
        if (topLayoutListener != null) {
            requireActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(topLayoutListener);
        }
        super.onDestroyView();
    }

    /**
     * The response must be a ColumnDetailsResponse, since it is cast without a check; it is kept
     * whole so the download screen can receive it later.
     */
    @Override
    public void setInfo(BaseResponse response) {
        ColumnDetailsResponse difficultyGroupResponse = columnDetailsResponse = (ColumnDetailsResponse) response;
        info = difficultyGroupResponse.getInfo();
        details_head_view.setData(info.getImg_square(), StringTypeUtils.getResourceType(info.getResource_type()));
        // The long text block and its divider are shown only when content is non-empty; empty or
        // null text hides both.
        if (!TextUtils.isEmpty(info.getContent())) {
            lookView.setVisibility(View.VISIBLE);
            vWbLine.setVisibility(View.VISIBLE);
            lookView.setData(info.getContent(), info.getTitle());
        } else {
            lookView.setVisibility(View.GONE);
            vWbLine.setVisibility(View.GONE);
        }
        tvCurrentSpeed.setText("已更新" + info.getRenewal_count() + "集");
        tvEye.setText(info.getView_count() + "");
        tvContent.setText(info.getSummary());

        hasBuy = info.getHas_buy();
        price = info.getPrice();
        // A price of exactly "0" counts as free, so both bottom bars are hidden and hasBuy becomes
        // 1 even if the server sent 0, which unlocks downloads and every video. For example, price
        // "0" with has_buy 0 still ends with hasBuy 1.
        if (price.equals("0")) {//免费
            llBottom.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            hasBuy = 1;
        } else {
            llBottom.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            // A paid column that is already bought keeps the bottom bar but hides the subscribe
            // button; otherwise the button shows the price, e.g. "订阅专栏:  30 嘉分".
            if (hasBuy == 1) {
                tvPrice.setVisibility(View.GONE);
            } else {
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText("订阅专栏:  " + price + " 嘉分");
            }
        }
        tvName.setText(info.getTitle());
        // Routed through setTopCheck so that syncing the server's favourite state does not open
        // the confirmation dialog.
        setTopCheck(info.getHas_favorite() != 0);

        listGoodsGroupAdapter.setHasBuy(hasBuy);
        listGoodsGroupAdapter.notifyChange(setListData(difficultyGroupResponse));
        // Lets the rlTop layout listener remove itself on its next callback.
        isLoad = true;
    }
    /**
     * Replaces the whole page with the error view and shows the exception message; the bottom bars
     * are hidden too, so no pay action is reachable.
     */
    @Override
    public void onError(Exception e) {
        llEmpty.setType(1);
        rootView.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
        llEmpty.setType(1);
        llEmpty.getTvEmpty().setText(e.getMessage());
        if (rlTop != null && topLayoutListener != null) {
            rlTop.getViewTreeObserver().removeOnGlobalLayoutListener(topLayoutListener);
        }
    }

    /**
     * Arms the checkbox tag before changing its state. When the state will flip, the tag is
     * cleared, so the change listener only re-arms the tag and skips the dialog; when it will not
     * flip, no callback fires and the tag is set so the next user tap shows the dialog. For
     * example, collect true on an unchecked box clears the tag and checks it silently.
     */
    public void setTopCheck(boolean collect) {
        if (collect == !cbIsCheck.isChecked()) {
            cbIsCheck.setTag(null);
        } else {
            cbIsCheck.setTag("1");
        }
        cbIsCheck.setChecked(collect);

    }

    private boolean isLoad = false;

    /**
     * 设置详情数据
     */
    public ArrayList<Object> setListData(ColumnDetailsResponse difficultyGroupResponse) {
        ArrayList<Object> arrayList = new ArrayList<>();
        resource = difficultyGroupResponse.getResource();//视频资源
        CommentInfoResponse comment = difficultyGroupResponse.getComment();//详情页评论
        comment.getTotal_nums();//评论数目
        comment.getList();
        difficultyGroupResponse.getRec_goods();
        // A null or empty resource list shows the "no video" text in place of the horizontal list.
        if (resource != null && resource.size() > 0){
            tvEmptyVideo.setVisibility(View.GONE);
            rvVideoList.setVisibility(View.VISIBLE);
            videoColumnListAdapter.setData(resource);
        }else {
            rvVideoList.setVisibility(View.GONE);
            tvEmptyVideo.setVisibility(View.VISIBLE);
        }
        return arrayList;
    }

    /**
     * Builds the share popup once; each choice dismisses it first, and the share choices build a
     * ShareEntity from the current info.
     */
    private void initShareChooseDialog(View view) {
        rlAll = view.findViewById(R.id.rl_all);
        flTransBottom = (FrameLayout) view.findViewById(R.id.fl_trans_bottom);
        dialogPlatform = new ShareChooseDialog(getActivity());
        dialogPlatform.setIsShow();
        dialogPlatform.setOnContentClickListener(new ShareChooseDialog.OnContentClickListener() {
            @Override
            public void onWXClick() {
                dialogPlatform.dismiss();
                ShareManager.getInstance().shareWX(activity, getShareEntity());
            }

            @Override
            public void onCircleItemClick() {
                dialogPlatform.dismiss();
                ShareManager.getInstance().shareWXQ(activity, getShareEntity());
            }

            @Override
            public void onSaveItemClick() {
                dialogPlatform.dismiss();
                // The poster screen receives the loaded GoodsInfo under "info".
                Intent intent = new Intent(activity, PlayBillChangeActivity.class);
                intent.putExtra("info", info);
                activity.startActivity(intent);
            }

            @Override
            public void onWeiBoClick() {
                dialogPlatform.dismiss();
                ShareManager.getInstance().shareWeiBo(activity, getShareEntity());
            }
        });
    }

    /**
     * Builds a share entity from the loaded info. Weibo gets its own URL from getBh5_url, and the
     * other targets use getH5_url.
     */
    public ShareEntity getShareEntity() {
        String title = info.getTitle();
        String content = info.getSummary();
        String h5_url = info.getH5_url();
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setShareWeiBoUrl(info.getBh5_url());
        shareEntity.setTitle(title);
        shareEntity.setContent(content);
        shareEntity.setShareUrl(h5_url);
        shareEntity.setPicUrl(info.getImg_square());
        return shareEntity;
    }

    private void initView(View view) {
        llEmpty = (ErrorEmptyView) view.findViewById(R.id.ll_empty);
        details_head_view = (DetailsHeadBgView) view.findViewById(R.id.details_head_view);
        lookView = view.findViewById(R.id.look_view);
        tvEmptyVideo = view.findViewById(R.id.tv_empty_video);
        vWbLine = (View) view.findViewById(R.id.v_wb_line);
        llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        //支付
        TextView tvSend = (TextView) view.findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startLogin returning true means the login screen was opened, so the pay flow
                // stops here; the same guard precedes every action that needs an account.
                if (LoginUtils.startLogin(activity)) return;
                ActivityOpenUtils.startSendPay(activity, info);
            }
        });
        tvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.startLogin(activity)) return;
                ActivityOpenUtils.startPay(activity, info);
            }
        });


        rlTop = (RelativeLayout) view.findViewById(R.id.rl_top);
        // Kept in a field so onError and onDestroyView can unregister it. It does no work of its
        // own and removes itself on the first layout pass after setInfo has set isLoad.
        rlTop.getViewTreeObserver().addOnGlobalLayoutListener(topLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isLoad) {
                    rlTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

            }
        });
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvCurrentSpeed = (TextView) view.findViewById(R.id.tv_current_speed);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvEye = (TextView) view.findViewById(R.id.tv_eye);
        ImageView ivDownload = (ImageView) view.findViewById(R.id.iv_download);
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.startLogin(activity)) return;
                // Downloading needs a bought or free column, and then at least one resource that
                // getVideo accepts.
                if (hasBuy != 1) {
                    ToastUtils.showShort("请购买专栏");
                } else {
                    boolean is = getVideo();
                    if (is) {
                        Intent intent = new Intent(activity, ColumnDownloadListActivity.class);
                        intent.putExtra("info", columnDetailsResponse);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort("该专栏不含需离线缓存的视频");
                    }
                }
            }
        });
        cbIsCheck = (CheckBox) view.findViewById(R.id.cb_isCheck);
        cbIsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A logged-out user is sent to log in and the box is forced back to unchecked.
                if (LoginUtils.startLogin(activity)) {
                    cbIsCheck.setChecked(false);
                    return;
                }
                // A null tag marks a change made by code, such as setTopCheck or a dialog
                // rollback. It is consumed by re-arming the tag, and no dialog opens.
                if (cbIsCheck.getTag() == null) {
                    cbIsCheck.setTag(1);
                } else {
                    if (isChecked) {
                        new AlertView(null, "\n您确定要收藏此专栏中的全部课程吗?\n收藏后可在“我的收藏”中查看。", null, null,
                                new String[]{"取消", "确定"}, activity, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Position 1 is "确定". Confirming favourites the column through the
                                // presenter and marks every listed course as favourited at once,
                                // without waiting for a reply.
                                if (position == 1) {
                                    bPresenter.likeSet(jbid, null, 1);
                                    setCollectState(1);
                                    listGoodsGroupAdapter.notifyDataSetChanged();
                                    ToastUtils.showShort("课程已全部收藏");
                                } else {
                                    // On cancel the tag is cleared before unchecking, so the
                                    // rollback passes through the null-tag branch instead of
                                    // opening another dialog.
                                    cbIsCheck.setTag(null);
                                    cbIsCheck.setChecked(false);
                                }
                            }
                        })
                                .setCancelable(false)
                                .show();
                    } else {
                        new AlertView(null, "\n您确定要取消收藏此专栏中的全部课\n程吗?", null, null,
                                new String[]{"取消", "确定"}, activity, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Action 2 with state 0 is the unfavourite counterpart of action 1
                                // with state 1 above.
                                if (position == 1) {
                                    bPresenter.likeSet(jbid, null, 2);
                                    setCollectState(0);
                                    listGoodsGroupAdapter.notifyDataSetChanged();
                                    ToastUtils.showShort("课程已取消收藏");
                                } else {
                                    // Cancelling unfavourite restores the checked state silently,
                                    // in the same way as the cancel branch above.
                                    cbIsCheck.setTag(null);
                                    cbIsCheck.setChecked(true);
                                }
                            }
                        }).setCancelable(false).show();

                    }
                }

            }
        });
        wbOff = getResources().getDimensionPixelSize(R.dimen.wb_off);
        rootView = (ScrollView) view.findViewById(R.id.rootView);
        RecyclerView listContent = (RecyclerView) view.findViewById(R.id.list_content);
        // Vertical scrolling is turned off in this list, so it leaves scrolling to the enclosing
        // rootView ScrollView.
        listContent.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        listContent.setAdapter(listGoodsGroupAdapter = new ColumnListAdapter(getActivity()));
        listGoodsGroupAdapter.setOnClickListener(this);
        // 视频列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rvVideoList = (RecyclerView) view.findViewById(R.id.rv_video_list);
        rvVideoList.setLayoutManager(linearLayoutManager);
        rvVideoList.setAdapter(videoColumnListAdapter = new VideoColumnListAdapter(getActivity()));
        videoColumnListAdapter.setOnClickListener(this);
        // This is the last step of initView, so every view setInfo touches is bound before the
        // request is made, except mBottomLayout, which onViewCreated binds afterwards.
        bPresenter.getColumnDetail(jbid);
    }

    /**
     * Copies the favourite state onto every ColumnGoodsInfo in the adapter data and skips all
     * other item types; the caller must refresh the adapter afterwards.
     */
    public void setCollectState(int collect){
        List<Object> data = listGoodsGroupAdapter.getData();
        for (int i = 0 ; i<data.size();i++){
            Object o = data.get(i);
            if (o instanceof ColumnGoodsInfo){
                ((ColumnGoodsInfo) o).setHas_favorite(collect);
            }
        }
    }
    /**
     * 分享弹框
     */
    public void showPayChooseDialog() {
        showTran(true);
        dialogPlatform.showAtLocation(rlAll, Gravity.BOTTOM, 0, 0);
        dialogPlatform.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showTran(false);
            }
        });
    }

    public void showTran(boolean show) {
        if (show) {
            flTransBottom.setVisibility(View.VISIBLE);
        } else {
            flTransBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 该专栏是否含离线视频
     */
    public boolean getVideo() {
        if (resource == null) return false;
        for (int i = 0; i < resource.size(); i++) {
            int resource_type = resource.get(i).getResource_type();
            if (resource_type == 3) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemMoreComment() {
        Intent intent = new Intent(getActivity(), CommentListActivity.class);
        intent.putExtra("jbid", jbid);
        intent.putExtra("hasBuy", hasBuy);
        startActivity(intent);

    }

    @Override
    public void onComment() {
        if (LoginUtils.startLogin(getContext())) return;
        Intent intent = new Intent(getActivity(), CommentEditActivity.class);
        intent.putExtra("jbid", jbid);
        startActivity(intent);
    }

    /**
     * 跳转视频
     */
    @Override
    public void onColumnVideoItemClick(ColumnGoodsInfo item) {
        if (LoginUtils.startLogin(activity)) return;
        if (hasBuy == 1||item.getIs_free()!=0){
            ActivityOpenUtils.start(getActivity(), item.getResource_type(), item.getJbid(), tvName.getText().toString().trim(), jbid);
        }else {
            ToastUtils.showShort("请购买该课程的相关专栏");
        }

    }
}
