/*
 * Lists the videos still downloading, paused or failed, and controls their Aria tasks. setData
 * collects those videos on a worker thread and posts them to the main-thread handler, which sets
 * the page state and fills the adapter. The fragment registers with Aria in onCreateView and
 * unregisters in onDestroy. In between, task events arrive through its listener proxy and refresh
 * each row's button through updateBtState. The start/pause toggle, the clear-all dialog and the
 * swipe delete act on every row or one row through the video URL's first Aria entity. When a task
 * completes, the file is encrypted and the host activity reloads its downloaded list.
 */
package com.sytarel.anliku.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.person.DownloadListActivity;
import com.sytarel.anliku.adapter.DownloadingListAdapter;
import com.sytarel.anliku.bean.DownloadColumnGoodsInfo;
import com.sytarel.anliku.bean.DownloadGoodsInfo;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.myView.alertview.AlertView;
import com.sytarel.anliku.mdlibrary.myView.alertview.OnItemClickListener;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.utils.ColumnVideoUtil;
import com.sytarel.anliku.utils.FileUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DownloadingFragment extends Fragment implements DownloadingListAdapter.OnClickListener {


    DownloadingListAdapter listAdapter;
    SwipeMenuRecyclerView dynamic;
    TextView tvStart;
    ErrorEmptyView llEmpty;
    LinearLayout llHelp;
    /**
     * True means the toggle is in the "downloading" state, with the button reading pause-all.
     * setData sets it when any listed task is running or waiting, and each toggle click flips it.
     */
    boolean isStart = false;

    /**
     * Kept from onAttach so taskComplete can call back into the host as a DownloadListActivity.
     */
    private Activity mActivity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloading, null);
        // Registers this fragment with Aria so the task callbacks below are delivered. onDestroy
        // undoes it.
        Aria.download(this).register();//注册下载器
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host activity must be a MediaControlBaseActivity. Its floating view is shown and the
        // list's scrolling is tracked.
        super.onViewCreated(view, savedInstanceState);
        ((MediaControlBaseActivity) getActivity()).isShowFloatView(true);
        ((MediaControlBaseActivity) getActivity()).addRecyclerViewScrollListener((RecyclerView) view.findViewById(R.id.list));

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Repeats the onViewCreated setup each time the fragment is shown again. requireNonNull
        // throws if the view is gone.
        if (!hidden) {
            ((MediaControlBaseActivity) getActivity()).isShowFloatView(true);
            ((MediaControlBaseActivity) getActivity()).addRecyclerViewScrollListener((RecyclerView) Objects.requireNonNull(getView()).findViewById(R.id.list));
        }
    }

    private void initView(View view) {
        llHelp = view.findViewById(R.id.ll_help);
        llEmpty = view.findViewById(R.id.ll_empty);

        view.findViewById(R.id.rl_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only button index 1 ("确定") clears the list. Index 0 or a dismissal does nothing.
                AlertView mAlertViewExt = new AlertView(null, "\n" + "  您确定要清空下载列表中的全部\n" + "内容吗？" + "  ",
                        null, null, new String[]{"取消", "确定"}, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            // The message is queued before the clear but handled only after this
                            // click returns, so the page state comes after the cancels and the
                            // clear below.
                            setListShow();
                            // Cancels every listed task before the adapter data is emptied,
                            // because removeAll reads the URLs from that data.
                            removeAll();
                            listAdapter.getData().clear();
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                });
                mAlertViewExt.setCancelable(true).show();
            }
        });
        RelativeLayout rl_start = view.findViewById(R.id.rl_start);
        tvStart = view.findViewById(R.id.tv_start);
        rl_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips first and then acts on the new value. Going to true resumes stopped or
                // failed tasks, and going to false stops the active ones.
                isStart = !isStart;
                if (isStart) {
                    setCurrentStateStart();
                    downlaodStart();
                } else {
                    setCurrentStateStop();
                    downlaodStop();
                }
            }
        });
        dynamic = view.findViewById(R.id.list);
        dynamic.setSwipeMenuItemClickListener(mMenuItemClickListener); // 菜单点击监听。
        dynamic.setSwipeMenuCreator(swipeMenuCreator);
        dynamic.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listAdapter = new DownloadingListAdapter(getActivity());
        dynamic.setAdapter(listAdapter);
        ((SimpleItemAnimator) dynamic.getItemAnimator()).setSupportsChangeAnimations(false);
        listAdapter.setOnClickListener(this);
        // Starts the background load only after the adapter and views exist, because the handler
        // touches them.
        setData();
    }

    public void setCurrentStateStart() {
        tvStart.setText("全部暂停");
        tvStart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tv_downlaod_stop, 0, 0, 0);
    }

    public void setCurrentStateStop() {
        tvStart.setText("全部开始");
        tvStart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_download_start, 0, 0, 0);
    }

    /**
     * Resumes only entries whose state counts as stopped (stop or fail). Videos with no Aria
     * entity are skipped. The full refresh then redraws every row's button.
     */
    private void downlaodStart() {
        List<DownloadGoodsInfo> list = listAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            DownloadGoodsInfo info = list.get(i);
            DownloadEntity entity = Aria.download(this).getFirstDownloadEntity(info.getVideo_url());
            if (entity != null && getStopState(entity)) {
                Aria.download(this).load(entity.getId()).resume();
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Stops only entries in a running, pre, post-pre or wait state, then redraws all rows.
     */
    private void downlaodStop() {
        List<DownloadGoodsInfo> list = listAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            DownloadGoodsInfo info = list.get(i);
            DownloadEntity entity = Aria.download(this).getFirstDownloadEntity(info.getVideo_url());
            if (entity != null && getRuningState(entity)) {
                Aria.download(this).load(entity.getId()).stop();
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Counts as active: running, the two pre states and waiting. These are the tasks that
     * pause-all stops and that set isStart in setData.
     */
    public boolean getRuningState(DownloadEntity entity) {
        return entity.getState() == DownloadEntity.STATE_RUNNING || entity.getState() == DownloadEntity.STATE_POST_PRE || entity.getState() == DownloadEntity.STATE_PRE || entity.getState() == DownloadEntity.STATE_WAIT;
    }

    /**
     * Counts as stopped: explicitly stopped or failed. These are the tasks that start-all resumes.
     */
    public boolean getStopState(DownloadEntity entity) {
        return entity.getState() == DownloadEntity.STATE_STOP || entity.getState() == DownloadEntity.STATE_FAIL;
    }

    /**
     * 菜单创建器。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // A delete item is added on the right for every row unless the adapter reports view
            // type -1.
            if (listAdapter.getItemViewType(viewType) != -1) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                        .setText("删除")
                        .setImage(R.drawable.icon_shanchu)
                        .setTextColorResource(R.color.white)
                        .setBackgroundColorResource(R.color.CN402)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setWidth(DisplayUtil.dip2px(getActivity(), 80));
                rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。


            }
        }
    };

    /**
     * Cancels with cancel(true) the first Aria entity found for each listed video URL. Videos
     * without an entity are skipped.
     */
    private void removeAll() {
        List<DownloadGoodsInfo> list = listAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            DownloadGoodsInfo info = list.get(i);
            DownloadEntity firstDownloadEntity = Aria.download(this).getFirstDownloadEntity(info.getVideo_url());
            if (firstDownloadEntity != null) {
                Aria.download(this).load(firstDownloadEntity.getId()).cancel(true);
            }
        }

    }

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

            // The position is read before removal, and list.size() afterwards gives the count that
            // decides whether the empty view shows.
            List<DownloadGoodsInfo> list = listAdapter.getData();
            DownloadGoodsInfo info = list.get(adapterPosition);
            downloadRemove(info);
            listAdapter.remove(adapterPosition);
            setPageState(list.size());
        }
    };

    /**
     * Posts the adapter's current data to the handler, which sets the page state from its size on
     * the main thread.
     */
    public void setListShow() {
        Message message = new Message();
        message.obj = listAdapter.getData();
        handler.sendMessage(message);
    }

    /**
     * Runs on the main thread, since it is created there. setPageState comes first so the toggle
     * text follows isStart, and an empty list shows only the empty view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ArrayList<DownloadGoodsInfo> list = (ArrayList<DownloadGoodsInfo>) msg.obj;
            setPageState(list.size());
            if (list.size() != 0) {
                listAdapter.addData(list);
            }
        }
    };

    /**
     * Uses the Activity overload of onAttach, which stores the host for later casts.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {

    }

    /**
     * Worker thread: flattens every saved column's videos and keeps those whose first Aria entity
     * is active or stopped. Completed and unknown ones are dropped.
     */
    public void setData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                ArrayList<DownloadColumnGoodsInfo> list = ColumnVideoUtil.getColumnVideoList();
                // A missing saved list becomes an empty one, so the handler still runs and shows
                // the empty view.
                if (list == null) {
                    list = new ArrayList<>();
                }
                Log.e("下载视频", "获取缓存数据= " + list.toString());
                ArrayList<DownloadGoodsInfo> datas = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    ArrayList<DownloadGoodsInfo> arrayList = list.get(i).getVidelList();
                    for (int j = 0; j < arrayList.size(); j++) {
                        DownloadGoodsInfo info = arrayList.get(j);
                        DownloadEntity firstDownloadEntity = Aria.download(DownloadingFragment.this).getFirstDownloadEntity(info.getVideo_url());
                        if (firstDownloadEntity == null) {
                            continue;
                        }
                        // For example, a column holding one running, one failed and one complete
                        // video adds two rows and sets isStart true.
                        if (getRuningState(firstDownloadEntity) || getStopState(firstDownloadEntity)) {
                            datas.add(info);
                            if (getRuningState(firstDownloadEntity)) {
                                isStart = true;
                            }
                        }
                    }
                }
                Message message = new Message();
                message.obj = datas;
                handler.sendMessage(message);
            }
        }.start();

    }

    /**
     * With zero rows, the list and the help bar are hidden and the empty view gets type 1.
     * Otherwise the toggle is redrawn from isStart and both are shown.
     */
    public void setPageState(int num) {
        if (num == 0) {
            llEmpty.setType(1);
            dynamic.setVisibility(View.GONE);
            llHelp.setVisibility(View.GONE);
        } else {
            if (isStart) {
                setCurrentStateStart();
            } else {
                setCurrentStateStop();
            }
            llEmpty.setType(0);
            dynamic.setVisibility(View.VISIBLE);
            llHelp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels only this video's first Aria entity, if one exists. The caller then removes the row.
     */
    public void downloadRemove(DownloadGoodsInfo info) {
        DownloadEntity firstDownloadEntity = Aria.download(this).getFirstDownloadEntity(info.getVideo_url());
        if (firstDownloadEntity != null) {
            Aria.download(this).load(firstDownloadEntity.getId()).cancel(true);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Start, resume, running, stop and cancel events all mark the row's button as not finished,
     * keyed by the task key.
     */
    void taskStart(DownloadTask task) {
        listAdapter.updateBtState(task.getKey(), false);
    }

    void taskResume(DownloadTask task) {
        listAdapter.updateBtState(task.getKey(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView, so Aria stops delivering events to this
        // fragment.
        Aria.download(this).unRegister();
    }

    protected void running(DownloadTask task) {
        listAdapter.updateBtState(task.getKey(), false);
    }

    /**
     * On completion the downloaded file is encrypted at its path and the row is marked finished.
     * The host must be a DownloadListActivity, whose getDownloaded list is reloaded.
     */
    protected void taskComplete(DownloadTask task) {
        FileUtils.encrypt(task.getFilePath());
        listAdapter.updateBtState(task.getKey(), true);
        ((DownloadListActivity) mActivity).getDownloaded();
        // When no rows remain, the page state is refreshed through the handler so the empty view
        // appears.
        if (listAdapter.getData().size() == 0) {
            setListShow();
        }

    }

    void taskStop(DownloadTask task) {
        listAdapter.updateBtState(task.getKey(), false);
    }

    void taskCancel(DownloadTask task) {
        listAdapter.updateBtState(task.getKey(), false);
    }

    void taskFail(DownloadTask task) {
        // A fail event with no task or no entity is ignored, so updateBtState never gets a missing
        // key.
        if (task == null || task.getEntity() == null) {
            return;
        }
        listAdapter.updateBtState(task.getKey(), false);
    }
}
