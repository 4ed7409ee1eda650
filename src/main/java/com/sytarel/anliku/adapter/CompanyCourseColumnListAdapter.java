/*
 * Shows a vertical list of CompanyGoodsInfo columns, each with a title, a study-progress label and
 * an ImageViewBg icon. setData replaces the contents and addData appends to them, and both refresh
 * the whole list. Tapping a row passes the tapped view and the row's position to OnClickListener,
 * which must be set before the first tap.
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

public class CompanyCourseColumnListAdapter extends RecyclerView.Adapter<CompanyCourseColumnListAdapter.Myhome> {

    private List<CompanyGoodsInfo> data = new ArrayList<>();

    private Activity context;
    private OnClickListener onClickListener;
    private String img_square_color;

    public List<CompanyGoodsInfo> getData() {
        return data;
    }

    /**
     * Removes by index and then posts both a removal and a full refresh. An index out of range
     * throws IndexOutOfBoundsException.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public CompanyCourseColumnListAdapter(Activity context, String img_square_color) {
        this.context = context;
        this.img_square_color = img_square_color;
    }

    public void noticePosition(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Rebinds only the given row.
     */
    public void NotifyChangePosition(int position, boolean ischeck) {
        notifyItemChanged(position);
    }

    /**
     * Clears and refills the same list instance, so a list taken earlier from getData shows the
     * new contents.
     */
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
        return new Myhome(LayoutInflater.from(context).inflate(R.layout.item_company_course_column_list, parent, false));
    }

    class Myhome extends RecyclerView.ViewHolder {

        TextView tvTitle, tvSpeed;
        LinearLayout listItem;
        ImageViewBg ivIcon;

        public Myhome(@NonNull View itemView) {
            super(itemView);
            listItem = itemView.findViewById(R.id.list_item);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.playback_column_title_tv);
            tvSpeed = itemView.findViewById(R.id.tv_speed);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyCourseColumnListAdapter.Myhome myhome, int position) {
        final CompanyGoodsInfo model = data.get(position);
        myhome.tvTitle.setText(model.getTitle());
        // Zero or below shows "未学习", 1 to 99 shows a percentage and 100 or more shows "已学完". For
        // example, 45 gives "已学45%" and 120 gives "已学完".
        int study_progress = model.getStudy_progress();
        if (study_progress <= 0) {
            myhome.tvSpeed.setText("未学习");
        } else if (study_progress > 0 && study_progress < 100) {
            myhome.tvSpeed.setText("已学" + study_progress + "%");
        } else {
            myhome.tvSpeed.setText("已学完");
        }

        // The icon takes its colour from each item's own img_square_color.
        myhome.ivIcon.setDataValue(model.getImg_square(), model.getImg_square_color());
        myhome.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time. After removals it stays stale until that
                // row is rebound.
                onClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {

        // data starts as an empty list and is only cleared or refilled here, so this returns its
        // size.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    public interface OnClickListener {
        void onItemClick(View v, int position);
    }
}
