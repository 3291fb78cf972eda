/*
 * Lists index labels in a RecyclerView and keeps one marked as selected after a tap. Each
 * IndexItem carries its text and a selected flag, and binding copies the flag onto the TextView's
 * selected state. A click first tells the listener, then clears every flag, sets the tapped item's
 * flag and redraws all rows. The selection lives in the items, so a list passed to setData brings
 * its own flags.
 */
package com.valrira.ptolympiad.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.ptolympiad.R;

import java.util.List;

/** The strip of video numbers above the comments; a tapped number becomes the selected one. */
public class RecycleVideoIndexAdapter extends RecyclerView.Adapter<RecycleVideoIndexAdapter.ViewHolder> {
    public interface OnIndexItemClickListener {
        void onIndexItemClick(ViewHolder holder);
    }

    /**
     * Because this is an inner class, an IndexItem can only be created through an adapter
     * instance, e.g. adapter.new IndexItem().
     */
    public class IndexItem {
        private String index;
        private boolean selected;

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvIndex;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout's root must itself be a TextView, since the whole item view is cast
            // to one.
            tvIndex = (TextView) itemView;
        }
    }

    private final Context context;
    private List<IndexItem> items;
    private OnIndexItemClickListener listener;

    public RecycleVideoIndexAdapter(Context context, List<IndexItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnIndexItemClickListener(OnIndexItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<IndexItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_index, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        IndexItem item = items.get(position);
        holder.tvIndex.setText(item.index);
        // The flag is shown only through the view's selected state, so the layout needs
        // state-based drawables or colors to make it visible.
        holder.tvIndex.setSelected(item.selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the holder's position, which a data change would void.
                if (listener != null) {
                    listener.onIndexItemClick(holder);
                }
                // With items "1", "2" and "3" and "2" tapped, this loop clears all three flags and
                // the next line sets only the flag of "2".
                for (IndexItem i : items) {
                    i.selected = false;
                }
                items.get(holder.getAdapterPosition()).selected = true;
                // Every row is redrawn because the previously selected row changes as well as the
                // tapped one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
