/*
 * Shows a vertical list of company courses in which each row has a title, an episode count, a
 * "new" marker, a check icon and a nested horizontal list of goods built with
 * CompanyCourseGoodsListAdapter. A row can be selected only when both its select_flag and
 * select_status are 0. Tapping the row container or the check icon flips the item's check state,
 * redraws the icon and reports the item through OnClickListener. Tapping any nested good opens the
 * course's column through ActivityOpenUtils. setCheck calls the listener without a null check, so
 * setOnClickListener must be called before any selectable row is bound.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.network.response.CompanyCourseInfoResponse;
import com.sytarel.anliku.utils.ActivityOpenUtils;

import java.util.ArrayList;
import java.util.List;

public class CompanyCourseChooseAdapter extends RecyclerView.Adapter<CompanyCourseChooseAdapter.Myhome> {

    /**
     * Starts empty and only grows through addData. getData hands out this same list, so a caller's
     * changes show up after the next notify.
     */
    private List<CompanyCourseInfoResponse> data = new ArrayList<>();

    private Activity context;
    private OnClickListener onClickListener;

    public List<CompanyCourseInfoResponse> getData() {
        return data;
    }

    /**
     * Removes by index, which throws IndexOutOfBoundsException when out of range. It then posts a
     * removal and a full refresh, so the rows after the removed one rebind with their new
     * positions.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public CompanyCourseChooseAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Removes the item and refreshes every row, with no per-item removal notice.
     */
    public void noticePosition(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Rebinds only this row, which redraws its check icon from the check state stored on the item.
     */
    public void NotifyChangePosition(int position, boolean ischeck) {
        notifyItemChanged(position);
    }

    /**
     * Appends the new courses after the existing ones and refreshes the whole list.
     */
    public void addData(List<CompanyCourseInfoResponse> model) {
        data.addAll(model);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Myhome onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Myhome(LayoutInflater.from(context).inflate(R.layout.item_company_course_choose_list, parent, false));
    }

    class Myhome extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvCurrentSpeed;
        RecyclerView listContent;
        RelativeLayout rlC;
        ImageView ivCheck, ivNew;

        public Myhome(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.playback_column_title_tv);
            tvCurrentSpeed = itemView.findViewById(R.id.tv_current_speed);
            listContent = itemView.findViewById(R.id.list_content);
            rlC = itemView.findViewById(R.id.rl_c);
            ivCheck = itemView.findViewById(R.id.iv_check);
            ivNew = itemView.findViewById(R.id.iv_new);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull Myhome viewHolder, int position) {
        final CompanyCourseInfoResponse info = data.get(position);
        viewHolder.tvTitle.setText(info.getTitle());
        // For a resource_num of 12 this shows "已更新12集".
        viewHolder.tvCurrentSpeed.setText("已更新" + info.getResource_num() + "集");

        List<GoodsInfo> listData = info.getResource_list();

        // Keeps the inner horizontal list out of nested scrolling, so it does not join the outer
        // list's vertical scroll.
        viewHolder.listContent.setNestedScrollingEnabled(false);

        // Both values are unboxed in the comparison below, so a null flag or status throws
        // NullPointerException.
        Integer select_flag = info.getSelect_flag();
        Integer select_status = info.getSelect_status();
        if (select_flag == 0 && select_status == 0) {
            viewHolder.ivCheck.setImageResource(R.drawable.company_course_choose_default);
            // setCheck redraws the icon from the stored check state and also fires the listener,
            // so the listener hears about a selectable row on every bind, not only on taps.
            setCheck(viewHolder, info);
        } else {
            // Non-selectable rows show the disabled icon and never reach the listener.
            viewHolder.ivCheck.setImageResource(R.drawable.company_course_choose_disable);
        }

        // INVISIBLE keeps the marker's space in the layout. A null is_new hides it just like any
        // value other than 1.
        if (info.getIs_new() != null) {
            if (info.getIs_new() == 1) {
                viewHolder.ivNew.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivNew.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.ivNew.setVisibility(View.INVISIBLE);
        }

        // Each bind builds a new layout manager and a new inner adapter, so a recycled row never
        // keeps the previous course's goods.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        viewHolder.listContent.setLayoutManager(layoutManager);
        CompanyCourseGoodsListAdapter adapter = new CompanyCourseGoodsListAdapter(context, listData, info.getImg_square_color());
        adapter.setOnClickListener(new CompanyCourseGoodsListAdapter.OnClickListener() {
            @Override
            public void onItemClick(GoodsInfo model) {
                // Whichever good is tapped, the column opened is the one named by the parent
                // course's jbid.
                ActivityOpenUtils.start(context, ActivityOpenUtils.R_COLUMN, info.getJbid(), null, null);
            }
        });
        // The guard is checked again at click time against the item's current flag and status, not
        // the values seen at bind.
        viewHolder.rlC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getSelect_flag() == 0 && info.getSelect_status() == 0) {
                    info.setCheck(!info.isCheck());
                    setCheck(viewHolder, info);
                }
            }
        });
        // Does the same as the row-container click, so either target toggles the selection.
        viewHolder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getSelect_flag() == 0 && info.getSelect_status() == 0) {
                    info.setCheck(!info.isCheck());
                    setCheck(viewHolder, info);
                }
            }
        });
        viewHolder.listContent.setAdapter(adapter);
    }

    /**
     * Shows the enabled icon when checked and the default icon otherwise, then passes the item to
     * the listener so it can track the selection.
     */
    public void setCheck(Myhome viewHolder, CompanyCourseInfoResponse info) {
        if (info.isCheck()) {
            viewHolder.ivCheck.setImageResource(R.drawable.company_course_choose_enable);
        } else {
            viewHolder.ivCheck.setImageResource(R.drawable.company_course_choose_default);
        }
        onClickListener.onItemClick(info);
    }

    @Override
    public int getItemCount() {

        // data is never set to null in this class, so in practice this returns the list size.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    public interface OnClickListener {
        void onItemClick(CompanyCourseInfoResponse model);
    }
}
