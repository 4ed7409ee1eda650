package com.sytarel.anliku.mdlibrary.myView.alertview;

/**
 * AlertView的按钮点击回调。o是AlertView本身；position是按钮下标，取消按钮是-1。
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
