package tv.huan.ad.util;

/**
 * Makes brand and model names safe to embed in the SDK's User-Agent, whose fields are separated by
 * '/', '#', '(', ')', ',', ';' and '^': each of these and each blank becomes '_'.
 */
public class StringUtils {

    public static String parseStringBrand(String brand) {
        return clean(brand);
    }

    public static String parseStringModel(String model) {
        return clean(model);
    }

    private static String clean(String value) {
        return value == null ? "" : value.trim().replaceAll("[\\s/#(),;^]", "_");
    }
}
