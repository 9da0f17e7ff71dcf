package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.utils.StringUtils;

import java.util.List;

/**
 * Usage history records, one row each. The presenter packs a record into Item fields: unit holds
 * the type, code the other party, label the date, currency the time, hint the consumed amount and
 * name the cost.
 */
public class UsageHistoryAdapter extends RecyclerView.Adapter<UsageHistoryAdapter.ViewHolder> {

    private List<Item> items;
    private Activity activity;

    public UsageHistoryAdapter(List<Item> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.usage_history_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Item item = items.get(position);
        holder.line1.setText(join(item.getUnit(), item.getCode()));
        holder.line2.setText(join(item.getLabel(), item.getCurrency()));
        holder.line3.setText(join(item.getHint(), item.getName()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Joins the non-empty parts with a space.
     */
    private static String join(String first, String second) {
        if (StringUtils.isNullOrEmpty(first)) {
            return StringUtils.isNullOrEmpty(second) ? "" : second;
        }
        return StringUtils.isNullOrEmpty(second) ? first : first + " " + second;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView line1;
        TextView line2;
        TextView line3;

        ViewHolder(View view) {
            super(view);
            line1 = (TextView) view.findViewById(R.id.tv_line_item1);
            line2 = (TextView) view.findViewById(R.id.tv_line_item2);
            line3 = (TextView) view.findViewById(R.id.tv_line_item3);
        }
    }
}
