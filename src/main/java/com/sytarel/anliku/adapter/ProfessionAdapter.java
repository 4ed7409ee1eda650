/*
 * Lists plain strings in rows and reports the tapped string itself, not its position, to the
 * listener. The list passed to the constructor is used directly, so later edits by the caller show
 * after a notify call.
 */
package com.sytarel.anliku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;

import java.util.ArrayList;
import java.util.List;

public class ProfessionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnClickListener onClickListener;
    private ArrayList<String> data = new ArrayList<>();
    private Context activity;

    public ProfessionAdapter(Context activity, ArrayList<String> data) {
        this.activity = activity;
        // data becomes the caller's list, and may be null if the caller passes null; getItemCount
        // then reports 0.
        this.data = data;
    }

    public List<String> getData() {
        return data;
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        // position must be valid, or List.remove throws before either notify call.
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profession, parent, false);
        return new Type2ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Type2ViewHolder holder = (Type2ViewHolder) viewHolder;
        final String groupInfo = data.get(position);
        holder.listItem.setText(groupInfo);
        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClickListener must be called before the first tap, because the listener is
                // called without a null check.
                onClickListener.onItemClick(groupInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (null == data) {
            return 0;
        }
        return data.size();
    }

    static class Type2ViewHolder extends RecyclerView.ViewHolder {
        TextView listItem;
        public Type2ViewHolder(View view) {
            super(view);
            listItem = view.findViewById(R.id.list_item);
        }
    }


    public interface OnClickListener {
        void onItemClick(String type);

    }

}
