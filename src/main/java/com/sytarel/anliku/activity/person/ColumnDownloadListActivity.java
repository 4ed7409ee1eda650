/*
 * Lets the user pick videos of one column and queue them in the Aria downloader. The column comes
 * from a ColumnDetailsResponse "info" extra, and the presenter's result arrives in setList.
 * setList clears cancelled Aria records, stores the videos and package purchase data in
 * downloadColumnGoodsInfo, and adds the videos to the adapter. Only items with downloadState 0 can
 * be selected, counted or queued, and row taps and the select-all box keep isAll, the check icons
 * and the summary text in step through setSumNum. Aria task events reach the task methods between
 * register in onCreate and unRegister in onDestroy, and each refreshes the row for the task's key.
 */
package com.sytarel.anliku.activity.person;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.help.contract.ColumnDownloadListContract;
import com.sytarel.anliku.activity.help.presenter.ColumnDownloadListPresenter;
import com.sytarel.anliku.adapter.ColumnDownloadListAdapter;
import com.sytarel.anliku.bean.DownloadColumnGoodsInfo;
import com.sytarel.anliku.bean.DownloadGoodsInfo;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.response.ColumnDetailsResponse;
import com.sytarel.anliku.network.response.ColumnDownloadResponse;
import com.sytarel.anliku.runtimepermissions.PermissionsUtils;
import com.sytarel.anliku.utils.CKUtils;
import com.sytarel.anliku.utils.ColumnVideoUtil;
import com.sytarel.anliku.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class ColumnDownloadListActivity extends BaseActivity implements ColumnDownloadListContract.View, ColumnDownloadListAdapter.OnClickListener {

    ColumnDownloadListPresenter bPresenter;
    ColumnDownloadListAdapter listAdapter;
    DownloadColumnGoodsInfo downloadColumnGoodsInfo;
    TextView tvAll, tvCount, tvDownload;
    ImageView ivCk;
    RelativeLayout rlCk;
    /**
     * Mirrors the select-all box; cleared when the selection becomes empty or any row is
     * unchecked.
     */
    boolean isAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_download_list);
        // Must come before any task events can be delivered; paired with unRegister in onDestroy.
        Aria.download(this).register();
        bPresenter = new ColumnDownloadListPresenter(this);
        initView();
    }

    private void initView() {
        tvAll = findViewById(R.id.tv_all);
        ivCk = findViewById(R.id.iv_ck);
        rlCk = findViewById(R.id.rl_ck);
        tvCount = findViewById(R.id.tv_count);
        tvDownload = findViewById(R.id.tv_download);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The column and its video list are saved before the permission prompt, whether or
                // not anything is selected.
                if (downloadColumnGoodsInfo != null) {
                    ColumnVideoUtil.saveColumnVideoList(downloadColumnGoodsInfo);
                }
                PermissionsUtils.requestStoragePermission(activity,hasPermisson->{
                    // Without storage permission nothing is queued.
                    if(!hasPermisson){
                        return;
                    }
                    ArrayList<DownloadGoodsInfo> checkList = getCheckList();
                    if (checkList.size() == 0) {
                        return;
                    }
                    //创建下载任务
                    String key;
                    String path;
                    // Each item is created in its own try, so one failure does not stop the rest;
                    // the file path is derived from the video URL.
                    for (int i = 0; i < checkList.size(); i++) {
                        try {
                            key = checkList.get(i).getVideo_url();
                            path = FileUtils.getVideoPath(key);
                            Aria.download(activity).load(key).setFilePath(path).create();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The download list opens even if some creates failed; request code 1 is
                    // matched in onActivityResult.
                    Intent intent = new Intent(activity, DownloadListActivity.class);
                    intent.putExtra("index", 1);
                    startActivityForResult(intent, 1);
                });
            }
        });
        rlCk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAll = !isAll;
                CKUtils.setCK(isAll, ivCk);
                List<DownloadGoodsInfo> goodsInfos = listAdapter.getData();
                for (int i = 0; i < goodsInfos.size(); i++) {
                    DownloadGoodsInfo goodsInfo = goodsInfos.get(i);
                    // Items in any other download state keep their check unchanged.
                    if (goodsInfo.getDownloadState() == 0) {
                        goodsInfo.setCheck(isAll);
                    }
                }
                setSumNum();
                listAdapter.notifyDataSetChanged();
            }
        });

        ColumnDetailsResponse columnDetailsResponse = (ColumnDetailsResponse) getIntent().getSerializableExtra("info");
        GoodsInfo goodsInfo = columnDetailsResponse.getInfo();
        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(listAdapter = new ColumnDownloadListAdapter(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        listAdapter.setOnClickListener(this);

        bPresenter.getFirstList(goodsInfo.getJbid());
        tvCount.setText("已更新" + goodsInfo.getRenewal_count() + "集");

        // Built after the request is sent; setList later fills its video list and purchase fields.
        downloadColumnGoodsInfo = new DownloadColumnGoodsInfo(goodsInfo.getJbid(), goodsInfo.getTitle(), goodsInfo.getResource_type(),
                goodsInfo.getImg_square(), goodsInfo.getImg_square_color());

    }


    /**
     * Counts checked items with downloadState 0 and sums their size strings, each of which must
     * parse as a long; for example, sizes "1000" and "2500" give a count of 2 and pass 3500 to
     * getNetFileSizeDescription.
     */
    public void setSumNum() {
        List<DownloadGoodsInfo> goodsInfos = listAdapter.getData();
        int num = 0;
        long sumSize = 0;
        for (int i = 0; i < goodsInfos.size(); i++) {
            DownloadGoodsInfo goodsInfo = goodsInfos.get(i);
            if (goodsInfo.isCheck() && goodsInfo.getDownloadState() == 0) {
                num += 1;
                String size = goodsInfo.getSize();
                sumSize += Long.valueOf(size);
            }
        }
        // The button background shows whether anything is selected; with nothing selected the
        // select-all box is also cleared.
        if (num > 0) {
            tvDownload.setBackgroundResource(R.drawable.shape_gray_solid_radius_15_5_bg);
            tvAll.setText("已选择" + num + "条，共" + FileUtils.getNetFileSizeDescription(Long.valueOf(sumSize)));
            tvDownload.setTextColor(Color.parseColor("#333333"));
        } else {
            isAll = false;
            CKUtils.setCK(isAll, ivCk);
            tvAll.setText("请选择要下载的视频");
            tvDownload.setBackgroundResource(R.drawable.shape_gray_solid_radius_15_5_bgs);
            tvDownload.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public void setList(BaseResponse response) {
        ColumnDownloadResponse columnDownloadResponse = (ColumnDownloadResponse) response;
        ArrayList<DownloadGoodsInfo> goodsInfos = columnDownloadResponse.getVideo_list();
        // Cancelled Aria records for these URLs are cleared before the rows are shown.
        downloadRemove(goodsInfos);
        downloadColumnGoodsInfo.setVidelList(goodsInfos);
        // Purchase status and due date come from the package info and are stored on the column,
        // not on each video.
        downloadColumnGoodsInfo.setHas_buy(columnDownloadResponse.getPackage_info().getHas_buy());
        downloadColumnGoodsInfo.setDue_date(columnDownloadResponse.getPackage_info().getDue_date());
        listAdapter.addData(goodsInfos);
    }


    public void downloadRemove(ArrayList<DownloadGoodsInfo> goodsInfoList) {

        for (int i = 0; i < goodsInfoList.size(); i++) {
            DownloadGoodsInfo info = goodsInfoList.get(i);
            DownloadEntity firstDownloadEntity = Aria.download(this)
                    .getFirstDownloadEntity(info.getVideo_url());
            // Only entities in STATE_CANCEL are cancelled again with true; missing records and
            // those in other states are left alone.
            if (firstDownloadEntity != null && firstDownloadEntity.getState() == DownloadEntity.STATE_CANCEL) {
                Aria.download(this)
                        .load(firstDownloadEntity.getId())
                        .cancel(true);
            }
        }
    }

    void taskStart(DownloadTask task) {
        listAdapter.updateBtState(task.getKey());
    }

    void taskResume(DownloadTask task) {
        listAdapter.updateBtState(task.getKey());
    }

    protected void running(DownloadTask task) {
        listAdapter.updateBtState(task.getKey());
    }

    protected void taskComplete(DownloadTask task) {
        // The finished file is encrypted before its row is refreshed.
        FileUtils.encrypt(task.getFilePath());
        listAdapter.updateBtState(task.getKey());
    }

    void taskStop(DownloadTask task) {

        listAdapter.updateBtState(task.getKey());
    }

    void taskCancel(DownloadTask task) {
        listAdapter.updateBtState(task.getKey());
    }

    void taskFail(DownloadTask task) {
        // A failure event with no task or no entity is ignored.
        if (task == null || task.getEntity() == null) {
            return;
        }
        listAdapter.updateBtState(task.getKey());
    }

    /**
     * True when every item with downloadState 0 is checked; items in other states are skipped, and
     * an empty list gives true.
     */
    public boolean getIsCheck() {
        List<DownloadGoodsInfo> infos = listAdapter.getData();
        for (int i = 0; i < infos.size(); i++) {
            DownloadGoodsInfo info = infos.get(i);
            if (!info.isCheck()) {
                if (info.getDownloadState() == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns a new list of the checked items with downloadState 0, in adapter order.
     */
    public ArrayList<DownloadGoodsInfo> getCheckList() {
        List<DownloadGoodsInfo> infos = listAdapter.getData();
        ArrayList<DownloadGoodsInfo> infoArrayList = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            DownloadGoodsInfo info = infos.get(i);
            if (info.isCheck()) {
                if (info.getDownloadState() == 0) {
                    infoArrayList.add(info);
                }
            }
        }
        return infoArrayList;
    }

    @Override
    public void onItemClick(DownloadGoodsInfo info, ImageView ivCk, RelativeLayout rlCkk) {
        // Toggles the row, then syncs select-all: unchecking always clears it, and checking sets
        // it only when getIsCheck finds no unchecked downloadable row.
        boolean isCheck = !info.isCheck();
        info.setCheck(isCheck);
        CKUtils.setCK(isCheck, ivCk);
        CKUtils.setCK(isCheck, rlCkk, this);
        if (!isCheck) {
            isAll = false;
            CKUtils.setCK(isCheck, this.ivCk);
        } else {
            if (getIsCheck()) {
                isAll = true;
                CKUtils.setCK(isCheck, this.ivCk);
            }
        }
        setSumNum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Aria.download(this).unRegister();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the download list opened by the download button; on result code 1
        // every check is cleared and the summary is reset.
        if (requestCode == 1 && resultCode == 1) {
            setDownloadCheck();
            listAdapter.notifyDataSetChanged();
            setSumNum();
        }
    }

    /**
     * Clears the check on every item, whatever its download state.
     */
    private void setDownloadCheck() {
        List<DownloadGoodsInfo> infos = listAdapter.getData();
        for (int i = 0; i < infos.size(); i++) {
            DownloadGoodsInfo info = infos.get(i);
            info.setCheck(false);
        }
    }

}
