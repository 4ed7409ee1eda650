/*
 * A feedback history list. Each row shows the feedback time, the text, and a strip of square
 * thumbnails built from the item's image URLs. A row tap goes to onItemClick. The close control
 * goes to delete with the HelpInfo and its position, and the caller is expected to call remove to
 * drop the row. Thumbnail size is worked out once in the constructor from the screen width, and
 * every bind reuses it. The divider is hidden on the last row only.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.HelpInfo;
import com.sytarel.anliku.mdlibrary.utils.DisplayUtil;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.utils.PhotoManager;

import java.util.ArrayList;
import java.util.List;

public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.Myhome> {

    private List<HelpInfo> data = new ArrayList<>();
    private Activity context;
    /**
     * Both callbacks are invoked without a null check, so a listener must be set before rows are
     * tapped.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onItemClick(View view, int position);
        void delete(HelpInfo info, int position);
    }

    public FeedBackListAdapter(Activity context) {
        this.context = context;
        // Field initializers run before this body, so maxNum is already 4. On a 1080 px screen at
        // density 3, the margins are dip2px(30 + 3*10) = 180 px, so each thumbnail is (1080 - 180)
        // / 4 = 225 px square.
        thumbSize = (DisplayUtil.getDisplayWidthPixels(context) - DisplayUtil.dip2px(context, 30 + (maxNum - 1) * 10)) / maxNum;
    }

    public List<HelpInfo> getData() {
        return data;
    }

    /**
     * The trailing notifyDataSetChanged rebinds every row, refreshing the positions that the click
     * and delete handlers captured.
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

    public void NotifyChangePosition(int position, boolean b) {
        notifyItemChanged(position);
    }

    /**
     * Appends to the current list; the full refresh updates which row counts as last.
     */
    public void addData(List<HelpInfo> l) {
        data.addAll(l);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Myhome onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Myhome(LayoutInflater.from(context).inflate(R.layout.item_feedback_list, viewGroup, false));
    }

    /**
     * The number of thumbnails the width formula fits across one row.
     */
    int maxNum = 4;//要展示的图片数量
    private int thumbSize;

    @Override
    public void onBindViewHolder(@NonNull Myhome holder, final int position) {
        final HelpInfo groupInfo = data.get(position);
        holder.tvTime.setText("反馈时间：" + TimeUtils.getNewChatTime(groupInfo.getTime()));
        holder.tvContent.setText(groupInfo.getContent());
        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onItemClick(v, position);
            }
        });
        // img_list is read without a null check, so every item needs a list, even an empty one.
        ArrayList<String> img_list = groupInfo.getImg_list();
        if (img_list.size() > 0) {
            holder.ll2.setVisibility(View.VISIBLE);
            // Clears thumbnails left by whichever item this reused holder showed before.
            holder.ll2.removeAllViews();
            for (int i = 0; i < img_list.size(); i++) {
                String imagePath = img_list.get(i);
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                // Only the first thumbnail sits flush, so four thumbnails and three 10 dp gaps
                // fill the width computed for thumbSize.
                if (i != 0)//左边预留出10dp空隙
                    layoutParams.setMargins(DisplayUtil.dip2px(context, 10), 0, 0, 0);
                imageView.setLayoutParams(layoutParams);
                holder.ll2.addView(imageView);
                // Each image is loaded by URL into its own newly created ImageView.
                PhotoManager.getInstance().loadNormalPhoto(imagePath, imageView);
            }
        } else {
            holder.ll2.setVisibility(View.GONE);
        }
        holder.rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item itself along with its position, so the handler can act on it
                // before or after removal.
                onClickListener.delete(groupInfo, position);
            }
        });

        // With 3 items, only position 2 hides its line; INVISIBLE keeps the row height unchanged.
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

    class Myhome extends RecyclerView.ViewHolder {
        RelativeLayout listItem;
        TextView tvTime;
        RelativeLayout rlClose;
        TextView tvContent;
        LinearLayout ll2;
        View vLine;

        public Myhome(@NonNull View itemView) {
            super(itemView);
            listItem = itemView.findViewById(R.id.list_item);
            tvTime = itemView.findViewById(R.id.tv_time);
            rlClose = itemView.findViewById(R.id.rl_close);
            tvContent = itemView.findViewById(R.id.tv_content);
            ll2 = itemView.findViewById(R.id.ll_2);
            vLine = itemView.findViewById(R.id.v_line);
        }
    }
}
