// Stand-in for a TV on the local network that takes cast videos (the receiving end of
// screencasting): it plays the video it is sent for Video.SECONDS, as the player stand-in does,
// then tells the sender that the video ended.
package screencast;

import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.Video;

import java.util.Collections;
import java.util.List;

public class ScreencastDevice {
    public interface OnPlayEndListener {
        void onPlayEnd();
    }

    private static final List<ScreencastDevice> DEVICES =
            Collections.singletonList(new ScreencastDevice("客厅电视"));
    public final String name;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String vid;

    private ScreencastDevice(String name) {
        this.name = name;
    }

    /** The devices that answer on the network. */
    public static List<ScreencastDevice> search() {
        return DEVICES;
    }

    /** Plays vid from its start, in place of what was playing. */
    public void play(String vid, final OnPlayEndListener listener) {
        stop();
        this.vid = vid;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreencastDevice.this.vid = null;
                listener.onPlayEnd();
            }
        }, Video.SECONDS * 1000);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        vid = null;
    }

    /** The video playing, or null. */
    public String getPlayingVid() {
        return vid;
    }
}
