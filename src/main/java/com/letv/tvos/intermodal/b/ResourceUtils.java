/*
 * Looks up resource ids and values by name in the package of the stored context, so layouts, ids,
 * dimens, strings and styles can be resolved at runtime without generated constants. Until init
 * stores a context, the id getters return 0 and getString returns null.
 */
package com.letv.tvos.intermodal.b;

import android.content.Context;

public class ResourceUtils {
    private static Context context;

    public static void init(Context context) {
        // Only the first context is kept; once one is set, later calls do nothing, even when they
        // pass null.
        if (ResourceUtils.context == null) {
            if (context != null) {
                ResourceUtils.context = context;
            } else {
                // Passing null before any context is stored throws, rather than leaving every
                // lookup returning 0.
                throw new NullPointerException("Can not use null initialized");
            }
        }
    }

    public static int getLayoutId(String id) {
        if(context!=null){
            // getIdentifier returns 0 when no resource of that name and type exists in the
            // package.
            return context.getResources().getIdentifier(id, "layout", context.getPackageName());
        }else {
            return 0;
        }

    }

    public static int getViewId(String id) {
        if(context!=null){
            return context.getResources().getIdentifier(id, "id", context.getPackageName());
        }else {
            return 0;
        }
    }

    public static int getDimenId(String id) {
        if(context!=null){
            return context.getResources().getIdentifier(id, "dimen", context.getPackageName());
        }else {
            return 0;
        }
    }

    public static int getStringId(String id) {
        if(context!=null){
            return context.getResources().getIdentifier(id, "string", context.getPackageName());
        }else {
            return 0;
        }
    }

    public static int getStyleId(String id) {
        if(context!=null){
            return context.getResources().getIdentifier(id, "style", context.getPackageName());
        }else {
            return 0;
        }
    }

    public static String getString(String stringId) {
        if(context!=null){
            // An unknown name resolves to id 0, and Resources.getString(0) throws
            // Resources.NotFoundException instead of returning null.
            return context.getResources().getString(getStringId(stringId));
        }else {
            return null;
        }
    }

    public static int getDimensionPixelSize(String dimenId) {
        if(context!=null){
            // As with getString, an unknown name gives id 0, and the lookup throws rather than
            // returning 0.
            return context.getResources().getDimensionPixelSize(getDimenId(dimenId));
        }else {
            return 0;
        }
    }
}
