/*
 * Shows the downloaded videos of one column, read from the "info" intent extra, with
 * swipe-to-delete and access checks before local playback. onCreate must run initView before
 * getDataFromServer, because initView is what sets info. When online, the videos' ids go to the
 * presenter, and setUserDownloadListInfo later fills the adapter and applies server play info on
 * top. When offline, the adapter is filled straight from the extra. A row click stores the
 * goodsInfo and poss fields and checks purchase and expiry; payVideo and hasBuy then build the
 * player request from that same goodsInfo, and any deletion makes finish return result code 1.
 */
package com.sytarel.anliku.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.gyf.immersionbar.ImmersionBar;
import com.liaoinstan.springview.utils.DensityUtil;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.discover.VideoPlayLocalActivity;
import com.sytarel.anliku.activity.help.contract.DownloadListContract;
import com.sytarel.anliku.activity.help.presenter.DownloadListPresenter;
import com.sytarel.anliku.adapter.DownloadDetailListAdapter;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.bean.DownloadColumnGoodsInfo;
import com.sytarel.anliku.bean.DownloadGoodsInfo;
import com.sytarel.anliku.bean.ResourcesOpenHelp;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.network.response.DownloadListInfoResponse;
import com.sytarel.anliku.network.response.HasBuyResponse;
import com.sytarel.anliku.network.response.VideoP;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.MDMyUtils;
import com.sytarel.anliku.utils.ToastUtils;
import com.sytarel.anliku.videoPlay.FloatPlayerControlView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the adapter's click listener and the presenter's view, so the presenter's results
 * come back through setUserDownloadListInfo and hasBuy.
 */
public class ColumnDownloadDetailListActivity extends MediaControlBaseActivity implements DownloadDetailListAdapter.OnClickListener, DownloadListContract.View {

    DownloadDetailListAdapter hospsListAdapter;
    DownloadListPresenter bPresenter;
    DownloadColumnGoodsInfo info;
    DownloadGoodsInfo goodsInfo;
    /**
     * Column id copied from info in initView, used as the package id of every player request.
     */
    String packageIds;
    /**
     * Adapter position of the last clicked row, forwarded to the player as the "poss" extra.
     */
    int poss;
    private TextView tv_z_title;

    /**
     * Set once any row is deleted and never reset; only finish reads it.
     */
    boolean isDelete = false;

    /**
     * Handles a tap on the delete button by reading the row's item, cancelling its Aria download,
     * then dropping the row from the adapter.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // The item must be fetched before remove(adapterPosition) shifts the later rows up.
            DownloadGoodsInfo goodsInfo = (DownloadGoodsInfo) hospsListAdapter.getData().get(adapterPosition);

            downloadRemove(goodsInfo);
            hospsListAdapter.remove(adapterPosition);
            isDelete = true;
        }
    };
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Rows whose view type is -1 get no menu, so they cannot be swiped to delete.
            if (viewType != -1) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
                deleteItem.setText("删除");
                deleteItem.setImage(R.drawable.xiazai_icon_shanchu);
                deleteItem.setTextColorResource(R.color.white);
                deleteItem.setBackgroundColorResource(R.color.CN402);
                // -1 is the value of MATCH_PARENT, so the button fills the row's height; its width
                // is a fixed 80dp.
                deleteItem.setHeight(-1);
                deleteItem.setWidth(DisplayUtil.dip2px(activity, 80));
                swipeRightMenu.addMenuItem(deleteItem);

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_download_detail_list);
        bPresenter = new DownloadListPresenter(this, this);
        initView();
        // Needs info, which initView has just read from the intent.
        getDataFromServer(info.getVidelList());
    }

    @Override
    protected void onResume() {
        // The floating player's bottom margin and the list's scroll listener are applied again on
        // every resume.
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        addRecyclerViewScrollListener(findViewById(R.id.list));
        super.onResume();
    }

    @Override
    public float getFloatViewMarginBottom() {
        // Keeps the floating view 10dp above the bottom, plus the navigation bar's height when the
        // device has one.
        return ImmersionBar.hasNavigationBar(this) ?
                getNavigationBarHeight() + DensityUtil.dip2px(this, 10) : DensityUtil.dip2px(this, 10);
    }

    private void initView() {
        // The extra must be present; without it getJbid on the next line fails.
        info = (DownloadColumnGoodsInfo) getIntent().getSerializableExtra("info");
        packageIds = info.getJbid();
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_entry_z).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A netWorkStatus of -1 counts as offline, and the column is only opened with a
                // connection.
                if (MDMyUtils.netWorkStatus(getApplicationContext()) == -1) {
                    ToastUtils.showLong("网络异常，请您稍后再试");
                    return;
                }
                ActivityOpenUtils.start(ColumnDownloadDetailListActivity.this, 6, info.getJbid(), null, null);
            }
        });
        tv_z_title = findViewById(R.id.tv_z_title);
        SwipeMenuRecyclerView swipeMenuRecyclerView = findViewById(R.id.list);
        // 设置监听器。
        swipeMenuRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        // 设置菜单创建器。
        swipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);


        swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        swipeMenuRecyclerView.setAdapter(hospsListAdapter = new DownloadDetailListAdapter(this));
        hospsListAdapter.setOnClickListener(this);

        tv_z_title.setText(info.getTitle());

    }

    /**
     * Only the ids are sent; the list itself stays in info and is reused when the response
     * arrives.
     */
    private void getDataFromServer(ArrayList<DownloadGoodsInfo> goodsInfoList) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < goodsInfoList.size(); i++) {
            DownloadGoodsInfo info = goodsInfoList.get(i);
            list.add(info.getJbid());
        }
        if (MDMyUtils.netWorkStatus(getApplicationContext()) != -1) {
            bPresenter.getUserDownloadList(list);
        } else {
            // Offline, the adapter shows the intent's list without any server play info.
            hospsListAdapter.setData(info.getVidelList());
        }
    }

    @Override
    public void finish() {
        if (isDelete) {
            setResult(1);
        }
        super.finish();
    }

    /**
     * Expects Aria to still hold an entity for the video URL; cancel(true) also asks Aria to
     * delete the file.
     */
    public void downloadRemove(DownloadGoodsInfo goodsInfo) {
        DownloadEntity firstDownloadEntity = Aria.download(this)
                .getFirstDownloadEntity(goodsInfo.getVideo_url());
        Aria.download(this)
                .load(firstDownloadEntity.getId())
                .cancel(true);
    }

    /**
     * Without a cached purchase list, the item's own has_buy and due_date decide access. due_date
     * is compared with epoch seconds; 0 means no expiry, as in the cached branch.
     */
    @Override
    public void onItemClick(View view, int poss) {
        // Both fields are kept for payVideo and hasBuy, which read them instead of taking
        // arguments.
        this.poss = poss;
        goodsInfo = (DownloadGoodsInfo) hospsListAdapter.getData().get(poss);
        if (MyApplication.list == null || MyApplication.list.size() == 0) {
            long time = System.currentTimeMillis() / 1000;
            long due_date = goodsInfo.getDue_date();
            if (goodsInfo.getHas_buy() == 1 && (due_date == 0 || time <= due_date)) {
                payVideo();
            } else {
                ToastUtils.showShort("没有权限查看此视频");
            }
        } else {
            // With a cached purchase list the lookup runs on a worker thread, and the refusal
            // toast is posted back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<VideoP> list = MyApplication.list;
                    for (VideoP video : list) {
                        // An entry applies only when its course id is this column's id and its
                        // resource id is the clicked video's id; if none matches, the click does
                        // nothing.
                        if (video.getCourse_id().equals(info.getJbid()) && video.getResource_id().equals(goodsInfo.getJbid())) {
                            long time = System.currentTimeMillis() / 1000;
                            long due_date = video.getDue_date();
                            // Same rule as the uncached branch: bought, and either no expiry (0)
                            // or the current epoch second not past due_date.
                            if ((video.getHas_buy() == 1 && due_date == 0) || (video.getHas_buy() == 1 && time <= due_date)) {
                                payVideo();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showShort("没有权限查看此视频");
                                    }
                                });
                            }
                            // Only the first matching entry is checked.
                            return;
                        }
                    }
                }
            }).start();
        }

    }

    private void payVideo() {
        ResourcesOpenHelp resources = new ResourcesOpenHelp(packageIds, goodsInfo.getJbid(), true, goodsInfo.getVideo_url(), goodsInfo.getTitle());
        double playProgress = goodsInfo.getPlayProgress();
        // Stored progress is a percentage, turned into a position on the total_time scale: 25 with
        // total_time 400 gives 25 / 100 * 400 = 100. Zero or negative values pass through
        // unchanged.
        resources.setPlayProgress(playProgress > 0 ? playProgress / 100f * goodsInfo.getTotal_time() : playProgress);
        resources.setCover(goodsInfo.getCover());
        resources.setTotalTime(goodsInfo.getTotal_time());
        Intent intent = new Intent(ColumnDownloadDetailListActivity.this, VideoPlayLocalActivity.class);
        intent.putExtra("info", resources);
        // The player also receives the whole column and the clicked row's position.
        intent.putExtra("old", info);
        intent.putExtra("poss", poss);
        startActivity(intent);
    }

    @Override
    public void hasBuy(BaseResponse response) {
        HasBuyResponse hasBuyResponse = (HasBuyResponse) response;
        ResourcesOpenHelp resources = new ResourcesOpenHelp(packageIds, goodsInfo.getJbid(), true, goodsInfo.getVideo_url(), goodsInfo.getTitle());
        double playProgress = goodsInfo.getPlayProgress();
        resources.setPlayProgress(playProgress > 0 ? playProgress / 100f * goodsInfo.getTotal_time() : playProgress);
        resources.setCover(goodsInfo.getCover());
        resources.setTotalTime(goodsInfo.getTotal_time());
        ActivityOpenUtils.hasBuy(activity, hasBuyResponse, resources);
    }

    @Override
    public void setUserDownloadListInfo(BaseResponse response) {
        DownloadListInfoResponse downloadListInfoResponse = (DownloadListInfoResponse) response;
        // The adapter is refilled from the intent's list first, then the server's play info is
        // applied on top of it.
        hospsListAdapter.setData(info.getVidelList());
        hospsListAdapter.setDownloadPlayInfo(downloadListInfoResponse.getList());
    }

    @Override
    public void initTXPlayerView() {
        super.initTXPlayerView();
        getFloatPlayerControlView().setOnPlayBtnClickListener(new FloatPlayerControlView.OnPlayBtnClickListener() {
            @Override
            public void onPlayBtnClick(int currentPlayState) {
                // 播放状态为2时重新加载列表数据
                if (getPlayerControlService().getCurrentPlayState() == 2) {
                    // Reloads the list, through the presenter when online or straight from info
                    // when offline.
                    getDataFromServer(info.getVidelList());
                }
            }
        });
    }
}
