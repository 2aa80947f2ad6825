/*
 * Converts between Date values and display strings: ISO server timestamps, today or yesterday
 * labels, 12-hour times, English ordinal dates and clock-style durations. Parsing and formatting
 * default to the pattern "yyyy-MM-dd'T'HH:mm:ss.SSSZ" and to the shared defaultLocale field.
 * formatRelativeDay and formatTimeOfDay overwrite that field whenever they get a language, so
 * later calls without one use the last language passed. AppUtils uses parseDate for server
 * timestamps that contain "T".
 */
package com.elbedex.wizapp.utils.codec;

import android.content.Context;

import com.elbedex.SwiftSpar.R;
import com.google.android.gms.common.util.Strings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {
    /**
     * Starts as the device locale when the class loads, and is replaced only when
     * formatRelativeDay or formatTimeOfDay gets a language.
     */
    public static Locale defaultLocale = Locale.getDefault();

    public static Calendar toCalendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    public static String formatDate(Date date) {
        return formatDateWith(date, null, null);
    }
    /**
     * A null date gives null. A blank format means the ISO pattern, whose Z writes a numeric
     * offset such as +0100. A blank language falls back to defaultLocale, and a given one is used
     * as a bare language code with no country.
     */
    public static String formatDateWith(Date date, String format, String language) {
        String formattedDate = null;
        if(date == null)
            return null;

        if(Strings.isEmptyOrWhitespace(format)) {
            format = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        }

        Locale globalDefaultLocale = defaultLocale;
        Locale chosen = globalDefaultLocale;
        if(!Strings.isEmptyOrWhitespace(language)) {
            chosen = new Locale(language);
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format, chosen);
        try {
            formattedDate = sdf.format(date);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Rounds to whole seconds, then takes off the hours and minutes: 3,725,400 ms rounds to 3725
     * s, which is 1 h, 2 min and 5 s, giving "01:02:05". Under an hour the hour field is dropped,
     * so 65,000 ms gives "01:05".
     */
    public static String formatDuration(long millis) {
        long millsLong = Math.round(millis / 1000.0d);
        long hours = TimeUnit.SECONDS.toHours(millsLong);
        if(hours > 0) {
            millsLong -= TimeUnit.HOURS.toSeconds(hours);
        }
        long minutes = millsLong > 0 ? TimeUnit.SECONDS.toMinutes(millsLong) : 0;
        long seconds;

        if(minutes > 0) {
            millsLong -= TimeUnit.MINUTES.toSeconds(minutes);
        }

        seconds = millsLong;
        return hours > 0 ?
                String.format(Locale.getDefault(), "%02d:%02d:%02d", hours,minutes,seconds) :
                String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * Labels a GMT server timestamp as today, yesterday or "dd MMM yyyy" in defaultLocale.
     * Removing "T" and a trailing ".000Z" turns the ISO form into the "yyyy-MM-dd HH:mm:ss" form
     * that the parser below reads. A date that does not parse gives null.
     */
    public static String formatRelativeDay(Context context, String date, String language) {

        if(!Strings.isEmptyOrWhitespace(language)) {
            try {
                defaultLocale = new Locale(language);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        date = date.replace("T", " ");
        date = date.replace(".000Z", "");

        String DATE_FORMAT_DATE = "yyyy-MM-dd' 'HH:mm:ss";
        Date date1 = null;
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_DATE, defaultLocale);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {
            date1 = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();

        DATE_FORMAT_DATE = "yyyy-MM-dd' 'HH:mm:ss";
        sdf = new SimpleDateFormat(DATE_FORMAT_DATE, defaultLocale);
        // Formatting now and reading it back only drops the milliseconds. Both today and, after
        // the step back one day, yesterday are instants in device time.
        String formatted_today_date = sdf.format(cal.getTime());
        Date today = null;
        try {
            today = sdf.parse(formatted_today_date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        cal.add(Calendar.DATE, -1);
        DATE_FORMAT_DATE = "yyyy-MM-dd' 'HH:mm:ss";
        sdf = new SimpleDateFormat(DATE_FORMAT_DATE, defaultLocale);
        String formatted_yesterday_date = sdf.format(cal.getTime());
        Date yesterday = null;
        try {
            yesterday = sdf.parse(formatted_yesterday_date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        if (date1 != null && today != null && yesterday != null) {
            // The deprecated getDate, getMonth and getYear read each instant in the device's time
            // zone, so a GMT timestamp counts by its local calendar day.
            if ( date1.getDate() == today.getDate() && date1.getMonth() == today.getMonth() && date1.getYear() == today.getYear()) {
                return context.getString(R.string.today);
            } else if (date1.getDate() == yesterday.getDate() && date1.getMonth() == yesterday.getMonth() && date1.getYear() == yesterday.getYear()) {
                return context.getString(R.string.yesterday);
            } else {
                return String.valueOf(new SimpleDateFormat("dd MMM yyyy", defaultLocale).format(date1));
            }
        }
        else
            return null;


    }


    /**
     * Gives the 12-hour time of a GMT server timestamp in device time, e.g. "06:30 PM", or null
     * when it does not parse. uppercase must not be null, because it is unboxed.
     */
    public static String formatTimeOfDay(String date, String language, Boolean uppercase) {

        if(!Strings.isEmptyOrWhitespace(language)) {
            try {
                defaultLocale = new Locale(language);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        date = date.replace("T", " ");
        date = date.replace(".000Z", "");

        String DATE_FORMAT_DATE = "yyyy-MM-dd' 'HH:mm:ss";
        Date date1 = null;
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_DATE, defaultLocale);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {
            date1 = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a", defaultLocale);
        String sdf_12 = sdf1.format(date1);
        // The "hh:mm a" text splits at its colon into the hour and the minutes with the marker,
        // e.g. "06" and "30 PM". They are joined again after the hour check.
        String[]    splitDate = sdf_12.split(":");
        String firstSplit = splitDate[0];
        if(firstSplit.equalsIgnoreCase("00") || firstSplit.equalsIgnoreCase("0")){
            firstSplit = "12";
        }
        String hourMinute = firstSplit + ":" +splitDate[1];
        // Only English-style am/pm letters are recased; a locale that writes its marker
        // differently keeps its own form.
        hourMinute = uppercase ? hourMinute.replace("am", "AM") : hourMinute;
        hourMinute = uppercase ?  hourMinute.replace("pm", "PM") : hourMinute;
        hourMinute = !uppercase ? hourMinute.replace("AM","am") : hourMinute;
        hourMinute = !uppercase ? hourMinute.replace("PM", "pm") : hourMinute;
        return hourMinute;

    }



    /**
     * Chooses an English ordinal suffix: days 11 to 18 take "th", and other days take it from the
     * last digit, so 1 gives "1st", 22 gives "22nd" and 13 gives "13th". The month name follows
     * the JVM default locale, not defaultLocale. A date that cannot be read gives "".
     */
    public static String formatOrdinalDate(String date, String parseFormat, String parseLocale) {
        Date thisDate = parseDateWith(date, parseFormat, parseLocale);
        if (thisDate == null)
            return "";
        SimpleDateFormat simpledateformat = null;
        Calendar c = Calendar.getInstance();
        c.setTime(thisDate);
        int day = c.get(Calendar.DATE);

        if ( (day > 10) && (day < 19) )
            simpledateformat = new SimpleDateFormat("d'th' MMMM yyyy");
        else {
            switch (day % 10) {
                case 1 : simpledateformat = new SimpleDateFormat("d'st' MMMM yyyy"); break;
                case 2 : simpledateformat = new SimpleDateFormat("d'nd' MMMM yyyy"); break;
                case 3 : simpledateformat = new SimpleDateFormat("d'rd' MMMM yyyy"); break;
                default : simpledateformat = new SimpleDateFormat("d'th' MMMM yyyy"); break;
            }
        }
        return simpledateformat.format(thisDate);
    }

    /**
     * Reads an ISO server timestamp and writes it with outputFormat and outputLocale; unreadable
     * input or any failure gives "".
     */
    public static String formatParsedDate(String input, String outputFormat, String outputLocale) {
        try {
            Date parsedDate = parseDate(input);
            if (parsedDate == null)
                return "";
            return formatDateWith(parsedDate, outputFormat, outputLocale);
        }
        catch(Exception e) {
            return "";
        }
    }

    public static Date parseDate(String date) {
        return parseDateWith(date, null, null);
    }

    public static Date parseDateWith(String date, String format, String formatLanguage) {
        if(Strings.isEmptyOrWhitespace(date))
            return null;

        if(Strings.isEmptyOrWhitespace(format)) {
            // With no format given, a trailing "Z" becomes "+0000", so the ISO pattern's numeric
            // zone reads a stamp such as "...T18:30:00.000Z" as 18:30 GMT.
            date = date.replaceAll("Z$", "+0000");
            format = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        }

        Locale globalDefaultLocale = defaultLocale;
        Locale chosen = globalDefaultLocale;
        if(!Strings.isEmptyOrWhitespace(formatLanguage)) {
            chosen = new Locale(formatLanguage);
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format, chosen);
        Date parsedDate = null;
        try {
            parsedDate = sdf.parse(date);
        }
        catch(ParseException pe) {
            pe.printStackTrace();
        }
        return parsedDate;
    }

}
