/*
 * A scrolling list of past point exchanges. Each row shows the exchange code, the exchange time,
 * the goods title and image, and the price in 嘉分. Rows come from the data list, which addData
 * grows and remove shrinks, and each change triggers a full rebind. Row clicks go to the
 * registered OnClickListener with the row's bound position. The divider is hidden on the last row
 * only.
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
import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.ExchangeHelp;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.OrderInfo;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.myview.ImageViewBg;

import java.util.ArrayList;
import java.util.List;

public class ExchangeListAdapter extends RecyclerView.Adapter<ExchangeListAdapter.Myhome> {

    /**
     * Only ever assigned here, and getData hands out this same list, so callers that change it
     * directly must also call a notify method themselves.
     */
    private List<ExchangeHelp> data = new ArrayList<>();
    private Activity context;
    /**
     * The row click handler calls this without a null check, so it must be set before any row can
     * be tapped.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onItemClick(View view, int position);
    }

    public ExchangeListAdapter(Activity context) {
        this.context = context;
    }

    public List<ExchangeHelp> getData() {
        return data;
    }

    /**
     * position must be a valid index or List.remove throws. The full notifyDataSetChanged after
     * notifyItemRemoved rebinds every row, so click positions captured at bind time and the
     * last-row divider stay correct.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public void setOnClickListener(
            OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Rebinds just one row so it re-reads its item from data; the boolean is not read.
     */
    public void NotifyChangePosition(int position, boolean b) {
        notifyItemChanged(position);
    }

    /**
     * Appends rather than replaces; the full refresh lets the previous last row show its divider
     * again.
     */
    public void addData(List<ExchangeHelp> l) {
        data.addAll(l);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Myhome onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving attachment to RecyclerView.
        return new Myhome(LayoutInflater.from(context).inflate(R.layout.item_exchange_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Myhome holder, final int position) {
        // Both goods_info and order_info are dereferenced below, so every item needs both.
        ExchangeHelp exchangeHelp = data.get(position);
        final GoodsInfo groupInfo = exchangeHelp.getGoods_info();
        final OrderInfo order_info = exchangeHelp.getOrder_info();
        // The colour and empty content are set on every bind because holders are reused and could
        // keep another row's state.
        holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.CN18));
        holder.tvContent.setText("");
        holder.tvOrderState.setText("兑换码：" + order_info.getExchange_code());
        holder.tvOrderTime.setText("兑换时间：" + TimeUtils.getNewChatTime(order_info.getTime()));
        holder.tvTitle.setText(groupInfo.getTitle());
        // Price 200 becomes "200 嘉分".
        holder.tvPrice.setText(order_info.getPrice() + " 嘉分");
        holder.ivIcon.setDataValue(groupInfo.getImg_square(), groupInfo.getImg_square_color());
        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value from this bind; it stays accurate because every data
                // change here rebinds all rows.
                onClickListener.onItemClick(v, position);
            }
        });
        // With 5 items, only position 4 hides its line. INVISIBLE keeps the line's space, so the
        // row height does not change.
        if (data.size() - 1 == position) {
            holder.vLine.setVisibility(View.INVISIBLE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (data == null) return 0;
        return data.size();
    }

    /**
     * Looks up each row view once per inflated layout, so binds need no findViewById calls.
     */
    class Myhome extends RecyclerView.ViewHolder {
        RelativeLayout listItem;
        ImageViewBg ivIcon;
        TextView tvTitle;
        TextView tvContent;
        TextView tvPrice;
        ImageView ivOrderIcon;
        TextView tvOrderState;
        TextView tvOrderTime;
        View vLine;

        public Myhome(@NonNull View itemView) {
            super(itemView);
            listItem = itemView.findViewById(R.id.list_item);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.playback_column_title_tv);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivOrderIcon = itemView.findViewById(R.id.iv_order_icon);
            tvOrderState = itemView.findViewById(R.id.tv_order_state);
            tvOrderTime = itemView.findViewById(R.id.tv_order_time);
            vLine = itemView.findViewById(R.id.v_line);
        }
    }
}
