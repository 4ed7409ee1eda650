/*
 * Lets the user pick one of eleven fixed profession labels from a WheelView inside a 437 dp popup,
 * and passes the pick to the listener when tv_next is tapped. initData must run before init, since
 * init hands the list to the wheel and the other order would pass null. Making a selection leaves
 * the popup open.
 */
package com.sytarel.anliku.myview.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sytarel.anliku.R;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;

public class ProfessionChooseDialog extends PopupWindow {

    private Context mContext;
    private OnContentClickListener mListener;


    public WheelView<String> wheelview;

    public ProfessionChooseDialog(Context context) {
        super(context);
        initData();
        init(context);
    }

    ArrayList<String> list;

    private void initData() {

        // Wheel rows follow this order, with index 0 first.
        list = new ArrayList<>();
        list.add("未毕业");
        list.add("互联网");
        list.add("IT");
        list.add("制造业");
        list.add("金融");
        list.add("教育");
        list.add("医药医疗");
        list.add("建筑房地产");
        list.add("传媒");
        list.add("政府机关");
        list.add("其他");
    }

    private void init(Context context) {
        this.mContext = context;

        View popupView = View.inflate(context, R.layout.layout_profession_choose, null);
        setContentView(popupView);
        setHeight(DisplayUtil.dip2px(mContext,437));
        wheelview = (WheelView<String>) popupView.findViewById(R.id.wheelview);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // The wheel gets the list built by initData.
        wheelview.setData(list);

        popupView.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the selected label string, e.g. "金融"; setOnContentClickListener must have
                // run first, as there is no null check.
                mListener.onItemClick(wheelview.getSelectedItemData());
            }
        });
    }


    public void setIsShow() {


        // update takes effect only while showing; the width is the shorter screen side, e.g. 720
        // on a 720x1280 screen.
        update(0, 0, Math.min(DisplayUtil.getDisplayWidthPixels(mContext), DisplayUtil.getDisplayheightPixels(mContext)), ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    public interface OnContentClickListener {

        void onItemClick(String item);
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        this.mListener = listener;
    }

}
