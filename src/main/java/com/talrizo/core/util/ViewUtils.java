/*
 * Static UI helpers cover several jobs: toasts that reuse one Toast instance, retry and timed
 * auto-dismiss dialogs, soft keyboard control, view-tree searches and colour and pixel arithmetic.
 * Other helpers fill a ViewGroup with one child per data item. These fill routines reuse existing
 * children by position and hide surplus children instead of removing them. They also drop the
 * surplus children's bitmaps through clearViewMemory, so repeated calls on the same container
 * avoid re-inflating. Toasts and the error and retry dialogs are posted through
 * MainThread.runOnMain. The delayed keyboard request depends on TimerHelper having been
 * initialised.
 */
package com.talrizo.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import app.res.ViewIds;
import app.ResourceStyles;
import app.api.response.BaseResponse;
import app.concurrent.MainThread;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.UiHost;
import com.talrizo.core.ui.recyclerview.BaseItemAdapter;
import com.talrizo.core.ui.recyclerview.BaseViewHolder;
import com.talrizo.core.ui.recyclerview.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {

    /**
     * Weak reference to the last toast, shared by showToast and showToastRes. A new message
     * replaces the text of a toast that is still alive instead of queuing another; once that toast
     * is collected, a new one is made.
     */
    public static WeakReference<Toast> toastRef = null;

    static {
        new AtomicInteger(1);
    }

    public static int dpToPx(Context context, float dp){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    public static void showToastRes(final Context context, final int resId) {
        // A null context shows nothing.
        if (context != null) {
            MainThread.runOnMain(new Runnable() {

                @Override
                public void run() {
                    Toast toast = toastRef != null ? toastRef.get() : null;
                    if (toast == null) {
                        toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
                        toastRef = new WeakReference<Toast>(toast);
                    } else {
                        toast.setText(resId);
                    }
                    toast.show();
                }
            });

        }
    }

    /**
     * Matches rootLayout's children to the adapter by position. Child i is reused when it carries
     * a BaseViewHolder under tag_view_holder. Otherwise it is removed and a new holder's view is
     * inserted at the same index. Each slot is then bound with a null payload and made visible.
     */
    public static final <V extends BaseViewHolder> void buildSubItem(ViewGroup rootLayout, BaseItemAdapter<V> adapter) {
        int itemCount = adapter.getItemCount();

        for (int i = 0; i < itemCount; i++) {
            View view = i < rootLayout.getChildCount() ? rootLayout.getChildAt(i) : null;
            if(view!=null && !(view.getTag(ViewIds.tag_view_holder) instanceof BaseViewHolder)){
                rootLayout.removeViewAt(i);
                view = null;
            }
            if (view == null) {
                V holder = adapter.onCreateViewHolder(rootLayout, adapter.getItemViewType(i));
                view = holder.itemView;
                view.setTag(ViewIds.tag_view_holder, holder);
                rootLayout.addView(view, i);
            }
            adapter.onBindViewHolder((V) view.getTag(ViewIds.tag_view_holder), i, null);
            view.setVisibility(View.VISIBLE);
        }

        // Children past itemCount are hidden and have their bitmaps dropped rather than being
        // removed, so a later call with more items can bind them again.
        for (int i = itemCount; i < rootLayout.getChildCount(); i++) {
            View view = rootLayout.getChildAt(i);
            view.setVisibility(View.GONE);
            clearViewMemory(view);
        }
    }

    public static void clearViewMemory(View view){
        if(view instanceof ImageView){
            // ImageViews whose plain tag is "keepImage" keep their bitmap and all other ImageViews
            // are cleared. Groups are walked recursively, and any other view type is left as it
            // is.
            if(!"keepImage".equals(view.getTag())){
                ((ImageView) view).setImageBitmap(null);
            }
        }else if(view instanceof ViewGroup){
            ViewGroup group = (ViewGroup) view;
            for(int i=0; i<group.getChildCount(); i++){
                clearViewMemory(group.getChildAt(i));
            }
        }
    }

    //在View中深度优先查找第一个指定类型的View
    public static final <T extends View> T findFirstView(View root, Class<T> targetViewClass){
        // A null class matches nothing. root itself is tested before its children, so a matching
        // root is returned even when descendants also match.
        if(targetViewClass==null){
            return null;
        }
        if(targetViewClass.isInstance(root)){
            return (T) root;
        }else{
            if(root instanceof ViewGroup){
                for(int i=0; i<((ViewGroup)root).getChildCount(); i++){
                    View view = findFirstView(((ViewGroup)root).getChildAt(i), targetViewClass);
                    if(view!=null) return (T) view;
                }
            }
        }
        return null;
    }


    //在View中递归查找tag相同的View
    public static final List<View> findViewsByTag(View root, Object tag){
        List<View> viewList = new ArrayList<>();

        // A null tag gives an empty list and does not match untagged views. root must be non-null.
        if(tag==null){
            return viewList;
        }

        // A view matches by identity or equals. Results come in pre-order: a parent before its
        // children, and siblings in child order.
        if(root.getTag()==tag || (root.getTag()!=null && root.getTag().equals(tag))){
            viewList.add(root);
        }

        if(root instanceof ViewGroup){
            for(int i=0; i<((ViewGroup)root).getChildCount(); i++){
                List<View> children = findViewsByTag(((ViewGroup)root).getChildAt(i), tag);
                viewList.addAll(children);
            }
        }

        return viewList;
    }

    /**
     * Fills one item view from its data element; index is the element's position in dataList.
     */
    public interface ItemUpdater<T>{
        void updateUi(View itemView, Integer index, T t);
    }

    public static final <T> void buildSubItem(ViewGroup viewGroup, int itemLayoutId, List<T> dataList,  ItemUpdater<T> itemUpdater) {
        // No cap on the number of items shown and no minimum number of slots.
        buildSubItem(viewGroup, itemLayoutId, dataList, Integer.MAX_VALUE, 0, itemUpdater);
    }


    public static final <T> void buildSubItem(ViewGroup viewGroup, int itemLayoutId, List<T> dataList, int max, ItemUpdater<T> itemUpdater) {
        buildSubItem(viewGroup, itemLayoutId, dataList, max, 0, itemUpdater);
    }
    /**
     * Every existing child of viewGroup counts as an item slot, so the group should hold only
     * views of itemLayoutId. Example with 2 children, min 3, max 5 and one data item: one view is
     * inflated to make 3 slots, and slot 0 is shown and updated. Slots 1 and 2 become INVISIBLE
     * because they are below min, so they keep their space; slots at or above min become GONE.
     */
    public static final <T> void buildSubItem(ViewGroup viewGroup, int itemLayoutId, List<T> dataList, int max, int min, ItemUpdater<T> itemUpdater) {
        int itemCount = viewGroup.getChildCount();
        for(int i=itemCount; i<min; i++){
            inflateView(viewGroup, itemLayoutId, true);
        }
        // A null list counts as empty, and max caps the number of items shown: max 3 with 10 items
        // updates only the first 3.
        int dataCount = dataList != null ? Math.min(max, dataList.size()) : 0;
        for(int i=0; i<dataCount; i++){
            View view = i < viewGroup.getChildCount() ? viewGroup.getChildAt(i) : inflateView(viewGroup, itemLayoutId, true);
            view.setVisibility(View.VISIBLE);
            itemUpdater.updateUi(view, i, dataList.get(i));
        }
        for(int i=dataCount; i<viewGroup.getChildCount(); i++){
            View view = viewGroup.getChildAt(i);
            view.setVisibility(i<min?View.INVISIBLE:View.GONE);
            clearViewMemory(view);
        }
    }

    public static final View inflateView(ViewGroup viewGroup, int layoutId, boolean addToGroup){
        // Inflating with the group as parent and attachToRoot false resolves the layout's root
        // params against the group without attaching the view. When addToGroup is set, the view is
        // then appended at the end.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        if(addToGroup) viewGroup.addView(view);
        return view;
    }
    public static final void logError(String msg, Throwable throwable) {
    }

    public static int getDimensionPixels(Context context, int dimensionResId) {
        // getDimensionPixelSize rounds to whole pixels and returns at least 1 for a non-zero size.
        return context.getResources().getDimensionPixelSize(dimensionResId);
    }

    public static void showToast(final Context context, final String msg) {
        // A null context or a null message shows nothing.
        if (context != null && msg != null) {

            MainThread.runOnMain(new Runnable() {

                @Override
                public void run() {

                    Toast toast = toastRef != null ? toastRef.get() : null;
                    if (toast == null) {
                        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                        toastRef = new WeakReference<Toast>(toast);
                    } else {
                        toast.setText(msg);
                    }

                    toast.show();
                }
            });
        }
    }

    public static void showError(final Context context, final BaseResponse error) {
        MainThread.runOnMain(new Runnable() {

            @Override
            public void run() {
                // A missing response, or one with no message, falls back to a fixed network-error
                // text.
                String msg = (error == null ||  (error.getMessage() == null)) ? "网络出错，请重试！" : error.getMessage();
                showToast(context, msg);
            }
        });
    }

    /**
     * Only showRetryDialog sets this, to the last retry dialog it showed. It is held weakly so it
     * does not keep a closed dialog or its context alive.
     */
    public static WeakReference<? extends Dialog> dialogRef = null;

    /**
     * Pressing either button closes the dialog and runs the matching callback; either callback may
     * be null. Touching outside does not cancel the dialog, but the back key still can, and that
     * path runs neither callback.
     */
    public static void showRetryDialog(final Context context, final BaseResponse error, final Runnable onRetryClick, final Runnable cancelClick) {
        MainThread.runOnMain(new Runnable() {

            @Override
            public void run() {
                String msg = (error == null ||  (error.getMessage() == null)) ? "网络出错，请重试！" : error.getMessage();
                AlertDialog.Builder b = new AlertDialog.Builder(context);
                b.setMessage(msg);
                b.setPositiveButton("重试", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onRetryClick != null) {
                            onRetryClick.run();
                        }
                    }
                });

                b.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelClick != null) {
                            cancelClick.run();
                        }
                    }
                });
                AlertDialog dialog = b.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialogRef = new WeakReference<>(dialog);
            }
        });
    }

    public static void showSoftInputDelayed(final Activity activity, final View inputBox) {
        if (inputBox == null) return;

        // Focus is requested at once. The keyboard request runs 300 ms later on TimerHelper's
        // timer thread, and never runs if TimerHelper.init has not been called.
        inputBox.requestFocus();
        TimerHelper.schedule(new TimerTask() {
            @Override
            public void run() {
                // 只在BaseActivity未处于resumed状态时跳过
                boolean notResumed = (activity instanceof BaseActivity) && !((BaseActivity) activity).isResumed();
                if (notResumed)
                    return;

                try {
                    // Any exception, including one from a null activity, is swallowed.
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(inputBox, 0);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                } catch (Exception e) {

                }
            }
        }, 300);
    }

    public static void hideSoftInput(final Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard for the window holding the content view. Any exception, including
            // one from a null activity, is swallowed.
            inputMethodManager.hideSoftInputFromWindow(activity.findViewById(android.R.id.content).getWindowToken(), 0);
        } catch (Exception e) {

        }
    }
    public static final Dialog showDialog(Context context, View dialogContent, long delay, boolean autoDismiss) {

        // Debug mode picks the full-screen translucent theme; otherwise the dialog uses the
        // non-full-screen one.
        final Dialog dialog = new Dialog(context, AppManager.getInstance().isDebugMode() ? ResourceStyles.Theme_AppCompat_Light_Translucent_NoActionBar_FullScreen : ResourceStyles.Theme_AppCompat_Light_Translucent_NoActionBar);
        try {
            dialog.setContentView(dialogContent);
            dialog.getWindow().setWindowAnimations(ResourceStyles.dialogAnim);

            // With autoDismiss the user cannot close the dialog, and it is dismissed delay
            // milliseconds after it is shown. Without autoDismiss, delay is ignored and the dialog
            // stays open until something closes it.
            if (autoDismiss) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            }

            dialog.show();

            if (autoDismiss) {
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {

                        }
                    }
                }, delay);
            }
        } catch (Exception e) {

        }
        new WeakReference<>(dialog);
        // The dialog is returned even when setting its content or showing it threw, in which case
        // it may not be on screen.
        return dialog;
    }

    public static final Dialog showDefaultDialog(UiHost uiHost, View dialogContent){
        // Passes autoDismiss as true, so the dialog closes itself after 2000 ms and cannot be
        // cancelled by the user.
        return showCancelableDialog(uiHost, dialogContent, true);
    }
    public static final Dialog showDialogForDuration(UiHost uiHost, View dialogContent, long duration){
        return showDialog(uiHost.getContext(), dialogContent, duration, true);
    }

    public static final Dialog showCancelableDialog(UiHost uiHost, View dialogContent, boolean autoDismiss){
        // The delay is fixed at 2000 ms and only applies when autoDismiss is true.
        return showDialog(uiHost.getContext(), dialogContent, 2000, autoDismiss);
    }

    /**
     * Searches depth-first and scrolls only the first RecyclerView found to position 0; true means
     * one was found.
     */
    public static final boolean scrollRecyclerToTop(View view){
        if(view ==null ) return false;
        if(view instanceof RecyclerView) {
            ((RecyclerView)view).scrollToPosition(0);
            return true;
        }
        if(view instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) view;
            for(int i=0; i<viewGroup.getChildCount(); i++){
                if(scrollRecyclerToTop(viewGroup.getChildAt(i))) return true;
            }
        }
        return false;
    }

    /**
     * Blend {@code c1} and {@code c2} using the given ratio.
     *
     * @param ratio of which to blend. 1.0 will return {@code c1}, 0.5 will give an even blend,
     *              0.0 will return {@code c2}.
     */
    public static final int blendColors(int c1, int c2, float ratio) {
        // Each channel is mixed linearly and truncated. Blending 0xFFFF0000 with 0xFF0000FF at 0.5
        // gives alpha 255, red 127.5 to 127, green 0 and blue 127, which is 0xFF7F007F.
        final float inverseRatio = 1f - ratio;
        float a = ((c1 >> 24 & 0xff) * ratio) + ((c2 >> 24 & 0xff) * inverseRatio);
        float r = ((c1 >> 16 & 0xff) * ratio) + ((c2 >> 16 & 0xff) * inverseRatio);
        float g = ((c1 >> 8 & 0xff) * ratio) + ((c2 >> 8 & 0xff) * inverseRatio);
        float b = ((c1 & 0xff) * ratio) + ((c2 & 0xff) * inverseRatio);
        // A ratio outside 0 to 1 gives channel values outside 0..255, which Color.argb does not
        // clamp.
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }
}
