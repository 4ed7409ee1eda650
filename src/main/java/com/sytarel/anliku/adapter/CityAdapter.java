/*
 * Shows a list of city names, one TextView per row, and reports the position of the tapped row to
 * a listener. setData swaps in the caller's list by reference and refreshes every row.
 */
package com.sytarel.anliku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.bean.CityInfo;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CityInfo> data = new ArrayList<>();
    private Context activity;

    private OnClickListener onClickListener;

    public CityAdapter(Context activity) {
        this.activity = activity;
    }

    public List<CityInfo> getData() {
        return data;
    }

    /**
     * The full refresh after the removal rebinds every row, which renews the positions captured by
     * the click handlers. Without it, rows below the removed one would keep reporting their old
     * position.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * The given list itself is kept, not a copy. A null list is accepted, and getItemCount then
     * reports zero.
     */
    public void setData(List<CityInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public interface OnClickListener {
        void onItemClick(int position);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profession, parent, false);
        return new Type2ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Type2ViewHolder viewHolder = (Type2ViewHolder) holder;
        CityInfo groupInfo = data.get(position);
        viewHolder.listItem.setText(groupInfo.getName());
        // The position is captured when the row is bound, so the listener gets the index as of
        // that bind. setOnClickListener must be called before any tap, because the listener is
        // used without a null check.
        viewHolder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (data == null) return 0;
        return data.size();
    }

    static class Type2ViewHolder extends RecyclerView.ViewHolder {
        TextView listItem;

        public Type2ViewHolder(@NonNull View view) {
            super(view);
            listItem = view.findViewById(R.id.list_item);
        }

    }
}
