package com.sytarel.anliku.mdlibrary.myView.springview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.liaoinstan.springview.container.BaseFooter;
import com.sytarel.anliku.R;

/**
 * Footer for when there is no more data: only shows "没有更多了"; pulling does not load.
 * Also used as a plain header (DiscoverSearchActivity), where it does not trigger a refresh either.
 */
public class DefaultFoot extends BaseFooter {

    public DefaultFoot() {
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.springview_default_foot, viewGroup, false);
    }

    /**
     * 0: never triggers onLoadmore / onRefresh.
     */
    @Override
    public int getDragLimitHeight(View rootView) {
        return 0;
    }
}
