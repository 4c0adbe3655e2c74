/*
 * Checks model rules on plain objects under the Robolectric runner. ListItem and MediaItem copies
 * are equal by id. Each playback type takes its URL from the item or detail it wraps.
 * ContentFilter gives search results the numbers they had in the unsearched list. Each test builds
 * its own objects, mostly through the channel helper, so the tests share no state.
 */
package com.example.sansatbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.example.sansatbox.model.EpisodeItem;
import com.example.sansatbox.model.ListItem;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.model.MediaItemDetail;
import com.example.sansatbox.model.PlaybackRange;
import com.example.sansatbox.model.VideoItem;
import com.example.sansatbox.playback.EpisodePlayback;
import com.example.sansatbox.playback.PlaybackEntry;
import com.example.sansatbox.playback.VideoPlayback;
import com.example.sansatbox.util.ContentFilter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The model rules the screens rest on: equality of copies, the URL a playback plays,
 * and the channel number a search result keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    /**
     * Sets only id, name and language, so number and link stay unset unless a test sets them
     * itself.
     */
    private static ListItem channel(String id, String name, String language) {
        ListItem item = new ListItem();
        item.setId(id);
        item.setName(name);
        item.setLanguage(language);
        return item;
    }

    /** HomeActivity's "same channel again" and "same track again" checks compare copies. */
    @Test
    public void copiesEqualTheirOriginalById() {
        ListItem original = channel("101", "News One", "English");
        original.setNumber("4");
        ListItem copy = new ListItem(original);
        // The copy's number differs ("4" against "1") yet equality and hash code still hold, so
        // number takes no part in equality, while a different id with the same name and language
        // makes the items unequal.
        copy.setNumber("1");
        assertEquals(original, (Object) copy);
        assertEquals(original.hashCode(), copy.hashCode());
        assertNotEquals(original, (Object) channel("102", "News One", "English"));

        MediaItemDetail track = new MediaItemDetail();
        track.setId("m1");
        // A MediaItem built from a MediaItemDetail with id "m1" equals that detail, so equality
        // holds across the two types.
        assertEquals(track, (Object) new MediaItem(track));
    }

    /** The player gets the video, episode or event link; the subtitle file goes to the subtitle view. */
    @Test
    public void playbackPlaysTheMediaLinkAndShowsTheSubtitle() {
        VideoItem video = new VideoItem();
        video.setVideoLink("http://127.0.0.1/media/vod/v1.mp4");
        VideoPlayback vod = new VideoPlayback();
        // An empty MediaItem is set, yet getUrl still returns the video link of the play item.
        vod.setMediaItem(new MediaItem());
        vod.setPlayItem(video);
        vod.setSubtitleUrl("http://127.0.0.1/srt/v1-en.srt");
        vod.setSubtitleCode("en");
        assertEquals("http://127.0.0.1/media/vod/v1.mp4", vod.getUrl());
        assertEquals("http://127.0.0.1/srt/v1-en.srt", vod.getSubUrl());
        assertEquals("en", vod.getSubtitle());

        EpisodeItem item = new EpisodeItem();
        item.setLink("http://127.0.0.1/media/series/e11.mp4");
        EpisodePlayback episode = new EpisodePlayback();
        episode.setEpisode(item);
        episode.setSubtitleUrl("http://127.0.0.1/srt/e11-en.srt");
        assertEquals("http://127.0.0.1/media/series/e11.mp4", episode.getUrl());
        assertEquals("http://127.0.0.1/srt/e11-en.srt", episode.getSubUrl());

        ListItem live = channel("101", "News One", "English");
        live.setLink("http://127.0.0.1/media/live/101.m3u8");
        PlaybackRange event = new PlaybackRange();
        event.setUrl("http://127.0.0.1/media/catchup/101-0.mp4");
        PlaybackEntry entry = new PlaybackEntry();
        entry.setItem(live);
        // The channel keeps its live link, but once a detail is set the entry's URL is the
        // detail's catch-up URL.
        entry.setDetail(event);
        assertEquals("http://127.0.0.1/media/catchup/101-0.mp4", entry.getUrl());
    }

    /** A search result is numbered by its place in the unsearched list (LiveTvFragment adds one). */
    @Test
    public void searchKeepsEachChannelsUnsearchedNumber() {
        // Raw lists, as ContentFilter.filter takes them.
        List channels = new ArrayList();
        channels.add(channel("101", "News One", "English"));
        channels.add(channel("103", "Cinema News", "French"));
        channels.add(channel("102", "Sport Plus", "English"));
        channels.add(channel("106", "news Two", "English"));
        // Unsearched, the English list is News One 0, Sport Plus 1, news Two 2.
        List found = ContentFilter.filter(channels, "NEWS", null, "English", false);
        assertEquals(2, found.size());
        // Numbers are zero-based positions held as strings. "news Two" keeps 2 rather than 1
        // because Sport Plus sits between the two results in the unsearched English list.
        assertEquals("0", ((MediaItem) found.get(0)).getNumber());
        assertEquals("106", ((MediaItem) found.get(1)).getId());
        assertEquals("2", ((MediaItem) found.get(1)).getNumber());
    }
}
