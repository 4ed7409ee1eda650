/*
 * Nests a View that declares nothing beyond BaseNext, so the feedback list implements only setList
 * and setNextList.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BaseNext;
import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;

/**
 * Description: 我的反馈列表
 */
public interface PersonFeedBackListContract {

    interface View extends BaseView<BasePresenter>,BaseNext{

    }
}
