/*
 * Shows a feed screen whose initial list, header ad and group grid all come from an index bean
 * passed in the fragment arguments. The recommended items go in a vertical list, with a header
 * above them. The header holds either an ad carousel or a video cover, followed by a horizontal
 * grid of groups. Pull-to-refresh and load-more on the SpringView change a shared page counter,
 * copy it into params, and call getData. getData then replaces the list when page is 1 and appends
 * to it otherwise. If a request fails, the counter is stepped back so the next load-more asks for
 * the same page again.
 */
package com.sytarel.anliku.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.utils.DensityUtil;
import com.liaoinstan.springview.widget.SpringView;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MainActivity;
import com.sytarel.anliku.activity.WxLoginActivity;
import com.sytarel.anliku.activity.common.RegulationsActivity;
import com.sytarel.anliku.activity.discover.DiscoverMoreActivity;
import com.sytarel.anliku.adapter.CourseSortsAdapter;
import com.sytarel.anliku.adapter.FindContentAdapter;
import com.sytarel.anliku.bean.AdInfo;
import com.sytarel.anliku.bean.GroupInfo;
import com.sytarel.anliku.mdlibrary.myView.springview.DefaultFoot;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.myview.AliHeaderView;
import com.sytarel.anliku.network.HttpConstant;
import com.sytarel.anliku.network.response.FindContentBean;
import com.sytarel.anliku.network.response.FindHome;
import com.sytarel.anliku.network.response.HomeList;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.ImageSizeUtils;
import com.sytarel.anliku.utils.LinearDecor;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.utils.PhotoManager;
import com.sytarel.anliku.utils.UmengUtil;
import com.tencent.liteav.demo.play.SuperPlayerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindNewFragment extends Fragment {

    private int firstVisibleItemPosition;
    private SpringView mSpringView;
    private AliFooter aliFooter;
    /**
     * Footer used once the server reports a nonzero end flag; aliFooter is put back while more
     * pages remain.
     */
    private DefaultFoot defaultFoot;
    private RecyclerView listContent;
    /**
     * Query parameters for the list request; its "page" entry must be rewritten every time the
     * page field changes, since getData sends only this map.
     */
    private Map<String, String> params;
    /**
     * One-based page number; the value 1 tells onResponse to replace the adapter data rather than
     * append to it.
     */
    private int page = 1;
    private FindContentAdapter findContentAdapter;
    private View headView;
    private RecyclerView listIcon;
    private CourseSortsAdapter courseSortsAdapter;
    /**
     * Read from the "value" argument; supplies the first list page, the header ad and the group
     * list, so no network call happens until the user pulls.
     */
    private FindHome.IndexBean indexBean;
    private LinearLayoutManager linearLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        params = new HashMap<>();
        params.put("page", "" + page);
        defaultFoot = new DefaultFoot();
        mSpringView = view.findViewById(R.id.spring_view);
        listContent = view.findViewById(R.id.list_content);
        // The arguments must carry a parcelable under "value", because every later step reads from
        // indexBean.
        indexBean = getArguments().getParcelable("value");
        List<FindContentBean> listData = indexBean.getGoods_rec().getList();
        findContentAdapter = new FindContentAdapter(listData);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false);
        listContent.setLayoutManager(linearLayoutManager);
        listContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            }
        });
        listContent.setAdapter(findContentAdapter);
        listContent.setNestedScrollingEnabled(false);
        findContentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view,
                                         int position) {
                FindContentBean findContentBean = (FindContentBean) adapter.getData().get(position);
                UmengUtil.EVENT_CLICK_HOME_COURSE();
                // The click event is logged for any child view, but only the cover image and the
                // item container open the detail screen.
                switch (view.getId()) {
                    case R.id.iv_video_cover:
                    case R.id.ll_item_v:
                        startDetails(findContentBean);
                        break;
                }

            }
        });
        // The header needs findContentAdapter to exist, because setAdapterHeadView attaches the
        // header to it.
        setAdapterHeadView();
        mSpringView.setType(SpringView.Type.FOLLOW);
        mSpringView.setGive(SpringView.Give.BOTH);
        aliFooter = new AliFooter(getActivity(), false);
        mSpringView.setFooter(aliFooter);
        mSpringView.setHeader(new AliHeaderView(getActivity(), false));
        mSpringView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again from the first page, so the response replaces
                // whatever has been loaded so far.
                page = 1;
                params.put("page", "" + page);
                getData();
            }

            @Override
            public void onLoadmore() {
                // The page is raised before the request is sent; onError lowers it again if the
                // request fails.
                page++;
                params.put("page", "" + page);
                getData();
            }
        });
    }


    private void startDetails(FindContentBean findContentBean) {
        // Video resources require a login, and a user who is not logged in goes to the WeChat
        // login screen. All other resource types open directly.
        if (findContentBean.getResource_type() == ActivityOpenUtils.R_VIDEO) {
            if (LoginUtils.getLoginState()) {
                ActivityOpenUtils.start(getActivity(), findContentBean.getResource_type(),
                        findContentBean.getJbid(), null, null);
            } else {
                startActivity(new Intent(getActivity(), WxLoginActivity.class));
            }
        } else {
            ActivityOpenUtils.start(getActivity(), findContentBean.getResource_type(),
                    findContentBean.getJbid(), null, null);
        }
    }


    private void setHeadValue() {

        FindHome.IndexBean.AdBean adBean = indexBean.getAd();
        // Type 1 builds a carousel and type 2 builds a video cover; any other value leaves the
        // header with only the group grid.
        if (adBean.getType() == 1) {
            //轮播图
            ViewStub viewStub = headView.findViewById(R.id.view_stub2);
            // A ViewStub can be inflated only once, so setHeadValue must run exactly once for each
            // header view it is given.
            View viewStubFind = viewStub.inflate();
            BGABanner techBanner = viewStubFind.findViewById(R.id.banner_home);
            CardView cardView = viewStubFind.findViewById(R.id.card_view);
            techBanner.setAdapter(new BGABanner.Adapter<View, AdInfo>() {
                @Override
                public void fillBannerItem(BGABanner banner, View itemView, AdInfo model, int position) {
                    String cover = model.getCover();
                    if (!TextUtils.isEmpty(cover)){
                        PhotoManager.getInstance().loadNormalPhoto(cover, (ImageView) itemView);
                    }
                }
            });
            techBanner.setDelegate(new BGABanner.Delegate<View, AdInfo>() {
                @Override
                public void onBannerItemClick(BGABanner banner, View itemView, AdInfo model, int position) {
                    AdInfo adInfo = model;
                    // An empty jbid or "0" means there is no in-app resource, and the click falls
                    // back to opening the redirect URL in a web page. If both are missing, the
                    // click does nothing.
                    if (!TextUtils.isEmpty(adInfo.getJbid()) && !adInfo.getJbid().equals("0")) {
                        ActivityOpenUtils.start(getActivity(), adInfo.getResource_type(),
                                adInfo.getJbid(), null, null);

                    } else {
                        if (!TextUtils.isEmpty(adInfo.getRedirect_url())) {
                            //网页跳转
                            RegulationsActivity.startSelf(getActivity(), "",
                                    adInfo.getRedirect_url());
                        }
                    }
                }
            });
            techBanner.setData(adBean.getSlideshow(), null);
            // The banner width is the screen width minus 15dp on each side; for example, a 1080px
            // screen at density 3 gives 1080 - 90 = 990px.
            int width = DisplayUtil.getDisplayWidthPixels(getActivity()) - DisplayUtil.dip2px(getActivity(), 15 * 2);
            ImageSizeUtils.setHeight(techBanner, width, 343, 195);

            ImageSizeUtils.setHeight(cardView, width, 343, 195);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
            // The card gets 16dp margins on both sides, applied after its height has been set from
            // the same width.
            layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 16);
            layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 16);
            cardView.setLayoutParams(layoutParams);
        } else if (adBean.getType() == 2) {
            //视频
            ViewStub viewStub = headView.findViewById(R.id.view_stub);
            View viewStubFind = viewStub.inflate();
            SuperPlayerView superPlayerView = viewStubFind.findViewById(R.id.active_spv);
            RelativeLayout rlTopLayer = viewStubFind.findViewById(R.id.player_view_top_layer);
            RelativeLayout rlVideoContainer = viewStubFind.findViewById(R.id.rl_video_container);
            ImageView topLayerPicImageView = viewStubFind.findViewById(R.id.top_layer_pic_iv);
            // The video container uses the full screen width and the 16:9 ratio arguments, and the
            // player view is sized to match it.
            int width = DisplayUtil.getDisplayWidthPixels(getActivity());
            ImageSizeUtils.setHeight(rlVideoContainer, width, 16, 9);
            ImageSizeUtils.setHeight(superPlayerView, width, 16, 9);
            PhotoManager.getInstance().loadCropPhoto(adBean.getVideo().getCover(), topLayerPicImageView);

            // A tap on the cover overlay passes the video URL to the host activity. This requires
            // the fragment to be attached to MainActivity, or the cast fails.
            rlTopLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = adBean.getVideo().getUrl();
                    ((MainActivity) getActivity()).findVideoPay(url);

                }
            });

        }
    }

    /**
     * 设置适配器头布局
     */
    private void setAdapterHeadView() {
        // With a null parent, the layout_ attributes on the header's root view are ignored, and
        // the adapter supplies layout params when it adds the header.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.find_new_head, null);
        findContentAdapter.setHeaderView(headView);
        listIcon = headView.findViewById(R.id.list_icon);
        setHeadValue();
        setGoodSwitch();

    }


    private void setGoodSwitch() {
        // With two spans and horizontal orientation, the grid is two rows high and scrolls
        // sideways. Items fill each column top then bottom before moving to the next column.
        listIcon.setLayoutManager(new GridLayoutManager(getContext(), 2,
                RecyclerView.HORIZONTAL, false));
        listIcon.addItemDecoration(new LinearDecor(getActivity(), 1,
                4, "#000000"));
        listIcon.addItemDecoration(new LinearDecor(getActivity(), 0,
                4, "#000000"));
        listIcon.setNestedScrollingEnabled(false);
        List<GroupInfo> listData = indexBean.getGroup_list();
        courseSortsAdapter = new CourseSortsAdapter(listData);
        listIcon.setAdapter(courseSortsAdapter);

        courseSortsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The clicked group is logged with its name and then passed whole to
                // DiscoverMoreActivity as the "groupInfo" extra.
                GroupInfo groupInfo = (GroupInfo) courseSortsAdapter.getData().get(position);
                UmengUtil.EVENT_CLICK_HOME_CONTENT_SORT("sort", groupInfo.getName());
                Intent intent = new Intent(getActivity(), DiscoverMoreActivity.class);
                intent.putExtra("groupInfo", groupInfo);
                startActivity(intent);
            }
        });
    }


    private void getData() {
        // The request carries whatever page is currently in params, so the refresh and load-more
        // listeners must update params before calling this.
        OkHttpClientManager.getAsyn(HttpConstant.API_REC_LIST, new OkHttpClientManager.ResultCallback<HomeList>() {
            @Override
            public void onError(Exception e) {
                // The refresh or load animation is stopped whether the request succeeds or fails.
                mSpringView.onFinishFreshAndLoad();
                // Only load-more pages are rolled back; for example, if page 3 fails, the counter
                // returns to 2 and the next pull requests 3 again. A failed refresh stays on page
                // 1.
                if (page > 1) {
                    page--;
                    params.put("page", "" + page);
                }
            }

            @Override
            public void onResponse(HomeList response) {
                mSpringView.onFinishFreshAndLoad();
                // The adapter receives the end flag before any data change, so rows drawn
                // afterwards can reflect whether the list has ended.
                findContentAdapter.setEndFlag(response.getEnd_flag());
                // An end flag of 0 means more pages remain. In both branches a null or empty list
                // leaves the adapter untouched, so an empty refresh keeps the old items on screen.
                if (response.getEnd_flag() == 0) {
                    mSpringView.setFooter(aliFooter);
                    if (response.getList() != null && response.getList().size() != 0) {
                        if (page == 1) {
                            findContentAdapter.setNewData(response.getList());
                        } else {
                            findContentAdapter.addData(response.getList());
                        }
                    }
                } else {
                    mSpringView.setFooter(defaultFoot);
                    if (response.getList() != null && response.getList().size() != 0) {
                        if (page == 1) {
                            findContentAdapter.setNewData(response.getList());
                        } else {
                            findContentAdapter.addData(response.getList());
                        }
                    }
                    // A full redraw happens only in the end branch. It makes rows that were
                    // already bound pick up the new end flag even when no items arrived.
                    findContentAdapter.notifyDataSetChanged();
                }
            }
        }, params);
    }

    /**
     * Jumps to the top without animation. The null check lets this run before the view has been
     * created.
     */
    public void backTop() {
        if (listContent != null) {
            listContent.scrollToPosition(0);
        }
    }

}
