package com.sytarel.anliku.mdlibrary.myView.alertview;

/**
 * AlertView button click callback. o is the AlertView; position is the button index, -1 for Cancel.
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
