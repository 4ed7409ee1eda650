/*
 * Drives a RecyclerView over one mixed list of Objects and picks a row layout from each item's
 * runtime class. getItemViewType maps the class to a type code, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder casts the item at that position back to the
 * same class to fill the holder. Content is usually replaced as a whole through notifyChange. The
 * hasBuy flag set through setHasBuy affects only the comment-footer rows. Taps on column headers,
 * goods inside a column strip and comment footers go to the OnClickListener, while standalone
 * goods rows open their screen directly through ActivityOpenUtils.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.ColumnGoodsInfo;
import com.sytarel.anliku.bean.ColumnTitleInfo;
import com.sytarel.anliku.bean.CommentHelp;
import com.sytarel.anliku.bean.CommentInfo;
import com.sytarel.anliku.bean.GoodsInfo;
import com.sytarel.anliku.bean.MemberGroupInfo;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.myview.ImageViewBg;
import com.sytarel.anliku.utils.ActivityOpenUtils;
import com.sytarel.anliku.utils.CommonTypeUtils;
import com.sytarel.anliku.utils.PhotoManager;
import com.sytarel.anliku.utils.StringPriceUtils;
import com.sytarel.anliku.utils.StringTypeUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These type codes are public. TYPE5 is also the fallback for any item whose class matches
     * none of the checks, and onBindViewHolder then casts that item to String.
     */
    public static final int TYPE2 = 2;
    public static final int TYPE4 = 4;
    public static final int TYPE5 = 5;
    public static final int TYPE6 = 6;

    private static final int TYPE1 = 1;
    private static final int TYPE3 = 3;
    private static final int TYPE7 = 7;
    /**
     * Backing list in display order, holding items of several classes. getData hands out this same
     * list.
     */
    private List<Object> data = new ArrayList<>();
    private Activity activity;
    /**
     * Only the value 1 switches comment footers to the enabled wording; any other value, including
     * the default 0, shows the purchase-required text. Setting it does not rebind anything, so
     * footers already on screen keep their old text until they are bound again.
     */
    int hasBuy;

    public MemberListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the live backing list rather than a copy, so a caller that edits it must also call
     * one of the notify methods itself.
     */
    public List<Object> getData() {
        return data;
    }

    /**
     * position must lie in 0..size-1 or List.remove throws. The full refresh after the removal
     * notice rebinds every row, so Type6 rows recheck whether they are now last and update their
     * divider.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Dereferenced inside the click handlers with no null check, so it must be set before the user
     * taps a column header, a goods item in a strip or a comment footer.
     */
    private MemberListAdapter.OnClickListener onClickListener;


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Rebinds the single row at position; isAdd has no effect on what happens.
     */
    public void NotifyChangePosition(int position, boolean isAdd) {
        notifyItemChanged(position);
    }


    /**
     * Checks run in this order and the first match wins. For example, a MemberGroupInfo yields
     * TYPE1 and a plain String falls through to TYPE5.
     */
    @Override
    public int getItemViewType(int position) {
        Object o = data.get(position);
        if (o instanceof MemberGroupInfo) {
            return TYPE1;
        } else if (o instanceof ColumnGoodsInfo) {
            return TYPE2;
        } else if (o instanceof CommentInfo) {
            return TYPE3;
        } else if (o instanceof GoodsInfo) {
            return TYPE4;
        } else if (o instanceof ColumnTitleInfo) {
            return TYPE6;
        } else if (o instanceof CommentHelp) {
            return TYPE7;
        } else {
            return TYPE5;
        }
    }

    public void setHasBuy(int hasBuy) {
        this.hasBuy = hasBuy;
    }

    /**
     * Copies the elements into the existing backing list instead of keeping the caller's list, so
     * later edits to that list do not show here. A null list makes addAll throw after data has
     * already been cleared.
     */
    public void notifyChange(final List<Object> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Inflates with attachToRoot false so RecyclerView attaches the view itself while layout
     * params still come from parent. Returns null for any code not listed, which getItemViewType
     * never produces.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == TYPE1) {
            View inflate = LayoutInflater.from(context)
                    .inflate(R.layout.item_member_type1, parent, false);
            return new Type1ViewHolder(inflate);
        } else if (viewType == TYPE2) {
            View inflate = LayoutInflater.from(context)
                    .inflate(R.layout.item_member_type2, parent, false);
            return new Type2ViewHolder(inflate);
        } else if (viewType == TYPE3) {
            View inflate = LayoutInflater.from(context)
                    .inflate(R.layout.item_member_type3, parent, false);
            return new Type3ViewHolder(inflate);
        } else if (viewType == TYPE4) {
            View inflate = LayoutInflater.from(context)
                    .inflate(R.layout.item_member_type4, parent, false);
            return new Type4ViewHolder(inflate);
        } else if (viewType == TYPE5) {
            View inflate = LayoutInflater.from(context)
                    .inflate(R.layout.item_member_type5, parent, false);
            return new Type5ViewHolder(inflate);
        } else if (viewType == TYPE6) {
            View inflate = LayoutInflater.from(context)
                    .inflate(R.layout.item_big_column_type2, parent, false);
            return new Type6ViewHolder(inflate);
        } else if (viewType == TYPE7) {
            View inflate = LayoutInflater.from(context)
                    .inflate(R.layout.item_big_column_type3_1, parent, false);
            return new Type7ViewHolder(inflate);
        }
        return null;
    }

    /**
     * Dispatches on holder class rather than view type. Each holder class is created for exactly
     * one type code, so the cast of data.get(position) matches the class getItemViewType found at
     * the same position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Type1ViewHolder) {
            Type1ViewHolder type1Holder = (Type1ViewHolder) holder;
            MemberGroupInfo info = (MemberGroupInfo) data.get(position);
            type1Holder.tvTitle.setText(info.getName());
        }

        if (holder instanceof Type5ViewHolder) {
            Type5ViewHolder type5Holder = (Type5ViewHolder) holder;
            String s = (String) data.get(position);
            type5Holder.tvTitle.setText(s);
        }

        if (holder instanceof Type6ViewHolder) {
            Type6ViewHolder type6Holder = (Type6ViewHolder) holder;
            final ColumnTitleInfo info = (ColumnTitleInfo) data.get(position);
            type6Holder.tvTitle.setText(info.getTitle());
            // The counter text wraps getRenewal_count in a fixed phrase; a count of 12 gives
            // 已更新12集.
            type6Holder.tvCurrentSpeed.setText("已更新" + info.getRenewal_count() + "集");
            // Tapping the header area hands the whole ColumnTitleInfo to onItemColumn.
            type6Holder.rlC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onItemColumn(info);
                }
            });

            // A new horizontal LayoutManager and child adapter are built on every bind, so a
            // recycled holder never shows the previous column's goods. The override makes the
            // strip always report that it cannot scroll vertically.
            ArrayList<ColumnGoodsInfo> child_list = info.getChild_list();
            type6Holder.listContent.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            type6Holder.listContent.setLayoutManager(layoutManager);
            BigColumnGoodsListAdapter goodsListAdapter = new BigColumnGoodsListAdapter(activity, child_list, info.getTitle(),info.getJbid());
            // A goods tap inside the strip is forwarded together with its owning column.
            goodsListAdapter.setOnClickListener(new BigColumnGoodsListAdapter.OnClickListener() {
                @Override
                public void onItemClick(ColumnGoodsInfo data) {
                    onClickListener.onItemClick(data, info);
                }
            });

            type6Holder.listContent.setAdapter(goodsListAdapter);

            // The divider is hidden only for the final item of the whole list. With 5 items,
            // position 4 hides it and positions 0 to 3 show it. Both branches set visibility
            // because holders are recycled.
            if (position == getData().size() - 1) {
                type6Holder.v_line.setVisibility(View.GONE);
            } else {
                type6Holder.v_line.setVisibility(View.VISIBLE);
            }
        }
        if (holder instanceof Type2ViewHolder) {
            final Type2ViewHolder type2Holder = (Type2ViewHolder) holder;
            final ColumnGoodsInfo groupInfo = (ColumnGoodsInfo) data.get(position);
            type2Holder.tvTitle.setText(groupInfo.getTitle());
            // Opens the target screen from the item's resource type and jbid without going through
            // onClickListener.
            type2Holder.listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityOpenUtils.start(activity, groupInfo.getResource_type(), groupInfo.getJbid(), null, null);
                }
            });
        }
        if (holder instanceof Type3ViewHolder) {
            Type3ViewHolder type3Holder = (Type3ViewHolder) holder;
            CommentInfo info = (CommentInfo) data.get(position);
            // The avatar is loaded through PhotoManager's circular loader, and the raw time value
            // is formatted by TimeUtils.getNewChatTime.
            PhotoManager.getInstance().loadClirlcPhoto(info.getAvatar(), type3Holder.ivHead);
            type3Holder.tvName.setText(info.getNickname());
            type3Holder.tvTime.setText(TimeUtils.getNewChatTime(info.getTime()));
            type3Holder.tvContent.setText(info.getContent());
        }
        if (holder instanceof Type7ViewHolder) {
            Type7ViewHolder type7Holder = (Type7ViewHolder) holder;
            CommentHelp help = (CommentHelp) data.get(position);
            // A positive size shows the view-all link and the tvComment button. Zero or a negative
            // size shows only the tvComment_ prompt. Every branch sets all three views so a
            // recycled holder keeps no stale state.
            if (help.getSize() > 0) {
                type7Holder.tvCommentAll.setVisibility(View.VISIBLE);
                type7Holder.tvComment_.setVisibility(View.GONE);
                type7Holder.tvComment.setVisibility(View.VISIBLE);
            } else {
                type7Holder.tvCommentAll.setVisibility(View.GONE);
                type7Holder.tvComment_.setVisibility(View.VISIBLE);
                type7Holder.tvComment.setVisibility(View.GONE);
            }
            // Both post buttons route to onComment, whichever one is visible, and the view-all
            // link routes to onItemMoreComment.
            type7Holder.tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onComment();
                }
            });
            type7Holder.tvComment_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onComment();
                }
            });
            type7Holder.tvCommentAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onItemMoreComment();
                }
            });
            // Both post labels are restyled on every bind from hasBuy. Value 1 passes true with
            // color CN12; anything else passes false with color c_999999.
            if (hasBuy == 1) {
                CommonTypeUtils.setCommentText(type7Holder.tvComment, "我也要发表", true, activity.getResources().getColor(R.color.CN12));
                CommonTypeUtils.setCommentText(type7Holder.tvComment_, "赶紧来发表吧~", true, activity.getResources().getColor(R.color.CN12));
            } else {
                CommonTypeUtils.setCommentText(type7Holder.tvComment, "购买后可发表", false, activity.getResources().getColor(R.color.c_999999));
                CommonTypeUtils.setCommentText(type7Holder.tvComment_, "购买后可发表~", false, activity.getResources().getColor(R.color.c_999999));
            }

        }
        if (holder instanceof Type4ViewHolder) {
            Type4ViewHolder type4Holder = (Type4ViewHolder) holder;
            final GoodsInfo groupInfo = (GoodsInfo) data.get(position);
            type4Holder.tvTitle.setText(groupInfo.getTitle());
            type4Holder.tvContent.setText(groupInfo.getSummary());
            type4Holder.tvEye.setText(groupInfo.getView_count() + "");
            // The price label is computed from the purchase state, price and period together.
            type4Holder.tvPrice.setText(StringPriceUtils.getPrice(groupInfo.getHas_buy(), groupInfo.getPrice(), groupInfo.getPeriod()));
            int type = groupInfo.getResource_type();
            type4Holder.tvType.setText(StringTypeUtils.getResourceType(type));
            // The custom image view receives both the square image and its colour value.
            type4Holder.ivIcon.setDataValue(groupInfo.getImg_square(), groupInfo.getImg_square_color());
            type4Holder.listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityOpenUtils.start(activity, groupInfo.getResource_type(), groupInfo.getJbid(), null, null);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // data is private and is only cleared and refilled, so the null branch is not reached from
        // within this class.
        return data == null ? 0 : data.size();
    }

    /**
     * Type1 and Type5 holders look up the same title id in their different layouts.
     */
    static class Type1ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public Type1ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.playback_column_title_tv);
        }
    }

    static class Type5ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public Type5ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.playback_column_title_tv);
        }
    }

    static class Type2ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout listItem;
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvType;

        public Type2ViewHolder(View itemView) {
            super(itemView);
            listItem = itemView.findViewById(R.id.list_item);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.playback_column_title_tv);
            tvType = itemView.findViewById(R.id.tv_type);
        }
    }

    /**
     * Holds the column header views, the nested horizontal list and the divider that is hidden on
     * the last row.
     */
    static class Type6ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvCurrentSpeed;
        LinearLayout rlC;
        RecyclerView listContent;
        View v_line;

        public Type6ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.playback_column_title_tv);
            tvCurrentSpeed = itemView.findViewById(R.id.tv_current_speed);
            rlC = itemView.findViewById(R.id.rl_c);
            listContent = itemView.findViewById(R.id.list_content);
            v_line = itemView.findViewById(R.id.v_line);
        }
    }

    static class Type3ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;

        public Type3ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * tvComment and tvComment_ are the two post buttons, and tvCommentAll is the view-all link.
     */
    static class Type7ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemList;
        TextView tvComment;
        TextView tvCommentAll;
        TextView tvComment_;

        public Type7ViewHolder(View itemView) {
            super(itemView);
            itemList = itemView.findViewById(R.id.item_list);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvCommentAll = itemView.findViewById(R.id.tv_comment_all);
            tvComment_ = itemView.findViewById(R.id.tv_comment_);
        }
    }

    /**
     * The type label uses the tv_type_tt id, unlike the tv_type id in Type2ViewHolder.
     */
    static class Type4ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout listItem;
        ImageViewBg ivIcon;
        TextView tvTitle;
        TextView tvType;
        TextView tvPrice;
        TextView tvEye;
        TextView tvContent;

        public Type4ViewHolder(View itemView) {
            super(itemView);
            listItem = itemView.findViewById(R.id.list_item);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.playback_column_title_tv);
            tvType = itemView.findViewById(R.id.tv_type_tt);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvEye = itemView.findViewById(R.id.tv_eye);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Callbacks are called from view click handlers bound in onBindViewHolder, so they run on the
     * main thread.
     */
    public interface OnClickListener {
        void onItemOpen(ColumnTitleInfo info);

        void onItemColumn(ColumnTitleInfo info);

        void onItemClick(ColumnGoodsInfo data, ColumnTitleInfo info);


        void onItemMoreComment();

        void onComment();
    }
}
