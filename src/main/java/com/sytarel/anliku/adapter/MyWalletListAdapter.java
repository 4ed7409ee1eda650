/*
 * Shows a user's wallet recharge history as a RecyclerView list. Callers append pages through
 * addData, or delete rows through remove or noticePosition; each edits the shared data list and
 * then notifies the adapter. onCreateViewHolder inflates item_mywallet_list and Myhome caches its
 * views. onBindViewHolder fills in the title, coin amount and pay time, hides the divider on the
 * last row, and passes row taps to the registered OnClickListener with the bound position.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.WalletRechargeInfo;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.utils.StringPriceUtils;

import java.util.ArrayList;
import java.util.List;

public class MyWalletListAdapter extends RecyclerView.Adapter<MyWalletListAdapter.Myhome> {


    private Activity context;
    private List<WalletRechargeInfo> data = new ArrayList<>();
    private OnClickListener onClickListener;


    /**
     * Returns the backing list itself, so a caller that edits it must notify the adapter to
     * refresh the rows.
     */
    public List<WalletRechargeInfo> getData() {
        return data;
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        // Rebinding every row refreshes the positions captured by the click listeners and the
        // last-row divider, which the removal alone would leave stale.
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;


    }


    public interface OnClickListener {
        void onItemClick(View view, int postion);


    }

    public MyWalletListAdapter(Activity context) {
        this.context = context;
    }

    public void noticePosition(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void NotifyChangePosition(int position, boolean action) {
        notifyItemChanged(position);
    }

    /**
     * Appends rather than replaces; the full refresh lets the previous last row rebind and show
     * its divider again.
     */
    public void addData(List<WalletRechargeInfo> a) {
        data.addAll(a);
        notifyDataSetChanged();
    }


    @Override
    public Myhome onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_mywallet_list, parent, false);
        return new Myhome(view);
    }

    @Override
    public void onBindViewHolder(final Myhome holder, final int position) {

        final WalletRechargeInfo info = data.get(position);


        // The title reads as a recharge of the true_money amount in yuan.
        holder.tvTitle.setText("充值" + info.getTrue_money() + "元");
        holder.tvPrice.setText(StringPriceUtils.getPrice(0, info.getJb_coin(), "+", "", "", " 嘉分"));
        holder.tvTime.setText(TimeUtils.getWholeTime(info.getPay_time()));


        // The divider is hidden with INVISIBLE on the last row; with 3 items, position 2 hides it.
        // The else branch restores it because holders are recycled.
        if (position == data.size() - 1) {
            holder.vLine.setVisibility(View.INVISIBLE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }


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

        TextView tvTime;
        RelativeLayout listItem;
        TextView tvTitle;
        TextView tvPrice;
        View vLine;


        public Myhome(View itemView) {
            super(itemView);

            listItem = itemView.findViewById(R.id.list_item);
            tvTitle = itemView.findViewById(R.id.playback_column_title_tv);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvPrice = itemView.findViewById(R.id.tv_price);
            vLine = itemView.findViewById(R.id.v_line);


        }


    }



}
