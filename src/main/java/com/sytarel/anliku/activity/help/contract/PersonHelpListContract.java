/*
 * Nests a View made only of BaseNext, so the help list implements just setList and setNextList.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BaseNext;
import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;

/**
 * Description: 帮助中心
 */
public interface PersonHelpListContract {

    interface View extends BaseView<BasePresenter>,BaseNext{

    }
}
