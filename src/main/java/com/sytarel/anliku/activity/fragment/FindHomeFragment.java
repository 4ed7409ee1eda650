/*
 * Builds the discovery home screen: a pager of tab pages made from a FindHome response, a
 * horizontal top view kept in step with the tab strip, and an unread-message badge. onViewCreated
 * wires the views and builds the pages at once from MyApplication.findHome when that is set;
 * otherwise it builds them when an API_DISCOVER fetch returns. A second fetch always runs and only
 * stores the response as JSON. Scrolling the top view records where its item sits; selecting a tab
 * scrolls the top view toward it, and lifting a finger off the top view selects the tab under the
 * item. The badge count comes from DiscoverRequestHelper and is drawn by setMsgNum.
 */
package com.sytarel.anliku.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.discover.DiscoverSearchActivity;
import com.sytarel.anliku.activity.discover.PersonMessageActivity;
import com.sytarel.anliku.activity.help.contract.FindContract;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.LogManager;
import com.sytarel.anliku.mdlibrary.utils.MySharedpreferences;
import com.sytarel.anliku.myview.FindHomeTopView;
import com.sytarel.anliku.myview.ImgTabFragmentPagerAdapter;
import com.sytarel.anliku.myview.ImgTabLayout;
import com.sytarel.anliku.myview.ObservableScrollView;
import com.sytarel.anliku.network.HttpConstant;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.FindHome;
import com.sytarel.anliku.network.response.MessageNumResponse;
import com.sytarel.anliku.utils.UmengUtil;

import java.util.ArrayList;
import java.util.List;

public class FindHomeFragment extends Fragment implements FindContract.View {


    private ProgressBar active_pro_bar;
    private FindHome mFindHome;
    private ViewPager mViewPager;
    private ImgTabFragmentPagerAdapter mAdapter;
    private ImgTabLayout tabLayout;
    private FindHomeTopView topHorizontalScrollView;

    private int scrollX;
    /**
     * Left edge of topHorizontalScrollView.itemView, refreshed on every scroll of the top view and
     * read by moveItem; it stays 0 until the first scroll.
     */
    private int itemViewX;

    TextView tvMessageNum;
    /**
     * Unread message count from the server; setMsgNum__ lowers it and setMsgNum draws it.
     */
    int unread_nums;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        tabLayout = (ImgTabLayout) view.findViewById(R.id.tabLayout);
        active_pro_bar = (ProgressBar) view.findViewById(R.id.active_pro_bar);
        tvMessageNum = view.findViewById(R.id.tv_message_num);
        topHorizontalScrollView = view.findViewById(R.id.find_home_view);

        // Created empty here; setDataValue adds the pages and only then attaches it to the pager.
        mAdapter = new ImgTabFragmentPagerAdapter(getChildFragmentManager());
        view.findViewById(R.id.rl_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PersonMessageActivity.class));
            }
        });

        view.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtil.EVENT_CLICK_HOME_SEARCH();
                startActivity(new Intent(getActivity(), DiscoverSearchActivity.class));
            }
        });

        // With a cached response the pages are built at once, with no network wait.
        if (MyApplication.findHome != null) {

            mFindHome = MyApplication.findHome;
            setDataValue();
            active_pro_bar.setVisibility(View.GONE);
        } else {
            // On error only the progress bar is hidden, so no pages are built and the pager stays
            // without an adapter.
            OkHttpClientManager.getAsyn(HttpConstant.API_DISCOVER, new OkHttpClientManager.ResultCallback<FindHome>() {
                @Override
                public void onError(Exception e) {
                    active_pro_bar.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(FindHome findHome) {
                    mFindHome = findHome;
                    setDataValue();
                    active_pro_bar.setVisibility(View.GONE);
                }
            });
        }
        // Runs whether or not the cache was used. The response replaces mFindHome and is stored
        // under "homeData", but the pages are not rebuilt here; a null response skips the store.
        OkHttpClientManager.getAsyn(HttpConstant.API_DISCOVER, new OkHttpClientManager.ResultCallback<FindHome>() {
            @Override
            public void onError(Exception e) {
                active_pro_bar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(FindHome findHome) {
                mFindHome = findHome;

                Gson gson = new Gson();
                if (findHome != null) {
                    MySharedpreferences.putString("homeData", gson.toJson(findHome));
                }
            }
        });

        // Posted so fullScroll runs after layout, when the content width is known; FOCUS_RIGHT
        // moves to the right end.
        topHorizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                topHorizontalScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
        topHorizontalScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                scrollX = scrollView.getScrollX();

                itemViewX = topHorizontalScrollView.itemView.getLeft();
            }
        });


        // A tab selection scrolls the top view and logs an analytics event with that tab's text.
        tabLayout.setOnTabLayoutItemSelectListener(new ImgTabLayout.OnTabLayoutItemSelectListener() {
            @Override
            public void onTabLayoutItemSelect(int item) {
                moveItem();

                UmengUtil.EVENT_CLICK_HOME_NAVIGATION_BAR("bar", tabLayout.getTextView(item).getText().toString());
            }
        });


        // Returns false so the scroll view still handles every touch; only ACTION_UP triggers the
        // tab hit test.
        topHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        moveTabItem();
                        break;
                }
                return false;
            }
        });

        DiscoverRequestHelper.getInstance().getMessageNum(new MDBaseResponseCallBack<MessageNumResponse>() {
            @Override
            public void onResponse(MessageNumResponse response) {
                setMessageNum(response);
            }

            // Errors are ignored and the badge keeps its inflated state.
            @Override
            public void onError(Exception e) {
            }
        });
    }


    /**
     * 滚动条移动后，选中切换tab
     */
    private void moveTabItem() {

        // Every child of the tab content must be a TextView tagged with its Integer position, or
        // the casts below fail.
        int count = tabLayout.getLayContent().getChildCount();

        int[] location1 = new int[2];
        topHorizontalScrollView.itemView.getLocationOnScreen(location1);

        int count1 = location1[0];


        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) tabLayout.getLayContent().getChildAt(i);

            int[] location = new int[2];
            textView.getLocationOnScreen(location);

            // Each tab's range runs from its left edge to its width plus the dp15 gap. With a tab
            // left of 100 px, width 60 px and dp15 of 45 px, the range is 100–205, so an item at
            // 150 selects that tab.
            int spaceWidth = getResources().getDimensionPixelSize(R.dimen.dp15);

            int currentItemTotalWidth = location[0] + (textView.getWidth() + spaceWidth);

            // The first matching tab wins. If no range holds the item's left edge, the selection
            // stays as it was.
            if (count1 >= location[0] && count1 <= currentItemTotalWidth) {
                int position = (int) textView.getTag();
                tabLayout.setCurrentItem(position);

                break;
            }
        }
    }

    /**
     * 切换tab后，滚动选中的tab
     */
    private void moveItem() {
        // On the main thread, after 500 ms; the view's resources stay at hand once the fragment is gone.
        topHorizontalScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The offset reads itemViewX when the runnable fires, so scrolls made during the
                // delay count. With itemViewX 300, getview() 120 and dp15 45, it scrolls to 225.
                int spaceWidth = topHorizontalScrollView.getResources().getDimensionPixelSize(R.dimen.dp15);

                int x = itemViewX - tabLayout.getview() + spaceWidth;
                topHorizontalScrollView.smoothScrollTo(x, 0);

            }
        }, 500);
    }


    private void setDataValue() {

        // With no tab list, no pages are built and the adapter is never attached.
        if (mFindHome.getTab_list() != null) {
            // A copy: the home tab is added to the pages, not to the list (MyApplication may share it).
            List<FindHome.TabListBean> tabListBeans = new ArrayList<>(mFindHome.getTab_list());
            // A home tab is put at index 0 with type "-1", so the home page is always first and
            // server tabs start at index 1.
            FindHome.TabListBean tabListBean = new FindHome.TabListBean();
            tabListBean.setName("首页");
            tabListBean.setType("-1");
            tabListBeans.add(0, tabListBean);

            LogManager.e("首页数据= " + tabListBeans.toString());
            for (int i = 0; i < tabListBeans.size(); i++) {

                Fragment fragment = null;
                FindHome.TabListBean bean = tabListBeans.get(i);
                switch (bean.getType()) {
                    case "-1": //首页
                        fragment = new FindNewFragment();
                        Bundle bundle = new Bundle();
                        // "id" is the tab's index in the extended list. Skipped tabs keep their
                        // index, so ids can differ from page positions.
                        bundle.putString("id", i + "");
                        bundle.putParcelable("value", mFindHome.getIndex());
                        fragment.setArguments(bundle);
                        break;
                    case "1":
                        // Only resource types 5, 6 and 8 give a page; other type-"1" tabs are
                        // dropped.
                        switch (bean.getResource_type()) {
                            case 5: //会员
                                fragment = new FindMemberFragment();
                                bundle = new Bundle();
                                bundle.putString("id", i + "");
                                bundle.putString("value", bean.getJbid());
                                fragment.setArguments(bundle);
                                break;
                            case 6: //专栏
                                fragment = new FindColumnFragment();
                                bundle = new Bundle();
                                bundle.putString("id", i + "");
                                bundle.putString("value", bean.getJbid());
                                fragment.setArguments(bundle);
                                break;
                            case 8: //大专题
                                fragment = new FindBigDetailsFragment();
                                bundle = new Bundle();
                                bundle.putString("id", i + "");
                                bundle.putString("value", bean.getJbid());
                                fragment.setArguments(bundle);
                                break;
                        }
                        break;
                    case "2":
                        fragment = new FindGuestFragment();
                        bundle = new Bundle();
                        bundle.putString("id", i + "");
                        bundle.putString("value", bean.getUrl());
                        fragment.setArguments(bundle);
                        break;
                    case "3": //案例
                        fragment = new FindCaseLibraryFragment();
                        bundle = new Bundle();
                        bundle.putString("id", i + "");
                        bundle.putString("value", bean.getGroup_id());
                        fragment.setArguments(bundle);
                        LogManager.e("测试调用多长3333");
                        break;
                    // Unknown types leave fragment null and add no page.
                    default:
                }

                if (fragment != null) {
                    mAdapter.addFrag(fragment, bean.getName());
                }
            }

            mViewPager.setAdapter(mAdapter);
            tabLayout.setViewPager(mViewPager);
            // The limit is the server tab count, which with the added home tab keeps every page
            // alive. For example, 4 server tabs give 5 pages and a limit of 4, so from page 0 all
            // four others are retained.
            mViewPager.setOffscreenPageLimit(mFindHome.getTab_list().size());
        }
    }

    /**
     * Page 0 is always the FindNewFragment added first by setDataValue. Null is returned until
     * pages exist.
     */
    public FindNewFragment getItemView() {
        if (mAdapter != null && mAdapter.getCount() > 0) {
            return (FindNewFragment) mAdapter.getItem(0);
        }
        return null;
    }

    @Override
    public void setMain(BaseResponse baseResponse) {


    }

    @Override
    public void setMessageNum(BaseResponse baseResponse) {
        // The response is cast without a type check, so callers must pass a MessageNumResponse;
        // null is ignored.
        MessageNumResponse numResponse = (MessageNumResponse) baseResponse;
        if (numResponse != null) {
            unread_nums = numResponse.getUnread_nums();
            setMsgNum();
        }
    }


    /**
     * Lowers the count by one and redraws; at zero or below the badge is hidden.
     */
    public void setMsgNum__() {
        unread_nums--;
        setMsgNum();
    }

    public void setMsgNum() {
        // Visibility and the default background are reset first so each branch starts from the
        // same state.
        tvMessageNum.setVisibility(View.VISIBLE);
        tvMessageNum.setBackgroundResource(R.drawable.icon_discover_red);
        if (unread_nums <= 0) {
            tvMessageNum.setVisibility(View.INVISIBLE);
        } else if (unread_nums < 10) {
            tvMessageNum.setText("" + unread_nums);
            tvMessageNum.setTextSize(10);
        } else if (unread_nums < 100) {
            tvMessageNum.setText("" + unread_nums);
            tvMessageNum.setTextSize(8);
        } else {
            tvMessageNum.setBackgroundResource(R.drawable.icon_discover_red_);
        }
    }
}
