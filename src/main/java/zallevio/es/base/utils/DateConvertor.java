/*
 * Turns server timestamps in yyyy-MM-dd HH:mm:ss, read as GMT, into display strings in the
 * device's default time zone. One method gives a relative label: the clock time for today,
 * Yesterday, or the month and day. The other gives a full date with year and 12-hour time.
 */
package zallevio.es.base.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateConvertor {

    public static String dateConversionWithAt(String unConvertedDate) {

        Date date = null;
        DateFormat originalFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Input is parsed as GMT while the output formatters use the default zone, so the shown
        // time and day are local.
        originalFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // hh is the 12-hour clock with no AM/PM marker, so a local 14:07 shows as 02:07.
        DateFormat targetFormat = new SimpleDateFormat("hh:mm");

        try {
            date = originalFormat.parse(unConvertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Stays null when parsing failed: date is then null, formatting it throws, and the catch
        // below leaves this value to be returned.
        String dateConvertedWithAt = null;

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd yyyy");
            // c1 is now minus one day. Days are compared as MMM dd yyyy strings, so the time of
            // day is ignored.
            Calendar c1 = Calendar.getInstance();
            c1.add(Calendar.DAY_OF_YEAR, -1);
            Log.d("DateConvertor", "date: " + formatter.format(date.getTime()));

            Log.d("DateConvertor", "dateFormatter.format(Calendar.getInstance().getTime()): " + formatter.format(Calendar.getInstance().getTime()));
            Log.d("DateConvertor", "dateFormatter.format(c1.getTime()): " + formatter.format(c1.getTime()));

            if (formatter.format(date.getTime()).equals(formatter.format(Calendar.getInstance().getTime()))) {
                dateConvertedWithAt = "" + targetFormat.format(date);
                Log.d("DateConvertor", "date: " + date + "------TODAY");
            } else if (formatter.format(date.getTime()).equals(formatter.format(c1.getTime()))) {
                dateConvertedWithAt = "Yesterday";
                Log.d("DateConvertor", "date: " + date + "------YESTEERDAY");
            } else {
                SimpleDateFormat newFormat = new SimpleDateFormat("MMMMMMMM dd");
                dateConvertedWithAt = "" + newFormat.format(date);
                Log.d("DateConvertor", "date: " + newFormat.format(date) + "------ELSE");
            }

        } catch (Exception ex) {
            Log.d("DateConvertor", "Exception: " + ex.toString());
        }

        return dateConvertedWithAt;
    }

    public static String dateConversionWithFullDate(String unConvertedDate) {

        Date date = null;
        DateFormat originalFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        originalFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        DateFormat targetFormat1 = new SimpleDateFormat("MMM dd");
        DateFormat targetFormat2 = new SimpleDateFormat("yyyy");
        DateFormat targetFormat3 = new SimpleDateFormat("hh:mm aa");

        try {
            date = originalFormat.parse(unConvertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If parsing failed, date is null and these format calls throw. The th suffix is added
        // after every day number.
        return targetFormat1.format(date) + "th "
                + targetFormat2.format(date) + " at " + targetFormat3.format(date);
    }

}
