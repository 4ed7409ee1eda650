/*
 * Exercises the login flows against the stub Backend: WeChat login for a phone-bound account and
 * for a new one, phone plus SMS code, the agreement tick, and checks on the phone and the code. It
 * also covers the identity and course tag pickers that can follow login. The device has no WeChat,
 * so wechatAnswers sets WxLoginActivity's private startTag and wxState fields by reflection, sends
 * a SendAuth.Resp through MMessageActV2 and builds the WXEntryActivity that handles it.
 * submitWithCode fills in and submits any PhoneBindActivity, including PhoneLoginActivity. Each
 * flow is then judged by LoginUtils.getLoginState, the stored token, the latest toast and the next
 * started activity.
 */
package com.sytarel.anliku.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.PhoneBindActivity;
import com.sytarel.anliku.activity.PhoneLoginActivity;
import com.sytarel.anliku.activity.UserCourseTagActivity;
import com.sytarel.anliku.activity.UserTagActivity;
import com.sytarel.anliku.activity.WxLoginActivity;
import com.sytarel.anliku.mdlibrary.UserDataManeger;
import com.sytarel.anliku.mdlibrary.utils.MySharedpreferences;
import com.sytarel.anliku.stub.Backend;
import com.sytarel.anliku.utils.LoginUtils;
import com.sytarel.anliku.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * The application is used to build intents, to read the started-activity queue and to address
     * the WeChat message.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // WeChat login; a WeChat bound to a phone logs straight in, and the tag screen follows when no tags are set
    @Test
    public void wechatLoginOfBoundUserLogsIn() throws Exception {
        WxLoginActivity login = Robolectric.buildActivity(WxLoginActivity.class, new Intent(app, WxLoginActivity.class)).setup().get();
        ((CheckBox) login.findViewById(R.id.cb2)).setChecked(true);
        // Tapping WeChat login with WeChat absent only shows a toast. The flow goes on through
        // wechatAnswers.
        tap(login.findViewById(R.id.tv_login));
        assertEquals("您暂时没有安装微信，请安装后重试", ShadowToast.getTextOfLatestToast());

        // "wx-openid-1002" is the auth code handed to the app. The assertions below show it
        // belongs to an account with a bound phone.
        wechatAnswers(login, "wx-openid-1002");
        waitFor(LoginUtils::getLoginState);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertFalse(UserDataManeger.getInstance().getUserToken().isEmpty());
        assertEquals(UserTagActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // a new WeChat login must bind a phone; then it logs in and the WeChat joins that phone's account
    @Test
    public void newWechatUserBindsPhoneThenLogsIn() throws Exception {
        WxLoginActivity login = Robolectric.buildActivity(WxLoginActivity.class, new Intent(app, WxLoginActivity.class)).setup().get();
        wechatAnswers(login, "wx-openid-new");
        // A new WeChat user gets a token but stays logged out until a phone is bound, so the wait
        // uses the token and the check after it asserts logged out.
        waitFor(() -> !UserDataManeger.getInstance().getUserToken().isEmpty());
        // The intent the login screen started is used to build the bind screen.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertFalse(LoginUtils.getLoginState());

        PhoneBindActivity bind = Robolectric.buildActivity(PhoneBindActivity.class, next).setup().get();
        // A null code makes submitWithCode type the code Backend last sent to this phone.
        submitWithCode(bind, "13900000009", null);
        waitFor(LoginUtils::getLoginState);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A successful bind finishes both the bind screen and the WeChat login screen behind it.
        assertTrue(bind.isFinishing() && login.isFinishing());
        // After binding, the Backend account for this phone carries the new WeChat openid.
        assertEquals("wx-openid-new", Backend.get().userByPhone("13900000009").get("wx_openid").getAsString());
    }

    // phone + SMS code login
    @Test
    public void phoneLoginWithSmsCode() {
        WxLoginActivity login = Robolectric.buildActivity(WxLoginActivity.class, new Intent(app, WxLoginActivity.class)).setup().get();
        ((CheckBox) login.findViewById(R.id.cb2)).setChecked(true);
        // With the agreement ticked, the phone icon starts PhoneLoginActivity. That screen reuses
        // the bind layout with the submit button labelled 登录.
        tap(login.findViewById(R.id.iv_login_phone));
        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("登录", ((TextView) phone.findViewById(R.id.tv_bind)).getText().toString());

        submitWithCode(phone, "13800000001", null);
        waitFor(LoginUtils::getLoginState);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.isFinishing() && login.isFinishing());
        // After this login the isShowTag preference reads 0, the same value it holds after tags
        // are saved below.
        assertEquals(0, MySharedpreferences.getISTag("isShowTag"));
    }

    // pick identity tags, then course tags, and submit; a page whose list fails closes
    @Test
    public void identityAndCourseTagsAreSaved() {
        // loginAs returns the user's id, which is used later to read the saved tags from Backend.
        String jbid = loginAs("13800000002");
        UserTagActivity identity = Robolectric.buildActivity(UserTagActivity.class, new Intent(app, UserTagActivity.class)).setup().get();
        RecyclerView list = identity.findViewById(R.id.recyclerview);
        // The identity list is complete once it holds three rows.
        waitFor(() -> list.getChildCount() == 3);
        // Back is ignored while the list is shown, and continue with nothing selected starts no
        // screen.
        identity.onBackPressed();
        assertFalse(identity.isFinishing());
        tap(identity.findViewById(R.id.tv_text));
        assertNull(shadowOf(identity).getNextStartedActivity());

        // Tapping row 1 selects it, and its select mark appears.
        tap(list.getChildAt(1));
        waitFor(() -> list.getChildAt(1).findViewById(R.id.iv_select).isShown());
        tap(identity.findViewById(R.id.tv_text));
        // The course picker is built from the intent the identity picker started on continue.
        UserCourseTagActivity course = Robolectric.buildActivity(UserCourseTagActivity.class, shadowOf(identity).getNextStartedActivity()).setup().get();
        RecyclerView courses = course.findViewById(R.id.recyclerview);
        waitFor(() -> courses.getChildCount() == 4);
        assertEquals("领导力", ((TextView) courses.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        tap(courses.getChildAt(0));
        tap(course.findViewById(R.id.tv_text));
        // Submitting course tags finishes the course picker, and the identity picker finishes with
        // it.
        waitFor(course::isFinishing);

        assertTrue(identity.isFinishing());
        assertEquals(0, MySharedpreferences.getISTag("isShowTag"));
        JsonObject user = Backend.get().user(jbid);
        // The stored arrays hold only "2" and "11", one id for each tapped row. JsonArray equality
        // compares the elements in order.
        assertEquals(single("2"), user.getAsJsonArray("identity_tags"));
        assertEquals(single("11"), user.getAsJsonArray("course_tags"));

        // without its list (no network) the page, where back is swallowed, closes
        Backend.get().setOffline(true);
        UserTagActivity failed = Robolectric.buildActivity(UserTagActivity.class, new Intent(app, UserTagActivity.class)).setup().get();
        waitFor(failed::isFinishing);
    }

    // with the agreement unticked neither login goes on
    @Test
    public void loginNeedsTheAgreementTicked() {
        WxLoginActivity login = Robolectric.buildActivity(WxLoginActivity.class, new Intent(app, WxLoginActivity.class)).setup().get();
        tap(login.findViewById(R.id.iv_login_phone));
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());
        // The toast is reset so the next assertion reads the WeChat tap's toast, not the one from
        // the phone tap.
        ShadowToast.reset();
        tap(login.findViewById(R.id.tv_login));
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());
        // Neither tap started a screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // an empty or malformed phone sends no code and submits nothing; a wrong code does not log in
    @Test
    public void phoneAndCodeChecks() {
        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class, new Intent(app, PhoneLoginActivity.class)).setup().get();
        View send = phone.findViewById(R.id.tv_send);
        View submit = phone.findViewById(R.id.tv_bind);
        ((EditText) phone.findViewById(R.id.et_code)).setText("123456");
        // With no phone typed, send is hidden and submit is disabled even when a code is filled
        // in.
        assertFalse(send.isShown() || submit.isEnabled());
        tap(submit);
        // A tap on the disabled submit shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        ((EditText) phone.findViewById(R.id.et_phone)).setText("12345678901");
        tap(send);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(submit);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // The rejected number never reached Backend, so no SMS code is recorded for it.
        assertNull(Backend.get().lastSmsCode("12345678901"));

        // Passing the code "000000" replaces the real one, so Backend answers 验证码错误.
        submitWithCode(phone, "13800000001", "000000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the user logged out and the screen open.
        assertFalse(LoginUtils.getLoginState() || phone.isFinishing());
    }

    /** Types the phone, taps send, waits for the SMS, types the code (the one sent when code is null) and submits. */
    private static void submitWithCode(PhoneBindActivity screen, String phone, String code) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        // Send starts the SMS request.
        tap(screen.findViewById(R.id.tv_send));
        // The test waits until Backend has recorded a code and the send button is no longer
        // clickable after the request.
        waitFor(() -> Backend.get().lastSmsCode(phone) != null && !screen.findViewById(R.id.tv_send).isClickable());
        ((EditText) screen.findViewById(R.id.et_code)).setText(code == null ? Backend.get().lastSmsCode(phone) : code);
        // tv_bind submits on both screens.
        tap(screen.findViewById(R.id.tv_bind));
    }

    /**
     * WeChat's answer: there is no WeChat here, so weixinLogin can't send its auth request; the test marks it sent
     * (startTag and its state, as after sendReq), then hands a SendAuth.Resp with that state to the app's
     * WXEntryActivity as WeChat would.
     */
    private void wechatAnswers(WxLoginActivity login, String code) throws Exception {
        // startTag set to 1 marks the auth request as sent.
        java.lang.reflect.Field sent = WxLoginActivity.class.getDeclaredField("startTag");
        sent.setAccessible(true);
        sent.setInt(login, 1);
        java.lang.reflect.Field state = WxLoginActivity.class.getDeclaredField("wxState");
        state.setAccessible(true);
        // wxState is given the same string as resp.state below, so the response carries the state
        // the login screen holds.
        state.set(login, "wechat_sdk12345678");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "wechat_sdk12345678";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The SDK's token key is added next to the serialized response fields.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        // send must return true; it starts the intent that is picked up on the next line.
        assertTrue(MMessageActV2.send(app, args));
        // The started intent is given to WXEntryActivity, which finishes once it has handled the
        // response.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(entry.isFinishing());
    }

    /**
     * Builds a one-element JsonArray to compare with the tag arrays Backend stores.
     */
    private static JsonArray single(String id) {
        JsonArray a = new JsonArray();
        a.add(id);
        return a;
    }
}
