/*
 * Nests a View that adds nothing to BaseNext, so a comment list implements only setList and
 * setNextList.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BaseNext;
import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;

/**
 * Description: 点评列表
 */
public interface CommentListContract {

    interface View extends BaseView<BasePresenter>,BaseNext{

    }
}
