package s3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.bean.CJKTVideo;

import java.util.List;

/** The bit rates offered for a download, by name; the list's OnItemClickListener hears the choice. */
public class BitrateAdapter extends BaseAdapter {
    private final Context context;
    private final List<CJKTVideo> bitRates;

    public BitrateAdapter(Context context, List<CJKTVideo> bitRates) {
        this.context = context;
        this.bitRates = bitRates;
    }

    @Override
    public int getCount() {
        return bitRates.size();
    }

    @Override
    public CJKTVideo getItem(int position) {
        return bitRates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bitrate, parent, false);
        }
        ((TextView) convertView).setText(bitRates.get(position).title);
        return convertView;
    }
}
