package com.letv.tvos.intermodal.pay.model;

/**
 * Texts for the pay codes the SDK reports; other codes keep the text they came with.
 */
public final class Code {

    /**
     * Unlisted codes, 0 included, return fallback as given, which may be null.
     */
    public static String getMessage(int code, String fallback) {
        switch (code) {
            case 101:
                return "数据加载失败";
            case 102:
                return "取消支付";
            case 10005:
                return "金币余额不足";
            default:
                return fallback;
        }
    }
}
