/*
 * Shows the resources of one collected column in a swipeable vertical list, taking the list as a
 * JSON string and the column's title, id and resource type from the launching intent. Swiping a
 * row open reveals a single un-collect item, which sends the column id and that row's resource id
 * to the presenter's likeSet and then updates the adapter at that position. Tapping a row stores
 * its GoodsInfo in a field and asks the presenter for purchase info; the hasBuy callback reads
 * that field to build a ResourcesOpenHelp and open the resource. The header entry button opens the
 * whole column through ActivityOpenUtils instead.
 */
package com.sytarel.anliku.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.help.contract.CollectListContract;
import com.sytarel.anliku.activity.help.presenter.CollectListPresenter;
import com.sytarel.anliku.adapter.CollectDetailListAdapter;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.ResourcesOpenHelp;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.User;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.network.response.HasBuyResponse;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

public class CollectDetailListActivity extends BaseActivity implements CollectListContract.View, CollectDetailListAdapter.OnClickListener {

    User userInfo;
    CollectDetailListAdapter hospsListAdapter;
    CollectListPresenter bPresenter;
    /**
     * Column id from the "jbid" extra, shared by the un-collect request, the header entry button
     * and the ResourcesOpenHelp built in hasBuy.
     */
    String jbid;
    String title;
    /**
     * Falls back to 0 when the launching intent carries no "resourceType" extra.
     */
    int resourceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_detail_list);
        // The presenter must exist before initView, because the listeners attached there call it.
        bPresenter = new CollectListPresenter(this);
        initView();
    }

    private void initView() {

        findViewById(R.id.iv_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        Gson gson = new Gson();
        // Parses the JSON string CollectListActivity wrote under "resourceList"; the TypeToken
        // keeps the generic element type so Gson builds GoodsInfo objects rather than maps.
        ArrayList<GoodsInfo> resourceList = gson.fromJson(intent.getStringExtra("resourceList"), new TypeToken<ArrayList<GoodsInfo>>() {
        }.getType());
        title = intent.getStringExtra("title");
        jbid = intent.getStringExtra("jbid");
        resourceType = intent.getIntExtra("resourceType", 0);

        TextView tv_z_title = findViewById(R.id.tv_z_title);
        tv_z_title.setText(title);


        findViewById(R.id.tv_entry_z).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityOpenUtils.start(CollectDetailListActivity.this, resourceType, jbid, null, null);
            }
        });

        // Rows come only from the intent, so no network load happens here and setList and
        // setNextList stay empty.
        SwipeMenuRecyclerView dynamic = findViewById(R.id.list);
        dynamic.setSwipeMenuItemClickListener(mMenuItemClickListener);
        dynamic.setSwipeMenuCreator(swipeMenuCreator);
        dynamic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        hospsListAdapter = new CollectDetailListAdapter(this);
        dynamic.setAdapter(hospsListAdapter);
        hospsListAdapter.setOnClickListener(this);
        hospsListAdapter.addData(resourceList);

        userInfo = UserDataManeger.getInstance().getUserInfo();

    }

    /**
     * Field initializers run before onCreate, so this listener exists when initView attaches it;
     * hospsListAdapter is read only when a menu item is clicked.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the swiped row before the data changes, so the row does not stay open at a
            // position whose item has changed.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            final int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单Item的position。

            // Only the right-side menu has an item, so a click from any other direction does
            // nothing.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {

                // Sends the column id together with the row's resource id and action value 2;
                // CollectListActivity passes the same 2 but no resource id.
                bPresenter.likeSet(jbid, hospsListAdapter.getData().get(adapterPosition).getResource_id(), 2);
                // The adapter is updated right after the request is sent, without waiting for the
                // presenter's result.
                hospsListAdapter.noticePosition(adapterPosition);

            }
        }
    };

    /**
     * Nothing is added to the first menu parameter, so only the second one gets the single "取消收藏"
     * item.
     */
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
                    // Converts 74dp to pixels for the screen density, e.g. 148px at density 2.
                    addItem.setWidth(DisplayUtil.dip2px(activity, 74));
                    swipeRightMenu.addMenuItem(addItem);
                }
            }
        }
    };

    @Override
    public void setList(BaseResponse dataList) {

    }

    @Override
    public void setNextList(BaseResponse dataList) {

    }

    /**
     * Holds the most recently tapped row, because the hasBuy callback gets only the response and
     * needs this item's type and id.
     */
    GoodsInfo goodsInfo;

    @Override
    public void onItemClick(View itemView, int position) {
        goodsInfo = hospsListAdapter.getData().get(position);
        bPresenter.getHasBuyInfo(goodsInfo.getResource_id());
    }

    @Override
    public void hasBuy(BaseResponse response) {
        // The cast expects the presenter to deliver a HasBuyResponse to this callback.
        HasBuyResponse hasBuyResponse = (HasBuyResponse) response;
        ResourcesOpenHelp resourcesOpenHelp = new ResourcesOpenHelp(jbid, title, goodsInfo.getResource_type(), goodsInfo.getResource_id());
        ActivityOpenUtils.hasBuy(1, activity, hasBuyResponse, resourcesOpenHelp);
    }
}
