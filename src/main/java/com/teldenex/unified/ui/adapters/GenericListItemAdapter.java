package com.teldenex.unified.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.viewmodel.Item;

import java.util.List;

/**
 * RecyclerView adapter that shows each item's code as a single line of text. The item list must be
 * non-null, because getItemCount reads its size directly.
 */
public class GenericListItemAdapter extends RecyclerView.Adapter<GenericListItemAdapter.ViewHolder> {

    private List<Item> items;
    private OnItemClicked itemClickListener;

     public GenericListItemAdapter(List<Item> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
         return this.items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.itemText.setText(items.get(position).getCode());

        // The listener is read at bind time. Rows bound before setItemClickListener have no click
        // handler until they are bound again.
        if (itemClickListener != null) {
            viewHolder.itemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when the row was bound.
                    itemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public GenericListItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        TextView v = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_simple_text_item, parent, false);
        return new ViewHolder(v);
    }

    public void setItemClickListener(OnItemClicked itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // each data item is just a string in this case
        public TextView itemText;

        public ViewHolder(TextView item) {
            super(item);
            itemText = item;
        }
    }


    public interface OnItemClicked {
        void onItemClick(int position);
    }
}
