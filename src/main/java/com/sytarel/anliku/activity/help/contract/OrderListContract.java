/*
 * Nests a View that adds nothing to BaseNext, so an order list screen implements just setList and
 * setNextList.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BaseNext;
import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;

/**
 * Description:查看订单列表 包含 专辑 点评 会员
 */
public interface OrderListContract {

    interface View extends BaseView<BasePresenter>,BaseNext{

    }
}
