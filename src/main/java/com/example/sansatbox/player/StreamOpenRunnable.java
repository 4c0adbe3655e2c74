/*
 * Opens one already resolved url on the presenter's view with the app's User-Agent, reapplies a
 * retry position, then either offers to resume or starts playback.
 */
package com.example.sansatbox.player;

import android.net.Uri;

import com.example.sansatbox.util.AppConfig;
import com.example.sansatbox.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Posted by VideoViewMessageHandler to the main thread: the view and its MediaPlayer are opened
 * there, so their callbacks reach the listener on the main thread too.
 */
class StreamOpenRunnable implements Runnable {
    final VideoViewPresenter presenter;
    private final String url;
    private final boolean resume;

    StreamOpenRunnable(VideoViewPresenter presenter, String url, boolean resume) {
        this.presenter = presenter;
        this.url = url;
        this.resume = resume;
    }

    @Override
    public void run() {
        Uri uri = Uri.parse(url);
        Map<String, String> headers = new HashMap<String, String>();
        // The same header that GetRequest sends.
        headers.put("User-Agent", AppConfig.userAgent);
        try {
            // setVideoUriMethod is a reflected method, called on the view with the uri and the
            // header map.
            presenter.setVideoUriMethod.invoke(presenter.videoView, uri, headers);
        } catch (Exception e) {
            // No setVideoURI(Uri, Map) was found, or it failed: open without the header.
            Logger.d("redline", "setVideoURI with headers failed " + e);
            presenter.videoView.setVideoURI(uri);
        }
        // A retry goes back to where the failed stream was; the view keeps the seek until prepared.
        if (presenter.pendingSeek > 0) {
            presenter.videoView.seekTo(presenter.pendingSeek);
        }
        // The worker worked out resume from savedPosition and the message flag; when the dialog is
        // shown, starting playback is left to its buttons.
        if (resume) {
            presenter.showResumeDialog();
        } else {
            presenter.startPlayback();
        }
    }
}
