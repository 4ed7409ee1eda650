/*
 * Runs a discovery page: a top slot that shows an ad banner, a video with a preview cover, or
 * nothing, then a horizontal strip of group icons and a vertical list of goods groups, all filled
 * from the presenter's responses in setMain. onViewCreated wires views in a fixed order, creates
 * the presenter and requests data. For video, one SuperPlayerView moves between two containers.
 * One is rlVideoContainer inside the scrolling content, where it is pinned at 200dp. The other is
 * rl_video_top_container under the search bar, where it floats at 200dp or fills the screen.
 * Player state callbacks, full-screen callbacks, the orientation listener and the floating
 * control's play button drive these moves. The host activity is cast to MediaControlBaseActivity
 * and MainActivity and must implement MyTabWidget2.OnTabSelectedListener.
 */
package com.sytarel.anliku.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.liaoinstan.springview.utils.DensityUtil;
import com.liaoinstan.springview.widget.SpringView;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.MainActivity;
import com.sytarel.anliku.activity.MediaControlBaseActivity;
import com.sytarel.anliku.activity.discover.DiscoverSearchActivity;
import com.sytarel.anliku.activity.discover.PersonMessageActivity;
import com.sytarel.anliku.activity.help.contract.DiscoverContract;
import com.sytarel.anliku.activity.help.presenter.DiscoverPresenter;
import com.sytarel.anliku.adapter.GoodsGroupListAdapter;
import com.sytarel.anliku.adapter.GroupListAdapter;
import com.sytarel.anliku.bean.AdInfo;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.GroupInfo;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.myview.AliHeaderView;
import com.sytarel.anliku.myview.MyTabWidget2;
import com.sytarel.anliku.network.response.AdResponse;
import com.sytarel.anliku.network.response.DiscoverResponse;
import com.sytarel.anliku.network.response.GoodsRecResponse;
import com.sytarel.anliku.network.response.MessageNumResponse;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.ImageSizeUtils;
import com.sytarel.anliku.utils.LinearDecor;
import com.sytarel.anliku.utils.PhotoManager;
import com.sytarel.anliku.videoPlay.FloatPlayerControlView;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */

public class DiscoverFragment extends Fragment implements View.OnClickListener, DiscoverContract.View, GoodsGroupListAdapter.OnClickListener {
    /**
     * Container inside the scroll content where pinVideoToLayoutTop parks the player at 200dp
     * high; setMain and startPlay make it visible again.
     */
    RelativeLayout rlVideoContainer;
    private RecyclerView listContent;
    LinearLayout ll_top_search;
    SpringView sv;
    RelativeLayout rl_top;
    RecyclerView listIcon;

    /**
     * 广告相关
     */
    RelativeLayout rl_video_top_container;
    /**
     * The single player view that is moved between containers. Every move first detaches it from
     * its current parent, because a View can have only one parent.
     */
    SuperPlayerView mTXPlayerView;
    private RelativeLayout mTopLayerTXLayout;
    private ImageView mTopLayerTXPicIv;
    BGABanner mBGABanner;
    /**
     * Set only by setMain when the ad type is 2. While it is null, the preview play icon does
     * nothing; while it is null or empty, the floating control's play button does nothing.
     */
    String videoUrl;
    /**
     * Backing list for the banner, cleared and refilled on each ad-mode response; the same list
     * instance is handed to mBGABanner.setData.
     */
    List<AdInfo> advertiseMentList = new ArrayList<>();


    /**
     * Screen width in pixels, read once in initView. It is used for the icon item width (a quarter
     * of it) and for sizing the top area in setMain.
     */
    int displayWidthPixels;
    LinearLayout ll_all;
    RelativeLayout rlSearch;
    MyOrientationListener myOrientationListener;
    private Activity mActivity;

    TextView tv_message_num;
    RelativeLayout rl_notice;
    int unread_nums;


    //接口相关的
    DiscoverPresenter bPresenter;
    GroupListAdapter listAdapter;
    GoodsGroupListAdapter listGoodsGroupAdapter;


    /**
     * The page's NestedScrollView; it is scrolled back to (0, 0) whenever the player state
     * callback moves the player.
     */
    NestedScrollView rootView;
    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    /**
     * The host activity must implement MyTabWidget2.OnTabSelectedListener, or attaching fails with
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so setVideoFull can cast it to MainActivity to show or hide the bottom bar.
        this.mActivity = activity;
        try {
            mListener = (MyTabWidget2.OnTabSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_active, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initVideo, initView and initPageLoad must run before anything touches the views they
        // look up. initOrientation must run before onResume or onPause use myOrientationListener.
        // The player callbacks set here also read rootView and mBGABanner from initView, but they
        // only fire once playback starts.
        initVideo(view);
        initView(view);
        initPageLoad(view);
        initOrientation();

        //接口相关
        bPresenter = new DiscoverPresenter(this);
        // Runs after the presenter exists because it calls into it; results come back through
        // setMain and setMessageNum.
        refreshDiscoverData();

        //使nestscroller 的带动播放
        ((MediaControlBaseActivity) getActivity()).addNestedScrollViewScrollListener((NestedScrollView) view.findViewById(R.id.nsv));
    }

    /**
     * Also called by pull-to-refresh; the discovery data and message count are two separate
     * requests sent back to back.
     */
    public void refreshDiscoverData() {
        bPresenter.getDiscoverData();
        bPresenter.getMessageNum();
    }


    private void initOrientation() {
        // Created disabled. It is enabled only when the preview play icon starts playback, when a
        // setDelayed timer fires, or in onResume if such a timer fired while paused.
        myOrientationListener = new MyOrientationListener(getActivity());
        Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    /**
     * 用于全屏切换的，如果是全屏则切回小屏并返回false
     */
    public boolean onBackPressed() {
        // Mode 2 is full screen, as the existing comments state. Leaving it consumes the back
        // press (false); in any other mode the caller gets true.
        if (mTXPlayerView.getPlayMode() == 2) {
            mTXPlayerView.requestPlayMode(1);
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a delayed enable that fired while the page was not resumed is replayed here.
        // Otherwise the listener keeps whatever state it had, so coming back to the page alone
        // does not start rotation handling.
        if (enableOnResume) {
            enableOnResume = false;
            myOrientationListener.enable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused on every pause except in player mode 3. The orientation listener and
        // the keep-screen-on request are released each time either way.
        if (mTXPlayerView.getPlayMode() != 3) {
            mTXPlayerView.onPause();
        }
        myOrientationListener.disable();
        DisplayUtil.releaseScreenOn(getActivity());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released first; resetPlayer is then skipped while the player is in
        // full-screen mode 2.
        mTXPlayerView.release();
        if (mTXPlayerView.getPlayMode() != 2)
            mTXPlayerView.resetPlayer();
        myOrientationListener.disable();
        DisplayUtil.releaseScreenOn(getActivity());
    }


    /**
     * Moves the player back into the scroll content: it hides the top container and banner, adds
     * the player at child index 0 so it draws beneath the container's other children, and fixes
     * both the player and its container at 200dp high.
     */
    public void pinVideoToLayoutTop() {
        //现将视频放到最先的布局中
        ViewGroup parent = (ViewGroup)mTXPlayerView.getParent();
        // addView throws IllegalStateException for a view that still has a parent, so this detach
        // is required before every re-add.
        if (parent != null){
            parent.removeView(mTXPlayerView);
        }

        rl_video_top_container.setVisibility(View.INVISIBLE);
        mBGABanner.setVisibility(View.INVISIBLE);
        rlVideoContainer.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams rl_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 200));
        rlVideoContainer.addView(mTXPlayerView, 0, rl_lp);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 200));
        rlVideoContainer.setLayoutParams(lp);
    }

    //将播放器放置到全屏显示页面上，true就是变成全屏显示，false就是200dp显示
    public void floatVideoView(boolean isFull) {
        //先分离父控件
        ViewGroup parent = (ViewGroup) mTXPlayerView.getParent();
        // Same detach as in pinVideoToLayoutTop; the player may currently sit in either container
        // or in none, after setMain detached it.
        if (parent != null) {
            parent.removeView(mTXPlayerView);
        }

        rlVideoContainer.setVisibility(View.INVISIBLE);
        rl_video_top_container.setVisibility(View.VISIBLE);
        // isFull=true gives MATCH_PARENT for both the player and the top container; false gives
        // 200dp for both. In both cases the container is placed below the search bar.
        RelativeLayout.LayoutParams rl_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, isFull ? RelativeLayout.LayoutParams.MATCH_PARENT : DensityUtil.dip2px(getContext(), 200));

        rl_video_top_container.addView(mTXPlayerView, 0, rl_lp);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, isFull ? RelativeLayout.LayoutParams.MATCH_PARENT : DensityUtil.dip2px(getContext(), 200));
        lp.addRule(RelativeLayout.BELOW, R.id.ll_top_search);
        rl_video_top_container.setLayoutParams(lp);
    }

    private void initVideo(View parent) {
        mTXPlayerView = (SuperPlayerView) parent.findViewById(R.id.active_spv);
        rlVideoContainer = parent.findViewById(R.id.rl_video_container);
        rl_video_top_container = parent.findViewById(R.id.rl_video_top_container);
        mTopLayerTXLayout = (RelativeLayout) parent.findViewById(R.id.player_view_top_layer);
        mTopLayerTXPicIv = (ImageView) parent.findViewById(R.id.top_layer_pic_iv);
        ImageView topLayerTXPrePlayIv = (ImageView) parent.findViewById(R.id.top_layer_play_iv);
        //预览的播放图标

        topLayerTXPrePlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //先将视频放到最上面
                if (videoUrl == null){
                    return;
                }
                rlVideoContainer.setVisibility(View.INVISIBLE);
                mTopLayerTXLayout.setVisibility(View.INVISIBLE);
                mBGABanner.setVisibility(View.INVISIBLE);
                //是否需要停住底部播放的
                //判断底部是否在播放，如果是在播放的，就将底部的播放停住
                if (((MediaControlBaseActivity) getActivity()).getPlayerControlService().isPlaying()){
                    ((MediaControlBaseActivity) getActivity()).getPlayerControlService().onPlayPause();
                }
                floatVideoView(false);

                startPlay();
                myOrientationListener.enable();
                DisplayUtil.requireScreenOn(getActivity());
            }
        });

        // Handles the player's state changes. In mode 1, states 2 and 4 put the player back into
        // the scroll content and drop rotation and screen-on; state 4 also restores the preview
        // cover, while state 2 scrolls the page to the top. Any other state, or any state in
        // another mode, stops the audio service if it is playing and floats the player (full size
        // when in mode 2). Example: state 2 while in mode 2 takes the else branch and calls
        // floatVideoView(true).
        mTXPlayerView.setPlayerState(new SuperPlayerView.OnPlayerState() {
            @Override
            public void onState(int state) {
                //主要是要判断 状态是不是开始播放了，或者切换了状态
                if ((state == 2 || state == 4) && mTXPlayerView.getPlayMode() == 1) {
                    pinVideoToLayoutTop();
                    myOrientationListener.disable();
                    DisplayUtil.releaseScreenOn(getActivity());
                    if (state == 4) {
                        rlVideoContainer.setVisibility(View.VISIBLE);
                        mTopLayerTXLayout.setVisibility(View.VISIBLE);

                    } else {
                        rootView.scrollTo(0, 0);
                    }
                } else {
                    //如果播放服务是开启的，在后台停止
                    if (((MediaControlBaseActivity) getActivity()).getPlayerControlService() != null && ((MediaControlBaseActivity) getActivity()).getPlayerControlService().isPlaying()) {
                        ((MediaControlBaseActivity) getActivity()).getPlayerControlService().onStopPlay();
                    }

                    //如果是全屏状态的就全屏显示，否则按200dp显示在顶部
                    floatVideoView(mTXPlayerView.getPlayMode() == 2);

                    //更换成顶部的悬浮播放
                    rootView.scrollTo(0, 0);

                }
            }
        });

        // Full-screen enter and exit from the player's own controls arrive through this callback.
        mTXPlayerView.setPlayerViewCallback(mTXPlayerViewCallBack);   //播放状态的回调
    }

    // Set when a delayed re-enable comes while the page is paused; onResume enables it then.
    private boolean enableOnResume = false;

    //设定延迟时间  开启视频方向监听
    public void setDelayed(int timeMillis) {
        myOrientationListener.disable();
        Message msg = new Message();
        // The no-argument Handler binds to the calling thread's Looper, here the main thread. Each
        // call posts a new message, and earlier pending ones are not cancelled, so two calls
        // within the delay both fire.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!isResumed()) {
                    enableOnResume = true;
                } else {
                    myOrientationListener.enable();
                }
            }
        };
        handler.sendMessageDelayed(msg, timeMillis);
    }


    /**
     * 播放器的回调
     */
    private SuperPlayerView.OnSuperPlayerViewCallback mTXPlayerViewCallBack = new SuperPlayerView.OnSuperPlayerViewCallback() {
        @Override
        public void onStartFullScreenPlay() {
            //全屏，隐藏顶部信息，状态栏
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mTXPlayerView.getPlayState() == 2) {
                floatVideoView(true);
            }
            setVideoFull(true);
            setDelayed(3000);
            DisplayUtil.requireScreenOn(getActivity());
        }

        @Override
        public void onStopFullScreenPlay() {
            // Restores the status bar. With play state 2 the player returns to the scroll content;
            // otherwise it floats at 200dp under the search bar.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mTXPlayerView.getPlayState() == 2) {
                pinVideoToLayoutTop();
            } else
                floatVideoView(false);
            //关闭全屏，显示状态栏
            setVideoFull(false);
            setDelayed(3000);
            DisplayUtil.requireScreenOn(getActivity());
        }

        @Override
        public void onClickSmallReturnBtn() {

        }

        @Override
        public void onStartFloatWindowPlay() {
        }

        @Override
        public void playNextLevel() {
        }


        @Override
        public void onClickFloatCloseBtn() {
        }
    };

    //是否全屏播放
    public void setVideoFull(boolean isFull) {
        if (isFull) {
            ll_top_search.setVisibility(View.GONE);
            sv.setVisibility(View.GONE);
            ((MainActivity) mActivity).setBottomShow(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rl_video_top_container.setLayoutParams(lp);
        } else {
            ll_top_search.setVisibility(View.VISIBLE);
            sv.setVisibility(View.VISIBLE);
            ((MainActivity) mActivity).setBottomShow(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 200));
            mTXPlayerView.setLayoutParams(lp);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 200));
            lp2.addRule(RelativeLayout.BELOW, R.id.ll_top_search);
            rl_video_top_container.setLayoutParams(lp2);
        }
    }

    /**
     * Plays videoUrl with a model that carries only the URL; this class's callers check videoUrl
     * before calling.
     */
    public void startPlay() {
        rlVideoContainer.setVisibility(View.VISIBLE);
        SuperPlayerModel model = new SuperPlayerModel();
        model.url = videoUrl;
        mTXPlayerView.playWithModel(model);
    }



    private void initView(View view) {
        rootView = view.findViewById(R.id.nsv);
        ll_all = view.findViewById(R.id.ll_all);
        tv_message_num = view.findViewById(R.id.tv_message_num);
        ll_top_search = view.findViewById(R.id.ll_top_search);
        rl_notice = view.findViewById(R.id.rl_notice);
        rl_top = view.findViewById(R.id.rl_top);
        // Opens the message screen.
        rl_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启消息界面
                startActivity(new Intent(getActivity(), PersonMessageActivity.class));
            }
        });

        displayWidthPixels = DisplayUtil.getDisplayWidthPixels(getActivity());
        mBGABanner = (BGABanner) view.findViewById(R.id.banner_home);

        // An item whose cover is empty gets no image and no click listener. Otherwise a tap opens
        // the ad's target through ActivityOpenUtils using its resource type and jbid.
        mBGABanner.setAdapter(new BGABanner.Adapter<ImageView, AdInfo>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, final AdInfo advertiseMent, int position) {
                String cover = advertiseMent.getCover();
                if (!TextUtils.isEmpty(cover)) {
                    PhotoManager.getInstance().loadCropPhoto(cover, itemView);

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityOpenUtils.start(getActivity(), advertiseMent.getResource_type(), advertiseMent.getJbid(), null, null);
                        }
                    });
                }
            }
        });


        listIcon = view.findViewById(R.id.list_icon);
        // Horizontal strip with vertical scrolling turned off, so vertical drags reach the
        // enclosing NestedScrollView.
        listIcon.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The second argument is a quarter of the screen width by integer division; for example,
        // 1080 px gives 270.
        listAdapter = new GroupListAdapter(getActivity(), displayWidthPixels / 4);
        listIcon.setAdapter(listAdapter);
        listAdapter.setOnClickListener(new GroupListAdapter.OnClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                listAdapter.getData();
            }
        });


        rlSearch = (RelativeLayout) view.findViewById(R.id.rl_search);
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DiscoverSearchActivity.class));
            }
        });



        listContent = view.findViewById(R.id.list_content);
        // Vertical scrolling is disabled on the list's layout manager, so the page's
        // NestedScrollView scrolls the whole page, list included.
        listContent.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        listContent.addItemDecoration(new LinearDecor(getActivity(), 1, 10));
        listGoodsGroupAdapter = new GoodsGroupListAdapter(getActivity());
        listContent.setAdapter(listGoodsGroupAdapter);
        // This fragment is the adapter's click listener; taps arrive in onItemClick and onItemMore
        // below.
        listGoodsGroupAdapter.setOnClickListener(this);


    }


    public void initPageLoad(View parent) {
        // Pull only from the top, with the header following the content. onRefresh ends the
        // refresh animation immediately and then reloads, so the header does not wait for the
        // network.
        sv = (SpringView) parent.findViewById(R.id.sv);
        sv.setType(SpringView.Type.FOLLOW);
        sv.setGive(SpringView.Give.TOP);
        AliHeaderView headerView = new AliHeaderView(getActivity(), false);
        sv.setHeader(headerView);
        sv.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                sv.onFinishFreshAndLoad();
                refreshDiscoverData();
            }

            @Override
            public void onLoadmore() {
            }
        });
    }


    @Override
    public void setMain(BaseResponse baseResponse) {
        // getView() is null before the view exists or after it is destroyed, so the progress bar
        // is hidden only when a view is present.
        if (getView() != null) {
            View viewById = getView().findViewById(R.id.active_pro_bar);
            viewById.setVisibility(View.GONE);
        }
        // A null response skips all updates, leaving the page as it was.
        DiscoverResponse res = (DiscoverResponse) baseResponse;
        if (res != null) {

            AdResponse ad = res.getAd();
            // Type 1 is the banner: the top area is sized from the screen width with 75 and 28,
            // the video preview layer is removed, and the banner list is replaced.
            if (ad.getType() == 1) {//广告模式
                List<AdInfo> slideshow = ad.getSlideshow();
                mBGABanner.setVisibility(View.VISIBLE);
                ImageSizeUtils.setHeight(rl_top, displayWidthPixels, 75, 28);
                mTopLayerTXLayout.setVisibility(View.GONE);
                advertiseMentList.clear();
                advertiseMentList.addAll(slideshow);
                mBGABanner.setData(advertiseMentList, null);
            } else if (ad.getType() == 2) {//视频

                mBGABanner.setVisibility(View.GONE);
                // Type 2 is a video. The URL is stored, and the top area and player are sized from
                // the screen width at 16:9. The player is detached so it sits in no container
                // until the play icon or a state callback adds it back. The preview cover is
                // loaded and shown in its place.
                videoUrl = ad.getVideo().getUrl();

                ImageSizeUtils.setHeight(rl_top, displayWidthPixels, 16, 9);
                ImageSizeUtils.setHeight(mTXPlayerView, displayWidthPixels, 16, 9);
                if (mTXPlayerView != null) {
                    ViewGroup parent = (ViewGroup) mTXPlayerView.getParent();
                    if (parent != null) {
                        parent.removeView(mTXPlayerView);
                    }
                }
                mTopLayerTXLayout.setVisibility(View.VISIBLE);
                rlVideoContainer.setVisibility(View.VISIBLE);
                rl_video_top_container.setVisibility(View.INVISIBLE);
                PhotoManager.getInstance().loadCropPhoto(ad.getVideo().getCover(), mTopLayerTXPicIv);

            } else {//关闭了，隐藏顶部
                // Any other type hides the whole top area.
                rl_top.setVisibility(View.GONE);
            }


        List<GroupInfo> group_info = res.getGroup_list();
        // The icon strip is shown only for a non-empty group list; null or empty hides it.
        if (group_info != null&&group_info.size()!=0) {
            listIcon.setVisibility(View.VISIBLE);
            listAdapter.notifyChange(group_info);
        }else
            listIcon.setVisibility(View.GONE);

        List<GoodsRecResponse> goods = res.getGoods_rec_list();
        // A null goods list leaves the adapter's current rows as they are.
        if (goods != null) {
            listGoodsGroupAdapter.notifyChange(goods);

        }
    }
    }

    @Override
    public void setMessageNum(BaseResponse baseResponse) {
        MessageNumResponse res = (MessageNumResponse) baseResponse;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(int position, int posInner) {
        // position selects the group row and posInner the goods item within it. Both must be in
        // range, because List.get throws IndexOutOfBoundsException otherwise.
        List<GoodsRecResponse> data = listGoodsGroupAdapter.getData();
        GoodsRecResponse goodsRecResponse = data.get(position);
        List<GoodsInfo> goods_list = goodsRecResponse.getGoods_list();
        GoodsInfo goodsInfo = goods_list.get(posInner);
        ActivityOpenUtils.start(getActivity(), goodsInfo.getResource_type(), goodsInfo.getJbid(), null, null);
    }

    @Override
    public void onItemMore(int position) {
        List<GoodsRecResponse> data = listGoodsGroupAdapter.getData();
        GoodsRecResponse goodsRecResponse = data.get(position);
        GroupInfo info = goodsRecResponse.getGroup_info();
    }

    /**
     * Maps device rotation to player modes: near upright requests mode 1 and sideways requests
     * mode 2 (full screen). Mode 1 is skipped when the player's screen lock is on.
     */
    class MyOrientationListener extends OrientationEventListener {
        public MyOrientationListener(Context context) {
            super(context);
        }

        public MyOrientationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int rotation) {
            //通过Configuration可以获取到实际屏幕的角度,是竖屏还是横屏
            int configrotation = getResources().getConfiguration().orientation;
            // 0–44 and 316–359 count as upright. The exact boundaries 45, 135, 225 and 315 fall
            // into no range, so they change nothing. ORIENTATION_UNKNOWN (-1, device lying flat)
            // also ends in the else branch and matches nothing. Example: 270 falls in 225–315 and
            // requests mode 2.
            if (rotation >= 0 && rotation < 45 || rotation > 315) {
                if (!mTXPlayerView.ismLockScreen() && configrotation != Configuration.ORIENTATION_PORTRAIT && rotation != 9) {
                    mTXPlayerView.requestPlayMode(1);
                }
            } else
            {
                if (rotation > 225 && rotation < 315) {
                    if (configrotation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        mTXPlayerView.requestPlayMode(2);
                    }
                } else if (rotation > 45 && rotation < 135) {
                    if (configrotation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        mTXPlayerView.requestPlayMode(2);
                    }
                } else if (rotation > 135 && rotation < 225) {
                    if (!mTXPlayerView.ismLockScreen() && configrotation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                        mTXPlayerView.requestPlayMode(1);
                    }
                }
            }
        }
    }

    /**
     * When the activity's player service reports play state 1, a tap on the floating control's
     * play button pauses the video, pins it into the scroll content and marks its play state as 2.
     * It also stops rotation handling and releases keep-screen-on. Nothing happens while there is
     * no videoUrl.
     */
    public void setFloatView(FloatPlayerControlView flView) {
        flView.setOnPlayBtnClickListener(new FloatPlayerControlView.OnPlayBtnClickListener() {
            @Override
            public void onPlayBtnClick(int pos) {
                if (TextUtils.isEmpty(videoUrl)) {
                    return;
                }
                if (1 == ((MediaControlBaseActivity) getActivity()).getPlayerControlService().getCurrentPlayState())
                {
                    mTXPlayerView.onPause();
                    pinVideoToLayoutTop();
                    mTXPlayerView.updatePlayState(2);
                    myOrientationListener.disable();
                    DisplayUtil.releaseScreenOn(getActivity());
                }
            }
        });
    }



    MyTabWidget2.OnTabSelectedListener mListener;

}
