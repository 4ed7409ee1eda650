/*
 * Keeps a lazily created helper and a static call that fetches the common response, stores the
 * server-minus-device time offset, then hands the response to the caller.
 */
package com.sytarel.anliku.network.request;

import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.network.HttpConstant;
import com.sytarel.anliku.network.response.CommonResponse;

/**
 * 其他
 *
 */
public class BaseRequestHelper {

    private static BaseRequestHelper instance = null;

    /**
     * Public, so AccountRequestHelper can call it. This also means getInstance is not the only way
     * to create one.
     */
    public BaseRequestHelper() {
    }

    public static void setCurrentSecond(CommonResponse response){
        // Example: a server t of 1000 and a local 990 give a diffTime of 10, so local seconds plus
        // diffTime equal server t.
        MyApplication.diffTime = response.getT()- TimeUtils.getCurrentSecond();
    }

    public static BaseRequestHelper getInstance() {
        if (instance == null) {
            synchronized (BaseRequestHelper.class) {
                if (instance == null) {
                    instance = new BaseRequestHelper();
                }
            }
        }
        return instance;
    }






    public static void getCommon(final OkHttpClientManager.ResultCallback<CommonResponse> callBack) {
        OkHttpClientManager.getAsyn(HttpConstant.API_JIABIN, new OkHttpClientManager.ResultCallback<CommonResponse>() {
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(CommonResponse response) {
                // Set before the caller sees the response. On error, diffTime keeps its previous
                // value.
                setCurrentSecond(response);
                callBack.onResponse(response);
            }
        });
    }


}
