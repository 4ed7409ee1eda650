/*
 * Creates one item_view row per GoodsRecResponse in the list given to the constructor, inflating
 * it with the parent's context. Binding sets nothing, so each row shows the layout as inflated and
 * the list only decides how many rows there are.
 */
package com.sytarel.anliku.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarel.anliku.R;
import com.sytarel.anliku.network.response.GoodsRecResponse;

import java.util.ArrayList;
import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyHorizontal> {

    private List<GoodsRecResponse> data = new ArrayList<>();

    public HorizontalAdapter(List<GoodsRecResponse> data) {
        this.data = data;
    }

    @Override
    public MyHorizontal onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view, parent, false);// 通过LayoutInflater实例化布局
        return new MyHorizontal(view);
    }


    @Override
    public void onBindViewHolder(MyHorizontal holder, int i) {
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the constructor received a null list.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    class MyHorizontal extends RecyclerView.ViewHolder {

        public MyHorizontal(View itemView) {
            super(itemView);
        }
    }
}
