/*
 * Models a goods-information response: the inherited Ret plus a list of Data records, one per
 * goods item. Each record flattens into a string map with camelCase keys.
 */
package com.selnolix.tvpay.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoResult extends Result {

    public List<Data> data;

    public class Data {
        public String goodsId;
        public String goodsName;
        public float price;
        public int effectivTime;
        public short timeUnit;
        public short bindDevice;
        public int goodsNumber;
        public String goodsCreateTime;
        public short isDiscount;
        public float discountPrice;
        public String beginTime;
        public String endTime;
        public String appId;
        public String appName;
        public String randomNum;
        public String sign;

        /**
         * Numbers are written with String.valueOf; for example, a price of 9.9f becomes "9.9" and
         * a short timeUnit of 2 becomes "2". The randomNum field goes under the lower-case key
         * "randomnum".
         */
        public Map<String, String> getRequestData() {
            Map<String, String> map = new HashMap<>();
            map.put("goodsId", goodsId);
            map.put("goodsName", goodsName);
            map.put("price", String.valueOf(price));
            map.put("effectivTime", String.valueOf(effectivTime));
            map.put("timeUnit", String.valueOf(timeUnit));
            map.put("bindDevice", String.valueOf(bindDevice));
            map.put("goodsNumber", String.valueOf(goodsNumber));
            map.put("goodsCreateTime", goodsCreateTime);
            map.put("isDiscount", String.valueOf(isDiscount));
            // The discount fields are included only when isDiscount is exactly 1. With 0 or any
            // other value, the map has no discountPrice, beginTime or endTime key.
            if (isDiscount == 1) {
                map.put("discountPrice", String.valueOf(discountPrice));
                map.put("beginTime", beginTime);
                map.put("endTime", endTime);
            }
            map.put("appId", appId);
            map.put("appName", appName);
            map.put("randomnum", randomNum);
            map.put("sign", sign);
            return map;
        }
    }
}
