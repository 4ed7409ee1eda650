/*
 * Shows one of four placeholder panels inside a frame, or hides the frame entirely: empty, error,
 * search-empty, and the GOOD course panel. The constructor inflates the layout into this view,
 * loads each panel's image and text from XML attributes with fallbacks, and starts hidden. Callers
 * then switch panels with setType. Once setType has made this view the frame's click listener, a
 * tap on the frame goes through onClick to whatever listener setOnErrorClickListener registered.
 */
package com.sytarel.anliku.mdlibrary.myView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytarel.anliku.R;

/**
 * 数据错误 无数据
 *
 */
public class ErrorEmptyView extends LinearLayout implements View.OnClickListener {

    /**
     * 不显示
     */
    public static final int NOT_SHOW = 0;
    /**
     * 显示空数据
     */
    public static final int EMPTY = 1;
    /**
     * 显示错误数据
     */
    public static final int ERROR = 2;

    /**
     * 显示搜索空数据
     */
    public static final int SEARCH_EMPTY = 3;

    /**
     * Shows the ll_good panel, with the course text from the good_img and good_text attributes.
     */
    public static final int GOOD = 4;
    /**
     * Outer container whose visibility decides whether any panel shows at all; it is also the
     * click target wired up in setType.
     */
    FrameLayout frameLayout;
    RelativeLayout rlEmpty;
    RelativeLayout rlError;
    RelativeLayout rlSearchEmpty;
    LinearLayout llGood;
    ImageView ivEmpty;
    TextView tvEmpty;
    ImageView ivError;
    TextView tvError;
    ImageView ivSearchEmpty;
    TextView tvSearchEmpty;
    ImageView ivGood;
    TextView tvGood;

    public ErrorEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this with attachToRoot true adds the layout as children of this view and returns
        // this view, so the lookups below search this view's own tree.
        View root = inflater.inflate(R.layout.layout_error_empty, this, true);
        frameLayout = root.findViewById(R.id.frame_base);
        rlEmpty = root.findViewById(R.id.rl_empty);
        rlError = root.findViewById(R.id.rl_error);
        rlSearchEmpty = root.findViewById(R.id.rl_search_empty);
        llGood = root.findViewById(R.id.ll_good);
        ivEmpty = root.findViewById(R.id.iv_empty);
        tvEmpty = root.findViewById(R.id.tv_empty);
        ivError = root.findViewById(R.id.iv_error);
        tvError = root.findViewById(R.id.tv_error);
        ivSearchEmpty = root.findViewById(R.id.iv_search_empty);
        tvSearchEmpty = root.findViewById(R.id.tv_search_empty);
        ivGood = root.findViewById(R.id.iv_good);
        tvGood = root.findViewById(R.id.tv_good);

        // Each image attribute falls back to icon_list_empty when unset, and each text falls back
        // to a built-in string when the attribute is missing or zero-length, since
        // TextUtils.isEmpty treats null and zero-length alike.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ErrorEmptyView);
        ivEmpty.setImageResource(typedArray.getResourceId(R.styleable.ErrorEmptyView_empty_img, R.drawable.icon_list_empty));
        String emptyText = typedArray.getString(R.styleable.ErrorEmptyView_empty_text);
        if (!TextUtils.isEmpty(emptyText)){
            tvEmpty.setText(emptyText);
        }else {
            tvEmpty.setText("暂无内容");
        }
        ivError.setImageResource(typedArray.getResourceId(R.styleable.ErrorEmptyView_error_img, R.drawable.icon_list_empty));
        String errorText = typedArray.getString(R.styleable.ErrorEmptyView_error_text);
        if (!TextUtils.isEmpty(errorText)){
            tvError.setText(errorText);
        }else {
            tvError.setText("出错了");
        }

        ivSearchEmpty.setImageResource(typedArray.getResourceId(R.styleable.ErrorEmptyView_search_empty_img, R.drawable.icon_list_empty));
        String searchEmptyText = typedArray.getString(R.styleable.ErrorEmptyView_search_empty_text);
        if (!TextUtils.isEmpty(searchEmptyText)){
            tvSearchEmpty.setText(searchEmptyText);
        }else {
            tvSearchEmpty.setText("暂无搜索结果");
        }

        ivGood.setImageResource(typedArray.getResourceId(R.styleable.ErrorEmptyView_good_img, R.drawable.icon_list_empty));
        String goodText = typedArray.getString(R.styleable.ErrorEmptyView_good_text);
        if (!TextUtils.isEmpty(goodText)){
            tvGood.setText(goodText);
        }else {
            tvGood.setText("这里暂时还没有课程，\n购买成功后即可开始在这里学习哦~");
        }
        // Starts hidden so nothing shows until a caller picks a state; the attribute array is
        // recycled only after every value has been read.
        setType(NOT_SHOW);
        typedArray.recycle();
    }

    /**
     * Exposes the empty-state label so callers can change its text after inflation.
     */
    public TextView getTvEmpty() {
        return tvEmpty;
    }

    /**
     * Each visible state shows the frame and exactly one of the four panels, setting the other
     * three to GONE. A value outside the five constants matches no case and changes nothing.
     */
    public void setType(int state) {
        switch (state) {
            // EMPTY attaches no click listener, so the frame forwards taps here only if an earlier
            // ERROR, SEARCH_EMPTY or GOOD call already attached one.
            case EMPTY:
                frameLayout.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.VISIBLE);
                rlError.setVisibility(View.GONE);
                rlSearchEmpty.setVisibility(View.GONE);
                llGood.setVisibility(View.GONE);
                break;

            case ERROR:
                frameLayout.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);
                rlError.setVisibility(View.VISIBLE);
                rlSearchEmpty.setVisibility(View.GONE);
                llGood.setVisibility(View.GONE);
                frameLayout.setOnClickListener(this);
                break;
            case SEARCH_EMPTY:
                frameLayout.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);
                rlError.setVisibility(View.GONE);
                llGood.setVisibility(View.GONE);
                rlSearchEmpty.setVisibility(View.VISIBLE);
                frameLayout.setOnClickListener(this);
                break;
            case GOOD:
                frameLayout.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(View.GONE);
                rlError.setVisibility(View.GONE);
                rlSearchEmpty.setVisibility(View.GONE);
                llGood.setVisibility(View.VISIBLE);
                frameLayout.setOnClickListener(this);
                break;
            // Only the frame is hidden; the child panels keep their previous visibility until the
            // next visible state overwrites it.
            case NOT_SHOW:
                frameLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Runs for taps in every state that attached this view as listener, not only ERROR; with no
     * listener registered, the tap is ignored.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onErrorClick();
        }
    }

    private onErrorClickListener mListener;

    public interface onErrorClickListener {
        void onErrorClick();
    }

    /**
     * Holds a single listener: a later call replaces it, and passing null stops forwarding.
     */
    public void setOnErrorClickListener(onErrorClickListener listener) {
        this.mListener = listener;
    }

}
