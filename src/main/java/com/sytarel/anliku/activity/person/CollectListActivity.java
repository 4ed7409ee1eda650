/*
 * Lists the user's collected columns in pages, using a SpringView for pull-to-refresh and
 * load-more on top of a swipeable RecyclerView. The presenter's getFirstList runs at startup and
 * on refresh, and getNextList runs on load-more. Its results come back through setList, which
 * clears the rows, and setNextList, which appends them and switches the footer. Swiping a row and
 * confirming a dialog un-collects the whole column through likeSet. Tapping a row passes that
 * column's resource list as JSON, with its title, id and type, to CollectDetailListActivity.
 * onResume also places the floating media view above the navigation bar.
 */
package com.sytarel.anliku.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.utils.DensityUtil;
import com.liaoinstan.springview.widget.SpringView;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.help.contract.CollectListContract;
import com.sytarel.anliku.activity.help.presenter.CollectListPresenter;
import com.sytarel.anliku.adapter.CollectListAdapter;
import com.sytarel.anliku.bean.CollectInfo;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.myView.ErrorEmptyView;
import com.sytarel.anliku.mdlibrary.myView.alertview.AlertView;
import com.sytarel.anliku.mdlibrary.myView.alertview.OnItemClickListener;
import com.sytarel.anliku.mdlibrary.myView.springview.DefaultFoot;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.myview.AliHeaderView;
import com.sytarel.anliku.network.response.CollectListResponse;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

public class CollectListActivity extends MediaControlBaseActivity implements CollectListContract.View, CollectListAdapter.OnClickListener {

    CollectListAdapter hospsListAdapter;
    CollectListPresenter bPresenter;
    User userInfo;
    AliFooter aliFooter;
    DefaultFoot defaultFoot;
    SpringView sv;
    SwipeMenuRecyclerView dynamic;
    ErrorEmptyView llEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_list);
        bPresenter = new CollectListPresenter(this);
        initView();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, before super.onResume, so the floating view's margin and the
        // list's scroll listener are in place whenever the screen returns.
        setFloatViewMarginBottom(getFloatViewMarginBottom());
        RecyclerView dynamic = findViewById(R.id.list);
        addRecyclerViewScrollListener(dynamic);
        super.onResume();
    }

    @Override
    public float getFloatViewMarginBottom() {
        // Adds 10dp above the navigation bar when there is one, e.g. 48px bar + 30px at density 3
        // = 78px; otherwise the margin is only the 10dp.
        return ImmersionBar.hasNavigationBar(this) ? getNavigationBarHeight() + DensityUtil.dip2px(this, 10) : DensityUtil.dip2px(this, 10);
    }

    private void initView() {

        llEmpty = findViewById(R.id.ll_empty);

        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sv = findViewById(R.id.sv);
        sv.setType(SpringView.Type.FOLLOW);
        // Lets both the header and the footer be pulled, which drives onRefresh and onLoadmore.
        sv.setGive(SpringView.Give.BOTH);
        sv.setHeader(new AliHeaderView(this, false));
        // Two footers are kept: aliFooter while more pages can load, and defaultFoot, which
        // setNextList swaps in after each page arrives.
        aliFooter = new AliFooter(this, false);
        defaultFoot = new DefaultFoot();
        sv.setFooter(aliFooter);
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Restores the loading footer before reloading, because the previous setNextList
                // replaced it with defaultFoot.
                sv.setFooter(aliFooter);
                bPresenter.getFirstList();
            }

            @Override
            public void onLoadmore() {
                bPresenter.getNextList();
            }
        });


        dynamic = findViewById(R.id.list);
        dynamic.setSwipeMenuItemClickListener(mMenuItemClickListener);
        dynamic.setSwipeMenuCreator(swipeMenuCreator);
        dynamic.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        hospsListAdapter = new CollectListAdapter(this);
        dynamic.setAdapter(hospsListAdapter);
        hospsListAdapter.setOnClickListener(this);

        userInfo = UserDataManeger.getInstance().getUserInfo();


        // The first page is requested only after the adapter is attached, since the setList
        // callback writes into it.
        bPresenter.getFirstList();
    }

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            final int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单Item的position。

            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {

                // Button index 0 is "取消" and index 1 is "确定"; only index 1 acts, so cancelling or
                // dismissing the dialog leaves the collection unchanged.
                AlertView alertView = new AlertView(null, "\n您确定要取消收藏此专栏中的全部课\n程吗?", null, null, new String[]{"取消", "确定"}, activity, AlertView.Style.Alert, new OnItemClickListener() {

                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            // Passes the column's goods id with a null resource id, so the whole
                            // column is un-collected, unlike the detail screen, which sends one
                            // resource id.
                            bPresenter.likeSet(hospsListAdapter.getData().get(adapterPosition).getGoods_id(), null, 2);
                            // adapterPosition is captured as final, so the dialog callback still
                            // targets the row that was swiped when the user confirms later.
                            hospsListAdapter.noticePosition(adapterPosition);
                        }
                    }

                });
                alertView.setCancelable(true).show();

            }
        }
    };

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu rightMenu, SwipeMenu swipeRightMenu, int viewType) {
            if (hospsListAdapter.getItemViewType(viewType) != -1) {
                {
                    SwipeMenuItem addItem = new SwipeMenuItem(activity);
                    addItem.setText("取消收藏");
                    addItem.setTextColorResource(R.color.white);
                    addItem.setBackgroundColorResource(R.color.CN39);
                    addItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    addItem.setWidth(DisplayUtil.dip2px(activity, 74));
                    swipeRightMenu.addMenuItem(addItem);
                }
            }
        }
    };

    /**
     * The column's resources go to the detail screen as a JSON string under "resourceList", which
     * CollectDetailListActivity parses back with Gson and a TypeToken.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        CollectInfo dailyContent = hospsListAdapter.getData().get(position);
        ArrayList<GoodsInfo> resource_list = dailyContent.getResource_list();

        Intent intent = new Intent(this, CollectDetailListActivity.class);
        intent.putExtra("resourceList", new Gson().toJson(resource_list));
        intent.putExtra("title", dailyContent.getTitle());
        intent.putExtra("jbid", dailyContent.getGoods_id());
        intent.putExtra("resourceType", dailyContent.getResource_type());
        startActivity(intent);
    }


    @Override
    public void setList(BaseResponse dataList) {
        // Clearing first lets setNextList handle both a refresh and a page load: a refresh
        // replaces the rows, and load-more appends to them.
        hospsListAdapter.getData().clear();
        setNextList(dataList);
    }

    @Override
    public void setNextList(BaseResponse dataList) {
        // Ends both the refresh and the load-more animation, since either path lands here.
        sv.onFinishFreshAndLoad();
        CollectListResponse collectListResponse = (CollectListResponse) dataList;

        sv.setFooter(defaultFoot);

        ArrayList<CollectInfo> list = collectListResponse.getGoods_list();

        // Emptiness is judged by the items already shown plus this page, so an empty later
        // page keeps the list visible.
        setEmpty(hospsListAdapter.getData().size() + list.size());

        // The count passed to setEmpty is taken before this append: 0 shown + 0 new shows the
        // empty view, while 10 shown + 0 new keeps the list visible.
        hospsListAdapter.addData(list);
    }

    /**
     * A zero count sets the empty view to type 1 and hides the list; any other count only makes
     * the list visible again.
     */
    public void setEmpty(int size) {
        if (size == 0) {
            llEmpty.setType(1);
            dynamic.setVisibility(View.GONE);
        } else {
            dynamic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No purchase check starts from this screen; it happens on the detail screen.
     */
    @Override
    public void hasBuy(BaseResponse response) {

    }
}
