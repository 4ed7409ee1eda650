/*
 * Feeds a RecyclerView on a search page with two row kinds picked by each SearchInfo's type. The
 * first kind is a history row whose strings are laid out as tags in a TagFlowLayout. The second
 * kind is a result row showing title, summary, view count, price and a square image. All rows come
 * from one list: the single-item addData and setData put an entry at index 0, and the list
 * overloads append after what is there. Tag taps and result taps go out through the
 * OnClickListener given to setOnClickListener, which has to be set before the user taps anything
 * because it is called without a null check.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.SearchInfo;
import com.sytarel.anliku.myview.ImageViewBg;
import com.sytarel.anliku.myview.flowlayout.FlowLayout;
import com.sytarel.anliku.myview.flowlayout.TagAdapter;
import com.sytarel.anliku.myview.flowlayout.TagFlowLayout;
import com.sytarel.anliku.utils.StringPriceUtils;

import java.util.ArrayList;

public class DiscoverSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids. getItemViewType returns one of these two, and onCreateViewHolder picks the
     * layout from it.
     */
    private static final int TYPE1 = 1;
    public static final int TYPE2 = 2;


    /**
     * Activity used to inflate the tag views inside the history row; onCreateViewHolder inflates
     * from the parent's context instead.
     */
    Activity context;
    /**
     * Backing list read by every bind. getList hands out this same list, so edits made through it
     * show only after a notify call.
     */
    ArrayList<SearchInfo> list = new ArrayList<>();
    private OnClickListener onClickListener;

    public ArrayList<SearchInfo> getList() {
        return list;
    }

    public DiscoverSearchAdapter(Activity activity) {
        context = activity;
    }

    /**
     * Replaces the contents by clearing first and then reusing addData, which appends and redraws
     * every row.
     */
    public void setData(ArrayList<SearchInfo> list) {
        this.list.clear();
        addData(list);
    }

    public void addData(ArrayList<SearchInfo> list) {
        this.list.addAll(list);
        notifyDataSetChanged();

    }

    /**
     * Prepends one item so it becomes the first row. For example, with three results listed, the
     * new item sits at position 0 and the results move to positions 1 to 3.
     */
    public void addData(SearchInfo SearchInfo) {
        list.add(0, SearchInfo);
        notifyDataSetChanged();
    }

    /**
     * Leaves exactly one item in the list and redraws.
     */
    public void setData(SearchInfo SearchInfo) {
        list.clear();
        list.add(0, SearchInfo);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only a type equal to 1 yields the history row; any other value, not just 2, is shown as
        // a result row.
        if (list.get(position).getType() == TYPE1) {
            return TYPE1;
        } else
            return TYPE2;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == TYPE1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_type1, parent, false);
            return new Type1ViewHolder(itemView);
        } else if (viewType == TYPE2) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_type2, parent, false);
            return new Type2ViewHolder(itemView);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Type1ViewHolder) {
            SearchInfo SearchInfo = list.get(position);
            ArrayList<String> searchHistory = SearchInfo.getSearchHistory();
            // An empty history hides both the title bar and the tag area instead of showing an
            // empty block.
            if (searchHistory.size() == 0) {
                ((Type1ViewHolder) holder).rlTitle.setVisibility(View.GONE);
                ((Type1ViewHolder) holder).tabFy.setVisibility(View.GONE);
            } else {
                ((Type1ViewHolder) holder).rlTitle.setVisibility(View.VISIBLE);
                ((Type1ViewHolder) holder).tabFy.setVisibility(View.VISIBLE);
                ((Type1ViewHolder) holder).tvClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empties this item's history list in place. The full redraw then binds
                        // the row again, and the size check above hides it.
                        SearchInfo.getSearchHistory().clear();
                        notifyDataSetChanged();
                    }
                });
                ((Type1ViewHolder) holder).tabFy.setAdapter(new TagAdapter<String>(searchHistory) {

                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(DiscoverSearchAdapter.this.context).inflate(R.layout.item_search_fy,
                                ((Type1ViewHolder) holder).tabFy, false);

                        tv.setText(s);
                        return tv;
                    }
                });
                ((Type1ViewHolder) holder).tabFy.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Reads the tapped string from the live history list by the tag's index
                        // and passes it to the listener. Returning true reports the tap as
                        // handled.
                        onClickListener.onTagClick(SearchInfo.getSearchHistory().get(position));
                        return true;
                    }
                });
            }

        }

        if (holder instanceof Type2ViewHolder) {
            Type2ViewHolder holderView = (Type2ViewHolder) holder;
            final SearchInfo SearchInfo = list.get(position);
            holderView.tvTitle.setText(SearchInfo.getTitle());
            holderView.tvContent.setText(SearchInfo.getSummary());
            // Concatenation makes the count a String before it reaches setText.
            holderView.tvEye.setText(SearchInfo.getView_count() + "");
            // The price text is built from whether the item was bought, its price and its period
            // together.
            holderView.tvPrice.setText(StringPriceUtils.getPrice(SearchInfo.getHas_buy(), SearchInfo.getPrice(), SearchInfo.getPeriod()));
            SearchInfo.getResource_type();
            holderView.ivIcon.setDataValue(SearchInfo.getImg_square(), SearchInfo.getImg_square_color());
            holderView.listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at this bind. Every list change in this adapter
                    // redraws all rows, so it matches the list at tap time.
                    onClickListener.onItemClick(v, position);
                }
            });

            // The divider under a result is hidden only when the result is the last row of the
            // whole list.
            if (position == getItemCount() - 1) {
                holderView.view.setVisibility(View.GONE);
            } else {
                holderView.view.setVisibility(View.VISIBLE);
            }

        }

    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holder for the history row's title bar, clear button and tag area.
     */
    static class Type1ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout listItem;
        RelativeLayout rlTitle;
        TextView tvClear;
        TagFlowLayout tabFy;

        public Type1ViewHolder(View itemView) {
            super(itemView);
            listItem = (RelativeLayout) itemView.findViewById(R.id.list_item);
            rlTitle = (RelativeLayout) itemView.findViewById(R.id.rl_title);
            tvClear = (TextView) itemView.findViewById(R.id.tv_clear);
            tabFy = (TagFlowLayout) itemView.findViewById(R.id.tab_fy);
        }
    }

    /**
     * Holder for a result row; view is the divider toggled by the last-row check.
     */
    static class Type2ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout listItem;
        ImageViewBg ivIcon;
        TextView tvTitle;
        TextView tvPrice;
        TextView tvEye;
        TextView tvContent;
        View view;

        public Type2ViewHolder(View itemView) {
            super(itemView);
            listItem = (RelativeLayout) itemView.findViewById(R.id.list_item);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.playback_column_title_tv);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvEye = (TextView) itemView.findViewById(R.id.tv_eye);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            view = itemView.findViewById(R.id.view);
        }
    }

    /**
     * Callback for both row kinds: onTagClick receives the history string, and onItemClick
     * receives the clicked view and the adapter position.
     */
    public interface OnClickListener {

        void onTagClick(String tag);

        void onItemClick(View view, int position);
    }
}
