/*
 * Builds the discover tab from a FindHome.IndexBean passed in the arguments: a top area that is a
 * banner, a video or hidden, depending on the ad type; a row of group icons; and a paged
 * recommendation list. The list is refreshed and extended through the SpringView header and
 * footer. Those gestures move the shared page counter and params map, then call getData, which
 * replaces or appends adapter data. Tapping the play button moves the player view into the top
 * container and starts it, then enables an orientation listener. Once enabled, the listener
 * switches the player's mode as the device turns. The pause, hide and destroy callbacks stop or
 * release the player, disable the listener and release the screen-on request.
 */
package com.sytarel.anliku.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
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
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.WxLoginActivity;
import com.sytarel.anliku.activity.discover.DiscoverMoreActivity;
import com.sytarel.anliku.adapter.CourseSortsAdapter;
import com.sytarel.anliku.adapter.FindContentAdapter;
import com.sytarel.anliku.bean.AdInfo;
import com.sytarel.anliku.bean.GroupInfo;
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
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindFragment extends Fragment {

    RelativeLayout rlSearch;
    /**
     * Backing list for the banner; setDataValue clears it and refills it from the slideshow before
     * handing it to the banner, so the banner reads this same list.
     */
    List<AdInfo> advertiseMentList = new ArrayList<>();
    private BGABanner mBGABanner;
    /**
     * 头部列表
     */
    private RecyclerView listIcon;
    private CourseSortsAdapter courseSortsAdapter;
    /**
     * 发现列表
     */
    private RecyclerView listContent;
    private FindContentAdapter findContentAdapter;
    private int displayWidthPixels;
    private SuperPlayerView mTXPlayerView;
    private ImageView mTopLayerTXPicIv;
    private RelativeLayout mTopLayerTXLayout;
    private RelativeLayout rlVideoContainer;
    private SpringView mSpringView;
    private RelativeLayout rlVideoTopContainer;
    /**
     * Query map sent with every recommendation request; its "page" entry is rewritten each time
     * page changes, so both agree before getData runs.
     */
    private Map<String, String> params;
    /**
     * One-based page of recommendations: refresh sets it to 1, load-more adds 1, and a failed
     * load-more above page 1 subtracts 1 again.
     */
    private int page = 1;
    /**
     * Set only when the ad is type 2; the play button ignores taps while this is null.
     */
    private String videoUrl;
    private MyOrientationListener myOrientationListener;
    private NestedScrollView rootView;
    private TextView tvMessageNum;
    private RelativeLayout rlTop;
    private RelativeLayout rlNotice;

    /**
     * An OrientationEventListener starts disabled, so this one reports nothing until the play
     * button calls enable().
     */
    private void initOrientation() {
        myOrientationListener = new MyOrientationListener(getActivity());
        // 获取横竖屏的状态
        Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find, container, false);
    }

    private FindHome.IndexBean indexBean;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        params = new HashMap<>();
        params.put("page", page + "");
        // The arguments must carry the bean under "value"; setDataValue reads it with no null
        // check on the first call.
        indexBean = getArguments().getParcelable("value");
        mBGABanner = (BGABanner) view.findViewById(R.id.banner_home);
        mSpringView = (SpringView) view.findViewById(R.id.sv);
        mTXPlayerView = view.findViewById(R.id.active_spv);
        rlVideoContainer = view.findViewById(R.id.rl_video_container);
        rlVideoTopContainer = view.findViewById(R.id.rl_video_top_container);
        mTopLayerTXLayout = view.findViewById(R.id.player_view_top_layer);
        mTopLayerTXPicIv = view.findViewById(R.id.top_layer_pic_iv);
        rootView = view.findViewById(R.id.nsv);
        listIcon = view.findViewById(R.id.list_icon);
        listContent = view.findViewById(R.id.list_content);
        tvMessageNum = view.findViewById(R.id.tv_message_num);
        rlNotice = view.findViewById(R.id.rl_notice);
        rlTop = view.findViewById(R.id.rl_top);
        final ImageView mPlayBtn = view.findViewById(R.id.top_layer_play_iv);
        //去掉全屏
        mTXPlayerView.removeFull();
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoUrl == null) {
                    return;
                }
                // Hides the cover, its container and the banner before the player is moved, so
                // only the moved player shows in the top area.
                rlVideoContainer.setVisibility(View.INVISIBLE);
                mTopLayerTXLayout.setVisibility(View.INVISIBLE);
                mBGABanner.setVisibility(View.INVISIBLE);
                //播放中则暂停，防止H5播放
                if (((MediaControlBaseActivity) getActivity()).getPlayerControlService().isPlaying()) {
                    ((MediaControlBaseActivity) getActivity()).getPlayerControlService().onPlayPause();
                }
                //移除视频
                floatVideoView(false);
                //开始视频
                startPlay();
                // Rotation follows the device and the screen stays on only from here until
                // onPause, onHiddenChanged or onDestroyView undoes both.
                myOrientationListener.enable();
                DisplayUtil.requireScreenOn(getActivity());
            }
        });
        displayWidthPixels = DisplayUtil.getDisplayWidthPixels(getActivity());
        // Each banner item gets its image and click handler only when its cover URL is non-empty;
        // an item with an empty cover stays blank and does nothing on tap.
        mBGABanner.setAdapter(new BGABanner.Adapter() {

            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                final AdInfo advertiseMent = (AdInfo) model;
                String url = advertiseMent.getCover();
                if (!TextUtils.isEmpty(url)) {
                    PhotoManager.getInstance().loadRoundPhoto(url, (ImageView) itemView, 5);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the target chosen by the ad's resource type and jbid.
                            ActivityOpenUtils.start(getActivity(), advertiseMent.getResource_type(), advertiseMent.getJbid(), null, null);
                        }
                    });
                }
            }
        });
        // Must follow the view lookups and the banner adapter above, because setDataValue uses
        // displayWidthPixels, the banner and every bound view.
        setDataValue();
        initOrientation();

    }

    private void setDataValue() {
        FindHome.IndexBean.AdBean ad = indexBean.getAd();
        // Type 1 shows the banner, type 2 shows a video cover, and any other type hides the whole
        // top area.
        if(ad.getType()==1){
            List<AdInfo> slideshow = ad.getSlideshow();
            mBGABanner.setVisibility(View.VISIBLE);
            // The banner path sizes rlTop from the screen width minus 30dp, while the video path
            // below uses the full screen width.
            int width = displayWidthPixels - DisplayUtil.dip2px(getActivity(), 30);
            ImageSizeUtils.setHeight(rlTop,width,75,28);
            mTopLayerTXLayout.setVisibility(View.GONE);
            advertiseMentList.clear();
            advertiseMentList.addAll(slideshow);
            mBGABanner.setData(advertiseMentList, null);
        }else if(ad.getType()==2){
            mBGABanner.setVisibility(View.GONE);
            videoUrl = ad.getVideo().getUrl();
            ImageSizeUtils.setHeight(rlTop, displayWidthPixels,16,9);
            ImageSizeUtils.setHeight(mTXPlayerView, displayWidthPixels,16,9);
            if (mTXPlayerView != null) {
                // Detaches the player now so floatVideoView can add it to the top container later;
                // Android throws IllegalStateException when adding a view that still has a parent.
                ViewGroup parent = (ViewGroup) mTXPlayerView.getParent();
                if (parent != null) {
                    parent.removeView(mTXPlayerView);
                }
            }
            mTopLayerTXLayout.setVisibility(View.VISIBLE);
            rlVideoContainer.setVisibility(View.VISIBLE);
            // Only the cover and play button show until a tap; the top container that will hold
            // the player stays invisible.
            rlVideoTopContainer.setVisibility(View.INVISIBLE);
            PhotoManager.getInstance().loadCropPhoto(ad.getVideo().getCover(), mTopLayerTXPicIv);

        }else {
            rlTop.setVisibility(View.GONE);
        }

        // Up to 7 groups go in one horizontal row; with 8 or more, or a null list, a two-row
        // horizontal grid is used, so 8 groups fill 4 columns.
        if (indexBean!=null&&indexBean.getGroup_list()!=null && indexBean.getGroup_list().size() <= 7) {
            listIcon.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            listIcon.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.HORIZONTAL, false));
        }
        listIcon.addItemDecoration(new LinearDecor(getActivity(), 1, 10));
        listIcon.addItemDecoration(new LinearDecor(getActivity(), 0, 10));
        listIcon.setNestedScrollingEnabled(false);
        courseSortsAdapter = new CourseSortsAdapter(indexBean.getGroup_list());
        listIcon.setAdapter(courseSortsAdapter);
        courseSortsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the group's detail list, passing the tapped GroupInfo as the "groupInfo"
                // extra.
                GroupInfo info = courseSortsAdapter.getData().get(position);
                Intent intent = new Intent(getActivity(), DiscoverMoreActivity.class);
                intent.putExtra("groupInfo", info);
                startActivity(intent);
            }
        });
        List<FindContentBean> list = indexBean.getGoods_rec().getList();

        // The adapter is created only while none exists yet. The field lives as long as the fragment
        // instance, not the view, so the list view is set up again on every call.
        if (findContentAdapter == null) {
            findContentAdapter = new FindContentAdapter(list);
        }
            // This list never scrolls by itself; with nested scrolling also off, the outer scroll
            // view does all vertical scrolling.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            listContent.setLayoutManager(linearLayoutManager);
            listContent.addItemDecoration(new LinearDecor(getActivity(), 1, 10, "#F7F7F7"));
            listContent.setAdapter(findContentAdapter);
            listContent.setNestedScrollingEnabled(false);
            findContentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only a tap on the ll_item_v child opens details; taps on other child views
                    // are ignored.
                    FindContentBean o = (FindContentBean) adapter.getData().get(position);
                    switch (view.getId()) {
                        case R.id.ll_item_v:
                            startDetails(o);
                            break;
                    }
                }
            });

        // Gives both ends, so a header pull calls onRefresh and a footer pull calls onLoadmore.
        mSpringView.setType(SpringView.Type.FOLLOW);
        mSpringView.setGive(SpringView.Give.BOTH);
        mSpringView.setFooter(new AliFooter(getActivity(), false));
        mSpringView.setHeader(new AliHeaderView(getActivity(), true));
        mSpringView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always asks for page 1 again, and getData then replaces the whole list.
                page = 1;
                params.put("page", page + "");
                getData();
            }

            @Override
            public void onLoadmore() {
                page++;
                params.put("page", page + "");
                getData();
            }
        });
    }

    private void startDetails(FindContentBean o) {
        // Video resources need a login: without one, only the login screen opens and the video is
        // not opened afterwards by this code.
        if (o.getResource_type() == ActivityOpenUtils.R_VIDEO){
            if (LoginUtils.getLoginState()){
                ActivityOpenUtils.start(getActivity(), o.getResource_type(), o.getJbid(), null, null);
            }else {
                Intent intent = new Intent(getActivity(), WxLoginActivity.class);
                startActivity(intent);
            }
        }else {
            ActivityOpenUtils.start(getActivity(), o.getResource_type(), o.getJbid(), null, null);
        }
    }

    private void getData() {
        // Sends params with the current page; both callbacks end the SpringView animation first,
        // so the header or footer never stays spinning.
        OkHttpClientManager.getAsyn(HttpConstant.API_REC_LIST, new OkHttpClientManager.ResultCallback<HomeList>() {
            @Override
            public void onError(Exception e) {
                mSpringView.onFinishFreshAndLoad();
                // Rolls back a failed load-more so the next pull asks for the same page again: a
                // failure at page 3 leaves page 2, and the next pull requests 3 again.
                if (page > 1) {
                    page--;
                    params.put("page", page + "");
                }
            }

            @Override
            public void onResponse(HomeList o) {
                mSpringView.onFinishFreshAndLoad();
                // An empty or null result leaves the adapter as it was, while page keeps the value
                // it was advanced to.
                if (o.getList() == null || o.getList().size() == 0) {
                    //没有更多数据
                } else {
                    // Page 1 replaces all rows (refresh); any later page appends to the rows
                    // already shown.
                    if (page == 1) {
                        findContentAdapter.setNewData(o.getList());
                    } else {
                        findContentAdapter.addData(o.getList());
                    }
                }
            }
        }, params);
    }

    /**
     * Moves the player into the top container, filling its parent when isFullScreen is true and
     * otherwise 200dp high; the container gets the same height.
     */
    public void floatVideoView( boolean isFullScreen) {
        ViewGroup parent = (ViewGroup) mTXPlayerView.getParent();//播放器的直接父布局
        if (parent != null) {
            parent.removeView(mTXPlayerView);// 先移除，再添加
        }
        rlVideoContainer.setVisibility(View.INVISIBLE);
        rlVideoTopContainer.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, isFullScreen?RelativeLayout.LayoutParams.MATCH_PARENT:DensityUtil.dip2px(getContext(),200));
        // Index 0 makes the player the first child, so any other children of this container draw
        // above it.
        rlVideoTopContainer.addView(mTXPlayerView, 0, params1);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, isFullScreen?RelativeLayout.LayoutParams.MATCH_PARENT:DensityUtil.dip2px(getContext(),200));
        // Keeps the top container placed below the ll_top_search view while its height changes.
        params2.addRule(RelativeLayout.BELOW, R.id.ll_top_search);
        rlVideoTopContainer.setLayoutParams(params2);
    }

    public void startPlay() {
        // Reverses the INVISIBLE that floatVideoView set on this container, and plays whatever URL
        // setDataValue stored.
        rlVideoContainer.setVisibility(View.VISIBLE);
        SuperPlayerModel superPlayerModel = new SuperPlayerModel();
        superPlayerModel.url = videoUrl;
        mTXPlayerView.playWithModel(superPlayerModel);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding acts here; showing the fragment again does not resume the player or
        // re-enable the listener.
        if (hidden) {
            mTXPlayerView.onPause();
            mTXPlayerView.updatePlayState(2);
            myOrientationListener.disable();
            DisplayUtil.releaseScreenOn(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A player in mode 3 keeps playing through onPause; any other mode is paused.
        if (mTXPlayerView.getPlayMode() != 3) {
            mTXPlayerView.onPause();
        }
        myOrientationListener.disable();
        DisplayUtil.releaseScreenOn(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //释放悬浮播放资源
        mTXPlayerView.release();
        // The player is released in every case, but the reset is skipped while it is in mode 2.
        if (mTXPlayerView.getPlayMode() != 2) {
            mTXPlayerView.resetPlayer();
        }
        myOrientationListener.disable();
        DisplayUtil.releaseScreenOn(getActivity());
    }

    /**
     * Always returns true; when the player is in mode 2, it first requests mode 1.
     */
    public boolean onBackPressed() {
        //退出点播全屏
        boolean isFull = mTXPlayerView.getPlayMode() == 2;
        if (isFull) {
            mTXPlayerView.requestPlayMode(1);
        }
        return true;
    }


    /**
     * Maps device angle bands to player modes: near-upright bands request mode 1 unless the screen
     * is locked, and the two sideways bands request mode 2.
     */
    class MyOrientationListener extends OrientationEventListener {


        public MyOrientationListener(Context context) {
            super(context);
        }

        public MyOrientationListener(Context context, int rate) {
            super(context, rate);

        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Compares the configuration's current orientation with the angle the sensor reports
            // in the parameter.
            int oriention = getResources().getConfiguration().orientation;
            // At 30° the first branch runs and at 270° the second; the exact values 45, 135, 225
            // and 315, and -1 when the device lies flat, match no branch, so nothing changes.
            if ((orientation >= 0 && orientation < 45) || orientation > 315) { // 0度，竖屏，禁止翻转
                if(!mTXPlayerView.ismLockScreen()) {
                    if (oriention != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        if (orientation != 9) {
                            mTXPlayerView.requestPlayMode(1);
                            return;
                        }
                    }
                }
            } else if (orientation > 225 && orientation < 315) { // 270度,横屏，可以反转.支持所有非正竖屏方向
                if (oriention != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mTXPlayerView.requestPlayMode(2);
                }
            } else if (orientation > 45 && orientation < 135) { // 90度，横屏，可以反转
                if (oriention != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    mTXPlayerView.requestPlayMode(2);
                }
            } else if (orientation > 135 && orientation < 225) { // 180度屏，竖屏，可以反转
                if(!mTXPlayerView.ismLockScreen()) {
                    if (oriention != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                        mTXPlayerView.requestPlayMode(1);
                    }
                }
            }
        }
    }

}
