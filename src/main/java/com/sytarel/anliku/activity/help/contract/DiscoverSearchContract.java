/*
 * Nests a View for search results made of BaseNext's setList and setNextList and nothing more.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BaseNext;
import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;

/**
 * Description: 解读 点评列表 搜索
 */
public interface DiscoverSearchContract {

    interface View extends BaseView<BasePresenter>,BaseNext{

    }
}
