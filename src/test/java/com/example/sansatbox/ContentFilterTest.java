/*
 * Checks ContentFilter on four fixed MediaItems: filtering by key, category, language and
 * favourites, the categories that remain after a filter, the request type for each play state, and
 * that the day key matches the formatted date. It runs under Robolectric so the app's "All" string
 * can be read from resources. No server or activity is involved.
 */
package com.example.sansatbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.util.ContentFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list rules every content screen filters with, the request type of a play state, the day key. */
@RunWith(RobolectricTestRunner.class)
public class ContentFilterTest {
    /**
     * Two languages, each with two items, and two favourites give every filter below a distinct
     * result.
     */
    private final List<MediaItem> items = Arrays.asList(item("News One", "News", "English", true),
            item("Sport Plus", "Sports", "English", false), item("Cinema Classic", "Movies", "French", true),
            item("Kids Time", "Kids", "French", false));

    private static MediaItem item(String name, String category, String language, boolean favourite) {
        MediaItem item = new MediaItem();
        item.setName(name);
        item.setCategory(category);
        item.setLanguage(language);
        // The favourite argument is stored as the item's flag, which filter and getCategories read
        // when favourites are asked for.
        item.setFlagged(favourite);
        return item;
    }

    private static List<String> names(List found) {
        List<String> names = new ArrayList<>();
        for (Object item : found) {
            names.add(((MediaItem) item).getName());
        }
        return names;
    }

    private static String all() {
        // "All" is read from resources, so the expectations follow the locale the app runs in.
        return RuntimeEnvironment.getApplication().getString(R.string.all);
    }

    @Test
    public void filtersByKeyCategoryLanguageAndFavourites() {
        assertEquals(4, ContentFilter.filter(items, null, null, null, false).size());
        // Both null and the "All" text mean no filter; the uppercased "All" still matches, so that
        // comparison ignores case.
        assertEquals(4, ContentFilter.filter(items, null, all(), all().toUpperCase(), false).size());
        // Category matching ignores case: "news" finds News.
        assertEquals(Arrays.asList("News One"), names(ContentFilter.filter(items, null, "news", null, false)));
        assertEquals(Arrays.asList("Cinema Classic", "Kids Time"), names(ContentFilter.filter(items, null, null, "French", false)));
        assertEquals(Arrays.asList("News One", "Cinema Classic"), names(ContentFilter.filter(items, null, null, null, true)));

        // A found item keeps the number it has in the list without the key.
        List found = ContentFilter.filter(items, "TIME", null, "french", false);
        assertEquals(Arrays.asList("Kids Time"), names(found));
        assertEquals("1", ((MediaItem) found.get(0)).getNumber());
        // A null list gives an empty result instead of throwing.
        assertEquals(0, ContentFilter.filter(null, "x", null, null, false).size());
    }

    @Test
    public void categoriesLeftAfterAFilterGetAllInFrontWhenSeveral() {
        // Categories come out in first-seen order, with "All" in front because there are several.
        assertEquals(Arrays.asList(all(), "News", "Sports", "Movies", "Kids"), ContentFilter.getCategories(items, false));
        List french = ContentFilter.filter(items, null, null, "French", false);
        assertEquals(Arrays.asList(all(), "Movies", "Kids"), ContentFilter.getCategories(french, false));
        List favourites = ContentFilter.filter(french, null, null, null, true);
        // Only Movies is left, so "All" is dropped.
        assertEquals(Arrays.asList("Movies"), ContentFilter.getCategories(favourites, true));
    }

    @Test
    public void requestTypeOfAPlayState() {
        // Each pair is a state and its expected type; -1 is returned for states 0 and 11.
        int[][] stateToType = {{0, -1}, {1, 0}, {2, 0}, {12, 0}, {13, 0}, {3, 1}, {4, 1001}, {5, 1001}, {6, 2},
                {7, 8}, {8, 8}, {9, 3}, {10, 4}, {11, -1}};
        for (int[] pair : stateToType) {
            assertEquals("state " + pair[0], pair[1], ContentFilter.getRequestType(pair[0]));
        }
    }

    @Test
    public void dayKeyIsTheDateKeyOfThatLocalDay() {
        Calendar day = Calendar.getInstance();
        // Calendar.set leaves the milliseconds taken from getInstance, so "midnight" can be up to
        // 999 ms past; subtracting 1000 still lands on the day before.
        day.set(2025, Calendar.JUNE, 15, 0, 0, 0);
        long midnight = day.getTimeInMillis();
        // One second before midnight, at midnight, and 20 hours after: the day key must equal
        // formatDate at each.
        for (long t : new long[] {midnight - 1000, midnight, midnight + 20 * 3600 * 1000L}) {
            assertEquals(ContentFilter.formatDate(t), ContentFilter.formatDayKey(t));
        }
        // These two show that formatDate changes at midnight but not within the day, so the loop
        // really covers two days.
        assertEquals(ContentFilter.formatDate(midnight), ContentFilter.formatDate(midnight + 20 * 3600 * 1000L));
        assertNotEquals(ContentFilter.formatDate(midnight - 1000), ContentFilter.formatDate(midnight));
    }
}
