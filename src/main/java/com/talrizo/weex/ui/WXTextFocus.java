/*
 * A text component built directly on WXComponent with a plain TextView host. setProperty handles
 * the styling keys itself, converting sizes through parseInt, and passes unknown keys, and any key
 * whose handling throws, to the base class. A font family is not applied at once: it registers a
 * local broadcast receiver that later swaps the paint's typeface when a matching font is
 * announced, and destroy unregisters it. The host is focusable with a focus background, keeps a
 * ':focus' pseudo-class in step, and routes focus attributes to FocusUtils.
 */
package com.talrizo.weex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talrizo.weex.DrawableIds;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.common.Constants;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.FontDO;
import com.taobao.weex.utils.TypefaceUtil;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

@Component(lazyload = false)
public class WXTextFocus extends WXComponent<TextView> implements ComponentMarker {

    public WXTextFocus(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) {
        super(instance, dom, parent, instanceId, isLazy);
    }

    public WXTextFocus(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected TextView initComponentHostView(Context context) {
        TextView textView = new TextView(context);

        return textView;
    }

    /**
     * Strips "px", scales by screen width over 750 and rounds up: "32px" on a 1080-pixel-wide
     * screen gives 32 * 1080 / 750 = 46.08, returned as 47. If parsing throws, for instance on
     * null or "abc", the value goes to WXUtils.getFloat unscaled and is truncated.
     */
    private int parseInt(Object value){
        try{
            float valueF = Float.parseFloat(value.toString().replace("px","")) * WXViewUtils.getScreenWidth(getContext().getApplicationContext()) / 750f;
            return (int)Math.ceil(valueF);
        }catch (Exception ex){
            ex.printStackTrace();
            return (int)WXUtils.getFloat(value);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected boolean setProperty(String key, Object param) {
        try {
            TextView host = getHostView();
            // Lower-cased once for comparisons; the font family and value cases read param itself,
            // so their case is kept.
            String paramStr = param!=null? param.toString().toLowerCase():null;
            // Without a host, nothing is applied and false is returned before any key is looked
            // at.
            if(host==null){
                return false;
            }
            switch (key) {
                case Constants.Name.LINES: {
                    // Cast to int, so any fraction is dropped.
                    host.setLines((int) WXUtils.getFloat(paramStr));
                    return true;
                }
                case Constants.Name.FONT_SIZE: {
                    // The size is set in raw pixels after parseInt's screen scaling.
                    host.setTextSize(TypedValue.COMPLEX_UNIT_PX, parseInt(paramStr));
                    return true;
                }
                case Constants.Name.FONT_FAMILY: {
                    if (paramStr != null) {
                        // Only records the family and listens for it; the typeface changes when
                        // that font's broadcast arrives.
                        registerTypefaceObserver(param.toString());
                    }
                    return true;
                }
                case Constants.Name.FONT_WEIGHT: {
                    if (paramStr != null) {
                        boolean isBold = BOLD.equals(paramStr);
                        // Bold applies for "bold", or when parseInt's scaled result passes 500;
                        // any other weight leaves the typeface as it is. An existing plain italic
                        // style is kept by choosing BOLD_ITALIC.
                        if (isBold || parseInt(paramStr)>500) {
                            if (host.getTypeface()!=null && host.getTypeface().getStyle()== Typeface.ITALIC) {
                                host.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC));
                            } else {
                                host.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                            }
                        }
                    }
                    return true;
                }
                case Constants.Name.FONT_STYLE: {
                    // Null or "normal" resets to plain sans-serif, which also drops bold. "italic"
                    // keeps a current bold style, and other values change nothing.
                    if (paramStr == null || NORMAL.equals(paramStr)) {
                        host.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                    } else if (ITALIC.equals(paramStr)) {
                        if (host.getTypeface()!=null && host.getTypeface().getStyle()== Typeface.BOLD) {
                            host.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC));
                        } else {
                            host.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC));
                        }
                    }
                    return true;
                }
                case Constants.Name.COLOR: {
                    host.setTextColor(WXResourceUtils.getColor(paramStr));
                    return true;
                }
                case Constants.Name.TEXT_DECORATION: {
                    // Underline only adds its flag, while setFlags for line-through replaces the
                    // paint's whole flag set. Overline and blink are accepted with no effect, so
                    // the base class never sees them.
                    if (UNDER_LINE.equals(paramStr)) {
                        host.getPaint().setUnderlineText(true);
                        host.invalidate();
                    } else if (LINE_THROUGH.equals(paramStr)) {
                        host.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        host.invalidate();
                    } else if (OVER_LINE.equals(paramStr)) {
                    } else if (BLINK.equals(paramStr)) {
                    }
                    return true;
                }
                case Constants.Name.TEXT_ALIGN: {
                    // Each horizontal choice is combined with CENTER, which also centres
                    // vertically. "match-parent" fills both ways, while "justify" and any other
                    // value keep the current gravity.
                    if ("center".equals(paramStr)) {
                        host.setGravity(Gravity.CENTER);
                    } else if ("left".equals(paramStr)) {
                        host.setGravity(Gravity.LEFT | Gravity.CENTER);
                    } else if ("right".equals(paramStr)) {
                        host.setGravity(Gravity.RIGHT | Gravity.CENTER);
                    } else if ("start".equals(paramStr)) {
                        host.setGravity(Gravity.START | Gravity.CENTER);
                    } else if ("end".equals(paramStr)) {
                        host.setGravity(Gravity.END | Gravity.CENTER);
                    } else if ("match-parent".equals(paramStr)) {
                        host.setGravity(Gravity.FILL);
                    } else if ("justify".equals(paramStr)) {
                    } else {
                    }
                    return true;
                }
                case Constants.Name.TEXT_OVERFLOW: {
                    // Consumed with no effect, so the base class does not handle it.
                    return true;
                }
                case Constants.Name.LINE_HEIGHT: {
                    // Adds the gap between the scaled target and the current line height: a 47 px
                    // target with a 40 px line height adds 7 px, and a smaller target gives a
                    // negative extra.
                    host.setLineSpacing(parseInt(paramStr) - host.getLineHeight(), 1);
                    return true;
                }
                case Constants.Name.VALUE: {
                    setValue(param != null ? param.toString() : null);
                    return true;
                }
            }
            // Keys not matched above go to the base class.
            return super.setProperty(key, param);
        }catch (Exception ex){
            ex.printStackTrace();
            return super.setProperty(key, param);
        }
    }

    /**
     * These are compared against the lower-cased parameter string, so they must stay lower case.
     */
    private static final String BOLD = "bold";
    private static final String ITALIC = "italic";
    private static final String NORMAL = "normal";
    private static final String UNDER_LINE = "underline";
    private static final String LINE_THROUGH = "line-through";
    private static final String OVER_LINE = "overline";
    private static final String BLINK = "blink";

    @WXComponentProp(name = "text")
    public void setText(String text) {
        setValue(text);
    }

    @WXComponentProp(name = Constants.Name.VALUE)
    public void setValue(String text) {
        // Needs the host view; unlike setProperty, there is no null check here.
        TextView textView = getHostView();
        textView.setText(text);
    }

    /**
     * Created at most once per component and kept until destroy unregisters it.
     */
    private BroadcastReceiver mTypefaceObserver;
    /**
     * Holds the latest requested family. The receiver compares against it at delivery time, so a
     * later family change is honoured without registering again.
     */
    private String mFontFamily;


    private void registerTypefaceObserver(String fontFamily) {
        // Without an application context, a warning is logged and nothing is recorded or
        // registered.
        if (WXEnvironment.getApplication() == null) {
            WXLogUtils.w("WXText", "ApplicationContent is null on register typeface observer");
            return;
        }

        mFontFamily = fontFamily;
        // Each later call only updates mFontFamily, so one receiver serves every family change.
        if (mTypefaceObserver != null) {
            return;
        }

        mTypefaceObserver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String fontName = intent.getStringExtra("fontFamily");
                // Broadcasts for other fonts are ignored.
                if (!mFontFamily.equals(fontName)) {
                    return;
                }
                FontDO fontDO = TypefaceUtil.getFontDO(fontName);

                if (fontDO != null && fontDO.getTypeface() != null && getHostView() != null) {
                    TextView textView = getHostView();

                    if (textView != null) {
                        // The typeface goes on the paint rather than through setTypeface, followed
                        // by a redraw.
                        textView.getPaint().setTypeface(fontDO.getTypeface());
                    }

                    textView.invalidate();
                }
            }
        };

        // Listens for the "type_face_available" action, whose "fontFamily" extra names the font
        // now ready.
        LocalBroadcastManager.getInstance(WXEnvironment.getApplication()).
                registerReceiver(mTypefaceObserver, new IntentFilter("type_face_available"));
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregisters only while the application context is available; the field is cleared, so a
        // repeat destroy does nothing more.
        if(WXEnvironment.getApplication()!=null) {
            if (mTypefaceObserver != null) {
                LocalBroadcastManager.getInstance(WXEnvironment.getApplication()).unregisterReceiver(mTypefaceObserver);
                mTypefaceObserver = null;
            }
        }
    }

    @WXComponentProp(name = "focusable")
    public void setFocusable(String value){
        // Each focus attribute is passed on to FocusUtils as a raw string.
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
    protected void onHostViewInitialized(TextView host) {
        super.onHostViewInitialized(host);
        // Font padding is turned off so the text box fits the glyphs more tightly.
        host.setIncludeFontPadding(false);

        host.setFocusable(true);
        host.setFocusableInTouchMode(true);
        host.setBackgroundResource(DrawableIds.weex_focus_bg);

        addFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                // The pseudo-class follows hasFocusInHierarchy rather than the hasFocus argument.
                setPseudoClassStatus(":focus", FocusUtils.hasFocusInHierarchy(WXTextFocus.this));
            }
        });
    }

    @Override
    public void setPseudoClassStatus(String pseudo, boolean isAdd) {
        super.setPseudoClassStatus(pseudo, isAdd);
    }
}
