/*
 * Lists the videos the user has watched in a RecyclerView, showing each title, cover image and how
 * far playback got. Entries come in through addData and leave through remove, both ending in a
 * full refresh of the shared data list. onBindViewHolder turns the running and total times into a
 * progress bar value and a watched-of-total label. Row taps go to OnClickListener with the bound
 * position.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.VideoHistory;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.myview.ImageViewBg;

import java.util.ArrayList;
import java.util.List;

public class PersonHistoryListAdapter extends RecyclerView.Adapter<PersonHistoryListAdapter.Myhome> {


    private Activity context;
    private List<VideoHistory> data = new ArrayList<>();
    private OnClickListener onClickListener;


    public List<VideoHistory> getData() {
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


    public interface OnClickListener {
        void onItemClick(View view, int postion);


    }

    public PersonHistoryListAdapter(Activity context) {
        this.context = context;
    }


    public void NotifyChangePosition(int position, boolean action) {
        notifyItemChanged(position);
    }

    public void addData(List<VideoHistory> a) {
        data.addAll(a);
        notifyDataSetChanged();
    }


    @Override
    public Myhome onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_person_history_list, parent, false);
        return new Myhome(view);
    }

    @Override
    public void onBindViewHolder(final Myhome holder, final int position) {

        final VideoHistory info = data.get(position);

        holder.tvTitle.setText(info.getTitle());

        // Progress is the share of the total time already watched, scaled by 100.0 and truncated
        // to int for the bar.
        holder.pb.setProgress((int) ((info.getRunning_time() / info.getTotal_time()) * 100.0));
        // The label reads as watched up to the running time out of the total, each formatted by
        // TimeUtils.getTimeString. The total time is cast to int for that call.
        holder.tvPrice.setText("已观看到" + TimeUtils.getTimeString(info.getRunning_time()) + "/" + "共" + TimeUtils.getTimeString((int) info.getTotal_time()));

        // The cover comes from the square image and its color, the same pair the order and comment
        // lists use.
        holder.ivIcon.setDataValue(info.getImg_square(), info.getImg_square_color());


        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onClickListener.onItemClick(view, position);
            }
        });


    }


    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        } else {
            return data.size();
        }
    }


    class Myhome extends RecyclerView.ViewHolder {

        RelativeLayout listItem;
        ImageViewBg ivIcon;
        TextView tvTitle;
        TextView tvPrice;
        ProgressBar pb;


        public Myhome(View itemView) {
            super(itemView);

            listItem = itemView.findViewById(R.id.list_item);
            // In this layout the cover view is looked up under iv_ad_bg, not iv_icon as in the
            // other lists.
            ivIcon = itemView.findViewById(R.id.iv_ad_bg);
            tvTitle = itemView.findViewById(R.id.playback_column_title_tv);
            tvPrice = itemView.findViewById(R.id.tv_price);
            pb = itemView.findViewById(R.id.pb);


        }


    }


}
