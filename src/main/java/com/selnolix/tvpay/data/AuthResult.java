/*
 * Models an authentication response: the inherited Ret code and message plus a list of Data
 * records. Each Data can be flattened into a map whose keys are its field names. Data is an inner,
 * non-static class, so each instance belongs to an enclosing AuthResult.
 */
package com.selnolix.tvpay.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthResult extends Result {

    public List<Data> data;

    public class Data {
        public String cp_id;
        public String app_id;
        /**
         * Flag where 0 means the Selnolix user system and 1 means it is not used, the same coding
         * Request uses.
         */
        public int use_selnolix_user_sys;  //0：使用康佳用户系统；1：非康佳用户系统
        public String user_id;
        public String goods_id;
        public int goods_num;
        public int purchased_num;
        public String effectiv_time;
        public String purchased_date;
        public String device_info;
        public String selnolix_order_id;
        public String bind_info;
        public String randomnum;
        public String sign;

        /**
         * Puts all fourteen keys, String fields as they are (null values included) and int fields
         * through String.valueOf. For example, goods_num 3 becomes "3" and use_selnolix_user_sys 1
         * becomes "1".
         */
        public Map<String, String> getRequestData() {
            Map<String, String> map = new HashMap<>();
            map.put("cp_id", cp_id);
            map.put("app_id", app_id);
            map.put("use_selnolix_user_sys", String.valueOf(use_selnolix_user_sys));
            map.put("user_id", user_id);
            map.put("goods_id", goods_id);
            map.put("goods_num", String.valueOf(goods_num));
            map.put("purchased_num", String.valueOf(purchased_num));
            map.put("effectiv_time", effectiv_time);
            map.put("purchased_date", purchased_date);
            map.put("device_info", device_info);
            map.put("selnolix_order_id", selnolix_order_id);
            map.put("bind_info", bind_info);
            map.put("randomnum", randomnum);
            map.put("sign", sign);
            return map;
        }
    }
}
