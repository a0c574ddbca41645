/*
 * Decides whether enough established TCP connections exist by scanning /proc/net/tcp. A stricter
 * threshold applies when the auto-connect switch is "1", the current time lies inside the
 * configured push window and the interval setting is "0". getDate supplies the current time in the
 * same "HH:mm" form as the stored window bounds so the three can be compared. Any failure leaves
 * the result false.
 */
package com.lenovo.leos.push;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GetTcpNetstat {
    private static final String TAG = "RK_" + GetTcpNetstat.class.getSimpleName();
    /**
     * Returns the current local time as hours and minutes only, for example "09:05".
     */
    public static String getDate(){
        Date date =new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);

    }
    /**
     * Counts established connections in /proc/net/tcp whose local address is
     * not 127.0.0.1 and reports whether enough of them exist.
     */
    public static boolean getNetstat(Context context) {
        String line;
        File file;
        BufferedReader br = null;
        boolean flag = false;
        try {
            file = new File("/proc/net/tcp");
            br = new BufferedReader(new FileReader(file));
            StringBuffer tcp_list = new StringBuffer();
            while ((line = br.readLine()) != null) {
                // Takes the two-character state field at indexes 34–35 of each line. For lines
                // whose state is "01", it collects the eight characters starting at index 20 into
                // a comma-separated list.
                String connectionState = line.substring(34, 36);
                if (connectionState.equals("01")) {
                    String inode = line.substring(20, 28);
                    tcp_list.append(inode);
                    tcp_list.append(",");
                }
            }
            // The label lets an empty list leave the try block with break, skipping the config
            // checks so the method returns false.
            checkConnections:
            try {
                br.close();
                int tcp_count;
                if (!tcp_list.toString().equals("")) {
                    String[] tcp_inode_list = tcp_list.toString().split(",");
                    tcp_count = 0;
                    // Counts the collected entries that differ from the constant, so three entries
                    // with one equal to it give tcp_count=2.
                    for (int j = 0; j < tcp_inode_list.length; j++) {
                        if (!tcp_inode_list[j]
                                .equals("0100007F")) {
                            tcp_count++;
                        }

                    }

                }else {

                    break checkConnections;
                }

                String openAutoConnectSwith = PsPushConfData.getValue(context,
                        "PushService", "PushOnoff");
                String PushStartTime = PsPushConfData.getValue(context,
                        "PushService", "PushStartTime");
                String PushStopTime = PsPushConfData.getValue(context,
                        "PushService", "PushStopTime");

                String strTime = getDate();
                Date startTime;
                Date stopTime;
                Date nowTime;
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                Calendar startCalendar = Calendar.getInstance();
                Calendar stopCalendar = Calendar.getInstance();
                Calendar nowCalendar = Calendar.getInstance();
                // All three times are parsed from hours and minutes alone, so they share one base
                // date and after/before compare clock times. Both checks are strict: with a window
                // of 08:00–22:00, now=08:00 falls outside. A window whose start is later than its
                // stop never matches. An unparseable value throws, is caught below, and leaves
                // flag false.
                startTime = sdf.parse(PushStartTime);
                startCalendar.setTime(startTime);
                stopTime = sdf.parse(PushStopTime);
                stopCalendar.setTime(stopTime);
                nowTime = sdf.parse(strTime);
                nowCalendar.setTime(nowTime);
                String PushInternalTime = PsPushConfData.getValue(context, "PushService", "PushInternalTime");
                if (openAutoConnectSwith != null && openAutoConnectSwith.equals("1") && nowCalendar.after(startCalendar) && nowCalendar.before(stopCalendar)
                        && PushInternalTime != null && PushInternalTime.equals("0")){
                   // Inside the window one connection is discounted, so at least two are needed.
                   // For example, tcp_count=1 gives false here but true in the else branch.
                   if(tcp_count - 1 <= 0){
                        flag =  false;
                    }else {
                        flag = true;
                    }

                    }else {
                    if(tcp_count <= 0){
                        flag = false;
                    }else {
                    flag = true;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {

                }
            }
        }
        return flag;
    }
}
