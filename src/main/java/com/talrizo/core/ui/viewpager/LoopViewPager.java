/*
 * Makes a finite set of pages look endless. The user's LoopPagerAdapter reports sixteen times its
 * real page count and maps each position to a real page by modulo. A LoopWrapperAdapter sits
 * between it and ViewPager, records every created page view in pageViews, and on data changes
 * rebuilds all pages and returns to the remembered real page (fixedItem). Paging starts four
 * cycles in, and whenever scrolling stops within one cycle of either end the pager jumps two
 * cycles back toward the middle without animation. An optional timer advances one page per
 * interval; touch and window visibility pause and resume it.
 */
package com.talrizo.core.ui.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res2.AppStyleable;

import com.talrizo.core.util.TimerHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.TimerTask;

public class LoopViewPager extends ViewPager {

    /**
     * Each callback gets both the real index (position modulo real count) and the expanded
     * position ViewPager actually uses.
     */
    public interface LoopPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int realPosition, int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int realPosition, int position);
    }

    /**
     * Holds the pager weakly so a scheduled timer does not keep a discarded view alive; once the
     * pager is collected, the task cancels itself on its next run.
     */
    static class AutoLoopTask extends TimerTask {
        WeakReference<LoopViewPager> pagerRef;

        AutoLoopTask(LoopViewPager pager) {
            this.pagerRef = new WeakReference<>(pager);
        }

        public void run() {
            final LoopViewPager pager = this.pagerRef.get();
            if (pager == null) {
                this.cancel();
                return;
            }
            // run executes on the timer's thread, so the page change is posted to the view's
            // thread; any exception from autoScroll is discarded there.
            pager.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        pager.autoScroll(true);
                    } catch (Exception ex) {
                    }
                }
            });
        }
    }

    public interface DataSetChangeListener {
        void onChanged();
    }

    /**
     * 循环的ViewPager的页面适配器。这个抽象类简单封装了所有页面的管理逻辑，使用者只需要知道真实的页面数目，以及跟数据绑定的逻辑就可以了。<br/>
     * 具体来说，假设有3个真实页面，Adapter会扩展为48（3 << 4）页，第0、1、2、3、4、5...页依次绑定为真实的第0、1、2、0、1、2...页。
     */
    public static abstract class LoopPagerAdapter extends PagerAdapter {

        private DataSetChangeListener listener;

        public LoopPagerAdapter() {
            super();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // With no real pages, the page is removed from the container directly instead of going
            // through destroyRealItem.
            int count = this.getRealCount();
            if (count > 0) {
                this.destroyRealItem(container, position % count, position, (View) object);
            } else {
                container.removeView((View) object);
            }
        }

        /**
         * 重要函数，多于1页时这里真实的页面数目放大了16倍
         */
        @Override
        public int getCount() {
            int count = this.getRealCount();
            // Zero or one real page is returned unchanged, so a single page does not loop; three
            // pages give 3 << 4 = 48.
            return count > 1 ? count << 4 : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int count = this.getRealCount();
            if (count > 0) {
                return this.instantiateRealItem(container, position % count, position);
            } else {
                return new View(container.getContext());
            }
        }

        /**
         * Turns a real index into the expanded position of that page closest to oldCurrent. Count
         * 3, oldCurrent 13 (real 1), newCurrent 2: result = 13 - (1 - 2) = 14, which is past 13,
         * so 11; |11 - 13| = 2 > 1, so 14. Negative indexes are clamped to 0.
         */
        private final int getNearestPosition(int newCurrent, int oldCurrent) {
            if(newCurrent<0) newCurrent=0;
            int count = this.getRealCount();
            int result = oldCurrent - (this.getRealPosition(oldCurrent) - newCurrent);
            if (result > oldCurrent) {
                result -= count;
            }
            // Once the first choice is more than half a cycle behind, the next copy ahead is used
            // instead. With count 3 the threshold is 1, because count >> 1 truncates.
            if (Math.abs(result - oldCurrent) > count >> 1) {
                result += count;
            }
            return result;
        }

        public final int getRealPosition(int position) {
            int count = this.getRealCount();
            // A real count of zero yields 0 instead of dividing by zero; otherwise position 7 with
            // 3 pages gives 1.
            return count == 0 ? 0 : position % count;
        }

        /**
         * 返回真实的页面数目
         */
        public abstract int getRealCount();

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // listener is installed by LoopWrapperAdapter, so a change reported here also
            // re-notifies the adapter ViewPager holds.
            if (this.listener!= null) this.listener.onChanged();
        }
        /**
         * 初始化页面的函数，返回值要求是能代表此页的View
         */
        public abstract View instantiateRealItem(ViewGroup container, int realPosition, int position);
        /**
         * The returned page must be a View, because destroyItem, isViewFromObject and the
         * wrapper's pageViews all treat the page object as the View itself.
         */
        public abstract void destroyRealItem(ViewGroup container, int realPosition, int position, View view);

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * The adapter ViewPager actually holds. itemPosition is what getItemPosition reports for every
     * page: -1 is PagerAdapter.POSITION_UNCHANGED and -2 is POSITION_NONE.
     */
    public static class LoopWrapperAdapter extends PagerAdapter {
        int itemPosition;
        WeakReference<LoopViewPager> pagerRef;
        LoopPagerAdapter innerAdapter;

        LoopViewPager getPager() {
            return this.pagerRef != null ? this.pagerRef.get() : null;
        }

        LoopWrapperAdapter(LoopViewPager pager, LoopPagerAdapter innerAdapter) {
            this.pagerRef = new WeakReference<>(pager);
            this.itemPosition = -1;
            this.innerAdapter = innerAdapter;
            if (innerAdapter != null) {
                // The inner adapter has a single listener slot, so the wrapper created most
                // recently receives its change notifications.
                innerAdapter.listener = new DataSetChangeListener() {
                    public void onChanged() {
                        LoopWrapperAdapter.this.notifyDataSetChanged();
                    }
                };
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object item) {
            this.innerAdapter.destroyItem(container, position, item);
            LoopViewPager pager = this.getPager();
            // Keeps pageViews limited to pages that currently exist, so getPageView returns null
            // for destroyed positions.
            if (pager != null) pager.pageViews.remove(position);
        }



        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                // Reset before super so that, after a rebuild, later updates keep existing pages;
                // exceptions here are discarded.
                this.itemPosition = -1;
                super.finishUpdate(container);
            } catch (Exception ex) {

            }
        }

        @Override
        public int getCount() {
            return this.innerAdapter != null ? this.innerAdapter.getCount() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            return this.itemPosition;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object object = this.innerAdapter.instantiateItem(container, position);
            LoopViewPager pager = this.getPager();
            // Keyed by expanded position, not real index; the cast requires instantiateRealItem to
            // return a View.
            if (pager != null) pager.pageViews.put(position, (View)object);
            return object;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return this.innerAdapter.isViewFromObject(view, object);
        }

        @Override
        public void notifyDataSetChanged() {
            try {
                // POSITION_NONE makes ViewPager discard and recreate every page during this
                // change; finishUpdate sets the value back to -1.
                this.itemPosition = -2;
                super.notifyDataSetChanged();
                LoopViewPager pager = this.getPager();
                if (pager != null) {
                    // Returns to the last real page selected or requested. If the pager ends at
                    // position 0 or below, it jumps to realCount << 2, such as 12 for 3 pages, the
                    // same start setLoopAdapter uses.
                    pager.setCurrentItemFixed(pager.fixedItem);
                    if (pager.getCurrentItem() <= 0) pager.setCurrentItem(this.innerAdapter.getRealCount()<<2, false);
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Maps expanded position to page view, filled and emptied by LoopWrapperAdapter.
     */
    private SparseArray<View> pageViews = new SparseArray<View>();
    /**
     * Last real index selected or requested; onPageSelected and setRealCurrentItem keep it
     * current, and it is reapplied after a data change.
     */
    private int fixedItem;
    private LoopPageChangeListener onPageChangeListener;
    private LoopPagerAdapter loopAdapter;

    /**
     * Stays true once startAutoLoop is called, so resumeAutoLoop can restart the timer with
     * autoLoopDuration.
     */
    private boolean autoLooping;
    private long autoLoopDuration;
    private long lastScrollTime;
    /**
     * Both the transition length and the minimum gap between automatic advances in autoScroll.
     */
    private int scrollDuration = 500;

    private AutoLoopTask autoLoopTask;


    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                // The timer is cancelled while a finger is down so automatic paging does not fight
                // a drag.
                stopAutoLoop();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP: {
                resumeAutoLoop();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public int getCurrentItemFixed() {
        // Real index of the current page, or 0 when no loop adapter is set.
        return this.loopAdapter != null ? this.loopAdapter.getRealPosition(this.getCurrentItemReal()) : 0;
    }

    public int getCurrentItemReal() {
        return super.getCurrentItem();
    }

    public View getCurrentPageView() {
        return this.getPageView(this.getCurrentItem());
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            resumeAutoLoop();
        } else {
            stopAutoLoop();
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter instanceof LoopPagerAdapter) {
            // Loop adapters are wrapped; any other adapter is passed to ViewPager unchanged.
            this.setLoopAdapter((LoopPagerAdapter) adapter);
        } else {
            super.setAdapter(adapter);
        }

    }

    public void setCurrentItemFixed(int item) {
        this.fixedItem = item;
        this.setRealCurrentItem(item, false);
    }

    public class FixedSpeedScroller extends Scroller {

        /**
         * Overwritten by setDuration right after creation in setTransAnimationDuration.
         */
        private int duration = 1500;

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Both overloads ignore the duration ViewPager requests, so every page change takes
            // the configured time.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

    }

    public void setLoopAdapter(LoopPagerAdapter adapter) {
        this.loopAdapter = adapter;
        // Views recorded for the previous adapter no longer apply.
        this.pageViews.clear();
        if (adapter == null) {
            super.setAdapter((PagerAdapter)null);
        } else {
            super.setAdapter(new LoopViewPager.LoopWrapperAdapter(this, adapter));
            // Starts four cycles in (position 12 of 48 for 3 pages), leaving room to scroll
            // backward before reaching position 0.
            setCurrentItem(adapter.getRealCount() << 2, false);
        }
    }

    public void setLoopOnPageChangeListener(LoopPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void setTransAnimationDuration(int duration) {
        try {
            // Replaces ViewPager's private mScroller field by reflection; if that fails, nothing
            // changes, scrollDuration included.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(this.getContext(), new LinearInterpolator());
            mScroller.set(this, scroller);
            scroller.setDuration(duration);
            scrollDuration = duration;
        } catch (Exception e) {

        }

    }

    private void resumeAutoLoop() {
        if (this.autoLooping) startAutoLoop(autoLoopDuration);
    }
    private void init(Context context, AttributeSet attrs) {
        setTransAnimationDuration(250);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // On coming to rest within one cycle of either end, jumps two cycles toward the
                // middle. Count 3, getCount 48: position 2 becomes 8 and position 46 becomes 40.
                // The shift is a multiple of count, so the real page stays the same.
                if (state == ViewPager.SCROLL_STATE_IDLE && loopAdapter != null) {
                    int count = loopAdapter.getRealCount();
                    int currentItem = getCurrentItem();
                    if (currentItem < count) {
                        setCurrentItem(currentItem + (count << 1), false);
                    } else if (currentItem > loopAdapter.getCount() - count) {
                        setCurrentItem(currentItem - (count << 1), false);
                    }
                }
                if (onPageChangeListener != null && loopAdapter != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null && loopAdapter != null) {
                    onPageChangeListener.onPageScrolled(loopAdapter.getRealPosition(position), position, positionOffset, positionOffsetPixels);
                }
            }

            @Override

            public void onPageSelected(int position) {
                if (loopAdapter != null) {
                    int realPosition = loopAdapter.getRealPosition(position);
                    if (onPageChangeListener != null) onPageChangeListener.onPageSelected(realPosition, position);
                    // Remembered so a later data change can return to this real page.
                    fixedItem = realPosition;
                }
            }

        });

        if (attrs != null) {
            try {
                TypedArray a = this.getContext().obtainStyledAttributes(attrs, AppStyleable.app, 0, 0);
                int duration = a.getInt(AppStyleable.app_autoLoopDuration, 0);
                // A positive autoLoopDuration attribute starts the timer at construction; zero or
                // a missing value leaves it off.
                if (duration > 0) startAutoLoop(duration);
                a.recycle();
            } catch(Exception ex) {

            }
        }
    }


    public void setRealCurrentItem(int current, boolean smooth) {
        fixedItem = current;
        if (loopAdapter != null) {
            // Goes to the nearest copy of the real page, so a smooth scroll takes the short way
            // instead of crossing many cycles.
            super.setCurrentItem(loopAdapter.getNearestPosition(current, this.getCurrentItemReal()), smooth);
        } else {
            super.setCurrentItem(current, smooth);
        }
    }

    public View getPageView(int i) {
        return this.pageViews.get(i);
    }

    public void autoScroll(boolean smooth) {
        long now = System.currentTimeMillis();
        // Skips a tick that arrives within scrollDuration ms of the last automatic advance, so
        // animations do not overlap. Passing the high end is left to the idle handler in init.
        if (now-lastScrollTime> scrollDuration) {
            super.setCurrentItem(super.getCurrentItem()+1, smooth);
            lastScrollTime = now;
        }
    }

    public void startAutoLoop(long interval) {
        this.autoLooping = true;
        this.autoLoopDuration = interval;
        // Only one task runs at a time; a new interval replaces the old task.
        if (autoLoopTask != null) autoLoopTask.cancel();
        this.autoLoopTask = new AutoLoopTask(this);
        TimerHelper.scheduleRepeating(autoLoopTask, interval, interval);
    }

    private void stopAutoLoop() {
        // Leaves autoLooping set, so touch up or becoming visible restarts the timer.
        if (autoLoopTask != null) autoLoopTask.cancel();
    }

}
