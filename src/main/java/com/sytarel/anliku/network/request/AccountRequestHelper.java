/*
 * Sends the app's account-related HTTP requests: notification list, detail, read flag and unread
 * count, column and member details, discover search, WeChat and phone login or binding, code
 * exchange, SMS codes and phone changes. Each method fills a new MDUserIdRequestMap with its own
 * fields, sometimes merges one of two static paging maps, calls OkHttpClientManager.getAsyn or
 * postAsyn, and passes onError and onResponse unchanged to the caller's callback. The paging maps
 * are shared by every caller. The First/Next wrappers move their page position, and every later
 * request that merges the same map sends the moved position.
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
import com.sytarel.anliku.network.response.ChangePhoneResponse;
import com.sytarel.anliku.network.response.ColumnDetailsResponse;
import com.sytarel.anliku.network.response.ColumnListResponse;
import com.sytarel.anliku.network.response.DiscoverSearchResponse;
import com.sytarel.anliku.network.response.LoginResponse;
import com.sytarel.anliku.network.response.MemberDetailsResponse;
import com.sytarel.anliku.network.response.MessageNumResponse;
import com.sytarel.anliku.network.response.PersonMessageResponse;

/**
 * 账户
 */
public class AccountRequestHelper extends BaseRequestHelper {

    /**
     * Lazily created by getInstance. The static login, binding and exchange methods below can be
     * called without it.
     */
    private static AccountRequestHelper instance = null;

    private MDBasicRequestMap mMapBase;//基本请求  token

    private AccountRequestHelper() {
        mMapBase = new MDBasicRequestMap();
    }


    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test inside the class lock stops two threads that both saw null from each building
     * a helper.
     */
    public static AccountRequestHelper getInstance() {
        if (instance == null) {
            synchronized (AccountRequestHelper.class) {
                if (instance == null) {
                    instance = new AccountRequestHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Static, so one page position is shared by every instance and caller. getDiscoverFirstSearch
     * and getDiscoverNextSearch move it. The detail, read-flag, column, member and search requests
     * only merge whatever position it holds at that moment.
     */
    private static MDListRequestMap mMapList = new MDListRequestMap();//带分页的请求  token  page   limit

    /**
     * Merged only by getPersonMessage, so its page position belongs to the message list.
     * getFirstPersonMessage and getNextPersonMessage are the only methods here that move it.
     */
    private static MDList20RequestMap mMapList20 = new MDList20RequestMap();//带分页的请求  默认每页20条

    //获取消息列表
    public void getPersonMessage(String offset, final MDBaseResponseCallBack<PersonMessageResponse> callback) {
        // Sends offset plus the 20-per-page paging fields but never moves the page itself, so a
        // direct call repeats whatever page the last First or Next call left.
        String url = HttpConstant.API_NOTIFICATION_LIST;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("offset", offset);
        // Merged after offset is put, so the paging fields are added on top of the per-call field.
        map.putAll(mMapList20);

        // The anonymous callback adds no handling of its own: errors and parsed responses reach
        // the caller unchanged.
        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<PersonMessageResponse>() {

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(PersonMessageResponse PersonMessageResponse) {
                        callback.onResponse(PersonMessageResponse);
                    }
                }, map);
    }


    //消息详情
    public void getPersonMessageDetail(String jbid, final MDBaseResponseCallBack<PersonMessageResponse> callback) {
        String url = HttpConstant.API_NOTIFICATION_INFO;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("jbid", jbid);
        // Also carries mMapList's current page fields, so the query depends on where discover
        // search paging was last left.
        map.putAll(mMapList);

        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<PersonMessageResponse>() {

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(PersonMessageResponse PersonMessageResponse) {
                        callback.onResponse(PersonMessageResponse);
                    }
                }, map);
    }

    //消息已读flag
    public void setMessageRead(String jbid, final MDBaseResponseCallBack<BaseResponse> callback) {
        String url = HttpConstant.API_NOTIFICATION_READ_FLAG;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("jbid", jbid);
        // The flag is always sent as status 1, so this method can only mark a message as read,
        // never as unread.
        map.put("status", "1");
        map.putAll(mMapList);

        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<BaseResponse>() {

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(BaseResponse StringResponse) {
                        callback.onResponse(StringResponse);
                    }
                }, map);
    }

    //专栏详情
    public void getColumnDetail(String jbid, final MDBaseResponseCallBack<ColumnDetailsResponse> callback) {
        String url = HttpConstant.API_PACKAGE_INFO;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("jbid", jbid);
        // Same request shape as getPersonMessageDetail: the caller's jbid plus the shared list
        // fields, sent over GET.
        map.putAll(mMapList);

        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<ColumnDetailsResponse>() {

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(ColumnDetailsResponse columnDetailsResponse) {
                        callback.onResponse(columnDetailsResponse);
                    }
                }, map);
    }

    //成员详情
    public void getMemberDetail(String jbid, final MDBaseResponseCallBack<MemberDetailsResponse> callback) {
        String url = HttpConstant.API_MEMBER_INFO;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("jbid", jbid);
        map.putAll(mMapList);

        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<MemberDetailsResponse>() {

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(MemberDetailsResponse memberDetailsResponse) {
                        callback.onResponse(memberDetailsResponse);
                    }
                }, map);
    }

    //成员专栏列表
    public void getMemberColumnList(String jbid, final MDBaseResponseCallBack<ColumnListResponse> callback) {
        String url = HttpConstant.API_PACKAGE_COLUMN;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // Same shape as getMemberDetail, but it targets API_PACKAGE_COLUMN and is parsed as a
        // ColumnListResponse.
        map.put("jbid", jbid);
        map.putAll(mMapList);

        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<ColumnListResponse>() {

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(ColumnListResponse columnListReponse) {
                        callback.onResponse(columnListReponse);
                    }
                }, map);
    }


    //获取消息列表
    public void getFirstPersonMessage(String offset, MDBaseResponseCallBack<PersonMessageResponse> back) {
        // Resets the shared 20-per-page position before requesting, so this call asks for the
        // first page no matter how many Next calls came before.
        mMapList20.resetToFirstPage();

        getPersonMessage(offset, back);
    }

    //获取消息列表
    public void getNextPersonMessage(String offset, MDBaseResponseCallBack<PersonMessageResponse> back) {
        // Advances the shared position before sending. Because the position is static, two screens
        // paging messages at the same time would advance each other's page.
        mMapList20.nextPage();

        getPersonMessage(offset, back);
    }

    public void getDiscoverSearch(String keywords, final MDBaseResponseCallBack<DiscoverSearchResponse> callback) {
        // Sends the keywords with mMapList's current page. A new keyword should go through
        // getDiscoverFirstSearch so that the position starts over.
        String url = HttpConstant.API_SEARCH_LIST;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("keywords", keywords);
        map.putAll(mMapList);

        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<DiscoverSearchResponse>() {

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(DiscoverSearchResponse discoverSearchResponse) {
                        callback.onResponse(discoverSearchResponse);
                    }
                }, map);
    }

    public void getDiscoverFirstSearch(String keywords, MDBaseResponseCallBack<DiscoverSearchResponse> back) {
        // Resets before searching, so the request carries the first page of results for these
        // keywords.
        mMapList.resetToFirstPage();

        getDiscoverSearch(keywords, back);
    }

    public void getDiscoverNextSearch(String keywords, MDBaseResponseCallBack<DiscoverSearchResponse> back) {
        // Advances before searching. Calling it with different keywords than the previous search
        // continues that search's page count for the new keywords.
        mMapList.nextPage();

        getDiscoverSearch(keywords, back);
    }

    /**
     * Static, and takes OkHttpClientManager's own ResultCallback rather than
     * MDBaseResponseCallBack. It posts wx_code to the WeChat login endpoint and relays a
     * LoginResponse.
     */
    public static void wechatLogin(String wxCode, final OkHttpClientManager.ResultCallback<LoginResponse> callBack) {
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("wx_code", wxCode);
        OkHttpClientManager.postAsyn(HttpConstant.API_LOGIN_WECHAT, new OkHttpClientManager.ResultCallback<LoginResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(LoginResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    public static void wechatBinding(String wxCode, final OkHttpClientManager.ResultCallback<LoginResponse> callBack) {
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("wx_code", wxCode);
        // The token is read from UserDataManeger at call time, so the binding applies to whichever
        // user token is stored when this method runs.
        map.put("bind_token", UserDataManeger.getInstance().getUserToken());
        OkHttpClientManager.postAsyn(HttpConstant.API_LOGIN_BIND_WECHAT, new OkHttpClientManager.ResultCallback<LoginResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(LoginResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    public static void phoneBinding(String phone, String smsCode, final OkHttpClientManager.ResultCallback<LoginResponse> callBack) {
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("phone", phone);
        map.put("sms_code", smsCode);
        // Uses the same bind_token source as wechatBinding. Phone and sms_code are posted exactly
        // as the caller passes them.
        map.put("bind_token", UserDataManeger.getInstance().getUserToken());
        OkHttpClientManager.postAsyn(HttpConstant.API_LOGIN_BIND_PHONE, new OkHttpClientManager.ResultCallback<LoginResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(LoginResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    public static void exchange(String exchangeCode, final OkHttpClientManager.ResultCallback<BaseResponse> callBack) {
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // Only exchange_code is put here. The outcome comes back as a plain BaseResponse with no
        // typed payload.
        map.put("exchange_code", exchangeCode);
        OkHttpClientManager.postAsyn(HttpConstant.API_COURSE_EXCHANGE, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                callBack.onResponse(response);
            }
        }, map);
    }

    public void getMessageNum(final MDBaseResponseCallBack<MessageNumResponse> callback) {
        String url = HttpConstant.API_NOTIFICATION_UNREAD_NUMS;
        // No paging or extra fields are added, so the request carries only what a fresh
        // MDUserIdRequestMap holds.
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<MessageNumResponse>() {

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

    public void getSmsCode(String phone, final MDBaseResponseCallBack<BaseResponse> callback) {
        String url = HttpConstant.API_TOOLS_SMS;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("phone", phone);
        // Only triggers the SMS. The sms_code arguments of LoginByPhone, phoneBinding,
        // checkOldPhone and updatePhone are all supplied by their callers, not by this method.
        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<BaseResponse>() {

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
     * Posts phone and sms_code to the phone-login endpoint. Unlike wechatLogin, it is an instance
     * method that reports through MDBaseResponseCallBack.
     */
    public void LoginByPhone(String phone, String smsCode, final MDBaseResponseCallBack<LoginResponse> callback) {
        String url = HttpConstant.API_LOGIN_PHONE;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("phone", phone);
        map.put("sms_code", smsCode);
        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<LoginResponse>() {

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(LoginResponse response) {
                        callback.onResponse(response);
                    }
                }, map);
    }

    public void checkOldPhone(String smsCode, final MDBaseResponseCallBack<ChangePhoneResponse> callback) {
        String url = HttpConstant.API_ME_CHECK_PHONE;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        // Sends only the SMS code, with no phone number, and parses the reply as a
        // ChangePhoneResponse rather than a BaseResponse.
        map.put("sms_code", smsCode);
        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<ChangePhoneResponse>() {

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(ChangePhoneResponse response) {
                        callback.onResponse(response);
                    }
                }, map);
    }

    public void updatePhone(String phone, String smsCode, String change_token, final MDBaseResponseCallBack<BaseResponse> callback) {
        String url = HttpConstant.API_ME_CHANGE_PHONE;
        MDUserIdRequestMap map = new MDUserIdRequestMap();
        map.put("phone", phone);
        map.put("sms_code", smsCode);
        // change_token is sent exactly as the caller passes it. This method neither obtains it nor
        // checks it.
        map.put("change_token", change_token);
        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<BaseResponse>() {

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

}
