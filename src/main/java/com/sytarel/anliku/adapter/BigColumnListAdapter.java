/*
 * Renders one scrolling list that mixes group headers, column rows, comments, a comment footer and
 * goods rows, choosing each row's kind from the runtime class of its element in data.
 * getItemViewType maps the class to a type constant, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the element back and fills the holder. Each column row hosts
 * a nested horizontal BigColumnGoodsListAdapter, whose taps are forwarded to this adapter's
 * listener together with the parent column. The hasBuy value set from outside decides the wording
 * and color of the comment footer. notifyChange replaces the whole content at once.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.ColumnGoodsInfo;
import com.sytarel.anliku.bean.ColumnGroupInfo;
import com.sytarel.anliku.bean.ColumnTitleInfo;
import com.sytarel.anliku.bean.CommentHelp;
import com.sytarel.anliku.bean.CommentInfo;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.myview.ImageViewBg;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.CommonTypeUtils;
import com.sytarel.anliku.utils.PhotoManager;
import com.sytarel.anliku.utils.StringPriceUtils;

import java.util.ArrayList;
import java.util.List;

public class BigColumnListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This list belongs to the adapter: notifyChange copies elements into it, and getData returns
     * this same list, so edits made from outside appear only after a notify call.
     */
    private List<Object> data = new ArrayList<>();
    private Activity activity;

    private OnClickListener onClickListener;

    /**
     * getItemViewType returns only the values 1 to 5, so the null branch of onCreateViewHolder is
     * never reached.
     */
    private static final int TYPE1 = 1;
    public static final int TYPE2 = 2;
    private static final int TYPE3 = 3;
    public static final int TYPE4 = 4;
    public static final int TYPE5 = 5;
    /**
     * Purchase flag, read only when binding the footer. A value of 1 means bought; any other
     * value, including the default 0, shows the buy-first text in grey.
     */
    int hasBuy;

    public BigColumnListAdapter(Activity activity) {
        this.activity = activity;
    }

    public List<Object> getData() {
        return data;
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public interface OnClickListener {
        void onItemColumn(ColumnTitleInfo info);

        void onItemClick(ColumnGoodsInfo info, ColumnTitleInfo columnInfo);

        void onItemOpen(ColumnTitleInfo info);

        void onComment();

        void onItemMoreComment();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Rebinds only the row at position, for example after its element was changed in place.
     */
    public void NotifyChangePosition(int position, boolean isDelete) {
        notifyItemChanged(position);
    }

    /**
     * Anything that matches none of the four named classes becomes TYPE4, and that binding casts
     * to GoodsInfo. So every element outside those classes must be a GoodsInfo, or binding throws
     * ClassCastException.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = data.get(position);
        if (object instanceof ColumnGroupInfo)
            return TYPE1;
        else if (object instanceof ColumnTitleInfo)
            return TYPE2;
        else if (object instanceof CommentInfo)
            return TYPE3;
        else if (object instanceof CommentHelp)
            return TYPE5;
        else
            return TYPE4;
    }

    /**
     * Sends no notification. Call it before notifyChange or another refresh so that footer rows
     * already bound pick up the new text.
     */
    public void setHasBuy(int hasBuy) {
        this.hasBuy = hasBuy;
    }

    /**
     * The list is cleared before adding, so passing the very list returned by getData empties the
     * adapter: the clear empties the argument as well. Pass a separate list.
     */
    public void notifyChange(List<Object> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == TYPE1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_big_column_type1, parent, false);
            return new Type1ViewHolder(view);
        } else if (viewType == TYPE2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_big_column_type2, parent, false);
            return new Type2ViewHolder(view);
        } else if (viewType == TYPE3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_big_column_type3, parent, false);
            return new Type3ViewHolder(view);
        } else if (viewType == TYPE4) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_big_column_type4, parent, false);
            return new Type4ViewHolder(view);
        } else if (viewType == TYPE5) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_big_column_type3_1, parent, false);
            return new Type5ViewHolder(view);
        } else {
            return null;
        }
    }

    /**
     * Each holder class matches exactly one of these independent checks, and the element at
     * position is cast to the class that getItemViewType used to pick that holder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Type1ViewHolder) {
            Type1ViewHolder viewHolder = (Type1ViewHolder) holder;
            ColumnGroupInfo info = (ColumnGroupInfo) data.get(position);
            viewHolder.tvTitle.setText(info.getName());
        }
        if (holder instanceof Type2ViewHolder) {
            Type2ViewHolder viewHolder = (Type2ViewHolder) holder;
            final ColumnTitleInfo info = (ColumnTitleInfo) data.get(position);
            viewHolder.tvTitle.setText(info.getTitle());
            // With a renewal count of 12, the text reads 已更新12集.
            viewHolder.tvCurrentSpeed.setText("已更新" + info.getRenewal_count() + "集");
            viewHolder.rlC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.onItemColumn(info);
                }
            });
            // A new layout manager and a new nested adapter are built on every bind, so a recycled
            // holder never keeps another column's goods. The nested adapter keeps this child list
            // itself rather than a copy.
            ArrayList<ColumnGoodsInfo> list = info.getChild_list();
            viewHolder.listContent.setVisibility(View.VISIBLE);
            viewHolder.listContent.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {             //禁止滚动
                    return false;
                }
            });
            BigColumnGoodsListAdapter adapter = new BigColumnGoodsListAdapter(activity, list, info.getTitle(), info.getJbid());
            // Forwards a nested tap with both the tapped goods item and the parent column info, so
            // the listener can tell which column the item came from.
            adapter.setOnClickListener(new BigColumnGoodsListAdapter.OnClickListener() {
                @Override
                public void onItemClick(ColumnGoodsInfo info2) {
                    onClickListener.onItemClick(info2, info);
                }
            });
            viewHolder.listContent.setAdapter(adapter);

        }
        if (holder instanceof Type3ViewHolder) {
            Type3ViewHolder viewHolder = (Type3ViewHolder) holder;
            CommentInfo info = (CommentInfo) data.get(position);
            PhotoManager.getInstance().loadClirlcPhoto(info.getAvatar(), viewHolder.ivHead);
            viewHolder.tvName.setText(info.getNickname());
            viewHolder.tvTime.setText(TimeUtils.getNewChatTime(info.getTime()));
            viewHolder.tvContent.setText(info.getContent());

        }

        if (holder instanceof Type5ViewHolder) {
            Type5ViewHolder viewHolder = (Type5ViewHolder) holder;
            CommentHelp help = (CommentHelp) data.get(position);
            // A size above zero shows the see-all entry and the tvComment prompt. Zero or less
            // hides both and shows tvComment_ instead, so exactly one of the two prompts is
            // visible.
            if (help.getSize() > 0) {
                viewHolder.tvCommentAll.setVisibility(View.VISIBLE);
                viewHolder.tvComment_.setVisibility(View.GONE);
                viewHolder.tvComment.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvCommentAll.setVisibility(View.GONE);
                viewHolder.tvComment_.setVisibility(View.VISIBLE);
                viewHolder.tvComment.setVisibility(View.GONE);
            }
            // Both prompts lead to onComment; only tvCommentAll leads to onItemMoreComment.
            viewHolder.tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.onComment();
                }
            });
            viewHolder.tvComment_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.onComment();
                }
            });
            viewHolder.tvCommentAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.onItemMoreComment();
                }
            });
            // This text is set again on every bind, so a changed hasBuy takes effect only when
            // this row is bound again. Both prompts get their text even though one of them is
            // hidden.
            if (hasBuy == 1) {
                CommonTypeUtils.setCommentText(viewHolder.tvComment, "我也要发表学习心得", true, activity.getResources().getColor(R.color.CN12));
                CommonTypeUtils.setCommentText(viewHolder.tvComment_, "赶紧来发表学习心得吧~", true, activity.getResources().getColor(R.color.CN12));
            } else {
                CommonTypeUtils.setCommentText(viewHolder.tvComment, "购买后可发表学习心得", false, activity.getResources().getColor(R.color.c_999999));
                CommonTypeUtils.setCommentText(viewHolder.tvComment_, "购买后可发表学习心得~", false, activity.getResources().getColor(R.color.c_999999));
            }
        }


        if (holder instanceof Type4ViewHolder) {
            Type4ViewHolder viewHolder = (Type4ViewHolder) holder;
            final GoodsInfo groupInfo = (GoodsInfo) data.get(position);
            viewHolder.tvTitle.setText(groupInfo.getTitle());
            viewHolder.tvContent.setText(groupInfo.getSummary());
            viewHolder.tvEye.setText("" + groupInfo.getView_count());
            // The price text comes from this item's own purchase flag, price and period, not from
            // the adapter's hasBuy.
            viewHolder.tvPrice.setText(StringPriceUtils.getPrice(groupInfo.getHas_buy(), groupInfo.getPrice(), groupInfo.getPeriod()));
            groupInfo.getResource_type();
            viewHolder.ivIcon.setDataValue(groupInfo.getImg_square(), groupInfo.getImg_square_color());
            // A tap opens the item through ActivityOpenUtils with its resource type and jbid,
            // without going through onClickListener.
            viewHolder.listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityOpenUtils.start(activity, groupInfo.getResource_type(), groupInfo.getJbid(), null, null);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (data == null) return 0;
        return data.size();
    }

    static class Type1ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;


        public Type1ViewHolder(@NonNull View view) {
            super(view);
            tvTitle = view.findViewById(R.id.playback_column_title_tv);
        }

    }

    /**
     * Holder for a column row; listContent is the nested horizontal list that onBindViewHolder
     * fills.
     */
    static class Type2ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvCurrentSpeed;
        RecyclerView listContent;
        LinearLayout rlC;

        public Type2ViewHolder(@NonNull View view) {
            super(view);
            tvTitle = view.findViewById(R.id.playback_column_title_tv);
            tvCurrentSpeed = view.findViewById(R.id.tv_current_speed);
            rlC = view.findViewById(R.id.rl_c);
            listContent = view.findViewById(R.id.list_content);
        }

    }

    static class Type3ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName, tvTime, tvContent;

        public Type3ViewHolder(@NonNull View view) {
            super(view);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
        }

    }

    /**
     * Footer holder with two alternative prompts, tvComment and tvComment_, plus the see-all entry
     * tvCommentAll.
     */
    static class Type5ViewHolder extends RecyclerView.ViewHolder {
        TextView tvComment, tvCommentAll, tvComment_;
        LinearLayout itemList;

        public Type5ViewHolder(@NonNull View view) {
            super(view);
            itemList = itemView.findViewById(R.id.item_list);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvCommentAll = itemView.findViewById(R.id.tv_comment_all);
            tvComment_ = itemView.findViewById(R.id.tv_comment_);
        }

    }

    static class Type4ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvContent, tvEye, tvPrice;
        ImageViewBg ivIcon;
        RelativeLayout listItem;

        public Type4ViewHolder(@NonNull View view) {
            super(view);
            listItem = view.findViewById(R.id.list_item);
            ivIcon = view.findViewById(R.id.rl_icon);
            tvTitle = view.findViewById(R.id.playback_column_title_tv);
            tvPrice = view.findViewById(R.id.tv_price);
            tvEye = view.findViewById(R.id.tv_eye);
            tvContent = view.findViewById(R.id.tv_content);
        }

    }
}
