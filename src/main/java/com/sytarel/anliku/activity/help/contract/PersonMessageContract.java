/*
 * Nests a View that extends BaseNext for paged setList and setNextList and adds onSuccess, a
 * callback that takes no arguments.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BaseNext;
import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;

/**
 * Description: 消息列表
 */
public interface PersonMessageContract {

    interface View extends BaseView<BasePresenter>,BaseNext{
        void onSuccess();
    }
}
