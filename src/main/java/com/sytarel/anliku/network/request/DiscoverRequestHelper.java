/*
 * Builds and sends the app's HTTP requests through OkHttpClientManager and hands each result back
 * to the caller's MDBaseResponseCallBack. Each request method picks an endpoint from HttpConstant,
 * fills a new MDUserIdRequestMap with its arguments, and passes an anonymous ResultCallback that
 * forwards onError and onResponse unchanged. Paged lists copy the current page entries from two
 * static maps, mMapList and mMapList20, which every caller of this singleton shares; the First
 * variants reset that state and the Next variants advance it before they delegate to the plain
 * request method. The methods that edit the profile or avatar, add or delete feedback, submit
 * course choices, pay from the balance, confirm a coin payment, log study time, comment or like
 * use postAsyn; every other method uses getAsyn.
 */
package com.sytarel.anliku.network.request;

import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.okhttp.requestMap.MDBasicRequestMap;
import com.sytarel.anliku.mdlibrary.okhttp.requestMap.MDList20RequestMap;
import com.sytarel.anliku.mdlibrary.okhttp.requestMap.MDListRequestMap;
import com.sytarel.anliku.mdlibrary.okhttp.requestMap.MDUserIdRequestMap;
import com.sytarel.anliku.network.HttpConstant;
import com.sytarel.anliku.network.response.BalanceResponse;
import com.sytarel.anliku.network.response.BigColumnDetailsResponse;
import com.sytarel.anliku.network.response.CollectListResponse;
import com.sytarel.anliku.network.response.ColumnDetailsResponse;
import com.sytarel.anliku.network.response.ColumnDownloadResponse;
import com.sytarel.anliku.network.response.ColumnListResponse;
import com.sytarel.anliku.network.response.CommentMoreResponse;
import com.sytarel.anliku.network.response.CompanyCourseChooseResponse;
import com.sytarel.anliku.network.response.CompanyCourseColumnResponse;
import com.sytarel.anliku.network.response.CompanyCourseLearnDataResponse;
import com.sytarel.anliku.network.response.CompanyCourseLearnProgressListResponse;
import com.sytarel.anliku.network.response.CompanyCourseLearnProgressResponse;
import com.sytarel.anliku.network.response.CompanyCourseMyStatisticResponse;
import com.sytarel.anliku.network.response.CompanyCourseNotToBuyResponse;
import com.sytarel.anliku.network.response.CompanyCourseResponse;
import com.sytarel.anliku.network.response.CourseRankingTimeResponse;
import com.sytarel.anliku.network.response.DiscoverMoreResponse;
import com.sytarel.anliku.network.response.DiscoverResponse;
import com.sytarel.anliku.network.response.DiscoverSearchResponse;
import com.sytarel.anliku.network.response.DownloadListInfoResponse;
import com.sytarel.anliku.network.response.ExchangeListResponse;
import com.sytarel.anliku.network.response.FeedBackListResponse;
import com.sytarel.anliku.network.response.HasBuyResponse;
import com.sytarel.anliku.network.response.HelpDetailsResponse;
import com.sytarel.anliku.network.response.HelpListResponse;
import com.sytarel.anliku.network.response.ImageTextResponse;
import com.sytarel.anliku.network.response.MemberDetailsResponse;
import com.sytarel.anliku.network.response.MessageNumResponse;
import com.sytarel.anliku.network.response.MyPayListResponse;
import com.sytarel.anliku.network.response.OrderDetailResponse;
import com.sytarel.anliku.network.response.OrderListResponse;
import com.sytarel.anliku.network.response.PayInfoResponse;
import com.sytarel.anliku.network.response.PersonCommentResponse;
import com.sytarel.anliku.network.response.PersonHistoryResponse;
import com.sytarel.anliku.network.response.PersonMessageResponse;
import com.sytarel.anliku.network.response.PlayBillChangeListResponse;
import com.sytarel.anliku.network.response.UploadResponse;
import com.sytarel.anliku.network.response.UserHeadResponse;
import com.sytarel.anliku.network.response.UserInfoResponse;
import com.sytarel.anliku.network.response.VideoInfoResponse;
import com.sytarel.anliku.network.response.WalletDetailsResponse;
import com.sytarel.anliku.network.response.WalletListResponse;

import java.util.HashMap;
import java.util.List;

/**
 * 网络请求
 */

public class DiscoverRequestHelper {
    /**
     * Sole instance, created lazily by getInstance. Every request method runs on this one object,
     * and the page maps below are static, so paging state is shared by all callers in the process.
     */
    private static DiscoverRequestHelper instance;
    private MDBasicRequestMap mMapBase;
    /**
     * Shared page cursor for most paged lists. It is static and each list's First or Next method
     * moves it, so calling getOrderListFirst and then getCommentNext sends the comment list the
     * page after the first, not its first page. Each list screen must start with its First method
     * and must not interleave Next calls with another list that uses this map.
     */
    private static MDListRequestMap mMapList = new MDListRequestMap();
    /**
     * Separate cursor used only by getPersonMessage and its First and Next wrappers. Paging
     * messages therefore never moves mMapList, and paging any other list never moves this one.
     */
    private static MDList20RequestMap mMapList20 = new MDList20RequestMap();

    /**
     * Private, so getInstance is the only way to get a helper, and the shared page maps always
     * belong to that single object.
     */
    private DiscoverRequestHelper() {
        mMapBase = new MDBasicRequestMap();
    }

    public static DiscoverRequestHelper getInstance() {
        // The outer null check skips the lock once the instance exists. The inner check, made
        // while holding the class lock, stops two threads that both saw null from each building a
        // helper.
        if (instance == null) {
            synchronized (DiscoverRequestHelper.class) {
                if (instance == null) {
                    instance = new DiscoverRequestHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 修改用户信息
     *
     * @param nickname
     * @param name
     * @param gender
     * @param email
     * @param city
     * @param industry
     * @param company
     * @param job
     * @param callback
     */
    public void editInfo(String nickname, String name, String gender, String email, String city, String industry, String company, String job, MDBaseResponseCallBack<BaseResponse> callback) {

        // All eight profile fields are put on every call, so whatever the caller passes for a
        // field it did not change is sent as well. How a null argument is encoded depends on
        // OkHttpClientManager and on the map class.
        String url = HttpConstant.API_ME_MOD;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("nickname", nickname);
        map.put("name", name);
        map.put("gender", gender);
        map.put("email", email);
        map.put("city", city);
        map.put("industry", industry);
        map.put("company", company);
        map.put("job", job);
        // The anonymous ResultCallback only forwards. An exception goes to callback.onError, and a
        // reply read as BaseResponse goes to callback.onResponse. There is no retry, no filtering
        // and no null check, so the callback argument must not be null. Every request method below
        // uses this same bridge.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callback.onResponse(response);
            }

        }, map);

    }


    /**
     * 修改用户头像请求
     *
     * @param avatar
     * @param callback
     */
    public void editHead(String avatar, MDBaseResponseCallBack<UserHeadResponse> callback) {
        // Only the avatar value is sent. Unlike editInfo, the reply is typed as UserHeadResponse,
        // so the caller receives that type rather than a plain BaseResponse.
        String url = HttpConstant.API_ME_MOD_AVATAR;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("avatar", avatar);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<UserHeadResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(UserHeadResponse response) {
                callback.onResponse(response);
            }

        }, map);

    }


    /**
     * 意见反馈删除
     *
     * @param jbid
     * @param callback
     */
    public void feedBackDelete(String jbid, MDBaseResponseCallBack<BaseResponse> callback) {
        // The feedback item id travels under the key jbid, the same key that other methods here
        // use for course, album, member and message ids. The delete goes out with postAsyn.
        String url = HttpConstant.API_FEEDBACK_DEL;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("jbid", jbid);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callback.onResponse(response);
            }

        }, map);

    }

    /**
     * 获取用户信息
     *
     * @param callback
     */
    public void getUserInfo(MDBaseResponseCallBack<UserInfoResponse> callback) {
        // No parameter map is built here, so this request carries nothing beyond what
        // OkHttpClientManager itself adds. Repeated calls send the same request.
        OkHttpClientManager.getAsyn(HttpConstant.API_ME_INFO, new OkHttpClientManager.ResultCallback<UserInfoResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(UserInfoResponse response) {
                callback.onResponse(response);
            }

        });
    }


    /**
     * 发现列表请求
     *
     * @param callback
     */
    public void getDiscoverData(MDBaseResponseCallBack<DiscoverResponse> callback) {
        // This is a fixed read with no arguments and no paging. The shared page maps do not affect
        // it.
        OkHttpClientManager.getAsyn(HttpConstant.API_DISCOVER, new OkHttpClientManager.ResultCallback<DiscoverResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(DiscoverResponse response) {
                callback.onResponse(response);
            }

        });

    }

    /**
     * 获取课程下载资源
     *
     * @param jbid
     * @param callback
     */
    public void getColumnDownload(String jbid, MDBaseResponseCallBack<ColumnDownloadResponse> callback) {
        // The course id is sent as jbid. This method does not copy mMapList, so the page state
        // left by other lists has no effect on the download resource request.
        String url = HttpConstant.API_VIDEO_RESOURCE_LIST;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("jbid", jbid);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<ColumnDownloadResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(ColumnDownloadResponse response) {
                callback.onResponse(response);
            }

        }, map);
    }


    /**
     * 第一次获取评论列表
     *
     * @param back
     */
    public void getCommentFirst(MDBaseResponseCallBack<PersonCommentResponse> back) {
        // Resetting before the fetch makes the comment list start from the first page, whatever
        // list last moved the shared cursor.
        mMapList.resetToFirstPage();
        getCommentList(back);
    }

    /**
     * 获取评论列表
     *
     * @param back
     */
    public void getCommentNext(MDBaseResponseCallBack<PersonCommentResponse> back) {
        // This advances the shared cursor by one page and then fetches. It relies on the previous
        // use of mMapList having been this same comment list; otherwise the page sent follows that
        // other list's position.
        mMapList.nextPage();
        getCommentList(back);
    }


    /**
     * 获取评论列表
     *
     * @param callback
     */
    public void getCommentList(MDBaseResponseCallBack<PersonCommentResponse> callback) {

        String url = HttpConstant.API_ME_CMT_LIST;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // putAll copies the page entries as they stand at this moment into the new request map. A
        // later nextPage call therefore cannot change a request that is already built. Calling
        // this method directly re-sends whatever page the shared cursor currently holds.
        map.putAll(mMapList);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<PersonCommentResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(PersonCommentResponse response) {
                callback.onResponse(response);
            }

        }, map);
    }


    /**
     * 专辑第一页请求接口
     *
     * @param jbid
     * @param back
     */
    public void getDiscoverFirstMore(String jbid, MDBaseResponseCallBack<DiscoverMoreResponse> back) {
        // Resets the shared cursor and then asks for the album's list with the given jbid, so the
        // first screenful always comes from the first page.
        mMapList.resetToFirstPage();
        getDiscoverMore(jbid, back);
    }


    /**
     * 订单列表上拉加载接口
     *
     * @param back
     */
    public void getOrderListNext(MDBaseResponseCallBack<OrderListResponse> back) {
        // Moves the shared cursor forward before fetching orders. It is correct only after
        // getOrderListFirst or an earlier getOrderListNext with no other list paging in between.
        mMapList.nextPage();
        getOrderList(back);
    }


    /**
     * 订单列表
     *
     * @param callback
     */
    public void getOrderList(MDBaseResponseCallBack<OrderListResponse> callback) {
        String url = HttpConstant.API_ME_ORDER_LIST;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // The order list sends only the copied page entries on top of what the map holds by
        // itself. No filter argument is taken.
        map.putAll(mMapList);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<OrderListResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(OrderListResponse response) {
                callback.onResponse(response);
            }

        }, map);
    }


    /**
     * 订单列表第一次请求
     */
    public void getOrderListFirst(MDBaseResponseCallBack<OrderListResponse> back) {
        // This is the entry point for the order list: reset, then fetch. It is the same two-step
        // pattern used by every First method in this class.
        mMapList.resetToFirstPage();
        getOrderList(back);
    }


    /**
     * 分享海报获取
     *
     * @param jbid
     * @param packageId
     * @param callback
     */
    public void getShareInfoList(String jbid, String packageId, MDBaseResponseCallBack<PlayBillChangeListResponse> callback) {
        String url = HttpConstant.API_POSTER_SHARE;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // The jbid argument is sent under goods_id, not jbid, and packageId under package_id.
        // Callers must pass the goods id as the first argument.
        map.put("goods_id", jbid);
        map.put("package_id", packageId);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<PlayBillChangeListResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(PlayBillChangeListResponse response) {
                callback.onResponse(response);
            }

        }, map);
    }

    /**
     * 邀请海报请求
     *
     * @param callback
     */
    public void getShareSelfInfo(MDBaseResponseCallBack<PlayBillChangeListResponse> callback) {
        String url = HttpConstant.API_POSTER_INVITE;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // The map is created but nothing is put into it. The request carries only the entries that
        // a new MDUserIdRequestMap holds on its own.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<PlayBillChangeListResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(PlayBillChangeListResponse response) {
                callback.onResponse(response);
            }

        }, map);
    }


    /**
     * 帮助列表
     *
     * @param callback
     */
    public void getHelpList(MDBaseResponseCallBack<HelpListResponse> callback) {
        String url = HttpConstant.API_HELP_LIST;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // Nothing in this class resets or advances the cursor around this call. The help list is
        // therefore requested at whatever page the shared mMapList was last left by another list.
        map.putAll(mMapList);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<HelpListResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(HelpListResponse response) {
                callback.onResponse(response);
            }

        }, map);
    }


    /**
     * 兑换列表第一次请求
     *
     * @param back
     */
    public void getExchangeListFirst(MDBaseResponseCallBack<ExchangeListResponse> back) {
        // Resets the shared cursor so the exchange order list begins at its first page.
        mMapList.resetToFirstPage();
        getExchangeList(back);
    }

    /**
     * 兑换列表
     *
     * @param back
     */
    public void getExchangeListNext(MDBaseResponseCallBack<ExchangeListResponse> back) {
        // Advances the shared cursor and fetches the following exchange page. The previous use of
        // mMapList must have been this list.
        mMapList.nextPage();
        getExchangeList(back);
    }


    /**
     * 兑换列表
     *
     * @param callback
     */
    public void getExchangeList(MDBaseResponseCallBack<ExchangeListResponse> callback) {

        String url = HttpConstant.API__ME_EXCHANGE_ORDER_LIST;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // The exchange list request is just the shared page entries copied into a new map, like
        // the order and feedback lists.
        map.putAll(mMapList);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<ExchangeListResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(ExchangeListResponse response) {
                callback.onResponse(response);
            }

        }, map);
    }


    /**
     * 第一次获取反馈列表
     *
     * @param back
     */
    public void getFeedBackListFirst(MDBaseResponseCallBack<FeedBackListResponse> back) {
        // Resets the shared cursor and then loads the first page of the user's feedback entries.
        mMapList.resetToFirstPage();
        getFeedBackList(back);
    }

    /**
     * 获取反馈列表下一页
     *
     * @param back
     */
    public void getFeedBackListNext(MDBaseResponseCallBack<FeedBackListResponse> back) {
        // Fetches the next page of feedback by moving the same static cursor that the order,
        // comment and history lists use.
        mMapList.nextPage();
        getFeedBackList(back);
    }


    /**
     * 意见反馈
     *
     * @param callback
     */
    public void getFeedBackList(MDBaseResponseCallBack<FeedBackListResponse> callback) {

        String url = HttpConstant.API_FEEDBACK_LIST;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // The copied page entries are the only list-specific parameters. Deleting an item through
        // feedBackDelete does not touch the cursor, so a reload should go through
        // getFeedBackListFirst.
        map.putAll(mMapList);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<FeedBackListResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(FeedBackListResponse response) {
                callback.onResponse(response);
            }

        }, map);
    }

    /**
     * 专辑下一页请求接口
     *
     * @param jbid
     * @param back
     */
    public void getDiscoverNextMore(String jbid, MDBaseResponseCallBack<DiscoverMoreResponse> back) {
        // Moves the shared cursor forward and fetches the same album again. The jbid must match
        // the one given to getDiscoverFirstMore, or pages from two albums get mixed.
        mMapList.nextPage();
        getDiscoverMore(jbid, back);
    }


    /**
     * 专辑分页请求接口
     *
     * @param jbid
     * @param callback
     */
    public void getDiscoverMore(String jbid, MDBaseResponseCallBack<DiscoverMoreResponse> callback) {
        String url = HttpConstant.API_GROUPS_LIST;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("jbid", jbid);
        // jbid is put before the page entries. If mMapList carried a key named jbid, its value
        // would replace the argument, because putAll runs last and HashMap keeps the later value.
        map.putAll(mMapList);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<DiscoverMoreResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(DiscoverMoreResponse response) {
                callback.onResponse(response);
            }

        }, map);

    }


    /**
     * 获取我的历史记录
     *
     * @param callback
     */
    public void getPersonHistory(MDBaseResponseCallBack<PersonHistoryResponse> callback) {
        String url = HttpConstant.API_ME_VIDEO_HISTORY;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // The viewing history request is the shared page entries only. Its paging order follows
        // the First and Next wrappers below.
        map.putAll(mMapList);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<PersonHistoryResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(PersonHistoryResponse response) {
                callback.onResponse(response);
            }

        }, map);
    }

    /**
     * 第一次拉取历史记录
     *
     * @param back
     */
    public void getPersonHistoryFirst(MDBaseResponseCallBack<PersonHistoryResponse> back) {
        // Resets the shared cursor so the history list restarts from its first page.
        mMapList.resetToFirstPage();
        getPersonHistory(back);
    }


    /**
     * 历史记录下一页
     *
     * @param back
     */
    public void getPersonHistoryNext(MDBaseResponseCallBack<PersonHistoryResponse> back) {
        // Advances the shared cursor one step and reloads history from there.
        mMapList.nextPage();
        getPersonHistory(back);
    }


    /**
     * 我的资产列表
     *
     * @param callback
     */
    public void getMyPayList(MDBaseResponseCallBack<MyPayListResponse> callback) {
        // The asset list takes no parameters and no page map, so it returns whatever the endpoint
        // gives in a single response.
        OkHttpClientManager.getAsyn(HttpConstant.API_ME_ASSET_LIST, new OkHttpClientManager.ResultCallback<MyPayListResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(MyPayListResponse response) {
                callback.onResponse(response);
            }

        });

    }


    /**
     * 获取我的收藏列表
     */
    public void getCollectFirstMore(MDBaseResponseCallBack<CollectListResponse> back) {
        // Resets the shared cursor and then loads the first page of favourites.
        mMapList.resetToFirstPage();
        getCollectMore(back);
    }


    /**
     * 获取我的收藏列表
     */
    public void getCollectNextMore(MDBaseResponseCallBack<CollectListResponse> back) {
        // Moves the shared cursor forward and then loads the next page of favourites.
        mMapList.nextPage();
        getCollectMore(back);
    }


    /**
     * 获取我的收藏
     *
     * @param callback
     */
    public void getCollectMore(MDBaseResponseCallBack<CollectListResponse> callback) {
        String url = HttpConstant.API_ME_FAVORITE_LIST;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // Favourites are requested with the copied page entries only. The reply is typed
        // CollectListResponse.
        map.putAll(mMapList);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<CollectListResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(CollectListResponse response) {
                callback.onResponse(response);
            }

        }, map);

    }


    /**
     * 第一次钱包明细
     *
     * @param back
     */

    public void getWalletFirstMore(MDBaseResponseCallBack<WalletListResponse> back) {
        // Resets the shared cursor before the first wallet detail page is fetched.
        mMapList.resetToFirstPage();
        getWalletMore(back);
    }


    /**
     * 钱包明细下一页
     *
     * @param back
     */

    public void getWalletNextMore(MDBaseResponseCallBack<WalletListResponse> back) {
        // Advances the shared cursor and fetches the following wallet detail page.
        mMapList.nextPage();
        getWalletMore(back);
    }


    /**
     * 获取钱包列表
     */
    public void getWalletMore(MDBaseResponseCallBack<WalletListResponse> callback) {
        String url = HttpConstant.API_ME_COIN_ORDER_LIST;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // Sends only the copied page entries to the coin order list endpoint. The result arrives
        // as WalletListResponse.
        map.putAll(mMapList);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<WalletListResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(WalletListResponse response) {
                callback.onResponse(response);
            }

        }, map);
    }


    /**
     * 获取整个评论列表
     *
     * @param offset
     * @param callback
     */

    public void getCommentMore(String offset, String jbid, MDBaseResponseCallBack<CommentMoreResponse> callback) {
        String url = HttpConstant.API_COMMENT_LIST;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("offset", offset);
        map.put("jbid", jbid);
        // The caller's offset and jbid are both sent alongside the shared page entries. Because
        // putAll runs last, a key of the same name in mMapList would override either argument.
        map.putAll(mMapList);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<CommentMoreResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(CommentMoreResponse response) {
                callback.onResponse(response);
            }

        }, map);
    }

    /**
     * 第一次请求评论整个列表
     *
     * @param offset
     * @param jbid
     * @param back
     */
    public void getCommentFirstMore(String offset, String jbid, MDBaseResponseCallBack<CommentMoreResponse> back) {
        // Only the shared page is reset. offset is passed through unchanged, so the caller decides
        // its value for the first request.
        mMapList.resetToFirstPage();
        getCommentMore(offset, jbid, back);
    }


    /**
     * 请求评论列表
     *
     * @param offset
     * @param jbid
     * @param back
     */
    public void getCommentNextMore(String offset, String jbid, MDBaseResponseCallBack<CommentMoreResponse> back) {
        // Between First and Next calls only the shared page moves. offset and jbid are forwarded
        // exactly as given.
        mMapList.nextPage();
        getCommentMore(offset, jbid, back);
    }


    /**
     * 消息列表
     *
     * @param offset
     * @param callback
     */
    public void getPersonMessage(String offset, MDBaseResponseCallBack<PersonMessageResponse> callback) {
        String url = HttpConstant.API_NOTIFICATION_LIST;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("offset", offset);
        // Messages use mMapList20 instead of mMapList. Its page entries are copied after offset,
        // so a same-named key there would win over the argument.
        map.putAll(mMapList20);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<PersonMessageResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(PersonMessageResponse response) {
                callback.onResponse(response);
            }

        }, map);
    }


    /**
     * 获取七牛图片
     *
     * @param num
     * @param callback
     */
    public void getQNDetail(String num, MDBaseResponseCallBack<UploadResponse> callback) {

        String url = HttpConstant.API_UPLOAD_QN_PIC_INFO;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("num", num);
        // num is sent together with the shared page entries. The current page of whatever list
        // last moved mMapList therefore travels with this request too.
        map.putAll(mMapList);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<UploadResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(UploadResponse response) {
                callback.onResponse(response);
            }

        }, map);

    }


    /**
     * 设置消息为已读
     *
     * @param messageId
     * @param callback
     */
    public void setMessageRead(String messageId, MDBaseResponseCallBack<BaseResponse> callback) {

        String url = HttpConstant.API_NOTIFICATION_READ_FLAG;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("jbid", messageId);
        // The status value is always the string 1, so this method can only mark a message as read,
        // never unread. The message id goes under jbid, and the request is sent with getAsyn, not
        // postAsyn.
        map.put("status", "1");
        map.putAll(mMapList);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callback.onResponse(response);
            }

        }, map);

    }


    /**
     * 专辑课程详情
     *
     * @param jbid
     * @param callback
     */
    public void getColumnDetail(String jbid, MDBaseResponseCallBack<ColumnDetailsResponse> callback) {

        String url = HttpConstant.API_PACKAGE_INFO;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("jbid", jbid);
        // The package detail request includes the shared page entries, so its page follows the
        // position last set by a paged list.
        map.putAll(mMapList);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<ColumnDetailsResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(ColumnDetailsResponse response) {
                callback.onResponse(response);
            }
        }, map);
    }


    /**
     * 帮助详情
     *
     * @param helpId
     * @param callback
     */
    public void getHelpDetail(String helpId, MDBaseResponseCallBack<HelpDetailsResponse> callback) {

        String url = HttpConstant.API_HELP_INFO;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // The help entry id is sent under the plain key id, unlike most methods here, which use
        // jbid.
        map.put("id", helpId);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<HelpDetailsResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(HelpDetailsResponse response) {
                callback.onResponse(response);
            }
        }, map);
    }


    /**
     * 钱包详情
     *
     * @param orderId
     * @param callback
     */
    public void getWalletDetail(String orderId, MDBaseResponseCallBack<WalletDetailsResponse> callback) {

        String url = HttpConstant.API_ME_COIN_ORDER_INFO;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // The wallet record is looked up by order_id. No page entries are added.
        map.put("order_id", orderId);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<WalletDetailsResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(WalletDetailsResponse response) {
                callback.onResponse(response);
            }
        }, map);

    }


    /**
     * 专辑详情
     *
     * @param jbid
     * @param callback
     */
    public void getBigColumnDetail(String jbid, MDBaseResponseCallBack<BigColumnDetailsResponse> callback) {
        String url = HttpConstant.API_TOPIC_INFO;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("jbid", jbid);
        // The topic detail also carries the copied page entries after jbid, with the same override
        // rule as getDiscoverMore.
        map.putAll(mMapList);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<BigColumnDetailsResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(BigColumnDetailsResponse response) {
                callback.onResponse(response);
            }
        }, map);
    }


    /**
     * 获取图文信息
     *
     * @param groupId
     * @param courseId
     * @param callback
     */
    public void getImageText(String groupId, String courseId, MDBaseResponseCallBack<ImageTextResponse> callback) {
        String url = HttpConstant.API_ARTICLE_INFO;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // groupId is sent as package_id and courseId as jbid. Note that getVideoInfo takes the
        // same two ids in the reverse argument order.
        map.put("package_id", groupId);
        map.put("jbid", courseId);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<ImageTextResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(ImageTextResponse response) {
                callback.onResponse(response);
            }
        }, map);
    }


    /**
     * 课程详情接口
     *
     * @param courseId
     * @param groupId
     * @param callback
     */
    public void getVideoInfo(String courseId, String groupId, MDBaseResponseCallBack<VideoInfoResponse> callback) {
        String url = HttpConstant.API_VIDEO_INFO;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // courseId comes first here but groupId comes first in getImageText. The keys are the
        // same, jbid and package_id, so swapping arguments at a call site would swap the ids sent.
        map.put("jbid", courseId);
        map.put("package_id", groupId);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<VideoInfoResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(VideoInfoResponse response) {
                callback.onResponse(response);
            }
        }, map);
    }


    /**
     * 获取公司课程列表
     *
     * @param callback
     */
    public void getCompanyInfo(MDBaseResponseCallBack<CompanyCourseResponse> callback) {
        // This company course list call takes no arguments and no page entries.
        OkHttpClientManager.getAsyn(HttpConstant.API_COM_MY_COURSE_LIST, new OkHttpClientManager.ResultCallback<CompanyCourseResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(CompanyCourseResponse response) {
                callback.onResponse(response);
            }
        });
    }

    /**
     * 获取公司课程学习统计
     *
     * @param callback
     */
    public void getCompanyCourseMyStatistic(MDBaseResponseCallBack<CompanyCourseMyStatisticResponse> callback) {
        // This is a parameterless read of the company study statistics. Each call sends the same
        // request.
        OkHttpClientManager.getAsyn(HttpConstant.API_COM_MY_STUDY_DATA, new OkHttpClientManager.ResultCallback<CompanyCourseMyStatisticResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(CompanyCourseMyStatisticResponse response) {
                callback.onResponse(response);
            }
        });
    }

    /**
     * 公司个人学习情况
     */
    public void getCompanyCoursePersonLearnData(MDBaseResponseCallBack<CompanyCourseLearnDataResponse> callback) {
        // This is a parameterless read of the user's own study data. It hits a different endpoint
        // from getCompanyCourseMyStatistic but follows the same forwarding pattern.
        OkHttpClientManager.getAsyn(HttpConstant.API_ME_STUDY_DATA, new OkHttpClientManager.ResultCallback<CompanyCourseLearnDataResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(CompanyCourseLearnDataResponse response) {
                callback.onResponse(response);
            }
        });
    }


    /**
     * 我的课程专辑详情页
     *
     * @param jbid
     * @param callback
     */
    public void getCompanyCourseColumn(String jbid, MDBaseResponseCallBack<CompanyCourseColumnResponse> callback) {
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // The album id goes under jbid. Unlike getColumnDetail, no page entries are added.
        map.put("jbid", jbid);
        OkHttpClientManager.getAsyn(HttpConstant.API_COM_MY_COURSE_INFO, new OkHttpClientManager.ResultCallback<CompanyCourseColumnResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(CompanyCourseColumnResponse response) {
                callback.onResponse(response);
            }
        }, map);
    }

    /**
     * 个人学习课程进度
     *
     * @param courseId
     * @param callback
     */
    public void getCompanyCourseLearnProgressList(String courseId, MDBaseResponseCallBack<CompanyCourseLearnProgressListResponse> callback) {
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // courseId is sent as jbid. This single-argument overload differs from the four-argument
        // one below in endpoint, keys and response type.
        map.put("jbid", courseId);
        OkHttpClientManager.getAsyn(HttpConstant.API_ME_STUDY_COURSE_INFO, new OkHttpClientManager.ResultCallback<CompanyCourseLearnProgressListResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(CompanyCourseLearnProgressListResponse response) {
                callback.onResponse(response);
            }
        }, map);
    }


    /**
     * 课程选择列表
     *
     * @param callback
     */
    public void getCompanyCourseChoose(MDBaseResponseCallBack<CompanyCourseChooseResponse> callback) {
        // This read of the courses awaiting selection takes no arguments.
        OkHttpClientManager.getAsyn(HttpConstant.API_COM_WAIT_SELECT_COURSE_LIST, new OkHttpClientManager.ResultCallback<CompanyCourseChooseResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(CompanyCourseChooseResponse response) {
                callback.onResponse(response);
            }
        });
    }


    /**
     * 课程选择提交
     *
     * @param idList
     * @param callback
     */

    public void sbCompanyCourseChoose(String idList, MDBaseResponseCallBack<BaseResponse> callback) {
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // idList is sent as one string exactly as given, so the caller must already have joined
        // the chosen ids in the format the server expects.
        map.put("id_list", idList);
        OkHttpClientManager.postAsyn(HttpConstant.API_COM_SELECT_COURSE, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callback.onResponse(response);
            }
        }, map);
    }


    /**
     * 获取安利币余额
     *
     * @param callback
     */
    public void getCoinBalanceInfo(MDBaseResponseCallBack<BalanceResponse> callback) {

        // This balance lookup has no parameters. The reply is typed BalanceResponse.
        OkHttpClientManager.getAsyn(HttpConstant.API_ME_COIN_BALANCE, new OkHttpClientManager.ResultCallback<BalanceResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(BalanceResponse response) {
                callback.onResponse(response);
            }
        });
    }


    /**
     * 查看是否已购买
     *
     * @param goodsId
     * @param callback
     */

    public void getHasBuyInfo(String goodsId, MDBaseResponseCallBack<HasBuyResponse> callback) {
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // The goods id is sent as goods_id. The HasBuyResponse reply is passed on as is.
        map.put("goods_id", goodsId);
        OkHttpClientManager.getAsyn(HttpConstant.API_ME_CHECK_ASSET, new OkHttpClientManager.ResultCallback<HasBuyResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(HasBuyResponse response) {
                callback.onResponse(response);
            }
        }, map);
    }


    /**
     * 查看下载资源
     *
     * @param jbidList
     * @param callback
     */

    public void getUserDownloadListInfo(List<String> jbidList, MDBaseResponseCallBack<DownloadListInfoResponse> callback) {
        HashMap map = new MDUserIdRequestMap();
        // The whole list is turned into one string with toString. For the usual list classes, ids
        // 12 and 34 become the text "[12, 34]", brackets and spaces included. A null list throws
        // here, before any request is made.
        map.put("jbid_list", jbidList.toString());
        OkHttpClientManager.getAsyn(HttpConstant.API_VIDEO_USER_DATA, new OkHttpClientManager.ResultCallback<DownloadListInfoResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(DownloadListInfoResponse response) {
                callback.onResponse(response);
            }
        }, map);
    }


    /**
     * 获取公司时长排行
     *
     * @param callback
     */

    public void getCourseRankingTime(MDBaseResponseCallBack<CourseRankingTimeResponse> callback) {
        // This call and getCourseRankingSpeed both read into CourseRankingTimeResponse. They
        // differ only in the endpoint.
        OkHttpClientManager.getAsyn(HttpConstant.API_COM_DURATION_RANK, new OkHttpClientManager.ResultCallback<CourseRankingTimeResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(CourseRankingTimeResponse response) {
                callback.onResponse(response);
            }
        });
    }


    /**
     * 获取公司速度排序
     *
     * @param callback
     */

    public void getCourseRankingSpeed(MDBaseResponseCallBack<CourseRankingTimeResponse> callback) {
        // Same response type as the duration ranking, taken from the progress ranking endpoint.
        OkHttpClientManager.getAsyn(HttpConstant.API_COM_PROGRESS_RANK, new OkHttpClientManager.ResultCallback<CourseRankingTimeResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(CourseRankingTimeResponse response) {
                callback.onResponse(response);
            }
        });
    }

    /**
     * 支付购买商品
     *
     * @param goodsId
     * @param num
     * @param orderType
     * @param callback
     */

    public void sbCoinBalancePay(String goodsId, String num, String orderType, MDBaseResponseCallBack<BaseResponse> callback) {
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("goods_id", goodsId);
        map.put("num", num);
        // The goods id, quantity and order type are sent as given strings. The balance payment
        // goes out with postAsyn.
        map.put("order_type", orderType);
        OkHttpClientManager.postAsyn(HttpConstant.API_COURSE_PAY_BALANCE, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callback.onResponse(response);
            }
        }, map);
    }

    /**
     * 提交反馈
     *
     * @param content
     * @param img
     * @param callback
     */

    public void sbFeedInfo(String content, String img, MDBaseResponseCallBack<BaseResponse> callback) {
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("content", content);
        // The feedback text and the image value are both sent in one postAsyn request.
        map.put("img", img);
        OkHttpClientManager.postAsyn(HttpConstant.API_FEEDBACK_ADD, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callback.onResponse(response);
            }
        }, map);
    }

    /**
     * 获取第三方数据
     *
     * @param payType
     * @param money
     * @param coinPrice
     * @param callback
     */
    public void getPayInfo(String payType, String money, String coinPrice, MDBaseResponseCallBack<PayInfoResponse> callback) {
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("pay_type", payType);
        map.put("money", money);
        // Collects the payment type, amount and coin price for the coin top-up payment info. All
        // three are strings passed through untouched.
        map.put("coin_price", coinPrice);
        OkHttpClientManager.getAsyn(HttpConstant.API_COIN_PAY_INFO, new OkHttpClientManager.ResultCallback<PayInfoResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(PayInfoResponse response) {
                callback.onResponse(response);
            }
        }, map);
    }


    /**
     * 获取第三方数据
     *
     * @param payType
     * @param goodsId
     * @param orderType
     * @param callback
     */
    public void getGoodsPayInfo(String payType, String goodsId, String num, String orderType, String coinPrice, MDBaseResponseCallBack<PayInfoResponse> callback) {
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("pay_type", payType);
        map.put("goods_id", goodsId);
        map.put("num", num);
        map.put("order_type", orderType);
        // This is the goods counterpart of getPayInfo. It adds goods_id, num and order_type and
        // targets the course payment endpoint.
        map.put("coin_price", coinPrice);
        OkHttpClientManager.getAsyn(HttpConstant.API_COURSE_PAY_INFO, new OkHttpClientManager.ResultCallback<PayInfoResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(PayInfoResponse response) {
                callback.onResponse(response);
            }
        }, map);
    }


    /**
     * 确认支付
     */
    public void sbPayInfo(String orderId, MDBaseResponseCallBack<BaseResponse> callback) {
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("order_id", orderId);
        // Confirms a coin payment by order_id using postAsyn.
        OkHttpClientManager.postAsyn(HttpConstant.API_COIN_PAY_CONFIRM, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callback.onResponse(response);
            }
        }, map);
    }


    /**
     * 确定支付
     */
    public void sbGoodsPayInfo(String orderId, MDBaseResponseCallBack<BaseResponse> callback) {
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("order_id", orderId);
        // Confirms a course payment by order_id, but through getAsyn, unlike sbPayInfo. A change
        // of HTTP method here must match the endpoint.
        OkHttpClientManager.getAsyn(HttpConstant.API_COURSE_PAY_CONFIRM, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callback.onResponse(response);
            }
        }, map);
    }


    /**
     * 订单详情
     *
     * @param orderId
     * @param callback
     */
    public void getOrderDetailInfo(String orderId, MDBaseResponseCallBack<OrderDetailResponse> callback) {
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // The order detail is looked up by order_id. No page entries are added.
        map.put("order_id", orderId);
        OkHttpClientManager.getAsyn(HttpConstant.API_ME_ORDER_INFO, new OkHttpClientManager.ResultCallback<OrderDetailResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(OrderDetailResponse response) {
                callback.onResponse(response);
            }
        }, map);
    }


    /**
     * 上报视频观看数据
     *
     * @param courseId
     * @param groupId
     * @param startTime
     * @param endTime
     * @param nodeStart
     * @param nodeEnd
     * @param callback
     */

    public void setVideoReport(String courseId, String groupId, long startTime, long endTime, long nodeStart, long nodeEnd, MDBaseResponseCallBack<BaseResponse> callback) {
        String url = HttpConstant.API_LOG_STUDY;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("course_id", courseId);
        map.put("resource_id", groupId);
        // The four long values are turned into decimal text. For example, startTime 1500 becomes
        // "1500". courseId goes under course_id and groupId under resource_id.
        map.put("start_time", String.valueOf(startTime));
        map.put("end_time", String.valueOf(endTime));
        map.put("node_start", String.valueOf(nodeStart));
        map.put("node_end", String.valueOf(nodeEnd));
        // The user id is read from UserDataManeger when the request is built, not when the reply
        // arrives. The user info must therefore be loaded before this method is called.
        map.put("user_id", UserDataManeger.getInstance().getUserInfo().getJbid());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callback.onResponse(response);
            }

        }, map);
    }


    /**
     * 达人详情
     *
     * @param jbid
     * @param callback
     */
    public void getMemberDetail(String jbid, MDBaseResponseCallBack<MemberDetailsResponse> callback) {
        String url = HttpConstant.API_MEMBER_INFO;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("jbid", jbid);
        // The member detail request carries the shared page entries after jbid, so a same-named
        // key in mMapList would replace it.
        map.putAll(mMapList);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<MemberDetailsResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(MemberDetailsResponse response) {
                callback.onResponse(response);
            }
        }, map);
    }


    /**
     * 达人专栏列表
     *
     * @param jbid
     * @param callback
     */
    public void getMemberColumnList(String jbid, MDBaseResponseCallBack<ColumnListResponse> callback) {
        String url = HttpConstant.API_PACKAGE_COLUMN;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("jbid", jbid);
        // The member's column list is paged by whatever the shared cursor holds. No method here
        // resets it for this list.
        map.putAll(mMapList);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<ColumnListResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(ColumnListResponse response) {
                callback.onResponse(response);
            }
        }, map);
    }

    /**
     * 消息第一次
     *
     * @param offset
     * @param callback
     */
    public void getFirstPersonMessage(String offset, MDBaseResponseCallBack<PersonMessageResponse> callback) {
        // Resets only mMapList20, so the message list restarts at its first page without
        // disturbing other lists.
        mMapList20.resetToFirstPage();
        getPersonMessage(offset, callback);
    }

    /**
     * 消息下一次
     *
     * @param offset
     * @param callback
     */
    public void getNextPersonMessage(String offset, MDBaseResponseCallBack<PersonMessageResponse> callback) {
        // Advances only mMapList20 and then fetches messages with the given offset.
        mMapList20.nextPage();
        getPersonMessage(offset, callback);
    }


    /**
     * 搜索列表
     *
     * @param keywords
     * @param callback
     */
    public void getDiscoverSearch(String keywords, MDBaseResponseCallBack<DiscoverSearchResponse> callback) {

        String url = HttpConstant.API_SEARCH_LIST;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("keywords", keywords);
        // keywords are put before the page entries, with the same override rule. A new search must
        // go through getDiscoverFirstSearch to start at the first page.
        map.putAll(mMapList);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<DiscoverSearchResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(DiscoverSearchResponse response) {
                callback.onResponse(response);
            }

        }, map);
    }

    /**
     * 第一次搜索
     *
     * @param keywords
     * @param callback
     */
    public void getDiscoverFirstSearch(String keywords, MDBaseResponseCallBack<DiscoverSearchResponse> callback) {
        // Resets the shared cursor so a new keyword always starts from its first page of results.
        mMapList.resetToFirstPage();
        getDiscoverSearch(keywords, callback);
    }

    /**
     * 搜索下一页
     *
     * @param keywords
     * @param callback
     */
    public void getDiscoverNextSearch(String keywords, MDBaseResponseCallBack<DiscoverSearchResponse> callback) {
        // Moves the shared cursor and repeats the search. The keywords must be the same as in the
        // First call, or later pages come from a different query.
        mMapList.nextPage();
        getDiscoverSearch(keywords, callback);
    }


    /**
     * 获取未读消息数量
     *
     * @param callback
     */
    public void getMessageNum(MDBaseResponseCallBack<MessageNumResponse> callback) {

        String url = HttpConstant.API_NOTIFICATION_UNREAD_NUMS;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // The tag is always the word message, so this call only ever asks for the unread message
        // count.
        map.put("tag", "message");
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<MessageNumResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(MessageNumResponse response) {
                callback.onResponse(response);
            }

        }, map);
    }


    /**
     * 发表评论
     *
     * @param jbid
     * @param content
     * @param callback
     */
    public void sbComment(String jbid, String content, MDBaseResponseCallBack<BaseResponse> callback) {
        String url = HttpConstant.API_COMMENT_ADD;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // The target id and the comment text are sent through postAsyn. The reply is then
        // forwarded to the caller.
        map.put("jbid", jbid);
        map.put("content", content);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<MessageNumResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(MessageNumResponse response) {
                callback.onResponse(response);
            }

        }, map);

    }

    /**
     * 给音视频点赞
     */
    public void likeSet(String package_id, String resource_id, int flag, MDBaseResponseCallBack<BaseResponse> callback) {
        String url = HttpConstant.API_FAVORITE_SET;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("package_id", package_id);
        map.put("resource_id", resource_id);
        // flag is sent as its decimal string, for example 1 becomes "1". package_id and
        // resource_id are passed through unchanged.
        map.put("flag", String.valueOf(flag));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<MessageNumResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(MessageNumResponse response) {
                callback.onResponse(response);
            }

        }, map);

    }


    /**
     * 获取未购买统计信息
     */
    public void getCompanyCourseNotToBuyInfo(MDBaseResponseCallBack<CompanyCourseNotToBuyResponse> callback) {
        // This parameterless read returns the not-yet-bought statistics as
        // CompanyCourseNotToBuyResponse.
        OkHttpClientManager.getAsyn(HttpConstant.API_COM_MY_COURSE_NOT_TO_BUY_INFO, new OkHttpClientManager.ResultCallback<CompanyCourseNotToBuyResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(CompanyCourseNotToBuyResponse response) {
                callback.onResponse(response);
            }
        });
    }


    /**
     * 获取已购课程学习统计
     */
    public void getCompanyCourseLearnProgressList(String id, int page, int pageCount, MDBaseResponseCallBack<CompanyCourseLearnProgressResponse> callback) {
        String url = HttpConstant.API_ME_STUDY_COURSE_DATA;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("jdid", id);
        // This overload pages itself instead of using the shared maps. For example, page 3 and
        // pageCount 10 are sent as the strings "3" and "10". The id is sent under the key jdid, as
        // written.
        map.put("page", page + "");
        map.put("page_num", pageCount + "");
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<CompanyCourseLearnProgressResponse>() {
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(CompanyCourseLearnProgressResponse response) {
                callback.onResponse(response);
            }
        }, map);

    }
}
