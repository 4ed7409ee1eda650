/*
 * Shows the downloaded videos grouped by column, and lets the user delete a whole column or open
 * it. getDownloaded reads the saved column list on a worker thread and keeps, in each column, only
 * the videos whose Aria download is complete. It then hands the result to the main-thread handler
 * through setListShow, and the handler switches between the empty view and the list. A swipe menu
 * on each row deletes that column from storage, cancels its Aria tasks and removes the row. A row
 * click opens the column detail screen.
 */
package com.sytarel.anliku.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.DownloadListContract;
import com.sytarel.anliku.activity.help.presenter.DownloadListPresenter;
import com.sytarel.anliku.activity.person.ColumnDownloadDetailListActivity;
import com.sytarel.anliku.adapter.DownloadedListAdapter;
import com.sytarel.anliku.bean.DownloadColumnGoodsInfo;
import com.sytarel.anliku.bean.DownloadGoodsInfo;
import com.sytarel.anliku.bean.ResourcesOpenHelp;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.network.response.HasBuyResponse;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.ColumnVideoUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Objects;

public class DownloadedFragment extends Fragment implements DownloadedListAdapter.OnClickListener, DownloadListContract.View {
    SwipeMenuRecyclerView dynamic;
    ErrorEmptyView llEmpty;
    DownloadListPresenter bPresenter;

    DownloadedListAdapter listAdapter;
    /**
     * Video whose id, URL and title hasBuy passes into the ResourcesOpenHelp it builds.
     */
    DownloadGoodsInfo downloadGoodsInfo;

    /**
     * Created on the main thread, so it runs the UI update that getDownloaded's worker thread
     * posts through setListShow. msg.obj must be an ArrayList of DownloadColumnGoodsInfo.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ArrayList<DownloadColumnGoodsInfo> list = (ArrayList<DownloadColumnGoodsInfo>) msg.obj;
            // No column has a completed video: type 1 on the empty view and a hidden list.
            // Otherwise type 0 and the adapter gets the columns.
            if (list.size() == 0) {
                llEmpty.setType(1);
                dynamic.setVisibility(View.GONE);
            } else {
                llEmpty.setType(0);
                dynamic.setVisibility(View.VISIBLE);
                listAdapter.setData(list);
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloaded, null);
        // The presenter gets this fragment as its view, so hasBuy and setUserDownloadListInfo
        // below are its callbacks.
        bPresenter = new DownloadListPresenter(this, getActivity());

        initView(view);
        return view;
    }

    /**
     * The host activity is cast to MediaControlBaseActivity, so this fragment only works inside
     * one. Its floating view is shown and it tracks scrolling of the list.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MediaControlBaseActivity) getActivity()).isShowFloatView(true);
        ((MediaControlBaseActivity) getActivity()).addRecyclerViewScrollListener((RecyclerView) view.findViewById(R.id.list));

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again redoes the setup from onViewCreated. requireNonNull throws if
        // the view has already been torn down.
        if (!hidden) {
            ((MediaControlBaseActivity) getActivity()).isShowFloatView(true);
            ((MediaControlBaseActivity) getActivity()).addRecyclerViewScrollListener((RecyclerView) Objects.requireNonNull(getView()).findViewById(R.id.list));
        }
    }

    private void initView(View view) {
        llEmpty = view.findViewById(R.id.ll_empty);

        dynamic = view.findViewById(R.id.list);
        dynamic.setSwipeMenuItemClickListener(mMenuItemClickListener); // 菜单点击监听。
        dynamic.setSwipeMenuCreator(swipeMenuCreator);
        dynamic.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listAdapter = new DownloadedListAdapter(getActivity());
        dynamic.setAdapter(listAdapter);
        listAdapter.setOnClickListener(this);
        // The list starts loading only after the adapter exists, because the handler writes into
        // listAdapter.
        getDownloaded();
    }


    /**
     * Runs off the main thread because each video needs an Aria lookup by its URL. For example, a
     * column with 3 videos, 2 of them complete, keeps just those 2 and gets isComplete 2. A column
     * with none complete is dropped.
     */
    public void getDownloaded() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                ArrayList<DownloadColumnGoodsInfo> list = ColumnVideoUtil.getColumnVideoList();
                ArrayList<DownloadColumnGoodsInfo> removeList = new ArrayList<>();
                // With no saved list the worker returns without posting, so the view is left as
                // inflated.
                if (list == null) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    DownloadColumnGoodsInfo goodsInfo = list.get(i);
                    ArrayList<DownloadGoodsInfo> arrayList = goodsInfo.getVidelList();
                    ArrayList<DownloadGoodsInfo> removeLists = new ArrayList<>();
                    int complete = 0;
                    for (int j = 0; j < arrayList.size(); j++) {
                        DownloadGoodsInfo info = arrayList.get(j);
                        // The first Aria entity for the video URL decides completeness. Videos
                        // with no entity, or one not yet complete, are left out.
                        DownloadEntity firstDownloadEntity = Aria.download(DownloadedFragment.this).getFirstDownloadEntity(info.getVideo_url());
                        if (firstDownloadEntity != null && firstDownloadEntity.isComplete()) {
                            complete++;
                            removeLists.add(info);
                        }
                    }
                    // Despite its name, removeLists holds the completed videos, and they replace
                    // the column's list. Columns with none are collected for removal.
                    if (removeLists.size() > 0) {
                        goodsInfo.setVidelList(removeLists);
                        goodsInfo.setIsComplete(complete);
                    }
                    else {
                        removeList.add(goodsInfo);
                    }

                }
                // Columns are removed after the loop so the index-based loop above is not
                // disturbed.
                list.removeAll(removeList);
                setListShow(list);

            }
        }.start();

    }


    /**
     * 菜单创建器。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // A delete item is added to the right side for every row unless the adapter reports
            // view type -1.
            if (listAdapter.getItemViewType(viewType) != -1) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                        .setText("删除")
                        .setImage(R.drawable.xiazai_icon_shanchu)
                        .setTextColorResource(R.color.white)
                        .setBackgroundColorResource(R.color.CN402)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setWidth(DisplayUtil.dip2px(getActivity(), 80));
                rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。

            }
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。

            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。

            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position

            // The adapter position is read before the row is removed, so it still points at the
            // swiped column.
            DownloadColumnGoodsInfo info = (DownloadColumnGoodsInfo) listAdapter.getData().get(adapterPosition);
            // The column is dropped from saved storage first, then each of its Aria tasks is
            // cancelled, then the row leaves the adapter.
            ColumnVideoUtil.remove(info);
            downloadRemove(info.getVidelList());
            listAdapter.remove(adapterPosition);
        }
    };


    /**
     * Entry point for the worker thread: it wraps the list in a Message so the handler applies it
     * on the main thread.
     */
    public void setListShow(ArrayList<DownloadColumnGoodsInfo> datas) {
        Message message = new Message();
        message.obj = datas;
        handler.sendMessage(message);
    }


    /**
     * Looks up each video's first Aria entity by URL and cancels it with cancel(true). Videos
     * without an entity are skipped.
     */
    public void downloadRemove(ArrayList<DownloadGoodsInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            DownloadGoodsInfo info = list.get(i);
            DownloadEntity firstDownloadEntity = Aria.download(this).getFirstDownloadEntity(info.getVideo_url());
            if (firstDownloadEntity != null) {
                Aria.download(this).load(firstDownloadEntity.getId()).cancel(true);
            }
        }

    }


    @Override
    public void onItemClick(View view, int position) {
        // The clicked column is passed whole as the "info" extra, so DownloadColumnGoodsInfo must
        // be storable in an Intent.
        DownloadColumnGoodsInfo info = (DownloadColumnGoodsInfo) listAdapter.getData().get(position);
        final Intent intent = new Intent(getActivity(), ColumnDownloadDetailListActivity.class);
        intent.putExtra("info", info);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void hasBuy(BaseResponse object) {
        // The presenter's response is cast to HasBuyResponse and forwarded with a resource built
        // from downloadGoodsInfo, flagged true.
        HasBuyResponse response = (HasBuyResponse) object;
        ResourcesOpenHelp resourcesOpenHelp = new ResourcesOpenHelp(null, downloadGoodsInfo.getJbid(), true, downloadGoodsInfo.getVideo_url(), downloadGoodsInfo.getTitle());
        ActivityOpenUtils.hasBuy(getActivity(), response, resourcesOpenHelp);
    }

    @Override
    public void setUserDownloadListInfo(BaseResponse object) {

    }
}
