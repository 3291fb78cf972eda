package v3;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easefun.polyvsdk.video.PolyvVideoView;

import com.valrira.ptolympiad.R;

/**
 * The bullet-comment layer over the player. Its comments come from Polyv's danmaku service, which
 * the stand-in SDK does not serve, so the layer stays empty; the player's calls keep it in step.
 */
public class DanmuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_danmu, container, false);
    }

    public void prepare(String vid, PolyvVideoView videoView) {
    }

    public void start() {
    }

    public void pause() {
    }

    public void pause(boolean fromUser) {
    }

    public void resume() {
    }

    public void resume(boolean fromUser) {
    }

    public void seek() {
    }
}
