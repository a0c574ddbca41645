/*
 * Computes an age in years, months and days from a birth date to the current time from TimerUtils.
 * It borrows days and months from the current date the way manual subtraction does, taking month
 * lengths from getDaysOfMonth and leap years from isRunYear.
 */
package com.letv.core.utils;

import com.letv.core.log.LetvLogger;

import java.util.Calendar;

/**
 * this class is used to fetch calendar fields
 */
public class CalendarUtils {
  private static final String TAG = "CalendarUtils";

  /**
   * use {@link TimerUtils#getCurrentTimer()} to get current time
   *
   * @param year  birthday year
   * @param month birthday month
   * @param day   birthday day
   * @return int[0]:years int[1]:months int[2]:days
   */
  public static int[] getAges(int year, int month, int day) {
    LetvLogger.info(TAG, "getAges: year = " + year + ", month = " + month + ", day = " + day);
    int ages[] = null;
    Calendar cld = Calendar.getInstance();
    cld.setTimeInMillis(TimerUtils.getCurrentTimer());

    int now_year = cld.get(Calendar.YEAR);
    int now_month = cld.get(Calendar.MONTH) + 1; // for System is 0-11
    int now_day = cld.get(Calendar.DAY_OF_MONTH);

    // Each pass either produces a result or borrows a month or a year from the current date and
    // retries; a birth date later than now yields all zeros.
    while (ages == null) {
      int y, m, d;
      y = now_year - year;
      m = now_month - month;
      d = now_day - day;

      if (y > 0) {
        if (m > 0) {
          if (d > 0) {
            ages = new int[]{y, m, d};
          } else if (d == 0) {
            ages = new int[]{y, m, 0};
          } else {
            //d<0
            now_month--;
            if (now_month < 1) {
              now_year--;
              now_month = 12;
            }
            now_day += now_month > 12 ? getDaysOfMonth(now_year + 1, now_month - 12) : getDaysOfMonth(now_year, now_month);
          }
        } else if (m == 0) {
          if (d > 0) {
            ages = new int[]{y, 0, d};
          } else if (d == 0) {
            ages = new int[]{y, 0, 0};
          } else {
            //d<0
            now_year--;
            now_month += 12;
          }
        } else {
          //m<0
          now_year--;
          now_month += 12;
        }
      } else if (y == 0) {
        if (m > 0) {
          if (d >= 0) {
            ages = new int[]{0, m, d};
          } else {
            //d<0
            now_month--;
            if (now_month < 1) {
              now_year--;
              now_month = 12;
            }
            now_day += now_month > 12 ? getDaysOfMonth(now_year + 1, now_month - 12) : getDaysOfMonth(now_year, now_month);
          }
        } else if (m == 0) {
          if (d > 0) {
            ages = new int[]{0, 0, d};
          } else {
            ages = new int[]{0, 0, 0};
          }
        } else {
          //m<0
          now_year--;
          now_month += 12;
        }
      } else {
        //y<0
        ages = new int[]{0, 0, 0};
      }
    }
    LetvLogger.info(TAG, "ages = " + ages[0] + "-" + ages[1] + "-" + ages[2]);
    return ages;
  }

  /**
   * according the year and month
   * 获取month月份的天数，需要考虑闰年
   *
   * @param month 月份
   * @return 该月天数
   */
  public static int getDaysOfMonth(int year, int month) {
    //31天
    switch (month) {
      case 1:
      case 3:
      case 5:
      case 7:
      case 8:
      case 10:
      case 12:
        return 31;
      case 4:
      case 6:
      case 9:
      case 11:
        return 30;
      case 2:
        if (isRunYear(year)) {
          return 29;
        }
        return 28;
    }

    // Months outside 1 to 12 fall through to 30.
    return 30;
  }

  public static boolean isRunYear(int year) {
    // Gregorian leap-year rule; zero and negative years are never leap years.
    return (year > 0) && ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0));
  }
}
