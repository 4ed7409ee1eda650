/*
 * Calls the request layer directly, below any screen: BaseRequestHelper.getCommon and
 * OkHttpClientManager.postAsyn. Each answer arrives in a ResultCallback and is stored in an
 * AtomicReference, which waitFor polls. The first test checks that getCommon updates
 * MyApplication.diffTime and parses the invite info. The second checks that a server-side error
 * reaches onError and is shown as a toast.
 */
package com.sytarel.anliku.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.app.MyApplication;
import com.sytarel.anliku.mdlibrary.okhttp.OkHttpClientManager;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.network.request.BaseRequestHelper;
import com.sytarel.anliku.network.response.CommonResponse;
import com.sytarel.anliku.stub.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

public class RequestLayerTest extends AppTest {

    @Test
    public void getCommonSetsServerTimeAndHandsOverInviteInfo() {
        // a value getCommon must replace: the stand-in's clock is this machine's, so the true offset is near 0
        MyApplication.diffTime = 100000;
        AtomicReference<CommonResponse> answer = new AtomicReference<>();
        BaseRequestHelper.getCommon(new OkHttpClientManager.ResultCallback<CommonResponse>() {
            @Override
            public void onError(Exception e) {
                // Any error answer is not expected here; reaching this branch throws.
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(CommonResponse response) {
                answer.set(response);
            }
        });
        waitFor(() -> answer.get() != null);

        // diffTime should equal the server's t minus the local current second; the delta of 2
        // allows the clock to tick between the reply and this check.
        assertEquals(answer.get().getT() - TimeUtils.getCurrentSecond(), MyApplication.diffTime, 2);
        assertEquals("邀请好友一起学", answer.get().getInvite_info().getTitle());
        // The H5 link is built from Backend's own base URL, so the check holds whatever port it
        // runs on.
        assertEquals(Backend.get().baseUrl() + "/h5/invite", answer.get().getInvite_info().getH5_url());
    }

    @Test
    public void serverErrorReachesOnErrorAndTheReceiver() {
        AtomicReference<Exception> error = new AtomicReference<>();
        // Posting the phone "123" to the SMS endpoint gets a refusal from Backend. onError
        // receives it, and the same message is expected as the latest toast.
        OkHttpClientManager.postAsyn(HttpConstant.API_TOOLS_SMS, new OkHttpClientManager.ResultCallback<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                error.set(e);
            }

            @Override
            public void onResponse(BaseResponse response) {
                throw new AssertionError("no error");
            }
        }, java.util.Collections.singletonMap("phone", "123"));
        waitFor(() -> error.get() != null);

        assertTrue(error.get().getMessage().contains("手机号"));
        assertEquals(error.get().getMessage(), ShadowToast.getTextOfLatestToast());
    }
}
