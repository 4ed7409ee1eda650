/*
 * Formats timestamps and durations as Chinese display strings. Callers must match units.
 * getNewChatTime, getYYYYMD, getYYYY_M_D and getWholeTime take seconds since the epoch, while
 * getHourAndMin, getTime and getYearTime take milliseconds, which is why getNewChatTime multiplies
 * by 1000 before delegating. getPastDate and getFetureDate shift the current calendar by whole
 * days, and the other methods turn second counts into minute or clock strings. All formatting uses
 * the default time zone and locale.
 */
package com.sytarel.anliku.mdlibrary.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * @ClassName: TimeUtils.java
 * @Description: 时间辅助方法库
 */
public class TimeUtils {

    static String[] dayNames = {"周日", "周一", "周二", "周三", "周四", "周五",
            "周六"};

    /**
     * Prints sample results for fixed second timestamps. The output changes with the current date,
     * because getNewChatTime compares against today.
     */
    public static void main(String[] args) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy/M/d HH:mm:ss");
        System.out.println("当前时间：" + df.format(System.currentTimeMillis()));

        System.out.println("2016/2/1 05:05:00  显示为：" + getNewChatTime(1454666700000l / 1000));

        System.out.println("2017/2/1 05:05:00  显示为：" + getNewChatTime(1485983100000l / 1000));
        System.out.println("2017/2/4 12:05:00  显示为：" + getNewChatTime(1486181100000l / 1000));
        System.out.println("2017/2/5 10:10:00  显示为：" + getNewChatTime(1486260600000l / 1000));
        System.out.println("2017/2/5 13:12:00  显示为：" + getNewChatTime(1486271520000l / 1000));
        System.out.println("2017/2/6 14:05:00  显示为：" + getNewChatTime(1486361100000l / 1000));
    }

    /**
     * Chooses the format by comparing with today. The same day gives "HH:mm", such as "13:12". The
     * same year gives "M月d日", such as "2月5日". Any other year gives "yyyy年M月d日".
     */
    public static String getNewChatTime(long timesamp) {
        long times = timesamp * 1000;
        String result;
        Calendar todayCalendar = Calendar.getInstance();
        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTimeInMillis(times);

        String timeFormat = "M月d日";
        String yearTimeFormat = "yyyy年M月d日";

        boolean yearTemp = todayCalendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR);
        if (yearTemp) {//同年
            boolean monthTemp = todayCalendar.get(Calendar.MONTH) == otherCalendar.get(Calendar.MONTH);
            if (monthTemp) {//同月
                // The difference is only tested for zero. Any other day in the same month, earlier
                // or later, falls through to the date format.
                int dayTemp = todayCalendar.get(Calendar.DATE) - otherCalendar.get(Calendar.DATE);
                switch (dayTemp) {
                    case 0:
                        result = getHourAndMin(times);
                        break;
                    default:
                        result = getTime(times, timeFormat);
                }
            } else {//不同月
                result = getTime(times, timeFormat);
            }
        } else {//不同年
            result = getYearTime(times, yearTimeFormat);
        }

        return result;
    }

    // 将时间戳转换为时间-小时分钟
    public static String getHourAndMin(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(new Date(time));
    }

    // 将时间戳转换为时间-年月日
    public static String getYYYYMD(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return simpleDateFormat.format(new Date(time * 1000));
    }

    // 将时间戳转换为时间-年月日
    public static String getYYYY_M_D(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date(time * 1000));
    }

    // 将时间戳转换为详细时间-年月日
    public static String getWholeTime(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(time * 1000));
    }


    // 将时间戳转换为时间
    public static String getTime(long time, String dateFormat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        return simpleDateFormat.format(new Date(time));
    }

    // 将时间戳转换为时间
    public static String getYearTime(long time, String dateFormat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * 获取当前时间 秒
     *
     * @return
     */
    public static Long getCurrentSecond() {
        return new Date().getTime() / 1000;
    }

    /**
     * 讲时间换算成分钟
     *
     * @param time
     * @return
     */
    public static String getMin(double time) {
        // Below 60 the double is printed as it is, so 30.0 gives "30.0秒". Otherwise the cast
        // applies to time before the division, so 150.5 becomes 150 / 60 = 2 and gives "2分钟".
        if (time < 60) {
            return time + "秒";
        } else {
            int min = (int) time / 60;
            return min + "分钟";
        }
    }

    public static String getTimeString(int totalSeconds) {
        int second;
        int mini;
        int hour;

        // For example, 3725 gives second 5 and 62 minutes, which then split into hour 1 and minute
        // 2, returning "01:02:05". With no hours, 125 returns "02:05".
        second = totalSeconds % 60;
        mini = totalSeconds / 60;
        if (mini >= 60) {
            hour = mini / 60;
            mini = mini % 60;
        } else {
            hour = 0;
        }

        String secondS;
        if (second < 10) {
            secondS = "0" + second;
        } else {
            secondS = second + "";
        }

        String miniS;
        if (mini < 10) {
            miniS = "0" + mini;
        } else {
            miniS = mini + "";
        }

        String hourS;
        if (hour < 10) {
            hourS = "0" + hour;
        } else {
            hourS = hour + "";
        }

        String result;
        if (hour == 0)
            result = miniS + ":" + secondS;
        else
            result = hourS + ":" + miniS + ":" + secondS;
        return result;
    }


    /**
     * Returns milliseconds, unlike getCurrentSecond, which returns seconds.
     */
    public static String getCurrentTime() {
        return new Date().getTime() + "";
    }

    /**
     * No zero padding is applied: 65 returns "1:5", and 600 returns "10:0".
     */
    public static String getLastTime(int time) {
        int second;
        int mini;

        mini = time / 60;

        second = time - mini * 60;

        return mini + ":" + second;
    }

    /**
     * Index i holds the label for i days ago, so the returned list starts with "今天" and "昨天".
     */
    public static ArrayList<String> test(int length) {
        ArrayList<String> pastDateList = new ArrayList<>();
        ArrayList<String> fetureDateList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            pastDateList.add(getPastDate(i));
            fetureDateList.add(getFetureDate(i));
        }

        return pastDateList;
    }

    // 获取count天前的日期（今天、昨天或MM.dd）
    public static String getPastDate(int count) {
        if (count == 0) {
            return "今天";
        } else if (count == 1) {
            return "昨天";
        } else {
            Calendar calendar = Calendar.getInstance();
            // Calendar is lenient by default, so a day-of-year below 1 rolls back into the
            // previous year. For example, count 5 on 3 January gives day -2, which becomes 29
            // December and is shown as "12.29".
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR)
                    - count);
            Date today = calendar.getTime();

            SimpleDateFormat format = new SimpleDateFormat("MM.dd");
            String result = format.format(today);

            return result;
        }
    }

    // 获取count天后的日期（yyyy-MM-dd）
    public static String getFetureDate(int count) {
        Calendar calendar = Calendar.getInstance();
        // The same leniency carries a day-of-year past the end of the year into the next year.
        // Count 0 returns today's date.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR)
                + count);
        Date today = calendar.getTime();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String result = format.format(today);
        return result;
    }

}
