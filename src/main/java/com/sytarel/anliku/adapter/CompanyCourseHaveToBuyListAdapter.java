/*
 * Shows a list of company courses with an optional header view at adapter position 0. Whenever a
 * header is set, each data row sits one position lower, so binding converts adapter positions back
 * to data indices. Each row shows a title, a study summary, an icon and a divider, and the divider
 * is hidden on the last row. Tapping a row reports the view and the data index, not the adapter
 * position, to OnClickListener.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.CompanyGoodsInfo;
import com.sytarel.anliku.myview.ImageViewBg;

import java.util.ArrayList;
import java.util.List;

public class CompanyCourseHaveToBuyListAdapter extends RecyclerView.Adapter<CompanyCourseHaveToBuyListAdapter.Myhome> {

    private List<CompanyGoodsInfo> data = new ArrayList<>();

    private Activity context;
    private OnClickListener onClickListener;

    public List<CompanyGoodsInfo> getData() {
        return data;
    }

    /**
     * Removes by data index, then posts a removal and a full refresh using that same number.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public CompanyCourseHaveToBuyListAdapter(Activity context) {
        this.context = context;
    }

    //头部变量
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    /**
     * getItemViewType returns only TYPE_HEADER or TYPE_NORMAL.
     */
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    public static final int TYPE_NORMAL = 2;  //说明是不带有header和footer的
    /**
     * When non-null, this view fills adapter position 0 and its holder wraps it directly.
     */
    private LinearLayout mHeaderView;


    /**
     * Reports one insertion at position 0 so the header appears above the existing rows.
     */
    public void setHeaderView(LinearLayout headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }


    /**
     * Position 0 is the header only when one is set. Every other position, and every position when
     * there is no header, is a normal row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void NotifyChangePosition(int position, boolean ischeck) {
        notifyItemChanged(position);
    }

    public void setData(List<CompanyGoodsInfo> model) {
        data.clear();
        data.addAll(model);
        notifyDataSetChanged();
    }

    public void addData(List<CompanyGoodsInfo> model) {
        data.addAll(model);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Myhome onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header holder wraps the stored header view instead of inflating a layout.
        if (mHeaderView != null && viewType == TYPE_HEADER)
            return new Myhome(mHeaderView);
        return new Myhome(LayoutInflater.from(context).inflate(R.layout.item_company_course_list, parent, false));
    }

    class Myhome extends RecyclerView.ViewHolder {

        TextView tvTitle, tvCurrentSpeed;
        ImageViewBg image_view;
        View vLine;

        public Myhome(@NonNull View itemView) {
            super(itemView);

            // The header holder skips the view lookups, so its fields stay null. onBindViewHolder
            // touches them only for TYPE_NORMAL rows.
            if (itemView == mHeaderView) return;
            tvTitle = itemView.findViewById(R.id.course_list_column_title_tv);
            image_view = itemView.findViewById(R.id.image_view);
            tvCurrentSpeed = itemView.findViewById(R.id.course_list_current_speed_tv);
            vLine = itemView.findViewById(R.id.course_list_line);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Myhome myhome, int position2) {

        if (getItemViewType(position2) == TYPE_NORMAL) {

            // Converts the adapter position to a data index, subtracting 1 when a header is set. For
            // example, adapter position 3 gives data index 2 with a header.
            final int position = mHeaderView == null ? position2 : position2 - 1;

            final CompanyGoodsInfo model = data.get(position);
            myhome.tvTitle.setText(model.getTitle());
            // study_num is a string compared to "0", so a null value throws NullPointerException.
            // With a study_num of "3" and a progress of 40 the text is "已学3集，完成度40%".
            if (model.getStudy_num().equals("0")) {
                myhome.tvCurrentSpeed.setText("未学习");
            } else {
                myhome.tvCurrentSpeed.setText("已学" + model.getStudy_num() + "集，完成度" + model.getStudy_progress() + "%");
            }

            // The icon uses each course's own square image and colour.
            myhome.image_view.setDataValue(model.getImg_square(), model.getImg_square_color());
            myhome.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the data index, so the listener can call data.get directly without
                    // undoing the header shift.
                    onClickListener.onItemClick(v, position);
                }
            });
            // The last data row has data index data.size() - 1, and its divider is hidden.
            if (position == data.size() - 1) {
                myhome.vLine.setVisibility(View.GONE);
            } else {
                myhome.vLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list with a header shows only the header (count 1). An empty list without one
        // shows nothing. Otherwise the count is the rows plus the header if set, for example 5
        // courses give 6 with a header.
        if ((data == null || data.isEmpty()) && mHeaderView != null)
            return 1;
        if (data == null || data.isEmpty())
            return 0;
        return data.size() + (mHeaderView != null ? 1 : 0);
    }

    public interface OnClickListener {
        void onItemClick(View v, int position);
    }
}
