/*
 * Date helpers that format and parse day, month and year strings, test whether times share a day,
 * week or month, and do day and month arithmetic. The SimpleDateFormat instances are shared
 * statics, and each method here that uses one directly is synchronized on the class, because
 * SimpleDateFormat keeps mutable parse and format state. Week numbers count whole seven-day spans
 * from a fixed reference instant, DAYSTART. Several comparisons go through these numbers or
 * through formatted month strings rather than calendar fields.
 */
package com.talrizo.core.util;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * These formatters are public, so any use from outside the synchronized methods also has to be
     * serialized.
     */
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    public static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    private static final SimpleDateFormat secondFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private static final SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    public static final synchronized String formatDate(final Date date) {
        return date==null?null:dayFormat.format(date);
    }

    /**
     * Returns midnight, in the default time zone, of the day holding the given instant. The
     * /1000*1000 step drops milliseconds, and the Date setters zero hours, minutes and seconds. A
     * null date throws.
     */
    public static final long startOfDay(final Date date) {
        Date cpy = new Date();
        cpy.setTime(date.getTime()/1000*1000);
        cpy.setHours(0);
        cpy.setMinutes(0);
        cpy.setSeconds(0);
        return cpy.getTime();
    }
    public static final synchronized String formatDateTime(long time) {
        return datetimeFormat.format(new Date(time));
    }

    public static final synchronized String formatMonth(Date date) {
        return date==null?null:monthFormat.format(date);
    }
    
    /**
     * Integer division counts completed weeks since DAYSTART, so a time eight days after it gives
     * "1". Division truncates toward zero, so a time up to a week before DAYSTART also gives "0".
     */
    public static final String getWeekNumber(long time) {
        // fixed reference instant from which weeks are counted
        long DAYSTART = 1433001600000L;
        
        return String.valueOf((time-DAYSTART)/DateUtils.WEEK_IN_MILLIS);
    }
    
    public static final String getWeekNumber(Date date) {
        if(date==null) return null;
        return getWeekNumber(date.getTime());
    }
    
    public static final synchronized String formatYear(Date date) {
        return date==null?null:yearFormat.format(date);
    }
    
    public static final boolean isToday(Date date) {
        if(date == null) return false;
        return DateUtils.isToday(date.getTime());
    }
    
    public static final boolean isSaturday(long time) {
          Calendar c = Calendar.getInstance();
          c.setTimeInMillis(time);
          return c.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY;
    }
    
    public static final boolean isSunday(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY;
    }
    
    public static final boolean isToday(long time) {
        return DateUtils.isToday(time);
    }
    
    /**
     * Rounds to the nearest minute, with more than 30 seconds over rounding up. It then writes
     * days, hours and minutes with Chinese unit words, and writes hours, even 0, whenever days
     * were written. 90,061,000 ms gives "1天1小时1分钟", and 86,400,000 ms gives "1天0小时".
     */
    public static final String formatDuration(long mills) {
        if(mills < DateUtils.MINUTE_IN_MILLIS) return "小于1分钟";
        
        if(mills % DateUtils.MINUTE_IN_MILLIS > 30*1000)
            mills += DateUtils.MINUTE_IN_MILLIS;
        
        long day, hour, min;
        
        day = mills/DateUtils.DAY_IN_MILLIS;
        hour = mills%DateUtils.DAY_IN_MILLIS/DateUtils.HOUR_IN_MILLIS;
        min = mills%DateUtils.HOUR_IN_MILLIS/DateUtils.MINUTE_IN_MILLIS;
        
        StringBuffer sb = new StringBuffer();
        
        if(day > 0) sb.append(day+"天");
        
        if(hour > 0 || sb.length()>0) sb.append(hour+"小时");
        
        if(min > 0) sb.append(min+"分钟");

        return sb.toString();
    }
    
    public static final synchronized Date parseYear(String s) {
        try {
            return yearFormat.parse(s);
        }catch(Exception ex) {
            return null;
        }
    }
    
    /**
     * "This week" means the same DAYSTART-based seven-day span as now, not the locale's calendar
     * week.
     */
    public static final boolean isThisWeek(long time) {
        return getWeekNumber(time).equals(getWeekNumber(new Date()));
    }
    
    public static final synchronized String formatDay(long time) {
        return dayFormat.format(time);
    }
    
    public static final synchronized String formatMonth(long time) {
        return monthFormat.format(time);
    }
    
    public static final synchronized String formatYear(long time) {
        return yearFormat.format(time);
    }
    
    /**
     * Compares yyyy-MM strings in the default time zone, so any day of the current month matches.
     */
    public static final boolean isThisMonth(long time) {
        return formatMonth(time).equals(formatMonth(new Date()));
    }
    
    public static final synchronized Date parseDay(String s) {
        try {
            return dayFormat.parse(s);
        }catch(Exception ex) {
            return null;
        }
    }
    
    /**
     * Inverse of getWeekNumber: returns the start of week s counted from the same DAYSTART, so "1"
     * gives DAYSTART plus seven days. A non-numeric s throws NumberFormatException.
     */
    public static final Date weekToDate(String s) {
        long DAYSTART = 1433001600000L;
        long time = DAYSTART+DateUtils.WEEK_IN_MILLIS*Integer.valueOf(s);
        
        Date date = new Date(time);
        
        return date;
    }
    
    /**
     * Returns the same day of the previous month, clamped to that month's length, with the time of
     * day kept. Setting the day to 1 first stops a short month from rolling over: from March 31
     * this yields the last day of February, not early March. January steps back to December of the
     * prior year.
     */
    public static final Date previousMonth(Date now) {
        Date temp = new Date(now.getTime());
        temp.setDate(1);
        if(temp.getMonth()==0) {
            temp.setYear(now.getYear()-1);
            temp.setMonth(11);
        }else {
            temp.setMonth(now.getMonth()-1);
        }
        Calendar c = Calendar.getInstance();
        c.setTime(temp);
        temp.setDate(Math.min(now.getDate(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return temp;
    }
    
    /**
     * Compares calendar year, month and day in the default time zone. A null argument throws.
     */
    public static final boolean isSameDay(Date a, Date b) {
        Calendar calA = Calendar.getInstance();
        calA.setTime(a);
        
        Calendar calB = Calendar.getInstance();
        calB.setTime(b);
        
        return calA.get(Calendar.YEAR)==calB.get(Calendar.YEAR) && calA.get(Calendar.MONTH)==calB.get(Calendar.MONTH) && calA.get(Calendar.DAY_OF_MONTH)==calB.get(Calendar.DAY_OF_MONTH);
    }
    
    public static final boolean isSameWeek(Date a, Date b) {
        return !(a==null || b==null) && getWeekNumber(a.getTime()).equals(getWeekNumber(b.getTime()));
    }
    
    /**
     * Same as the Date overload, but takes epoch milliseconds.
     */
    public static final long startOfDay(long date) {
        Date cpy = new Date();
        cpy.setTime(date/1000*1000);
        cpy.setHours(0);
        cpy.setMinutes(0);
        cpy.setSeconds(0);
        return cpy.getTime();
    }
    
    /**
     * Places each time in a 24-hour span measured from DAYSTART in epoch milliseconds, so the
     * buckets are fixed spans rather than local calendar days.
     */
    public static final boolean isSameDay(long a, long b) {
        long DAYSTART = 1433001600000L;
        return (a-DAYSTART)/DateUtils.DAY_IN_MILLIS == (b-DAYSTART)/DateUtils.DAY_IN_MILLIS;
    }
    
    /**
     * Formats a duration, not a date: the hour, minute and second parts of timeMills replace
     * tokens in pattern, and whole days are dropped. 90,061,000 ms with "hh:mm:ss" gives
     * "01:01:01". Two-letter tokens are replaced before single letters so they get zero padding.
     * Any other h, k, m or s in the pattern is replaced too.
     */
    public static final String formatPattern(String pattern, long timeMills) {
        long day, hour, min, sec;
        day = timeMills/DateUtils.DAY_IN_MILLIS;
        hour = timeMills%DateUtils.DAY_IN_MILLIS/DateUtils.HOUR_IN_MILLIS;
        min = timeMills%DateUtils.HOUR_IN_MILLIS/DateUtils.MINUTE_IN_MILLIS;
        sec = timeMills%DateUtils.MINUTE_IN_MILLIS/DateUtils.SECOND_IN_MILLIS;
        
        return pattern.replaceAll("kk", hour<10?("0"+hour):String.valueOf(hour))
                .replaceAll("k", String.valueOf(hour))
                .replaceAll("hh", hour<10?("0"+hour):String.valueOf(hour))
                .replaceAll("h", String.valueOf(hour))
                .replaceAll("mm", min<10?("0"+min):String.valueOf(min))
                .replaceAll("m", String.valueOf(min))
                .replaceAll("ss", sec<10?("0"+sec):String.valueOf(sec))
                .replaceAll("s", String.valueOf(sec));
    }
    
    
    public static final synchronized Date parseMonth(String s) {
        try {
            return monthFormat.parse(s);
        }catch(Exception ex) {
            return null;
        }
    }
    
    public static final boolean isSameMonth(Date a, Date b) {
        return !(a==null || b==null) && formatMonth(a.getTime()).equals(formatMonth(b.getTime()));
    }
    
    /**
     * Adds calendar days in the default time zone and crosses month and year boundaries. A null
     * date returns the epoch instant instead of throwing.
     */
    public static final Date addDays(Date date, int addDays) {
        if(date == null) return new Date(0);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, addDays);
        return c.getTime();
    }
    
    /**
     * Zero days returns the input as is. Otherwise it shifts by calendar days, so across a
     * daylight-saving change the result is not date plus n times 24 hours.
     */
    public static final long addDays(long date, int addDays) {
        if(addDays == 0) return date;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        c.add(Calendar.DAY_OF_MONTH, addDays);
        return c.getTimeInMillis();
    }
}
