/*
 * Runs a two-step province then city choice in one PopupWindow holding a single WheelView, with
 * the tv_next label marking the step. On the first tap the chosen item goes into cityInfo and the
 * title, the button becomes "完成", and onItemClick gets the wheel position; the wheel's items
 * change only through setData. The second tap keeps the city in cityInfo2 and sends
 * "province-city" to onItemClickOut. Tapping the title resets the labels to the first step and
 * calls onProviceItemClick; both handlers call the listener with no null check.
 */
package com.sytarel.anliku.myview.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.CityInfo;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.zyyoona7.wheel.WheelView;

import java.util.List;

public class CityChooseDialog extends PopupWindow {

    private Context mContext;
    private OnContentClickListener mListener;


    TextView tvNotice;
    TextView tv_next;
    public WheelView<CityInfo> cityWv;
    TextView playback_column_title_tv;

    public CityChooseDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        View cityview = View.inflate(context, R.layout.layout_city_choose, null);
        setContentView(cityview);
        // Height is fixed at 437 dp, converted to pixels for this screen.
        setHeight(DisplayUtil.dip2px(mContext,437));
        tv_next = (TextView) cityview.findViewById(R.id.tv_next);
        cityWv = (WheelView<CityInfo>) cityview.findViewById(R.id.wheelview);
        playback_column_title_tv= (TextView) cityview.findViewById(R.id.playback_column_title_tv);
        tvNotice = (TextView) cityview.findViewById(R.id.tv_notice);
        playback_column_title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_next.setText("下一步");
                playback_column_title_tv.setText("请选择");
                tvNotice.setText("选择省份");
                mListener.onProviceItemClick();
            }
        });
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());


        tv_next.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The button label holds the step: "完成" means a province is already in cityInfo.
                if (tv_next.getText().toString().equals("完成")) {
                    cityInfo2 = cityWv.getSelectedItemData();
                    // For example, a province named A and a city named B give "A-B".
                    String cityeis = cityInfo.getName() + "-" + cityInfo2.getName();
                    mListener.onItemClickOut(cityeis);
                } else {
                    cityInfo = cityWv.getSelectedItemData();
                    playback_column_title_tv.setText(cityInfo.getName() );

                    tvNotice.setText("请选城市");
                    mListener.onItemClick(cityWv.getSelectedItemPosition());
                    tv_next.setText("完成");

                }


            }

        });
    }
    /**
     * cityInfo holds the first-step pick and cityInfo2 the second; both stay null until tv_next is
     * tapped.
     */
    CityInfo cityInfo,cityInfo2;
    public void setIsShow() {


        // Width becomes the shorter screen side, e.g. 1080 on a 1080x1920 screen; PopupWindow
        // applies update only while the popup is showing.
        update(0, 0, Math.min(DisplayUtil.getDisplayWidthPixels(mContext), DisplayUtil.getDisplayheightPixels(mContext)), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    List<CityInfo> options1Items;

    public void setData(List<CityInfo> options1Items) {
       this.options1Items=options1Items;

        cityWv.setData(options1Items);
    }

    public interface OnContentClickListener {
        void onItemClick(int position);
        void onProviceItemClick();
        void onItemClickOut(String message);
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        this.mListener = listener;
    }

}
