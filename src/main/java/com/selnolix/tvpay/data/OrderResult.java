/*
 * Models an order-creation response: the inherited Ret plus a single Data object, not a list, that
 * flattens into a map keyed by its snake_case field names.
 */
package com.selnolix.tvpay.data;

import java.util.HashMap;
import java.util.Map;

public class OrderResult extends Result {

    public Data data;

    public class Data {
        public String cp_id;
        public String app_id;
        public String goods_id;
        public String cp_order_id;
        public float price;
        public String randomnum;
        public String sign;

        public Map<String, String> getRequestData() {
            Map<String, String> map = new HashMap<>();
            map.put("cp_id", cp_id);
            map.put("app_id", app_id);
            map.put("goods_id", goods_id);
            map.put("cp_order_id", cp_order_id);
            // The float is written with String.valueOf, so a price of 12f becomes "12.0".
            map.put("price", String.valueOf(price));
            map.put("randomnum", randomnum);
            map.put("sign", sign);
            return map;
        }
    }
}
