/*
 * Loads a member detail page by column id, and the titles and avatars of a member's columns.
 * getMemberDetail sends success to setInfo and failure to the view's onError. getMemberColumnList
 * carries a caller-supplied ColumnTitleInfo through the request and hands it back to setColumnInfo
 * with the response, so the view can pair the result with the info it started from. Its failures
 * are dropped.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.MemberDetailsContract;
import com.sytarel.anliku.bean.ColumnTitleInfo;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.ColumnListResponse;
import com.sytarel.anliku.network.response.MemberDetailsResponse;

public class MemberDetailsPresenter implements BasePresenter {
    private final MemberDetailsContract.View uiView;

    public MemberDetailsPresenter(MemberDetailsContract.View uiView) {
        this.uiView = uiView;
    }


    public void getMemberDetail(String columnId) {
        DiscoverRequestHelper.getInstance().getMemberDetail(columnId,new MDBaseResponseCallBack<MemberDetailsResponse>() {
            @Override
            public void onError(Exception e) {
                uiView.onError(e);
            }

            @Override
            public void onResponse(MemberDetailsResponse response) {
                uiView.setInfo(response);
            }
        });
    }

    /**
     * 获取多个专栏的信息（标题、头像）
     */
    public void getMemberColumnList(String memberId, final ColumnTitleInfo memberColumnTitleInfo) {
        DiscoverRequestHelper.getInstance().getMemberColumnList(memberId, new MDBaseResponseCallBack<ColumnListResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(ColumnListResponse response) {
                uiView.setColumnInfo(response, memberColumnTitleInfo);
            }
        });
    }
}
