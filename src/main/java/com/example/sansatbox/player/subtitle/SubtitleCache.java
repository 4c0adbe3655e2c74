/*
 * Turns SRT text into cues timed in milliseconds and finds the cue covering a position by a linear
 * scan. The list in entries is replaced whole here, never filled in place, so a reader takes one
 * reference and scans it undisturbed.
 */
package com.example.sansatbox.player.subtitle;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The cues of the current external subtitle file (SRT). The worker builds a new list and
 * publishes it here; the position poll reads it on the main thread.
 */
public class SubtitleCache {

    public static volatile List<Entry> entries = new ArrayList<Entry>();

    /**
     * Hours of any length, one- or two-digit minutes and seconds, and a fraction of one to three
     * digits after a comma or a dot.
     */
    private static final Pattern TIME = Pattern.compile("(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

    public static class Entry {
        public final long start;
        public final long end;
        public final String text;

        Entry(long start, long end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    public static void clear() {
        entries = new ArrayList<Entry>();
    }

    /**
     * Reads blank-line separated blocks: an optional number, a timing line
     * "hh:mm:ss,mmm --> hh:mm:ss,mmm" and one or more text lines, joined with '\n'. Tags such as
     * &lt;i&gt; are dropped. Blocks without a timing line are skipped.
     */
    public static List<Entry> parse(String srt) {
        List<Entry> list = new ArrayList<Entry>();
        String[] lines = srt.replace("\uFEFF", "").split("\r\n|\r|\n");
        long start = -1;
        long end = -1;
        StringBuilder text = new StringBuilder();
        // One pass beyond the last line reads as blank, so the final block is flushed even without
        // a trailing blank line.
        for (int i = 0; i <= lines.length; i++) {
            String line = i < lines.length ? lines[i].trim() : "";
            Matcher matcher = TIME.matcher(line);
            if (line.contains("-->") && matcher.find()) {
                start = toMillis(matcher);
                // With no second time, end equals start, and textAt never shows the cue.
                end = matcher.find() ? toMillis(matcher) : start;
                text.setLength(0);
            } else if (line.length() == 0) {
                // A cue number line is skipped because start is -1 before its timing line; with no
                // blank line between blocks, it is taken as text instead.
                if (start >= 0 && text.length() > 0) {
                    list.add(new Entry(start, end, text.toString()));
                }
                start = -1;
                text.setLength(0);
            } else if (start >= 0) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line.replaceAll("<[^>]*>", ""));
            }
        }
        return list;
    }

    private static long toMillis(Matcher m) {
        // Pads the fraction to three digits: ',5' gives 500 ms and ',05' gives 50.
        String ms = (m.group(4) + "00").substring(0, 3);
        // Example: 01:02:03,040 gives ((1*60+2)*60+3)*1000+40 = 3723040.
        return ((Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 60 + Long.parseLong(m.group(3))) * 1000
                + Long.parseLong(ms);
    }

    /**
     * The text of the cue shown at the given time in milliseconds, or null between cues.
     */
    public static String textAt(long position) {
        List<Entry> list = entries;
        if (list == null) {
            return null;
        }
        // The first match wins; end is exclusive, so at 5000 ms a cue running from 2000 to 5000 no
        // longer shows.
        for (Entry entry : list) {
            if (position >= entry.start && position < entry.end) {
                return entry.text;
            }
        }
        return null;
    }
}
