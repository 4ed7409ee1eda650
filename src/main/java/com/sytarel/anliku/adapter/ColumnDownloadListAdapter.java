/*
 * Shows a list of downloadable video items, each with title, duration, size and a status label
 * taken from the Aria download entity found by the item's video URL. Each bind writes a download
 * state back into its DownloadGoodsInfo: 0 for rows that can still be picked, 1 for rows Aria
 * already knows in any listed state, and those rows are disabled. updateBtState lets download
 * callbacks refresh just the row whose URL changed. Row taps are passed to the registered
 * OnClickListener together with the checkbox image and row view.
 */
package com.sytarel.anliku.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.DownloadGoodsInfo;
import com.sytarel.anliku.mdlibrary.utils.TimeUtils;
import com.sytarel.anliku.utils.CKUtils;
import com.sytarel.anliku.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class ColumnDownloadListAdapter extends RecyclerView.Adapter<ColumnDownloadListAdapter.Myhome> {
    private Activity context;
    /**
     * Backing list for the rows. getData hands out this same list, so changes made through it
     * appear after the next notify call.
     */
    private List<DownloadGoodsInfo> data = new ArrayList<>();
    private OnClickListener onClickListener;

    public ColumnDownloadListAdapter(Activity context) {
        this.context = context;
    }

    public List<DownloadGoodsInfo> getData() {
        return data;
    }

    /**
     * Removes the item and notifies both the single removal and a full refresh; position must be
     * in 0..size-1 or List.remove throws IndexOutOfBoundsException.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }


    /**
     * Same removal as remove, but signals only a full data-set change.
     */
    public void noticePosition(int position) {
          data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 设置item 点击事件
     *
     * @param onClickListener
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Re-binds one row, so its download state is read again from Aria.
     */
    public void NotifyChangePosition(int position) {
        notifyItemChanged(position);
    }

    /**
     * Finds the first item whose video URL equals url and refreshes only that row. If nothing
     * matches, nothing is refreshed. equals is called on each item's URL, so items scanned before
     * a match need a non-null URL.
     */
    public void updateBtState(String url) {
        for(DownloadGoodsInfo downloadGoodsInfo:data){
            if (downloadGoodsInfo.getVideo_url().equals(url)) {
                notifyItemChanged(data.indexOf(downloadGoodsInfo));
                return;
            }
        }

    }
    /**
     * Appends to the current items rather than replacing them, then refreshes everything.
     */
    public void addData(List<DownloadGoodsInfo> downloadGoodsInfos){
        data.addAll(downloadGoodsInfos);
        notifyDataSetChanged();
    }

    @Override
    public ColumnDownloadListAdapter.Myhome
    onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Myhome(LayoutInflater.from(context).inflate(R.layout.item_column_download_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ColumnDownloadListAdapter.Myhome viewHolder, int i) {
        final DownloadGoodsInfo  groupInfo = data.get(i);
        viewHolder.tvTitle.setText(groupInfo.getTitle());
        viewHolder.tvTime.setText("时长"+ TimeUtils.getTimeString(groupInfo.getTotal_time()));
        // The size string is parsed as a long, so a null or non-numeric size throws
        // NumberFormatException during bind.
        viewHolder.tvMemory.setText(FileUtils.getNetFileSizeDescription(Long.valueOf(groupInfo.getSize())));
        // A null entity means Aria has no task for this URL, so the row stays selectable.
        DownloadEntity downloadEntity = Aria.download(context).getFirstDownloadEntity(groupInfo.getVideo_url());
        if(downloadEntity!=null){
            viewHolder.ivDownloadState.setVisibility(View.VISIBLE);
            // 按 Aria 的下载状态码显示
            switch (downloadEntity.getState()){
                case DownloadEntity.STATE_OTHER:
                case DownloadEntity.STATE_FAIL:
                    setNotEnable(groupInfo, viewHolder.ivCk, viewHolder.ivDownloadState, viewHolder.listItem);
                    // For failed or other states the label is shown but left with no icon and no
                    // text.
                    viewHolder.ivDownloadState.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    viewHolder.ivDownloadState.setText("");
                    break;
                case DownloadEntity.STATE_COMPLETE:
                    viewHolder.ivDownloadState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_column_list_download_finish,0,0,0);
                    viewHolder.ivDownloadState.setText("");
                    setNotEnable(groupInfo, viewHolder.ivCk, viewHolder.ivDownloadState, viewHolder.listItem);
                    break;
                case DownloadEntity.STATE_STOP:
                case DownloadEntity.STATE_WAIT:
                    setNotEnable(groupInfo, viewHolder.ivCk, viewHolder.ivDownloadState, viewHolder.listItem);
                    viewHolder.ivDownloadState.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    viewHolder.ivDownloadState.setTextColor(context.getResources().getColor(R.color.c_999999));
                    viewHolder.ivDownloadState.setText("等待下载");
                    break;
                case DownloadEntity.STATE_RUNNING:
                case DownloadEntity.STATE_PRE:
                case DownloadEntity.STATE_POST_PRE:
                    viewHolder.ivDownloadState.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    long fileSize = downloadEntity.getFileSize();
                    int percent=0;
                    // Percent is computed only when the total size is known, else it stays 0.
                    // Multiplying before dividing keeps small progress from truncating to 0, e.g.
                    // 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25, shown as
                    // "25%".
                    if (fileSize!=0){
                        percent=  (int) (downloadEntity.getCurrentProgress()*100/downloadEntity.getFileSize());
                    }
                    viewHolder.ivDownloadState.setTextColor(context.getResources().getColor(R.color.CN29));
                    viewHolder.ivDownloadState.setText( percent+"%");
                    Log.d(downloadEntity.getState()+"哈哈哈哈",percent+"%");
                    setNotEnable(groupInfo, viewHolder.ivCk, viewHolder.ivDownloadState, viewHolder.listItem);
                    break;
                default:
                    setEnable(groupInfo, viewHolder.ivCk, viewHolder.ivDownloadState, viewHolder.listItem);
                    break;
            }
        }else {
            setEnable(groupInfo, viewHolder.ivCk, viewHolder.ivDownloadState, viewHolder.listItem);

        }
        // The listener is set again on every bind and captures this position's item and views. It
        // calls onClickListener without a null check, so a listener must be set before any tap.
        viewHolder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onItemClick(groupInfo, viewHolder.ivCk, viewHolder.listItem);

            }
        });
    }

    /**
     * Marks the item selectable (state 0), enables the row, shows the checkbox according to
     * isCheck and hides the status label passed as the third argument. Because holders are
     * recycled, this and setNotEnable each set all of these so no stale state carries over.
     */
    public void setEnable(DownloadGoodsInfo groupInfo, ImageView ivCk, TextView tvTime, RelativeLayout listItem) {
        groupInfo.setDownloadState(0);
        listItem.setEnabled(true);
        CKUtils.setCK(groupInfo.isCheck(), ivCk);
        tvTime.setVisibility(View.GONE);
    }

    /**
     * Marks the item as already handled (state 1), shows the download-ok image in place of the
     * checkbox, shows the status label and disables the row.
     */
    public void setNotEnable(DownloadGoodsInfo groupInfo, ImageView ivCk, TextView tvTime, RelativeLayout listItem) {
        groupInfo.setDownloadState(1);
        ivCk.setImageResource(R.drawable.icon_download_ok);
        tvTime.setVisibility(View.VISIBLE);
        listItem.setEnabled(false);
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    class Myhome extends RecyclerView.ViewHolder {
        RelativeLayout listItem;
        ImageView ivCk;
        TextView tvTitle;
        /**
         * This view carries both the status icon, as a left compound drawable, and the waiting or
         * percent text.
         */
        TextView ivDownloadState;
        TextView tvTime;
        TextView tvMemory;


        public Myhome(View itemView) {
            super(itemView);
            listItem = (RelativeLayout) itemView.findViewById(R.id.list_item);
            ivCk = (ImageView) itemView.findViewById(R.id.iv_ck);
            tvTitle = (TextView) itemView.findViewById(R.id.playback_column_title_tv);
            ivDownloadState = (TextView) itemView.findViewById(R.id.iv_download_state);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvMemory = (TextView) itemView.findViewById(R.id.tv_memory);
        }
    }

    public interface OnClickListener {
        void onItemClick(DownloadGoodsInfo groupInfo, ImageView ivCk, RelativeLayout listItem);

    }
}
