package com.raldelin.standard.ijkplayer.widget.media;

import android.view.View;
import android.widget.MediaController;

/**
 * Interface for media controllers that can be attached to a VideoView. Methods are mostly
 * identical to {@link android.widget.MediaController}
 */
public interface IMediaController {
    void show();

    /**
     * show on newly attached view then hide after time.
     *
     * @param view anchor view of the controller.
     */
    void showOnce(View view);

    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    /**
     * Takes the platform MediaPlayerControl type, so any standard player control can be handed to
     * the controller to drive.
     */
    void setMediaPlayer(MediaController.MediaPlayerControl control);

    /**
     * Show the controller on screen. It will go away automatically after
     * 'timeout' milliseconds of inactivity.
     *
     * @param timeout The timeout in milliseconds. Use 0 to show
     *                the controller until hide() is called.
     */
    void show(int timeout);

    void setEnabled(boolean enabled);
}
