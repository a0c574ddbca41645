/*
 * An image that swaps between two sources by focus. src and srcFocus are stored, and each time
 * either is set or focus changes, updateImage shows srcFocus while FocusUtils.hasFocusInHierarchy
 * reports focus and src otherwise. Each newly set URL is also handed to the engine's image loader
 * with no target view. The host is made focusable with a focus background and no ripple, and focus
 * attributes go to FocusUtils.
 */
package com.talrizo.weex.ui;

import android.widget.ImageView;

import com.talrizo.weex.DrawableIds;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.common.Constants;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.dom.WXImageQuality;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXImage;
import com.taobao.weex.ui.component.WXVContainer;

@Component(lazyload = false)
public class WXImageFocus extends WXImage  implements ComponentMarker {
    public WXImageFocus(WXSDKInstance instance, WXDomObject node, WXVContainer parent, String instanceId, boolean isLazy) {
        super(instance, node, parent, instanceId, isLazy);
    }

    public WXImageFocus(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    /**
     * Skipped when no loader adapter is registered; the call carries no view, so it shows nothing
     * by itself.
     */
    private void cacheImage(String url_) {
        IWXImgLoaderAdapter imgAdapter = WXSDKEngine.getIWXImgLoaderAdapter();
        if (imgAdapter != null) {
            imgAdapter.setImage(url_, null, WXImageQuality.AUTO, null);
        }
    }

    private void updateImage(){
        // Calls super.setSrc directly, because going through the overridden setSrc would re-enter
        // updateImage without end. Before any srcFocus is set, a focused image gets a null source.
        super.setSrc(FocusUtils.hasFocusInHierarchy(this)? srcFocus : src);
        super.setOpacity(0.99f);
    }

    String src = null;
    String srcFocus = null;

    @Override
    protected boolean isRippleEnabled() {
        return false;
    }

    @Override
    @WXComponentProp(name = Constants.Name.SRC)
    public void setSrc(String src) {
        // Records the unfocused source before updateImage, so the choice sees the new value.
        this.src = src;
        updateImage();
        cacheImage(src);
    }

    @WXComponentProp(name = "srcFocus")
    public void setSrcFocus(String srcFocus) {
        // A null or blank value copies src as it is now: src "a.png" with srcFocus "  " stores
        // "a.png". A later setSrc does not update this copy.
        if(srcFocus==null || srcFocus.trim().length()==0) {
            srcFocus = src;
        }
        this.srcFocus = srcFocus;
        updateImage();
        cacheImage(srcFocus);
    }

    @Override
    protected void onHostViewInitialized(ImageView host) {
        super.onHostViewInitialized(host);
        host.setFocusable(true);
        host.setFocusableInTouchMode(true);
        host.setBackgroundResource(DrawableIds.weex_focus_bg);

        addFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                // Both the pseudo-class and the shown source follow hasFocusInHierarchy, not the
                // hasFocus argument.
                setPseudoClassStatus(":focus", FocusUtils.hasFocusInHierarchy(WXImageFocus.this));
                updateImage();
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
