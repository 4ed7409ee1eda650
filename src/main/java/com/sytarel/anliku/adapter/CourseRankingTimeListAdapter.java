/*
 * Shows a course ranking in which each row has an avatar, a place, a name and the value from
 * getTotal_duration. setData replaces the adapter's own list. onBindViewHolder shows a medal image
 * for places 1 to 3 and a number for every other place, then hides the divider on the last row.
 * Row taps go to the OnClickListener, which must be set before a row is tapped.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.RankingTime;
import com.sytarel.anliku.utils.PhotoManager;

import java.util.ArrayList;
import java.util.List;

public class CourseRankingTimeListAdapter extends RecyclerView.Adapter<CourseRankingTimeListAdapter.Myhome>{
    private List<RankingTime> data = new ArrayList<>();
    private Activity context;
    private OnClickListener onClickListener;

    public CourseRankingTimeListAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Returns the live internal list, not a copy, so edits made through it need a notify call
     * before they appear.
     */
    public List<RankingTime> getData() {
        return data;
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Drops one entry and rebinds every row, so the positions held by the click listeners match
     * the shortened list.
     */
    public void noticePosition(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void NotifyChangePosition(int position, boolean isAdd) {
        notifyItemChanged(position);
    }

    /**
     * Replaces the list: it clears it first, then copies in the new items.
     * The argument must not be null.
     */
    public void setData(List<RankingTime> data) {
        this.data.clear();
        this.data.addAll(data);
        // A full notify is used because the new list can differ from the old one in both length
        // and content.
        notifyDataSetChanged();
    }

    @Override
    public Myhome onCreateViewHolder(ViewGroup parent, int viewType) {

        return new Myhome(LayoutInflater.from(context).inflate(R.layout.item_course_ranking_time_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Myhome holder, final int position) {
        RankingTime bean = data.get(position);
        PhotoManager.getInstance().loadClirlcPhoto(bean.getAvatar(),holder.ivHead,R.drawable.default_head);
        // Only the values 1, 2 and 3 get a medal drawable. Any other int, including 0 or one above
        // 3, is shown as text by the last branch.
        int ranking=bean.getRank_num();

        // Resets both rank views before the branches because holders are recycled; otherwise a
        // reused row could show a medal and a number together.
        holder.ivRankingIcon.setVisibility(View.GONE);
        holder.tvRanking.setVisibility(View.GONE);
        if(ranking==1){
            holder.ivRankingIcon.setVisibility(View.VISIBLE);
            holder.ivRankingIcon.setImageResource(R.drawable.company_course_ranking_one);
        }else if(ranking==2){
            holder.ivRankingIcon.setVisibility(View.VISIBLE);
            holder.ivRankingIcon.setImageResource(R.drawable.company_course_ranking_two);
        }else if(ranking==3){
            holder.ivRankingIcon.setVisibility(View.VISIBLE);
            holder.ivRankingIcon.setImageResource(R.drawable.company_course_ranking_three);
        }else{
            holder.tvRanking.setVisibility(View.VISIBLE);
            holder.tvRanking.setText(""+ranking);
        }

        holder.tvName.setText(bean.getName());
        // The duration is shown as it arrives, turned into text by concatenation so that setText
        // does not read it as a resource id.
        holder.tvSpeed.setText(bean.getTotal_duration()+"");

        // The last row hides its divider with INVISIBLE, which keeps its height. The else branch
        // is needed because a holder that was last may be rebound higher up.
        if (position==data.size()-1){
            holder.vLine.setVisibility(View.INVISIBLE);
        }else{
            holder.vLine.setVisibility(View.VISIBLE);
        }

        // Passes the bind-time position to the listener. This stays current because every list
        // change here calls notifyDataSetChanged.
        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class Myhome extends RecyclerView.ViewHolder {
        LinearLayout listItem;
        View vLine;
        ImageView ivRankingIcon;
        TextView tvRanking;
        ImageView ivHead;
        TextView tvName;
        TextView tvSpeed;

        public Myhome(View itemView) {
            super(itemView);
            listItem=(LinearLayout) itemView.findViewById(R.id.list_item);
            vLine=itemView.findViewById(R.id.v_line);
            ivRankingIcon=(ImageView) itemView.findViewById(R.id.iv_ranking_icon);
            tvRanking=(TextView) itemView.findViewById(R.id.tv_ranking);
            ivHead=(ImageView) itemView.findViewById(R.id.iv_head);
            tvName=(TextView) itemView.findViewById(R.id.tv_name);
            tvSpeed=(TextView) itemView.findViewById(R.id.tv_speed);
        }
    }

    public interface OnClickListener {
        void onItemClick(View view, int position);
    }
}
