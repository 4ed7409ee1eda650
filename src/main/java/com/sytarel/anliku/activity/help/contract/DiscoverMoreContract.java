/*
 * Nests a View that declares nothing beyond BaseNext, so its implementers provide only setList and
 * setNextList.
 */
package com.sytarel.anliku.activity.help.contract;

import com.sytarel.anliku.activity.help.base.BaseNext;
import com.sytarel.anliku.activity.help.base.BasePresenter;
import com.sytarel.anliku.activity.help.base.BaseView;

/**
 * Description: 发现更多 TA的点评 解读 专辑
 */
public interface DiscoverMoreContract {

    interface View extends BaseView<BasePresenter>,BaseNext{

    }
}
