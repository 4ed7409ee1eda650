/*
 * Nests a View that consists only of BaseNext's paged setList and setNextList callbacks for the
 * exchange list.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BaseNext;
import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;

/**
 * Description:积分兑换列表
 */
public interface ExchangeListContract {

    interface View extends BaseView<BasePresenter>,BaseNext{
    }
}
