/*
 * A focusable div: once its host view exists it becomes focusable even in touch mode and gets a
 * focus background. On each focus change it sets its ':focus' pseudo-class from the view's real
 * focus state and then pushes the new state down its subtree. Descendants that implement
 * ComponentMarker have their host view's own focus listener invoked with the parent's state, so
 * they can restyle as if focused. The annotated setters hand each focus attribute's raw string to
 * FocusUtils.
 */
package com.talrizo.weex.ui;

import com.talrizo.weex.DrawableIds;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.flat.WidgetContainer;
import com.taobao.weex.ui.view.WXFrameLayout;

public class WXDivFocus extends WXDiv implements ComponentMarker {
    /**
     * Walks depth-first over all descendants. A ComponentMarker child has its host view's listener
     * called directly, and any WidgetContainer child is then walked too, whether or not it is a
     * marker.
     */
    private void updateChildrenFocus(WidgetContainer vContainer, boolean hasFocus){
        for (int i = 0; i < vContainer.getChildCount(); ++ i) {
            WXComponent child = vContainer.getChild(i);
            if(child instanceof ComponentMarker) {
                // A child with no host view or no listener throws here; the catch prints the error
                // and the loop goes on to the next child.
                try {
                   child.getHostView().getOnFocusChangeListener().onFocusChange(child.getHostView(), hasFocus);
                }catch (Throwable th){
                    th.printStackTrace();
                }
            }
            if (child instanceof WidgetContainer) {
                updateChildrenFocus((WidgetContainer)child, hasFocus);
            }
        }
    }

    public WXDivFocus(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) {
        super(instance, dom, parent, instanceId, isLazy);
    }

    public WXDivFocus(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
        super(instance, node, parent);
    }

    @Override
    protected void onHostViewInitialized(WXFrameLayout host) {
        super.onHostViewInitialized(host);
        host.setFocusable(true);
        host.setFocusableInTouchMode(true);
        host.setBackgroundResource(DrawableIds.weex_focus_bg);

        this.addFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                // Uses isFocused() of this host rather than the hasFocus argument, so the
                // pseudo-class follows this view itself.
                setPseudoClassStatus(":focus", getHostView().isFocused());
                updateChildrenFocus(WXDivFocus.this, hasFocus);
            }
        });
    }

    @WXComponentProp(name = "focusable")
    public void setFocusable(String value){
        FocusUtils.setFocusable2(this, value);
    }

    @WXComponentProp(name = "nextFocusUp")
    public void setNextFocusUp(String value){
        FocusUtils.setNextFocusUpId(this, value);
    }

    @WXComponentProp(name = "nextFocusDown")
    public void setNextFocusDown(String value){
        FocusUtils.setNextFocusDownId(this, value);
    }

    @WXComponentProp(name = "nextFocusLeft")
    public void setNextFocusLeft(String value){
        FocusUtils.setNextFocusLeftId(this, value);
    }

    @WXComponentProp(name = "nextFocusRight")
    public void setNextFocusRight(String value){
        FocusUtils.setNextFocusRightId(this, value);
    }

    @WXComponentProp(name = "duplicateParentState")
    public void setDuplicateParentState(String value){
        FocusUtils.setDuplicateParentState(this, value);
    }

    @WXComponentProp(name = "autoFocus")
    public void setAutoFocus(String value){
        FocusUtils.applyFocus(this, value);
    }

    @Override
    public void setPseudoClassStatus(String pseudo, boolean isAdd) {
        super.setPseudoClassStatus(pseudo, isAdd);
    }
}
