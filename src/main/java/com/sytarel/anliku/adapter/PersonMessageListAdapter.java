/*
 * Shows a list of messages where each entry is drawn either as a message row or as a footer row,
 * chosen by the entry's is_foot flag. getItemViewType picks the type, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills only message rows, so the footer keeps its
 * layout as inflated. Data is appended through addData and read or removed in place, and a tap on
 * a message row goes to the listener with the position it was bound at.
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
import com.sytarel.anliku.bean.MessageInfo;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonMessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE1 = 1;
    public static final int TYPE2 = 2;
    private OnClickListener onClickListener;
    /**
     * Starts empty and only its contents change, so getData gives callers the same list the
     * adapter draws from; their edits appear after the next notify call.
     */
    private List<MessageInfo> data = new ArrayList<>();
    private Activity context;

    public PersonMessageListAdapter(Activity context) {
        this.context = context;
    }

    public List<MessageInfo> getData() {
        return data;
    }

    public void remove(int position) {
        // position must lie inside data, or List.remove throws IndexOutOfBoundsException before
        // any notify runs.
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void NotifyChangePosition(int position,boolean isRead) {
        notifyItemChanged(position);
    }

    public void addData(List<MessageInfo> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // An is_foot of 0 marks an ordinary message; any other value, such as 1, gives TYPE2 and
        // the footer layout.
        if (data.get(position).getIs_foot() == 0) {
            return TYPE1;
        } else {
            return TYPE2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE1) {
            return new Myhome(LayoutInflater.from(context).inflate(R.layout.item_person_message_list, parent, false));
        } else {
            return new MyFoot(LayoutInflater.from(context).inflate(R.layout.item_person_message_no_more_list, parent, false));
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof Myhome) {
            Myhome holder = (Myhome) viewHolder;
            final MessageInfo groupInfo = data.get(position);
            // A read_flag of 0 shows the unread dot; any other value hides it with GONE, so a
            // recycled row never keeps a dot from an earlier message.
            if (groupInfo.getRead_flag() == 0) {
                holder.vCircle.setVisibility(View.VISIBLE);
            } else {
                holder.vCircle.setVisibility(View.GONE);
            }
            // Tag name and title are joined directly, with no separator between them.
            holder.tvTitle.setText(groupInfo.getTag_name() + groupInfo.getTitle());
            holder.tvContent.setText(groupInfo.getContent());
            holder.tvTime.setText(TimeUtils.getNewChatTime(groupInfo.getTime()));
            groupInfo.getType();
            holder.listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOnClickListener must be called before a row is tapped, because the
                    // listener is called without a null check.
                    onClickListener.onItemClick(v, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        if (null == data) {
            return 0;
        }
        return data.size();
    }

    class Myhome extends RecyclerView.ViewHolder {
        TextView tvTitle, tvContent, tvTime;
        View vCircle;
        RelativeLayout listItem;

        public Myhome(View view) {
            super(view);
            listItem = view.findViewById(R.id.list_item);
            vCircle = view.findViewById(R.id.v_circle);
            tvTitle = view.findViewById(R.id.playback_column_title_tv);
            tvContent = view.findViewById(R.id.tv_content);
            tvTime = view.findViewById(R.id.tv_time);

        }


    }

    class MyFoot extends RecyclerView.ViewHolder {
        TextView tvNoMore;

        public MyFoot(View view) {
            super(view);
            tvNoMore = view.findViewById(R.id.tv_no_more);
        }
    }

    public interface OnClickListener {
        void onItemClick(View view, int position);

        void onItemMore(View view, int position);

    }

}
