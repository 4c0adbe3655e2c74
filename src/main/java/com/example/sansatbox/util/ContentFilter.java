/*
 * Helpers shared by the content screens and the status bar. filter and getCategories walk a list
 * of MediaItem. getRequestType maps a play state to a screen type, which AppConfig uses to key
 * per-screen settings. The format functions turn times into "HH:mm" and "yyyy-MM-dd" text in the
 * default locale and time zone. The "all" label comes from the app's string resources, so filter
 * and getCategories need MyApplication.instance set.
 */
package com.example.sansatbox.util;

import android.content.Context;

import com.example.sansatbox.MyApplication;
import com.example.sansatbox.R;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.model.PlaybackRange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * List filtering for the content screens, the request type of a play state, and the clock and
 * date formats. Clock functions given a number take seconds; date functions take milliseconds.
 */
public class ContentFilter {
    private static final String TIME_FORMAT = "HH:mm";
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * A null argument, or a category or language equal to the "all" label, filters nothing. The
     * result is always a new list. With a search key, each match gets as number its 0-based
     * position among the items that pass the other filters, so it keeps its usual number.
     */
    public static List filter(List content, String searchKey, String category, String language,
            boolean favoriteMode) {
        List ret = new ArrayList();
        if (content == null) {
            return ret;
        }
        String all = MyApplication.instance.getString(R.string.all);
        // Lower-casing both the key and each name makes the match case-insensitive; an empty key
        // matches every named item.
        String key = searchKey == null ? null : searchKey.toLowerCase();
        int position = 0;
        for (Object obj : content) {
            // Every element must be a MediaItem, or the cast throws.
            MediaItem item = (MediaItem) obj;
            if (category != null && !category.equalsIgnoreCase(all)
                    && !category.equalsIgnoreCase(item.getCategory())) {
                continue;
            }
            if (language != null && !language.equalsIgnoreCase(all)
                    && !language.equalsIgnoreCase(item.getLanguage())) {
                continue;
            }
            if (favoriteMode && !item.isFlagged()) {
                continue;
            }
            if (key == null) {
                ret.add(item);
            } else if (item.getName() != null && item.getName().toLowerCase().contains(key)) {
                // The number is set on the item itself, so items of the passed list change too.
                // Example: A, B and C all pass the filters and the key matches only C; position is
                // 2 when C is reached, so C gets "2".
                item.setNumber(String.valueOf(position));
                ret.add(item);
            }
            // Counted for every item that passed the category, language and favourite checks,
            // whether or not it matched the key.
            position++;
        }
        return ret;
    }

    /**
     * The distinct categories of the items in first-seen order, with the "all" label in front
     * when there are two or more.
     */
    public static List getCategories(List items, boolean favoriteMode) {
        List ret = new ArrayList();
        if (items == null) {
            return ret;
        }
        for (Object obj : items) {
            String category = ((MediaItem) obj).getCategory();
            // contains uses equals, so names that differ only in case are kept as separate
            // categories.
            if (!ret.contains(category)) {
                ret.add(category);
            }
        }
        if (ret.size() > 1) {
            // With a single category no "all" entry is added: [News] stays [News], while [News,
            // Sport] becomes [all, News, Sport].
            ret.add(0, MyApplication.instance.getString(R.string.all));
        }
        return ret;
    }

    /**
     * The request type of the screen a play state belongs to: 0 live TV, 1 VOD, 2 series, 3
     * music, 4 radio, 1001 VOD detail, 8 series detail, -1 for the others.
     */
    public static int getRequestType(int state) {
        // For example, state 12 gives 0 and state 5 gives 1001, while an unlisted state such as 11
        // gives -1.
        switch (state) {
            case 1:
            case 2:
            case 12:
            case 13:
                return 0;
            case 3:
                return 1;
            case 6:
                return 2;
            case 9:
                return 3;
            case 10:
                return 4;
            case 4:
            case 5:
                return 1001;
            case 7:
            case 8:
                return 8;
            default:
                return -1;
        }
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel: 10 dp at density 1.5 gives 15, and 3 dp at 1.5 gives 5
        // because 4.5 rounds up.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String formatTime(Date date) {
        // A new formatter per call means callers on different threads share no formatter state.
        return new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).format(date);
    }

    public static String formatTime(long seconds) {
        // Seconds are scaled to milliseconds: 3600 becomes Date(3600000).
        return formatTime(new Date(seconds * 1000L));
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(date);
    }

    public static String formatDate(long millis) {
        return formatDate(new Date(millis));
    }

    /**
     * The key the guide groups a day's events under; the same string as formatDate.
     */
    public static String formatDayKey(long millis) {
        return formatDate(millis);
    }

    /**
     * The event running at nowSeconds; when several cover it, the last one. Null for no events.
     */
    public static PlaybackRange findCurrentEvent(List events, long nowSeconds) {
        PlaybackRange current = null;
        if (events != null) {
            for (Object obj : events) {
                PlaybackRange event = (PlaybackRange) obj;
                // Both ends are inclusive. With events 10..20 and 20..30, nowSeconds 20 matches
                // both, and the one later in the list is returned.
                if (nowSeconds >= event.getStartTime() && nowSeconds <= event.getStopTime()) {
                    current = event;
                }
            }
        }
        return current;
    }
}
