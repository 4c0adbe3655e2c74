/*
 * Turns play and restart requests into an opened stream off the main thread. Messages 0 and 2
 * share one path: settle the play mode, resolve a redirect once per play, drop the work if
 * currentUrl changed meanwhile, then post a StreamOpenRunnable. State lives in the presenter's
 * fields, shared with the main thread; message 4 publishes downloaded cues to SubtitleCache.
 */
package com.example.sansatbox.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.sansatbox.player.subtitle.SubtitleCache;
import com.example.sansatbox.util.AppConfig;
import com.example.sansatbox.util.Logger;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

/**
 * Runs on the presenter's worker thread. Message 0 opens currentUrl, with arg1 as the play mode
 * (-1 keeps the current one) and obj as the resume flag. Message 2 restarts after a completion in
 * modes 0 to 2. Message 4 loads subtitleUrl into SubtitleCache. The network work stays here; the
 * view itself is opened on the main thread by StreamOpenRunnable.
 */
class VideoViewMessageHandler extends Handler {

    final VideoViewPresenter presenter;

    public VideoViewMessageHandler(VideoViewPresenter presenter, Looper looper) {
        super(looper);
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Waits up to 2 seconds for the previous stream to complete, fail or stop, then
                // opens the next one anyway.
                if (presenter.playerState != PlayerState.PLAYER_IDLE) {
                    // wait releases playLock while waiting and returns on a notify or after 2000
                    // ms; no loop rechecks a condition, so a spurious wakeup also ends it early.
                    synchronized (presenter.playLock) {
                        try {
                            presenter.playLock.wait(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 2:
                // The stream has already completed, so there is nothing to wait for.
                if (presenter.currentUrl != null) {
                    presenter.playerState = PlayerState.PLAYER_REPLAY;
                    // Removes any further message 2 still queued on messageHandler, so several
                    // completions queued together cause only one restart.
                    presenter.messageHandler.removeMessages(2);
                    // A restart begins at the start, not where the stream ended.
                    presenter.pendingSeek = 0;
                    Logger.d("redline", "play again = " + presenter.currentUrl);
                    break;
                }
                return;
            case 4:
                loadSubtitle();
                return;
            default:
                return;
        }
        // Message 2 carries arg1 0, so every restart continues in mode 0.
        if (msg.arg1 != -1) {
            presenter.playMode = msg.arg1;
        }
        // Modes 0, 1 and 2 set discardMessage; any other mode leaves it as it was.
        if (presenter.playMode == 1 || presenter.playMode == 2 || presenter.playMode == 0) {
            presenter.discardMessage = true;
        }
        String url = presenter.currentUrl;
        // play resets redirectUrl, so a retry or restart of the same play reuses it.
        if (presenter.redirectUrl == null) {
            // Runs on this thread, off the UI. A null result is not kept, so another message for
            // the same play resolves it again.
            presenter.redirectUrl = presenter.resolveRedirect(url);
        }
        if (!url.equals(presenter.currentUrl)) {
            // A newer play call changed the url while it was resolved; its own message follows.
            return;
        }
        presenter.pendingUrl = presenter.redirectUrl != null ? presenter.redirectUrl : url;
        // The dialog needs both a saved position and a true resume flag.
        boolean resume = presenter.savedPosition > 0 && msg.obj != null && (boolean) msg.obj;
        presenter.uiHandler.post(new StreamOpenRunnable(presenter, presenter.pendingUrl, resume));
    }

    /**
     * Fetches the file with the player's user agent and keeps its cues only if subtitleUrl still
     * names it.
     */
    private void loadSubtitle() {
        // Read once, so the staleness check below compares against the url that was actually
        // fetched.
        String url = presenter.subtitleUrl;
        if (url == null) {
            return;
        }
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, AppConfig.userAgent);
        try {
            HttpResponse response = httpclient.execute(new HttpGet(url));
            List<SubtitleCache.Entry> entries = SubtitleCache.parse(EntityUtils.toString(response.getEntity(), "UTF-8"));
            Logger.d("redline", "subtitle entries = " + entries.size());
            // An empty result keeps the old cues. If subtitleUrl changed or became null during the
            // download, url.equals fails and the new cues are dropped.
            if (entries.size() > 0 && url.equals(presenter.subtitleUrl)) {
                // Assigned whole to a volatile field, so the main thread sees either the old list
                // or the complete new one.
                SubtitleCache.entries = entries;
                presenter.subtitleReady = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
