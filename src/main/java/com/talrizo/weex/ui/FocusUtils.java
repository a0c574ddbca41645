/*
 * Applies focus-related attribute strings to the host views of Weex components: values are read as
 * flags through isTrue and matchesAny, or as view id names resolved through findViewId, and then
 * set on the host view. Each setter calls getHostView directly, so the component's host view must
 * already exist.
 */
package com.talrizo.weex.ui;

import android.content.Context;
import android.view.View;

import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.flat.WidgetContainer;

public class FocusUtils {
    
    /**
     * Resolves an id name in the app's own package to its resource id; a null name, an unknown
     * name or any error gives 0, which the next-focus setters treat as no change.
     */
    public static final int findViewId(Context context, String idStr) {
        try {
            return (idStr != null) ? context.getResources().getIdentifier(idStr, "id", context.getPackageName()) : 0;
        } catch (Throwable th) {
            return 0;
        }
    }
    
    public final static void  applyFocus(final WXComponent component, final String focusStr) {
        // Accepts "1", "true", "yes", "focus" or "autoFocus", the words in any letter case.
        boolean requestFocus = (FocusUtils.isTrue(focusStr) || FocusUtils.matchesAny(focusStr, "focus", "autoFocus"));
        if(requestFocus) {
            component.getHostView().requestFocus();
            
            // 针对带有OnFocusChangeListener(状态变化)的组件，进行二次设置，以更新状态显示
            if(component instanceof WidgetContainer) {
                // Calls the host view's focus-change listener again at 150 and 300 ms with the
                // current focus state, so listener-driven state catches up once focus settles; a
                // missing listener throws, which is caught and printed.
                final Runnable refocus = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            component.getHostView().getOnFocusChangeListener().onFocusChange(component.getHostView(),component.getHostView().isFocused());
                        } catch(Throwable th) {
                            th.printStackTrace();
                        }
                    }
                };
                component.getHostView().postDelayed(refocus, 150);
                component.getHostView().postDelayed(refocus, 300);
            }
        }
    }
    
    public final static void setFocusable2(WXComponent component, String focusableStr) {
       // Sets both focusable flags together so the view takes focus with and without touch mode.
       boolean z = (FocusUtils.isTrue(focusableStr) || FocusUtils.matchesAny(focusableStr, "focusable"));
       component.getHostView().setFocusable(z);
       component.getHostView().setFocusableInTouchMode(z);
    }

    public final static void setNextFocusDownId(WXComponent component, String nextFocusDownIdStr) {
		View hostView = component.getHostView();
        
        // An id that doesn't resolve leaves any existing down link in place; the left, right and
        // up setters follow the same rule.
        int id = findViewId(hostView.getContext(), nextFocusDownIdStr);
        if(id != 0) {
        	hostView.setNextFocusDownId(id);
        }
    }

    public final static void setNextFocusLeftId(WXComponent component, String nextFocusLeftIdStr) {
		View hostView = component.getHostView();
		
        int id = findViewId(hostView.getContext(), nextFocusLeftIdStr);
        if(id != 0) {
        	hostView.setNextFocusLeftId(id);
        }
    }

    public final static void setNextFocusRightId(WXComponent component, String nextFocusRightIdStr) {
		View hostView = component.getHostView();
        
        int id = findViewId(hostView.getContext(), nextFocusRightIdStr);
        if(id != 0) {
        	hostView.setNextFocusRightId(id);
        }
    }

    public final static void setNextFocusUpId(WXComponent component, String nextFocusUpIdStr) {
		View hostView = component.getHostView();
        
        int id = findViewId(hostView.getContext(), nextFocusUpIdStr);
        if(id != 0) {
        	hostView.setNextFocusUpId(id);
        }
    }
    
    /**
     * Checks the host view and each ancestor, stopping at the first parent that isn't a View;
     * focus held only by a child of the host view doesn't count.
     */
    public final static boolean hasFocusInHierarchy(WXComponent component) {
        if(component == null || component.getHostView() == null) {
            return false;
        } else {
        	View view = component.getHostView();
            if(view.isFocused()) {
                return true;
            }
            
            // 检查其父View
            while(view.getParent() instanceof View) {
                view = (View)view.getParent();
                if(view.isFocused()) {
                    return true;
                }
            }
            
            return false;
        }
    }
    
    public final static void setDuplicateParentState(WXComponent component, String duplicateStr) {
        // Accepts the truthy forms or "duplicateParentState", so the host view mirrors its
        // parent's drawable state only when one matches.
        boolean v = FocusUtils.isTrue(duplicateStr) || FocusUtils.matchesAny(duplicateStr, "duplicateParentState");
        component.getHostView().setDuplicateParentStateEnabled(v);
    }

    /**
     * "1" must match exactly, while "true" and "yes" ignore case; null gives false.
     */
    public static boolean isTrue(String str) {
        return str != null && (str.equals("1") || str.equalsIgnoreCase("true") || str.equalsIgnoreCase("yes")); 
    }

    /**
     * Returns false for null input or no choices, otherwise true when any choice equals str
     * ignoring case.
     */
    public static boolean matchesAny(String str, String ... choices) {
        if(str == null || choices == null || choices.length == 0) {
            return false;
        }
        for(String s : choices) {
            if(str.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }


}
