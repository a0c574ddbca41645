/*
 * Holds process-wide settings for the pay SDK as public static fields that are not final, so any
 * code can read or overwrite them at run time. Alongside them, the ErrorInfo enum pairs each
 * numeric status code with a short dotted key and a Chinese message for display.
 */
package com.letv.tvos.paysdk;

public final class AppConfig {
    public static boolean a = false;
    public static boolean b = false;

    /**
     * Without an initializer, h starts false, like a and b.
     */
    public static boolean h;

    public static String c = "/letvPay/";

    public static String d = "channelCode";

    public static String e = "typeCode";

    /**
     * Evaluates to 300000: the product is formed in int arithmetic and then widened to long, far
     * below any overflow.
     */
    public static long f = 1000 * 60 * 5;
    /**
     * g has no initializer, so it stays null until some caller assigns it.
     */
    public static String g;

    /** When true, LetvPay reads the Stv* manifest keys instead of the Letv* ones. */
    public static boolean logEnabled;
    /** True once the checktime library has been found copied in full. */
    public static boolean sandboxMode;
    /** Path of the copied checktime library, set by initSDK. */
    public static String appKey;

    /**
     * All status codes are distinct (4000 to 4009, then 6000, 9000, 401 and 500), so a code maps
     * back to exactly one constant.
     */
    public enum ErrorInfo {
        STATE_CODE400_APPKEY_EMPTY(4000, "appKey.empty", "appKey为空"),
        STATE_CODE400_INVALID_ITEM_QUANTITY(4001, "invalid.item.quantity", "商品数量不符合规范"),
        STATE_CODE400_APPKEY_NOT_FOUND(4002, "appKey.not.found", "找不到appKey"),
        STATE_CODE400_INVALID_SKU(4003, "invalid.sku", "sku不符合规范"),
        STATE_CODE400_INVALID_PRODUCT_STATUS(4004, "invalid.product.status", "商品已不存在"),
        STATE_CODE400_MARKETNAME_EMPTY(4005, "marketName.empty", "商品market名字为空"),
        STATE_CODE400_INVALID_PRICE(4006, "invalid.price", "价格不符合规范"),
        STATE_CODE400_NEED_SKU_EXTERNALPRODUCTID(4007, "need.sku.externalProductId", "还需要额外的sku,ProductId"),
        STATE_CODE400_APPKEY_UNMATCH(4008, "appkey.unmatch", "appKey不匹配"),
        STATE_CODE400_INVALID_PAYMENT(4009, "invalid.payment", "支付方式不存在"),
        /**
         * This constant and the next have an empty description, so getErrorDesc cannot tell them
         * apart; only getErrorCode can.
         */
        STATE_CODE_USER_GIVEUP(6000, "", "用户放弃支付"),
        STATE_CODE_LOAD_DATA_FAILED(9000, "", "支付方式不存在"),
        STATE_CODE401(401, "401.error", "用户授权失败"),
        STATE_CODE500(500, "server.error", "服务器端错误");

        /**
         * 
         * @param code
         *            状态码
         * @param description
         *            错误code
         * @param detailDescription
         *            提示信息
         */
        private ErrorInfo(int code, String description, String detailDescription) {
            this.code = code;
            this.description = description;
            this.detailDescription = detailDescription;
        }

        /**
         * 
         * @return 提示信息
         */
        public final String getDetailDesc() {
            return this.detailDescription;
        }

        /**
         * 
         * @return 状态码
         */
        public final int getErrorCode() {
            return this.code;
        }

        /**
         * 
         * @return 错误code
         */
        public final String getErrorDesc() {
            return this.description;
        }

        private int code;
        private String description;
        private String detailDescription;
    }
}
