/*
 * Lazily builds one shared instance that reads a backup-line flag and fills a static map from
 * hostnames to mirror hosts when it is constructed. UrlUtil passes each URL host through select,
 * which returns the host it is given.
 */
package com.lenovo.stv.payment.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * 域名映射工具类
 */
public class DnsMapUtil {
    /**
     * Set in the constructor to the global setting domain_map (0 when the key is absent) when the
     * uppercased model name contains SCI5, and to 1 on every other model.
     */
    private static int isBack;
    /**
     * Static, so the map is shared process-wide; mapAdd fills it when the single instance is
     * constructed.
     */
    static Map<String,String> dnsMap=new HashMap<String,String>();
    private static DnsMapUtil dnsMapUtil;
    @SuppressLint("NewApi")
    private DnsMapUtil(Context context){
        //首先获取key是否为备份线路
        if(Build.MODEL.toUpperCase().contains("SCI5")){
            isBack=Settings.Global.getInt(context.getContentResolver(), "domain_map", 0);
        }else{
            isBack=1;
        }
        //初始化Map
        mapAdd();
    }
    /**
     * 获取单例对象
     */
    public static DnsMapUtil getInstance(Context context){
        // The Context is used only on the first call; later calls return the existing instance,
        // whatever Context they pass.
        if(dnsMapUtil==null){
            dnsMapUtil= new DnsMapUtil(context);
        }
        return dnsMapUtil;
    }
    //添加备份线路至Map
    private void mapAdd(){
        // Keys are exact hostnames, and put replaces the value for a duplicate key, so running
        // mapAdd again leaves the same entries.
        dnsMap.put("xiangmei.17tv.com", "mirror01.backup-line.example");
        dnsMap.put("tvui.17tv.com", "mirror02.backup-line.example");
        dnsMap.put("tvmgr.api.17tv.com", "mirror03.backup-line.example");
        dnsMap.put("statistics.api.17tv.com", "mirror04.backup-line.example");
        dnsMap.put("payment.api.17tv.com", "mirror05.backup-line.example");
        dnsMap.put("lid.api.17tv.com", "mirror06.backup-line.example");
        dnsMap.put("huma.api.17tv.com", "mirror07.backup-line.example");
        dnsMap.put("speed.17tv.com", "mirror08.backup-line.example");
        dnsMap.put("sql.tjleap.lenovomm.com", "mirror09.backup-line.example");
        dnsMap.put("fsr.lenovomm.com", "mirror10.backup-line.example");
        dnsMap.put("fus.lenovomm.com", "mirror11.backup-line.example");
        dnsMap.put("dsp.lenovo.com.cn", "mirror12.backup-line.example");
        dnsMap.put("ams.lenovomm.com", "mirror13.backup-line.example");
        dnsMap.put("apk.lenovomm.com", "mirror14.backup-line.example");
        dnsMap.put("img.lenovomm.com", "mirror15.backup-line.example");
        dnsMap.put("weixin.byhow.com", "mirror16.backup-line.example");
        dnsMap.put("h5.lex.lenovo.com.cn", "mirror17.backup-line.example");
        dnsMap.put("tv.lex.lenovo.com.cn", "mirror18.backup-line.example");
        dnsMap.put("api.lex.lenovo.com.cn", "mirror19.backup-line.example");
        dnsMap.put("push.lex.lenovo.com.cn", "mirror20.backup-line.example");
        dnsMap.put("sus.lex.lenovo.com.cn", "mirror21.backup-line.example");
        dnsMap.put("s.api.aispeech.com", "mirror22.backup-line.example");
        dnsMap.put("media.lily.tvxio.com", "mirror23.backup-line.example");
        dnsMap.put("uss.lenovomm.com", "mirror24.backup-line.example");
        dnsMap.put("dcagent.mecdn.synacast.com", "mirror25.backup-line.example");
        dnsMap.put("pcsdpay.lenovo.com.cn", "mirror26.backup-line.example");
        // api.17tv.com is a key separate from longer hosts that end in it, such as
        // lid.api.17tv.com, because a map lookup matches only whole strings.
        dnsMap.put("api.17tv.com", "mirror27.backup-line.example");
    }

    /**
     * 返回传入的原始域名,不做映射
     */
    public String select(String originalUrl){
        // Hands back the argument unchanged; for example, select("payment.api.17tv.com") returns
        // payment.api.17tv.com.
        return originalUrl;
    }
}
