/*
 * Shows FAQ titles in a flat list and narrows that list to the titles matching a search query.
 * applyFilter replaces the displayed list, then notifies the list view, which draws rows through
 * getView using recycled views and a tag-held holder. Filtering walks each entry's children
 * recursively, so matching answers from any depth appear side by side in one flat list.
 */
package com.teldenex.unified.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.FaqEntry;
import com.teldenex.unified.ui.controls.common.MaTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link BaseAdapter} for FAQs
 */
public class FAQListAdapter extends BaseAdapter {

    /**
     * Starts as the very list passed in (allEntries) and is replaced by a new list whenever a
     * non-empty query is applied.
     */
    private List<FaqEntry> displayedEntries;
    private List<FaqEntry> allEntries;
    private Context context;

    public FAQListAdapter(Context context, List<FaqEntry> faqEntries) {
        this.context = context;
        this.displayedEntries = faqEntries;
        this.allEntries = faqEntries;
    }

    public void applyFilter(final String query) {
        if (displayedEntries != null) {
            displayedEntries = null;
        }
        // A null or empty query restores the full, unfiltered top-level list.
        if (TextUtils.isEmpty(query)) {
            displayedEntries = allEntries;
        } else {
            displayedEntries = new ArrayList<>();
            // Searches beneath every top-level entry, so an entry can appear once for each place
            // it is reachable from.
            for (FaqEntry entry : allEntries) {
                displayedEntries.addAll(findMatches(query, entry));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayedEntries == null ? 0 : displayedEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return displayedEntries != null ? displayedEntries.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the entry's hashCode, so two entries that are equal by hashCode share
        // an id.
        return displayedEntries != null ? displayedEntries.get(position).hashCode() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.faq_list_adapter, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        String title = displayedEntries.get(position).title;
        holder.mTitle.setText(title);

        return convertView;
    }

    /**
     * Collects matches depth-first, with an entry's own match added after all of its descendants'
     * matches. For example, with the query "bill", an entry "Billing" whose child is "Pay bill"
     * yields ["Pay bill", "Billing"].
     */
    public List<FaqEntry> findMatches(final String query, FaqEntry entry){
        List<FaqEntry> matches = new ArrayList<>();
        if (entry.children != null && entry.children.size() > 0) {
            for (FaqEntry child : entry.children) {
                matches.addAll(findMatches(query, child));
            }
        }
        // Case-insensitive substring test on the title alone; entry.title must be non-null.
        if (entry.title.toLowerCase().contains(query.toLowerCase())) {
            matches.add(entry);
        }

        return matches;
    }


    static class ViewHolder {
        @BindView(R.id.tv_title)
        MaTextView mTitle;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
