/*
 * Shows search-style result rows for goods, each with a title, a summary, a view count, a price
 * label and a cover image. addData appends to a list the adapter owns. onBindViewHolder picks the
 * price label from purchase state, price text and resource type. Taps on a row's list_item go to
 * the OnClickListener, which must be set first.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.myview.ImageViewBg;
import com.sytarel.anliku.utils.ActivityOpenUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverMoreListAdapter extends RecyclerView.Adapter<DiscoverMoreListAdapter.Myhome>{
    private List<GoodsInfo> data = new ArrayList<>();
    private Activity context;
    private OnClickListener onClickListener;

    public DiscoverMoreListAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Returns the live internal list, so edits made through it need a notify call to show.
     */
    public List<GoodsInfo> getData() {
        return data;
    }

    /**
     * Removes the item and then redraws every row, so later rows pick up their shifted positions.
     */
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
     * Appends to the current items and redraws every row. The argument must not be null.
     */
    public void addData(List<GoodsInfo> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Myhome onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Myhome(LayoutInflater.from(context).inflate(R.layout.item_search_type2, parent, false));
    }

    @Override
    public void onBindViewHolder(Myhome holder, final int position) {
        GoodsInfo bean = data.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvContent.setText(bean.getSummary());
        // The view count is made into text by concatenation, so setText never takes it as a
        // resource id.
        holder.tvEye.setText(bean.getView_count()+"");

        SpannableString span;
        String price=bean.getPrice();
        // The price label is chosen from three cases in this order. A bought item shows 已购 in 12dp
        // grey whatever its price. Otherwise a price of exactly "0" shows 免费 in 13dp red. Any
        // other price is shown as plain text.
        if(bean.getHas_buy()==1){
            span=new SpannableString("已购");
            span.setSpan(new AbsoluteSizeSpan(12,true), 0,span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0,span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvPrice.setText(span);
        }else{
            // The comparison is on the string, so only the text "0" counts as free; "0.00" does
            // not.
            if(price.equals("0")){
                span=new SpannableString("免费");
                span.setSpan(new AbsoluteSizeSpan(13,true), 0,span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#A72121")), 0,span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvPrice.setText(span);
            }else{
                // Columns also show their episode count; for example, 12 episodes at price 30 give
                // 共12集/30嘉分, while other resource types show only 30嘉分.
                if(bean.getResource_type()==ActivityOpenUtils.R_COLUMN){
                    holder.tvPrice.setText(String.format("共%s集/%s嘉分",bean.getResource_num(),bean.getPrice()));
                }else{
                    holder.tvPrice.setText(String.format("%s嘉分",bean.getPrice()));
                }
            }

        }


        holder.ivIcon.setDataValue(bean.getImg_square(),bean.getImg_square_color());

        // The listener gets the bind-time position, which every list change here refreshes through
        // notifyDataSetChanged.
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



    /**
     * Caches the row's child views, looked up once per inflated item_search_type2 layout.
     */
    class Myhome extends RecyclerView.ViewHolder {
        RelativeLayout listItem;
        ImageViewBg ivIcon;
        TextView tvTitle;
        TextView tvPrice;
        TextView tvEye;
        TextView tvContent;

        public Myhome(View itemView) {
            super(itemView);
            listItem=(RelativeLayout) itemView.findViewById(R.id.list_item);
            ivIcon=(ImageViewBg) itemView.findViewById(R.id.iv_icon);
            tvTitle=(TextView) itemView.findViewById(R.id.playback_column_title_tv);
            tvPrice=(TextView) itemView.findViewById(R.id.tv_price);
            tvEye=(TextView) itemView.findViewById(R.id.tv_eye);
            tvContent=(TextView) itemView.findViewById(R.id.tv_content);

        }
    }

    public interface OnClickListener {
        void onItemClick(View view, int position);
    }
}
