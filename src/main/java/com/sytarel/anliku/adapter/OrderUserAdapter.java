/*
 * Lists the users tied to an order detail in a RecyclerView, showing each one's avatar, nickname
 * and time. addData appends to the shared data list and remove deletes from it, both followed by a
 * full refresh. onBindViewHolder fills each recycled Myhome holder and routes row taps to the
 * OnClickListener with the bound position.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.OrderUserInfo;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.utils.PhotoManager;

import java.util.ArrayList;
import java.util.List;

public class OrderUserAdapter extends RecyclerView.Adapter<OrderUserAdapter.Myhome> {


    private Activity context;
    private List<OrderUserInfo> data = new ArrayList<>();
    private OnClickListener onClickListener;


    public List<OrderUserInfo> getData() {
        return data;
    }

    /**
     * The full refresh after the removal rebinds the later rows, so their click listeners pick up
     * the shifted positions.
     */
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

    public OrderUserAdapter(Activity context) {
        this.context = context;
    }


    public void NotifyChangePosition(int position, boolean action) {
        notifyItemChanged(position);
    }

    public void addData(List<OrderUserInfo> a) {
        data.addAll(a);
        notifyDataSetChanged();
    }


    @Override
    public Myhome onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_user_list, parent, false);
        return new Myhome(view);
    }

    @Override
    public void onBindViewHolder(final Myhome holder, final int position) {

        final OrderUserInfo info = data.get(position);

        // The avatar URL is handed to the PhotoManager singleton, which loads it into the iv_head
        // view.
        PhotoManager.getInstance().loadClirlcPhoto(info.getAvatar(), holder.ivIcon);

        holder.tvName.setText(info.getNickname());
        // The time is formatted by TimeUtils.getNewChatTime, as in the order list.
        holder.tvTime.setText(TimeUtils.getNewChatTime(info.getTime()));

        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onClickListener.onItemClick(view, position);
            }
        });


    }


    @Override
    public int getItemCount() {
        // data is created empty and never reassigned in this class, so this is a guard and the
        // list size is normally returned.
        if (data == null) {
            return 0;
        } else {
            return data.size();
        }
    }


    class Myhome extends RecyclerView.ViewHolder {

        RelativeLayout listItem;
        ImageView ivIcon;
        TextView tvName;
        TextView tvTime;


        public Myhome(View itemView) {
            super(itemView);

            listItem = itemView.findViewById(R.id.list_item);
            ivIcon = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);


        }


    }



}
