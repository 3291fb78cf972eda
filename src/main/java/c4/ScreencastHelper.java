/*
 * Lazily created singleton around ScreencastDevice. search lists devices, connect keeps one, play
 * sends a video to it, and disconnect stops it and drops it.
 */
package c4;

import android.content.Context;

import java.util.List;

import screencast.ScreencastDevice;

/**
 * The app's side of screencasting: finds the devices on the network, keeps the one connected, and
 * casts videos to it. One for the app.
 */
public class ScreencastHelper {
    private static ScreencastHelper instance;
    private ScreencastDevice device;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ScreencastHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ScreencastHelper();
        }
        return instance;
    }

    public List<ScreencastDevice> searchDevices() {
        return ScreencastDevice.search();
    }

    /** Connects to device, leaving the one connected before. */
    public void connect(ScreencastDevice device) {
        disconnect();
        this.device = device;
    }

    /** The device connected, or null. */
    public ScreencastDevice getDevice() {
        return device;
    }

    /**
     * Needs a connected device; with none, device is null and this throws NullPointerException.
     */
    public void play(String vid, ScreencastDevice.OnPlayEndListener listener) {
        device.play(vid, listener);
    }

    /** Stops the device's video and lets it go. */
    public void disconnect() {
        if (device != null) {
            device.stop();
            device = null;
        }
    }
}
