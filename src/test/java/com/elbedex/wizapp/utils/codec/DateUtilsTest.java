/*
 * Unit checks of DateUtils and NameSplitter under Robolectric, which supplies the Context used for
 * localized day words. Each assertion pins one case: relative day names for server timestamps,
 * ordinal day suffixes, duration text, and splitting off a first name.
 */
package com.elbedex.wizapp.utils.codec;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The date and name rules the chat times, call history, boost countdown and edit sheet show. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void serverTimesReadAsTodayYesterdayOrTheirDate() {
        Context context = RuntimeEnvironment.getApplication();
        // The pattern appends a literal .000Z after the seconds, and the zone is set to GMT so the
        // text reads as a UTC server time.
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.000Z'", Locale.ENGLISH);
        server.setTimeZone(TimeZone.getTimeZone("GMT"));
        long now = System.currentTimeMillis();

        assertEquals("Today", DateUtils.formatRelativeDay(context, server.format(new Date(now)), "en"));
        // 86,400,000 ms is exactly one day, so this time falls on the previous calendar day.
        assertEquals("Yesterday", DateUtils.formatRelativeDay(context, server.format(new Date(now - 86_400_000L)), "en"));
        // A space-separated time without the T is still read and shown as dd MMM yyyy; a dotted
        // date cannot be read and gives null, not an exception.
        assertEquals("05 Mar 2020", DateUtils.formatRelativeDay(context, "2020-03-05 12:00:00", "en"));
        assertNull(DateUtils.formatRelativeDay(context, "05.03.2020", "en"));
    }

    @Test
    public void birthdaysTakeTheirOrdinalAndCountdownsTheirHours() {
        // 11 takes th, while 21 takes st, 22 nd and 3 rd; an empty date gives an empty string.
        assertEquals("11th March 2024", DateUtils.formatOrdinalDate("2024-03-11", "yyyy-MM-dd", "en"));
        assertEquals("21st March 2024", DateUtils.formatOrdinalDate("2024-03-21", "yyyy-MM-dd", "en"));
        assertEquals("22nd March 2024", DateUtils.formatOrdinalDate("2024-03-22", "yyyy-MM-dd", "en"));
        assertEquals("3rd March 2024", DateUtils.formatOrdinalDate("2024-03-03", "yyyy-MM-dd", "en"));
        assertEquals("", DateUtils.formatOrdinalDate("", "yyyy-MM-dd", "en"));

        // 3,725,400 ms is 1 h 2 min 5.4 s, shown as 01:02:05 with the fraction dropped. 65,500 ms
        // is under an hour, so only minutes and seconds appear, as 01:06 with 5.5 s dropped to
        // 5... rounded to 06.
        assertEquals("01:02:05", DateUtils.formatDuration(3_725_400));
        assertEquals("01:06", DateUtils.formatDuration(65_500));
    }

    @Test
    public void aFullNameSplitsIntoFirstNameAndTheRest() {
        // The name splits at its first space and the rest keeps its inner space; a lone space
        // gives an empty first part.
        assertEquals("Ada", NameSplitter.splitFirstWord("Ada King Lovelace").first);
        assertEquals("King Lovelace", NameSplitter.splitFirstWord("Ada King Lovelace").second);
        assertEquals("", NameSplitter.splitFirstWord(" ").first);
    }
}
