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
        String str;
        File file;
        BufferedReader br = null;
        boolean flag = false;
        try {
            file = new File("/proc/net/tcp");
            br = new BufferedReader(new FileReader(file));
            StringBuffer tcp_list = new StringBuffer();
            while ((str = br.readLine()) != null) {
                String connectionState = str.substring(34, 36);
                if (connectionState.equals("01")) {
                    String inode = str.substring(20, 28);
                    tcp_list.append(inode);
                    tcp_list.append(",");
                }
            }
            foo:
            try {
                br.close();
                int tcp_count;
                if (!tcp_list.toString().equals("")) {
                    String[] tcp_inode_list = tcp_list.toString().split(",");
                    tcp_count = 0;
                    for (int j = 0; j < tcp_inode_list.length; j++) {
                        if (!tcp_inode_list[j]
                                .equals("0100007F")) {
                            tcp_count++;
                        }

                    }

                }else {

                    break foo;
                }

                String openAutoConnectSwith = PsPushConfData.getValue(context,
                        "PushService", "PushOnoff");
                String PushStartTime = PsPushConfData.getValue(context,
                        "PushService", "PushStartTime");
                String PushStopTime = PsPushConfData.getValue(context,
                        "PushService", "PushStopTime");

                String strTime = getDate();
                Date time1;
                Date time2;
                Date time3;
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                Calendar calendar = Calendar.getInstance();
                Calendar calendar2 = Calendar.getInstance();
                Calendar calendartime = Calendar.getInstance();
                time1 = sdf.parse(PushStartTime);
                calendar.setTime(time1);
                time2 = sdf.parse(PushStopTime);
                calendar2.setTime(time2);
                time3 = sdf.parse(strTime);
                calendartime.setTime(time3);
                String PushInternalTime = PsPushConfData.getValue(context, "PushService", "PushInternalTime");
                if (openAutoConnectSwith != null && openAutoConnectSwith.equals("1") && calendartime.after(calendar) && calendartime.before(calendar2)
                        && PushInternalTime != null && PushInternalTime.equals("0")){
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

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e12) {

                }
            }
        }
        return flag;
    }
}
