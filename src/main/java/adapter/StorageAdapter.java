/*
 * List adapter over StorageBean rows. Each row is inflated from item_info_row and shows a name,
 * free and total size, and a mark when its path is the selected one. The list redraws when that
 * path changes.
 */
package adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.bean.StorageBean;

import java.util.List;

/** The places downloads can go, with free and total space; the row of the selected path is marked. */
public class StorageAdapter extends BaseAdapter {
    private final Context context;
    private final List<StorageBean> storages;
    /**
     * Compared by equals with each storage's path; null matches no row.
     */
    private String selectedPath;

    public StorageAdapter(Context context, List<StorageBean> storages, String selectedPath) {
        this.context = context;
        this.storages = storages;
        this.selectedPath = selectedPath;
    }

    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
        // The mark changes only when rows are redrawn, so the list is refreshed here.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return storages.size();
    }

    @Override
    public StorageBean getItem(int position) {
        return storages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they don't stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. Every text view is set below, including an empty state for
        // unselected rows, so no stale mark carries over.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_info_row, parent, false);
        }
        // Sizes go through Formatter.formatFileSize as byte counts, free first and total second,
        // into storage_size.
        StorageBean storage = storages.get(position);
        ((TextView) convertView.findViewById(R.id.tv_row_title)).setText(storage.getStorageName());
        ((TextView) convertView.findViewById(R.id.tv_row_desc)).setText(context.getString(R.string.storage_size,
                Formatter.formatFileSize(context, storage.getAvaSize()), Formatter.formatFileSize(context, storage.getTotalSize())));
        ((TextView) convertView.findViewById(R.id.tv_row_state)).setText(storage.getStoragePath().equals(selectedPath)
                ? context.getString(R.string.storage_selected) : "");
        return convertView;
    }
}
