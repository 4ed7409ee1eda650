/*
 * Shows a list of courses with the user's study progress. setData or addData fill a list that the
 * adapter owns. onCreateViewHolder inflates one row layout, and onBindViewHolder fills it with the
 * title, the progress text, the cover image and an optional expiry date. Row taps go to the
 * OnClickListener given through setOnClickListener, which must be set before any row can be
 * tapped.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.icu.text.SimpleDateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.CourseEntity;
import com.sytarel.anliku.myview.ImageViewBg;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CompanyCourseLearnProgressListAdapter extends RecyclerView.Adapter<CompanyCourseLearnProgressListAdapter.Myhome>{
    private List<CourseEntity> data = new ArrayList<>();
    private Activity context;
    private OnClickListener onClickListener;

    public CompanyCourseLearnProgressListAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Returns the live internal list, not a copy, so changes made through it show only after a
     * notify call.
     */
    public List<CourseEntity> getData() {
        return data;
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void NotifyChangePosition(int position, boolean isAdd) {
        notifyItemChanged(position);
    }

    /**
     * Clears first, then copies the items into the adapter's own list, so later changes to the
     * caller's list are not seen. The argument must not be null.
     */
    public void setData(List<CourseEntity> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items and then redraws every row.
     */
    public void addData(List<CourseEntity> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Myhome onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Myhome(LayoutInflater.from(context).inflate(R.layout.item_company_course_progress_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Myhome holder, final int position) {
        CourseEntity entity = data.get(position);
        holder.tvTitle.setText(entity.getTitle());

        // Only a progress of exactly 100 reads as finished (已学完). Any other value shows the
        // episodes studied and the percentage; for example, 3 and 40 give 已学3集 … 完成度40%.
        if (entity.getStudy_progress()==100){
            holder.tvCurrentSpeed.setText("已学完");
        }else {
            holder.tvCurrentSpeed.setText("已学" + entity.getStudy_num() + "集       完成度"+entity.getStudy_progress()+"%");
        }

        holder.ivIcon.setDataValue(entity.getImg_square(),entity.getImg_square_color());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onItemClick(v,position);
            }
        });
        // Only the last row hides its divider. The else branch restores it because holders are
        // reused for other positions.
        if (position==data.size()-1){
           holder.vLine.setVisibility(View.GONE);
        }else{
            holder.vLine.setVisibility(View.VISIBLE);
        }
        try{
            // A due date of 0 hides the label, and INVISIBLE keeps the row height the same either
            // way. The value is in seconds, and the 1000L literal makes the product a long in
            // milliseconds, so 1,700,000,000 s stays exact instead of overflowing int.
            if (entity.getDue_date()!=0){
                holder.periodOfValidityTv.setVisibility(View.VISIBLE);
                SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
                String dateVal=sdr.format(new Date(entity.getDue_date()*1000L));
                holder.periodOfValidityTv.setText("有效期至 "+dateVal);
            }else{
                holder.periodOfValidityTv.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Caches the row's child views, looked up once per inflated row so that binding does not
     * search the layout again.
     */
    class Myhome extends RecyclerView.ViewHolder {
        ImageViewBg ivIcon;
        TextView tvTitle;
        TextView tvCurrentSpeed;
        View vLine;
        TextView periodOfValidityTv;

        public Myhome(View itemView) {
            super(itemView);
            ivIcon=itemView.findViewById(R.id.course_iv);
            tvTitle=itemView.findViewById(R.id.course_progress_name_tv);
            tvCurrentSpeed=itemView.findViewById(R.id.course_progress_speed_tv);
            vLine=itemView.findViewById(R.id.v);
            periodOfValidityTv=itemView.findViewById(R.id.course_progress_valid_date_tv);
        }
    }

    public interface OnClickListener {
        void onItemClick(View view, int position);
    }
}
