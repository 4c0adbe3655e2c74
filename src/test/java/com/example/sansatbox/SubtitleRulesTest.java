/*
 * Tests SubtitleCache's SRT parsing and its lookup by time without any Android setup.
 * SubtitleCache keeps its cues in a static entries field, so clearCues empties it after each test
 * to keep one test's cues from reaching the next.
 */
package com.example.sansatbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.sansatbox.player.subtitle.SubtitleCache;

import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The SRT rules under the subtitle view: what a file parses into, and which cue shows
 * at a given time.
 */
public class SubtitleRulesTest {

    @After
    public void clearCues() {
        SubtitleCache.clear();
    }

    @Test
    public void parsesNumberedBlocksWithBomCrlfTagsAndSeveralLines() {
        // Mixes a BOM, CRLF and LF line ends, inline tags, a comma and a dot before the
        // milliseconds, a block without a timing line and a last block with no blank line after
        // it; the block without timing is dropped, leaving 3 cues.
        String srt = "\uFEFF1\r\n00:00:01,000 --> 00:00:04,500\r\n<i>The road</i> is long.\r\n\r\n"
                + "2\r\n01:02:03.25 --> 01:02:05,000\r\nKeep\r\n<b>driving.</b>\r\n\r\n"
                + "3\r\nno timing line here\r\n\r\n"
                + "4\n00:00:09,000 --> 00:00:10,000\nLast line without a blank after it";
        List<SubtitleCache.Entry> cues = SubtitleCache.parse(srt);
        assertEquals(3, cues.size());
        assertEquals(1000, cues.get(0).start);
        assertEquals(4500, cues.get(0).end);
        assertEquals("The road is long.", cues.get(0).text);
        // 01:02:03.25 is 3600 + 120 + 3 = 3723 s plus 250 ms, so 3723250 ms.
        assertEquals(3723250, cues.get(1).start);
        assertEquals(3725000, cues.get(1).end);
        assertEquals("Keep\ndriving.", cues.get(1).text);
        assertEquals("Last line without a blank after it", cues.get(2).text);
    }

    @Test
    public void cueShowsFromItsStartUntilJustBeforeItsEnd() {
        SubtitleCache.entries = SubtitleCache.parse("1\n00:00:01,000 --> 00:00:04,000\nOne\n\n2\n00:00:05,000 --> 00:00:08,000\nTwo\n");
        // Each cue covers a half-open range: 1000 and 3999 show One, 4000 shows nothing, and the
        // gap before the next cue gives null.
        assertNull(SubtitleCache.textAt(999));
        assertEquals("One", SubtitleCache.textAt(1000));
        assertEquals("One", SubtitleCache.textAt(3999));
        assertNull(SubtitleCache.textAt(4000));
        assertEquals("Two", SubtitleCache.textAt(5000));
        assertNull(SubtitleCache.textAt(8000));
    }
}
