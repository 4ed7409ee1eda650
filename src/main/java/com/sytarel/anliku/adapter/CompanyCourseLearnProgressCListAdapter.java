/*
 * Shows a vertical list of CourseEntity items, each with a title, a study-progress label and an
 * ImageViewBg icon. setData replaces the contents and addData appends, and both refresh the whole
 * list. Tapping a row passes the tapped view and the row's bind-time position to OnClickListener,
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
import com.sytarel.anliku.bean.CourseEntity;
import com.sytarel.anliku.myview.ImageViewBg;

import java.util.ArrayList;
import java.util.List;

public class CompanyCourseLearnProgressCListAdapter extends RecyclerView.Adapter<CompanyCourseLearnProgressCListAdapter.Myhome> {

    private List<CourseEntity> data = new ArrayList<>();

    private Activity context;
    private OnClickListener onClickListener;

    public List<CourseEntity> getData() {
        return data;
    }

    /**
     * Removes by index, then posts both a removal and a full refresh. An index out of range throws
     * IndexOutOfBoundsException.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public CompanyCourseLearnProgressCListAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Removes the item and refreshes all rows, with no per-item removal notice.
     */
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
     * Clears and refills the same list instance, so references taken from getData stay valid.
     */
    public void setData(List<CourseEntity> model) {
        data.clear();
        data.addAll(model);
        notifyDataSetChanged();
    }

    public void addData(List<CourseEntity> model) {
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
    public void onBindViewHolder(@NonNull CompanyCourseLearnProgressCListAdapter.Myhome myhome, int position) {
        final CourseEntity model = data.get(position);
        myhome.tvTitle.setText(model.getTitle());
        int study_progress = model.getStudy_progress();
        // Only exactly 0 shows "未学习". A negative value fails both earlier tests and shows "已学完",
        // just as 100 or more does, while 30 shows "已学30%".
        if (study_progress == 0) {
            myhome.tvSpeed.setText("未学习");
        } else if (study_progress > 0 && study_progress < 100) {
            myhome.tvSpeed.setText("已学" + study_progress + "%");
        } else {
            myhome.tvSpeed.setText("已学完");
        }

        // The icon takes each item's own square image and colour.
        myhome.ivIcon.setDataValue(model.getImg_square(), model.getImg_square_color());
        myhome.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and passed as it is. After removals it
                // stays stale until that row is rebound.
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
