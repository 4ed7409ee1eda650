/*
 * Shows the detail page for one image-and-text item. It reads jbid, title, packageId and isFree
 * from the launching intent, asks the presenter for the item, and fills the header, the embedded
 * content view, the price bar, the favorite box and a non-scrolling list of comments and
 * recommendations when the presenter calls setInfo back. The item is requested again from
 * initView, on each onResume, on a LoginResponse event and after a request-1/result-1 activity
 * result, so setInfo can run many times on the same views. The GoodsInfo kept in info feeds the
 * share, poster, buy and send actions.
 */
package com.sytarel.anliku.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.ImageTextDetailsContract;
import com.sytarel.anliku.activity.help.presenter.ImageTextDetailsPresenter;
import com.sytarel.anliku.activity.person.OrderListActivity;
import com.sytarel.anliku.activity.person.PlayBillChangeActivity;
import com.sytarel.anliku.adapter.ImageTextListAdapter;
import com.sytarel.anliku.bean.ColumnGroupInfo;
import com.sytarel.anliku.bean.CommentHelp;
import com.sytarel.anliku.bean.CommentInfo;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.ImageTextIncludeInfo;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.myView.title.MyTitle;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.myview.LookView;
import com.sytarel.anliku.myview.MLinearLayout;
import com.sytarel.anliku.myview.dialog.ShareChooseDialog;
import com.sytarel.anliku.myview.share.ShareEntity;
import com.sytarel.anliku.myview.share.ShareManager;
import com.sytarel.anliku.network.response.CommentInfoResponse;
import com.sytarel.anliku.network.response.ImageTextResponse;
import com.sytarel.anliku.network.response.LoginResponse;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.DrawableTVSet;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ImageTextDetailsActivity extends MediaControlBaseActivity implements ImageTextDetailsContract.View, ImageTextListAdapter.OnClickListener {

    /**
     * Created in onCreate before initView, because initView's last step calls getImageText on it.
     */
    ImageTextDetailsPresenter bPresenter;

    ShareChooseDialog dialogPlatform;
    /**
     * Set from the server's has_buy and forced to 1 when the price is "0". It is passed to the
     * list adapter and to the comment list screen.
     */
    int hasBuy;//是否已购买
    /**
     * Item from the most recent setInfo. It is null until the first successful load, which
     * showPayChooseDialog checks before opening the share dialog.
     */
    GoodsInfo info;


    TextView tvName;
    TextView tvEye;
    TextView tvTime;
    ImageTextListAdapter listGoodsGroupAdapter;
    RelativeLayout rlAll;
    FrameLayout flTransBottom;
    ScrollView rootView;
    LinearLayout llBottom;
    ErrorEmptyView llEmpty;
    MyTitle myTitle;
    TextView tvPrice;
    private LookView lookView;
    private MLinearLayout mBottomViewLayout;

    boolean isOpen = false;
    CheckBox cbIsCheck;
    /**
     * Defaults to "0" when the intent has no packageId. With "0" the favorite box is hidden in
     * initView.
     */
    String packageId;
    String jbid;
    String title;
    /**
     * Taken from the intent and 0 when the extra is absent. Any non-zero value makes setInfo show
     * the intent title with a drawable instead of the server title.
     */
    int isFree;
    int wbOff;
    View vWbLine;
    boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_text_details);
        // Registered here and unregistered in onDestroy, so loginSuccess receives login events for
        // the whole life of the screen.
        EventBus.getDefault().register(this);

        bPresenter = new ImageTextDetailsPresenter(this);
        Intent intent = getIntent();
        jbid = intent.getStringExtra("jbid");
        title = intent.getStringExtra("title");
        packageId = intent.getStringExtra("packageId");
        isFree = intent.getIntExtra("isFree", 0);
        // The default must be set before initView, which calls packageId.equals and sends
        // packageId to the presenter.
        if (packageId == null) {
            packageId = "0";
        }
        initView();
        initWebView();
        initShareChooseDialog();
        mBottomViewLayout = findViewById(R.id.image_text_details_bottom_layout);
        // Keeps the floating view's bottom margin in step with the bottom layout. Both GONE and
        // INVISIBLE count as hidden.
        mBottomViewLayout.setIOnViewVisibilityChangeListener(new MLinearLayout.IOnViewVisibilityChangeListener() {
            @Override
            public void onViewVisibilityChange(int visibility) {
                if (View.GONE == visibility || View.INVISIBLE == visibility) {
                    setFloatViewHeight(false);
                } else if (View.VISIBLE == visibility) {
                    setFloatViewHeight(true);
                }
            }
        });

    }

    /**
     * Bottom margin in pixels is 59dp while the bottom layout shows and 10dp while it is hidden,
     * plus the navigation bar height when the device has one. For example, at density 2 with no
     * navigation bar it gives 118px when visible and 20px when hidden. The floating view is then
     * added again with that margin.
     */
    private void setFloatViewHeight(boolean visibility) {
        if (ImmersionBar.hasNavigationBar(this)) {
            setFloatViewMarginBottom(getNavigationBarHeight() + (visibility ? DensityUtil.dip2px(this, 50 + 9) : DensityUtil.dip2px(this, 10)));
        } else {
            setFloatViewMarginBottom(visibility ? DensityUtil.dip2px(this, 50 + 9) : DensityUtil.dip2px(this, 10));
        }
        addFloatView();
    }

    @Override
    protected void onResume() {
        // The ScrollView is looked up by id and handed to the base class's scroll listener on
        // every resume.
        addScrollViewScrollListener((ScrollView) findViewById(R.id.rootView));
        super.onResume();
        // Applies the margin for the bottom layout's current visibility on each resume, not only
        // when the change listener fires.
        setFloatViewHeight(mBottomViewLayout.isVisibility());
        if (bPresenter != null) {
            // Refetches on every resume, so returning from another screen redraws the page through
            // setInfo.
            bPresenter.getImageText(packageId, jbid);
        }
    }

    /**
     * 显示分享弹窗
     */
    public void showPayChooseDialog() {
        // The share entity and the poster both read info, so nothing opens before the item has
        // loaded.
        if (info == null) {
            return;
        }
        // The dark mask shown here is hidden again by the dismiss listener, whichever way the
        // dialog closes.
        showTran(true);
        dialogPlatform.showAtLocation(rlAll, Gravity.BOTTOM, 0, 0);
        dialogPlatform.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showTran(false);
                    }
                });
    }

    /**
     * 显示遮罩
     */
    public void showTran(boolean isShow) {
        if (isShow) {
            flTransBottom.setVisibility(View.VISIBLE);
        } else {
            flTransBottom.setVisibility(View.GONE);
        }

    }

    /**
     * Finds the root layout and the mask used by showPayChooseDialog, then builds the share dialog
     * once and wires its four actions.
     */
    private void initShareChooseDialog() {
        rlAll = (RelativeLayout) findViewById(R.id.rl_all);
        flTransBottom = (FrameLayout) findViewById(R.id.fl_trans_bottom);
        dialogPlatform = new ShareChooseDialog(this);
        dialogPlatform.setIsShow();
        dialogPlatform.setWeiBoGone();
        dialogPlatform.setOnContentClickListener(
                new ShareChooseDialog.OnContentClickListener() {
                    @Override
                    public void onWXClick() {
                        // Each action dismisses the dialog first, which also hides the mask
                        // through the dismiss listener.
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
                        Intent intent = new Intent(activity, PlayBillChangeActivity.class);
                        // The fallback summary is written into info itself, so later shares and
                        // posters see it too.
                        if (TextUtils.isEmpty(info.getSummary())) {
                            info.setSummary("遍访天下公司 纪录时代商业");
                        }
                        intent.putExtra("info", info);
                        intent.putExtra("packageId", packageId);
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
     * Reloads the item after a login event. The poster option is shown only when the response
     * carries a non-empty token.
     */
    @Subscribe
    public void loginSuccess(LoginResponse response) {
        if (bPresenter != null) {
            bPresenter.getImageText(packageId, jbid);
        }

        if (dialogPlatform == null) {
            return;
        }
        if (TextUtils.isEmpty(response.getToken())) {
            dialogPlatform.setPlayBillShow(View.GONE);
        } else {
            dialogPlatform.setPlayBillShow(View.VISIBLE);
        }
    }

    public void initWebView() {
    }

    @Override
    protected void onDestroy() {
        // The content view is destroyed before super.onDestroy. The EventBus registration is
        // removed afterwards.
        if (lookView != null){
            lookView.destroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取分享内容
     */
    public ShareEntity getShareEntity() {
        String title = info.getTitle();
        String summary = info.getSummary();
        String h5 = info.getH5_url();
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setShareWeiBoUrl(info.getBh5_url());
        if (TextUtils.isEmpty(summary)) {
            summary = "遍访天下公司 纪录时代商业";
        }
        shareEntity.setTitle(title);
        shareEntity.setContent(summary);
        shareEntity.setShareUrl(h5);
        shareEntity.setPicUrl(info.getImg_square());
        return shareEntity;
    }

    /**
     * Exposed to page JavaScript. Bridge calls arrive off the main thread, so the resize is posted
     * to the UI thread. The height is truncated, for example 350.7 becomes 350.
     */
    @JavascriptInterface
    public void resize(final float height) {
        ImageTextDetailsActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lookView.resize((int)height);
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        lookView = findViewById(R.id.look_view);
        vWbLine = findViewById(R.id.v_wb_line);
        llEmpty = (ErrorEmptyView) findViewById(R.id.ll_empty);
        myTitle = (MyTitle) findViewById(R.id.my_title);
        if (title != null) {
            myTitle.setTitleName(title);
        }
        // The title bar's right button opens the share dialog.
        myTitle.setRightButton(R.mipmap.icon_fenxiang, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayChooseDialog();
            }
        });
        myTitle.setBack(this);
        tvPrice = (TextView) findViewById(R.id.tv_price);

        TextView tvSend = findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When startLogin returns true the click stops here. Otherwise the send-pay screen
                // opens with the current info.
                if (LoginUtils.startLogin(activity)) return;
                ActivityOpenUtils.startSendPay(activity, info);
            }
        });

        tvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login gate as the send button, then the purchase screen for info.
                if (LoginUtils.startLogin(activity)) return;
                ActivityOpenUtils.startPay(activity, info);
            }
        });


        tvTime = (TextView) findViewById(R.id.tv_time);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvEye = (TextView) findViewById(R.id.tv_eye);
        cbIsCheck = (CheckBox) findViewById(R.id.cb_isCheck);
        // INVISIBLE rather than GONE keeps the box's space in the row when there is no package.
        if (packageId.equals("0")) {
            cbIsCheck.setVisibility(View.INVISIBLE);
        } else {
            cbIsCheck.setVisibility(View.VISIBLE);
        }
        cbIsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // the first change (initial state from the server) only sets the tag
                Object tag = compoundButton.getTag();
                if (tag == null) {
                    compoundButton.setTag(1);
                    return;
                }
                // Checking sends likeSet with 1 and shows a toast. Unchecking sends 2. Either way
                // a ColumnGroupInfo event is posted to EventBus subscribers.
                if (b) {
                    bPresenter.likeSet(packageId, jbid, 1);
                    ToastUtils.showShort("收藏成功，您可在“我的收藏”中查看");
                } else {
                    bPresenter.likeSet(packageId, jbid, 2);
                }
                EventBus.getDefault().post(new ColumnGroupInfo());
            }
        });
        wbOff = getResources().getDimensionPixelSize(R.dimen.wb_off);

        rootView = findViewById(R.id.rootView);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list_content);
        // Vertical scrolling is turned off so the list scrolls with the outer ScrollView instead
        // of on its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        listGoodsGroupAdapter = new ImageTextListAdapter(this);
        recyclerView.setAdapter(listGoodsGroupAdapter);
        listGoodsGroupAdapter.setOnClickListener(this);
        // First request for the item, made once the views it fills are found.
        bPresenter.getImageText(packageId, jbid);
    }

    @Override
    public void setInfo(BaseResponse response) {
        // Assumes the presenter always passes an ImageTextResponse. Any other type would throw a
        // ClassCastException here.
        ImageTextResponse iTResponse = (ImageTextResponse) response;
        info = iTResponse.getInfo();
        boolean isSend = false;
        String content = info.getContent();

        lookView.setVisibility(View.VISIBLE);
        // With no content the view shrinks to wrap its content and no data is loaded. Otherwise
        // the divider line is shown and the content and title go to the view.
        if (TextUtils.isEmpty(content)) {
            ViewGroup.LayoutParams layoutParams = lookView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lookView.setLayoutParams(layoutParams);
        } else {
            vWbLine.setVisibility(View.VISIBLE);
            lookView.setData(info.getContent(), info.getTitle());
        }



        tvTime.setText(TimeUtils.getYYYYMD(info.getPublish_time()));
        tvEye.setText(info.getView_count() + "");
        hasBuy = info.getHas_buy();
        String price = info.getPrice();
        // A price of "0" hides the whole bottom bar and counts as bought, so the adapter treats
        // the item as owned. For example, price "9.9" with has_buy 0 shows the button with the
        // text 立即购买:  9.9 嘉分, while has_buy 1 hides only the button.
        if (price.equals("0")) {
            llBottom.setVisibility(View.GONE);
            hasBuy = 1;
        } else {
            llBottom.setVisibility(View.VISIBLE);
            if (hasBuy == 1) {
                tvPrice.setVisibility(View.GONE);
            } else {
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText("立即购买:  " + price + " 嘉分");
            }
        }


        // Passes the server's free-content flag to the content view.
        int freeContentFlag = info.getFree_content_flag();
        lookView.payLook(freeContentFlag);
        if (isFree == 0) {
            tvName.setText(info.getTitle());
        } else {
            DrawableTVSet.setTextDrawable(activity, tvName, "  " + title);
        }

        isSend = info.getHas_favorite() != 0;
        if (isSend) {
            // When the favorite is set, setChecked fires the listener with no tag, so it only sets
            // the tag and no likeSet is sent. Otherwise the box is unchecked with no tag, so no
            // likeSet is sent, and the tag is then set so the user's first toggle is sent. If the
            // box is already checked from an earlier load, setChecked does not fire and the old
            // tag stays.
            cbIsCheck.setChecked(isSend);
        } else {
            // Clearing the tag first sends a checked-to-unchecked change through the listener's
            // tag-only path. The server state is therefore never sent back as a favorite removal,
            // and the tag is set afterwards so the user's next toggle is sent.
            cbIsCheck.setTag(null);
            cbIsCheck.setChecked(false);
            cbIsCheck.setTag(1);
        }
        // The purchase state is given to the adapter before the new rows, so the rows are drawn
        // with it.
        listGoodsGroupAdapter.setHasBuy(hasBuy);
        listGoodsGroupAdapter.notifyChange(setListData(iTResponse));
        isLoad = true;
    }


    @Override
    public void onError(Exception exception) {
        llEmpty.setType(1);
        myTitle.setRightButton(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rootView.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        llEmpty.setType(1);
        llEmpty.getTvEmpty().setText(exception.getMessage());
    }

    /**
     * 设置要展示的数据
     */
    public ArrayList<Object> setListData(ImageTextResponse iTResponse) {
        ArrayList list = new ArrayList();
        ArrayList<GoodsInfo> parent_goods = iTResponse.getParent_goods();

        CommentInfoResponse comment = iTResponse.getComment();
        int total_nums = comment.getTotal_nums();
        ArrayList<CommentInfo> comments = comment.getList();
        ArrayList<GoodsInfo> rec_goods = iTResponse.getRec_goods();
        if (comments != null && comments.size() > 0) {
            list.add(new ColumnGroupInfo("学习心得(" + total_nums + ")"));
            list.addAll(comments);
            list.add(new CommentHelp(comments.size()));
        } else {
            list.add(new ColumnGroupInfo("学习心得"));
            list.add(new CommentHelp(comments == null ? 0 : comments.size()));
        }

        if (rec_goods != null && rec_goods.size() > 0) {
            list.add(new ColumnGroupInfo("相关推荐"));
            if (parent_goods != null && parent_goods.size() > 0) {
                list.add(new ImageTextIncludeInfo(parent_goods));
            }
            list.addAll(rec_goods);
        }
        return list;
    }

    @Override
    public void onItemMoreComment() {
        Intent intent = new Intent(this, CommentListActivity.class);
        intent.putExtra("jbid", jbid);
        intent.putExtra("hasBuy", hasBuy);
        startActivity(intent);
    }

    @Override
    public void onComment() {
        // Writing a comment needs a login first, and the editor gets only the item id.
        if (LoginUtils.startLogin(this)) return;
        Intent intent = new Intent(this, CommentEditActivity.class);
        intent.putExtra("jbid", jbid);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 triggers this. It refetches the item and then
        // opens the order list.
        if (requestCode == 1 && resultCode == 1) {
            bPresenter.getImageText(packageId, jbid);
            startActivity(new Intent(activity, OrderListActivity.class));
        }
    }
}
