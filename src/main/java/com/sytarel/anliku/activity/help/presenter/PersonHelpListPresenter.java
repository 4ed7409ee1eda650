/*
 * Loads the help list with a single DiscoverRequestHelper request. It takes no page argument and
 * passes the HelpListResponse to PersonHelpListContract.View. Errors are not reported to the view.
 */
package com.sytarel.anliku.activity.help.presenter;

import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.contract.PersonHelpListContract;
import com.sytarel.anliku.mdlibrary.okhttp.MDBaseResponseCallBack;
import com.sytarel.anliku.network.request.DiscoverRequestHelper;
import com.sytarel.anliku.network.response.HelpListResponse;

public class PersonHelpListPresenter implements BasePresenter {

    private final PersonHelpListContract.View uiView;

    public PersonHelpListPresenter(PersonHelpListContract.View uiView) {
        this.uiView = uiView;
    }

    public void getHelpList() {
        // The whole result goes to setNextList; this presenter has no setList path.
        DiscoverRequestHelper.getInstance().getHelpList(new MDBaseResponseCallBack<HelpListResponse>() {
            @Override
            public void onResponse(HelpListResponse response) {
                uiView.setNextList(response);
            }

            @Override
            public void onError(Exception exception) {
                //获取帮助列表失败
            }
        });
    }

}
