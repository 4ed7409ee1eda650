/*
 * Lists the user's orders in a RecyclerView, each an OrderHelp pairing goods details with order
 * details. Data arrives through addData and leaves through remove, both ending in
 * notifyDataSetChanged. onBindViewHolder turns the order type into a state label, an icon and an
 * optional detail line. Taps on a row go to OnClickListener.onItemClick with the position, while
 * taps on the tv_eye text pass the whole OrderHelp to SendFriends.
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
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.OrderHelp;
import com.sytarel.anliku.bean.OrderInfo;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.myview.ImageViewBg;
import com.sytarel.anliku.utils.StringTypeUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.Myhome> {


    private Activity context;
    private List<OrderHelp> data = new ArrayList<>();
    private OnClickListener onClickListener;


    /**
     * Gives out the live list; edits made through it need a notify call before they show.
     */
    public List<OrderHelp> getData() {
        return data;
    }

    /**
     * Removes and then rebinds every row, so captured click positions and the divider stay in line
     * with the list.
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

        /**
         * Receives the full OrderHelp row, not just its order part.
         */
        void SendFriends(OrderHelp orderInfo);

    }

    public OrderListAdapter(Activity context) {
        this.context = context;
    }


    public void NotifyChangePosition(int position, boolean action) {
        notifyItemChanged(position);
    }

    public void addData(List<OrderHelp> a) {
        data.addAll(a);
        notifyDataSetChanged();
    }


    @Override
    public Myhome onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false);
        return new Myhome(view);
    }

    @Override
    public void onBindViewHolder(final Myhome holder, final int position) {

        final OrderHelp groupInfo = data.get(position);
        GoodsInfo goodsInfo = groupInfo.getGoods_info();
        OrderInfo orderInfo = groupInfo.getOrder_info();

        // Type 1 is treated as a purchase, 2 as a gift, and every other value as an exchange.
        int code = orderInfo.getType();


        // Holders are recycled, so the state color, content text and tv_eye visibility are reset
        // first; each branch below then changes only what it needs.
        holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.CN18));

        holder.tvContent.setText("");
        holder.tvEye.setVisibility(View.GONE);
        holder.tvContent.setVisibility(View.VISIBLE);

        if (code == 1) {
            holder.tvOrderState.setText("购买成功");
            holder.ivOrderIcon.setImageResource(R.mipmap.dingdan_icon_goumai);

            // Only resources of StringTypeUtils.type5 show a validity period line; other purchases
            // hide the line entirely.
            if (goodsInfo.getResource_type() == StringTypeUtils.type5) {
                holder.tvContent.setText("有效期：" + orderInfo.getPeriod());
            } else {
                holder.tvContent.setVisibility(View.GONE);
            }
        } else if (code == 2) {

            // A gift is still in progress while fewer copies are claimed than were sent. For
            // example, total 5 and used 2 gives "共5份，已领取2份" with tv_eye shown, while total 5 and
            // used 5 falls to the finished branch.
            if (orderInfo.getTotal_num() != orderInfo.getUse_num()) {
                holder.tvEye.setVisibility(View.VISIBLE);
                if (orderInfo.getUse_num() == 0) {
                    holder.tvContent.setText("共" + orderInfo.getTotal_num() + "份，暂未被领取");
                } else {
                    holder.tvContent.setText("共" + orderInfo.getTotal_num() + "份，已领取" + orderInfo.getUse_num() + "份");
                }
                holder.tvOrderState.setText("赠送中...");
                holder.tvOrderState.setTextColor(context.getResources().getColor(R.color.CN29));
                holder.ivOrderIcon.setImageResource(R.mipmap.dingdan_icon_zengsong);
            } else {
                holder.tvOrderState.setText("赠送完成");
                holder.tvContent.setText("共" + orderInfo.getTotal_num() + "份，已领完");
                holder.ivOrderIcon.setImageResource(R.drawable.icon_order_send_finish);
            }
        } else {
            holder.tvOrderState.setText("兑换成功");
            holder.ivOrderIcon.setImageResource(R.mipmap.dingdan_icon_duihuan);

            // Unlike the purchase branch, a non-type5 exchange keeps tvContent visible but empty,
            // as left by the reset above.
            if (goodsInfo.getResource_type() == StringTypeUtils.type5) {
                holder.tvContent.setText("有效期：" + orderInfo.getPeriod());
            }
        }

        holder.tvOrderTime.setText(TimeUtils.getNewChatTime(orderInfo.getTime()));
        holder.tvTitle.setText(goodsInfo.getTitle());

        // Set on every bind, but only reachable while tv_eye is visible, which happens just for
        // gifts still in progress.
        holder.tvEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.SendFriends(groupInfo);
            }
        });

        // The price is shown as the raw value with the unit text appended, without passing through
        // StringPriceUtils.
        holder.tvPrice.setText(orderInfo.getPrice() + " 嘉分");


        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onClickListener.onItemClick(view, position);
            }
        });


        // The last row hides its divider; rows added later get it back when addData rebinds
        // everything.
        if ((data.size() - 1) == position) {
            holder.vLine.setVisibility(View.INVISIBLE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }

        holder.imageViewBg.setDataValue(goodsInfo.getImg_square(), goodsInfo.getImg_square_color());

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
        TextView tvTitle;
        TextView tvPrice;
        ImageViewBg imageViewBg;
        TextView tvEye;
        TextView tvContent;
        ImageView ivOrderIcon;
        TextView tvOrderState;
        TextView tvOrderTime;
        View vLine;


        public Myhome(View itemView) {
            super(itemView);

            listItem = itemView.findViewById(R.id.list_item);
            tvTitle = itemView.findViewById(R.id.playback_column_title_tv);
            tvPrice = itemView.findViewById(R.id.tv_price);
            imageViewBg = itemView.findViewById(R.id.iv_icon);
            tvEye = itemView.findViewById(R.id.tv_eye);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivOrderIcon = itemView.findViewById(R.id.iv_order_icon);
            tvOrderState = itemView.findViewById(R.id.tv_order_state);
            tvOrderTime = itemView.findViewById(R.id.tv_order_time);
            vLine = itemView.findViewById(R.id.v_line);


        }


    }



}
