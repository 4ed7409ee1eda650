/*
 * Saves profile edits and a new avatar for a PersonEditContract.View. Each method casts the view
 * to BaseActivity to show a wait dialog, sends one DiscoverRequestHelper request, and hides the
 * dialog in both callbacks. editInfo also carries a TextView through to the success callback
 * without sending it. Failures only close the dialog.
 */
package com.sytarel.anliku.activity.help.presenter;

import android.widget.TextView;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.PersonEditContract;
import com.sytarel.anliku.mdlibrary.BaseActivity;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.UserHeadResponse;

public class PersonEditPresenter implements BasePresenter {
    private final PersonEditContract.View uiView;
    public PersonEditPresenter(PersonEditContract.View uiView) {
        this.uiView = uiView;
    }
//    修改用户资料
    public void editInfo(String username, String sex, String birthday, String province, String city, String district, String lifemotto, String email, final TextView etNickname){
        ((BaseActivity)uiView).showWaitDialog();
        // etNickname is not part of the request. It is captured by the anonymous callback, which
        // is why it is final, and is handed back with the response to setInfoSuccess. The eight
        // profile strings are forwarded in order, unchanged.
        DiscoverRequestHelper.getInstance().editInfo(username, sex, birthday, province, city, district, lifemotto, email, new MDBaseResponseCallBack<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response) {
                ((BaseActivity)uiView).hideWaitDialog();
                uiView.setInfoSuccess(response, etNickname);


            }

            @Override
            public void onError(Exception exception) {
                //修改资料失败
                ((BaseActivity)uiView).hideWaitDialog();
            }
        });
    }

//    修改用户头像
    public void editHead(String avatar){
        ((BaseActivity)uiView).showWaitDialog();
        // avatar is forwarded as is. On success the UserHeadResponse goes to success, and on error
        // only the dialog is closed.
        DiscoverRequestHelper.getInstance().editHead(avatar, new MDBaseResponseCallBack<UserHeadResponse>() {

            @Override
            public void onResponse(UserHeadResponse response) {
                ((BaseActivity)uiView).hideWaitDialog();
                uiView.success(response);
            }

            @Override
            public void onError(Exception exception) {
                //修改头像失败
                ((BaseActivity)uiView).hideWaitDialog();
            }
        });
    }
}
