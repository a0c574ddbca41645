/*
 * Shows a full-height dialog with a title, a subtitle and a vertical list of rows, one for each
 * queued DialogItem. Items are queued with addItem, and show() rebuilds the rows from that list
 * through init each time; each row is a DialogItemView that runs its item's listener on click, or
 * dismisses the dialog when the listener is null. A row's highlight follows its focus after a 300
 * ms delay. dismiss(long) arms or cancels an auto-dismiss timer run on mHandler.
 */
package com.yunos.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yunos.magicsquare.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class AliSmartDialog extends Dialog {
    public static final String TAG = "launcher.OptionMenuDialog";
    LinearLayout mContainer;
    FrameLayout mMain;
    List<DialogItem> mItemList = new ArrayList<DialogItem>();
    private Context mContext;
    AliSmartViewFocusFrame focusframe;
    private float density;
    String sTitle;
    String sSubTitle;
    TextView textViewTitle, textViewSubTitle;
    /**
     * Stored only; the rows built in init do not read it.
     */
    Dialog_Style buttonStyle = Dialog_Style.BUTTON_STYLE_MULTIPLE;
    float itemTextsize = 0;
    private  boolean isSystemDialog = false;
    private static  final int GAINFOCUS = 0;
    private static  final int LOSEFOCUS = 1;
    Handler mHandler = new Handler();
    /**
     * Auto-dismiss delay in milliseconds; 0 means no timer is armed.
     */
    long mAutoDismissTime = 0;

    /**
     * Holds one row's data; index does not set the row's position, because rows follow the order
     * of addition, but index 0 marks the row that starts highlighted.
     */
    public static class DialogItem {
        int index;
        String name;
        int resId;
        boolean enable;
        View.OnClickListener listener;

        DialogItem(int index, String name, View.OnClickListener listener, boolean enable) {
            this.index = index;
            this.name = name;
            this.resId = 0;
            this.listener = listener;
            this.enable = enable;
        }

        DialogItem(int index, String name, int resId, View.OnClickListener listener, boolean enable) {
            this.index = index;
            this.name = name;
            this.resId = resId;
            this.listener = listener;
            this.enable = enable;
        }
    }

    public AliSmartDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
        initDialog();
    }

    public AliSmartDialog(Context context, Dialog_Style style) {
        super(context, R.style.dialog);
        mContext = context;
        buttonStyle = style;
        initDialog();
    }

    /**
     * The flag is set before initDialog, which reads it to choose the window type.
     */
    public AliSmartDialog(Context context, boolean sys) {
        super(context, R.style.dialog);
        mContext = context;
        isSystemDialog = sys;
        initDialog();
    }

    /**
     * Runs from every constructor, before any title can be set, so sTitle and sSubTitle are still
     * null here and both title views start hidden until setTitle or setSubTitle shows them.
     */
    private void initDialog() {
        DisplayMetrics metrics = new DisplayMetrics();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        density = dm.density;
        setContentView(R.layout.ali_smart_dialog_layout);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the window height to the display height, so the dialog fills the screen vertically.
        lp.height = display.getHeight();
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.optionMenuDialogAnim);

        if (isSystemDialog) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        }

        mContainer = (LinearLayout) findViewById(R.id.content);
        mMain = (FrameLayout) findViewById(R.id.main);
        mMain.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mMain.setBackgroundColor(0xff202020);
        textViewTitle = (TextView) findViewById(R.id.dialog_title);
        textViewSubTitle = (TextView) findViewById(R.id.dialog_subtitle);
        textViewSubTitle.setAlpha(0.5f);
        if (sTitle != null)
            textViewTitle.setText(sTitle);
        else
            textViewTitle.setVisibility(View.GONE);
        if (sSubTitle != null)
            textViewSubTitle.setText(sSubTitle);
        else {
            textViewSubTitle.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        // A null title is ignored and the earlier text stays in place.
        if (title != null) {
            sTitle = title;
            if (textViewTitle != null) {
                textViewTitle.setText(sTitle);
                textViewTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTitle(int resId) {
        // The resource text is read as a plain String; any styling is dropped.
        setTitle(mContext.getString(resId));
    }

    public void setSubTitle(String title) {
        if (title != null) {
            sSubTitle = title;
            if (textViewSubTitle != null) {
                textViewSubTitle.setText(sSubTitle);
                textViewSubTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setSubTitle(int ResId) {
        setSubTitle((String)mContext.getText(ResId));
    }

    @Override
    public void show() {
        // Rows are built again on every show, in place of those of an earlier show; showParent
        // shows the dialog without building rows.
        init();
        super.show();
    }

    protected void init() {
        // Clears the rows from any earlier show so items do not appear twice.
        mContainer.removeAllViews();
        int length = mItemList.size();
        for (int i = 0; i < length; i++) {
            DialogItem item = mItemList.get(i);
            DialogItemView cell = new DialogItemView(mContext, item);
            // Row size is given in dp and scaled by density: at density 1.5 each row is 840 by 132
            // pixels.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) (560 * density),
                    (int) (88 * density));
            // A size of 0 keeps the text size from the item layout.
            if (itemTextsize != 0) {
                cell.tv.setTextSize(itemTextsize);
            }
            if (i == 0) {
                if (length >= 4) {
                    param.setMargins(0, (int) (26 * density), 0, 0);
                }
                // The first row's top margin is 56 dp without a subtitle and 46 dp with one.
                if (this.sSubTitle == null) {
                    param.setMargins(0, (int) (56 * density), 0, 0);
                } else {
                    param.setMargins(0, (int) (46 * density), 0, 0);
                }
            }

            // Top padding in raw pixels falls as the count rises: 1 item gives 400 (300 with a
            // subtitle), 2 give 300, 3 give 200, 4 give 100 and more give 50. With no items the
            // loop never runs, so the padding stays unchanged and the container stays empty.
            if (length == 1 && this.sSubTitle != null) {
                mContainer.setPadding(0, 300, 0, 0);
            } else if (length == 1) {
                mContainer.setPadding(0, 400, 0, 0);
            } else if (length == 2) {
                mContainer.setPadding(0, 300, 0, 0);
            } else if (length == 3) {
                mContainer.setPadding(0, 200, 0, 0);
            } else if (length == 4) {
                mContainer.setPadding(0, 100, 0, 0);
            }else {
                mContainer.setPadding(0, 50, 0, 0);
            }

            mContainer.addView(cell, param);
        }
    }

    /**
     * Shows the dialog without rebuilding, so the rows from the last init remain, or none if show
     * was never called.
     */
    protected void showParent() {
        super.show();
    }

    void addItem(DialogItem item) {
        mItemList.add(item);
    }

    public enum Dialog_Style {
        BUTTON_WITHOUT_SUBTITLE, BUTTON_STYLE_ONE, BUTTON_STYLE_TWO, BUTTON_STYLE_THREE, BUTTON_STYLE_FOUR, BUTTON_STYLE_MULTIPLE,
    }
    /**
     * Uses list order, not DialogItem.index; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public DialogItem getItem(int i) {
        return mItemList.get(i);
    }

    /**
     * An iconId of 0 means the row shows no icon.
     */
    public void addItem(int index, String resStringId, int iconId, View.OnClickListener listener, boolean enable) {
        this.addItem(new DialogItem(index, resStringId, iconId, listener, enable));
    }
    public void addItem(int index, String name, int iconId, View.OnClickListener listener) {
        this.addItem(new DialogItem(index, name, iconId, listener, true));
    }
    /**
     * Adds an enabled item with no icon.
     */
    public void addItem(int index, String name, View.OnClickListener listener) {
        this.addItem(new DialogItem(index, name, 0, listener, true));
    }

    class DialogItemView extends FrameLayout {
        DialogItem item;
        TextView tv;
        ImageView image;
        LinearLayout menu_button_dialog;

        public DialogItemView(Context context, DialogItem item) {
            super(context);

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates the item layout straight into this FrameLayout, so the findViewById calls
            // below search that content.
            inflater.inflate(R.layout.ali_smart_dialog_item, this, true);

            menu_button_dialog = (LinearLayout) findViewById(R.id.menu_button_dialog);
            image = (ImageView) findViewById(R.id.icon_dialog11);
            if (item.resId == 0) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                image.setImageResource(item.resId);
            }
            this.item = item;
            tv = (TextView) findViewById(R.id.text_dialog11);
            // Item index 0 starts with the red background; every other row starts white until
            // focused.
            if (item.index == 0) {
                menu_button_dialog.setBackgroundResource(android.R.color.holo_red_dark);
            } else {
                menu_button_dialog.setBackgroundResource(android.R.color.white);
            }
            tv.setText(item.name);
            tv.setAlpha(0.5f);
            // Disabled items are neither clickable nor focusable, and get no click listener.
            if (item.enable)
                this.setClickable(true);
            if (item.enable)
                this.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener receives the row view; with no listener, the click dismisses
                    // the outer dialog.
                    if (item.listener != null)
                        item.listener.onClick(v);
                    else
                        dismiss();

                }
            });

            if (item.enable) {
                this.setFocusable(true);
                this.setFocusableInTouchMode(true);
            }
        }

        @Override
        protected void dispatchSetPressed(boolean pressed) {
            super.dispatchSetPressed(pressed);
            Log.d(TAG, "dispatchSetPressed: " + pressed);
        }

        @Override
        protected void onFocusChanged(boolean gainFocus, int direction,
                                      Rect previouslyFocusedRect) {
            // Changes are applied 300 ms later through mhandler; gaining focus drops a pending
            // gain message first. If focus leaves and returns within 300 ms, the lose message is
            // handled before the later gain message, so the row ends highlighted.
            if (gainFocus) {
                mhandler.removeMessages(GAINFOCUS);
                mhandler.sendEmptyMessageDelayed(GAINFOCUS, 300);
            } else {
                mhandler.sendEmptyMessageDelayed(LOSEFOCUS, 300);
            }
        }

        /**
         * Created on the thread that builds the row, and runs its messages on that thread's
         * looper.
         */
        private  Handler mhandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == GAINFOCUS) {
                    menu_button_dialog.setBackgroundResource(android.R.color.holo_red_dark);
                    tv.setAlpha(1);
                }
                if (msg.what == LOSEFOCUS) {
                    menu_button_dialog.setBackgroundResource(android.R.color.white);
                    tv.setAlpha(0.5f);
                }
            }
        };
    }

    /**
     * Drops any pending dismiss before posting a new one, so only one countdown runs and it
     * restarts from now.
     */
    private void touch() {
        mHandler.removeCallbacks(mDismissRunnable);
        mHandler.postDelayed(mDismissRunnable, mAutoDismissTime);
    }

    Runnable mDismissRunnable = new Runnable() {
        public void run() {
            dismiss();
        }
    };

    /**
     * A positive delay arms or restarts the countdown: dismiss(5000) closes the dialog 5 s later
     * unless it is called again. Zero or a negative value cancels any pending countdown.
     */
    public void dismiss(long millisecond) {
        if (millisecond <= 0) {
            mHandler.removeCallbacks(mDismissRunnable);
            mAutoDismissTime = 0;
        } else {
            mAutoDismissTime = millisecond;
            touch();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * The title views are looked up in initDialog, so these setters work from construction onward.
     */
    public void setTitleSize(float size) {
        textViewTitle.setTextSize(size);
    }

    public void setSubTitleSize(float size) {
        textViewSubTitle.setTextSize(size);
    }

    /**
     * Takes effect only when rows are next built, that is on the next show().
     */
    public void setItemTextSize(float size) {
        itemTextsize = size;
    }

    public void setBlur() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        // With mask FLAG_DIM_BEHIND, only that bit is written, and the inverted value has it off,
        // so dimming is cleared while blur stays set.
        getWindow().setFlags(~(WindowManager.LayoutParams.FLAG_DIM_BEHIND),
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
