package s3;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.bean.VideoDetailBean;

import java.util.List;

import z3.VideoDownloadManager;

/**
 * The course's videos: the playing one is marked, free ones carry a tag until the course is bought,
 * and each row shows its download state. Row, exercise, download and screencast clicks are reported.
 */
public class VideoListAdapter extends BaseAdapter {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnExerciseClickListener {
        void onExerciseClick(int position);
    }

    public interface OnDownloadClickListener {
        void onDownloadClick(int position, boolean isDownloadAll);
    }

    public interface OnScreencastClickListener {
        void onScreencastClick(int position);
    }

    private final Context context;
    private final List<VideoDetailBean.VideosBean> videos;
    private final VideoDownloadManager downloadManager;
    private int selectedPosition = -1;
    private boolean bought;
    private OnItemClickListener itemListener;
    private OnExerciseClickListener exerciseListener;
    private OnDownloadClickListener downloadListener;
    private OnScreencastClickListener screencastListener;

    public VideoListAdapter(Context context, List<VideoDetailBean.VideosBean> videos) {
        this.context = context;
        this.videos = videos;
        downloadManager = new VideoDownloadManager(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    public void setOnExerciseClickListener(OnExerciseClickListener listener) {
        exerciseListener = listener;
    }

    public void setOnDownloadClickListener(OnDownloadClickListener listener) {
        downloadListener = listener;
    }

    public void setOnScreencastClickListener(OnScreencastClickListener listener) {
        screencastListener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setBought(boolean bought) {
        this.bought = bought;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public VideoDetailBean.VideosBean getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_list, parent, false);
        }
        VideoDetailBean.VideosBean video = videos.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        title.setText(video.getTitle());
        title.setTextColor(ContextCompat.getColor(context, position == selectedPosition ? R.color.theme_color : R.color.text_dark));
        convertView.findViewById(R.id.tv_free).setVisibility(!bought && "1".equals(video.getIsfree()) ? View.VISIBLE : View.GONE);
        TextView download = (TextView) convertView.findViewById(R.id.tv_download);
        if (downloadManager.isDownloaded(video.getPl_id())) {
            download.setText("已下载");
        } else if (downloadManager.isDownloading(video.getPl_id())) {
            download.setText("下载中");
        } else {
            download.setText("下载");
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(position);
                }
            }
        });
        convertView.findViewById(R.id.tv_exercise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exerciseListener != null) {
                    exerciseListener.onExerciseClick(position);
                }
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadListener != null) {
                    downloadListener.onDownloadClick(position, false);
                }
            }
        });
        convertView.findViewById(R.id.tv_screencast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screencastListener != null) {
                    screencastListener.onScreencastClick(position);
                }
            }
        });
        return convertView;
    }
}
