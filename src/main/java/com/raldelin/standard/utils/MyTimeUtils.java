/*
 * Static helpers that parse date-time strings in the yyyy-MM-dd HH:mm:ss pattern to measure or
 * compare intervals, and that trim or clean up timestamp text. Each method makes its own
 * SimpleDateFormat, so no formatter is shared between calls or threads. Each method catches its
 * own parse failures and falls back differently: 00:00:00, zero seconds, true, or null.
 */
package com.raldelin.standard.utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyTimeUtils {

    public static String formatTime(long time){
       return "";
    }

    /* 计算时长 */
    public static String costTime(String begin, String end) {
        long diff;
        long days = 0;
        long hours = 0;
        long minutes = 0;
        long seconds = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date d1;
        java.util.Date d2;
        try {
            d1 = df.parse(begin);
            d2 = df.parse(end);
            diff = d2.getTime() - d1.getTime();
            // Splits the millisecond difference into whole days, hours, minutes and seconds,
            // taking out each larger unit first. For example, 10:00:00 to 11:02:05 on the next day
            // is 90125000 ms, which gives 1 day, 1 hour, 2 minutes and 5 seconds.
            days = diff / (1000 * 60 * 60 * 24);
            hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            seconds = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
            // Days are folded back into hours, so that example returns 25:02:05; hours have no
            // upper bound and take three digits once they pass 99.
            hours += days * 24;
        } catch (Exception e) {
            // 解析失败时按 00:00:00 返回
        }
        String strHours = "";
        // Each part gets a leading zero only when it is below 10, so 5 seconds becomes 05.
        if (hours < 10) {
            strHours = "0" + hours;
        } else {
            strHours = "" + hours;
        }
        String strMinutes = "";
        if (minutes < 10) {
            strMinutes = "0" + minutes;
        } else {
            strMinutes = "" + minutes;
        }
        String strSeconds = "";
        if (seconds < 10) {
            strSeconds = "0" + seconds;
        } else {
            strSeconds = "" + seconds;
        }
        return strHours + ":" + strMinutes + ":" + strSeconds;
    }

    /* 计算时长 */
    public static long costSecondTime(String begin, String end) {
        long diff = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date d1;
        java.util.Date d2;
        try {
            d1 = df.parse(begin);
            d2 = df.parse(end);
            diff = d2.getTime() - d1.getTime();
        } catch (Exception e) {
            // 解析失败时返回 0
        }
        // Integer division truncates toward zero, so 1999 ms counts as 1 second.
        return diff/1000;
    }

    /*比较时间*/
    public static boolean compare(String time1,String time2){
        // Starts as true, so the method still reports true when either string fails to parse.
        Boolean result = true;
        // Slashes become dashes so that slash-separated dates parse with the dash pattern.
        String s = time1.replace("/", "-");
        String s1 = time2.replace("/", "-");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            java.util.Date d1 = df.parse(s);
            java.util.Date d2 = df.parse(s1);
            // True only when time1 is strictly later; equal times give false.
            if(d1.getTime() - d2.getTime()>0){
                result = true;
            }else{result = false;}
        } catch (Exception e) {
            Log.d("DPW", e.toString());
        }return result;
    }
    /**
     * 時間計算（單位：秒）
     */
    public static  String getRealTime(String startTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stays null when either string fails to parse, unlike costSecondTime, which returns 0;
        // callers must check for null.
        String miao=null;
        try {
            long endMillis = sdf.parse(endTime).getTime();
            long startMillis = sdf.parse(startTime).getTime();
         // Whole seconds as decimal text, negative when endTime comes before startTime.
         miao=String.valueOf((endMillis - startMillis)/1000);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return miao;          }


    /**
     * 獲取当前时间
     */
    public static  String getNowTime() {
        //获取当前时间
        Date nowDate = new Date(System.currentTimeMillis());
        //表示日期时间的格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //设置格式 得到String类型日期
        return sdf.format(nowDate);          }

    /**
     * 格式化时间2017-03-17 15：30 - 2017-03-17
     */
    public static String Timeformat(String time) {
        // Keeps the first ten characters, the yyyy-MM-dd part; input shorter than ten characters
        // throws StringIndexOutOfBoundsException.
        return time.substring(0, 10);
    }

    /**
     * 格式化时间2017-03-20 19:12:07.100 - 2017-03-20 19:12:07
     */
    public static String Timeformat1(String time){
        // The first 19 characters cover yyyy-MM-dd HH:mm:ss, so fractional seconds such as .100
        // are dropped; outT then replaces letters such as an ISO T separator.
        String str=time.substring(0,19);
        return outT(str);
    }


    /**
     * 把时间中的字母（如T）替换为空格
     */
    public static String outT(String time) {
        String regEx="[a-zA-Z]"; //排除字符串
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(time);
        // Every ASCII letter becomes a space and trim then strips leading and trailing whitespace,
        // so a trailing letter disappears while a letter inside the text leaves one space.
        return m.replaceAll(" ").trim();
    }
    /* 去掉前6个字符和后7个字符 */
    public static String StringfromTo(String time){
        // Needs at least 13 characters; a 20-character input keeps indices 6 through 12, seven
        // characters in all.
        String str = time.substring(6, time.length());
        return str.substring(0,str.length()-7);
    }
}
