package com.talrizo.core.ui.viewpager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter base that mirrors the PagerAdapter contract with View-typed callbacks. The ViewGroup
 * overloads forward to those View versions.
 */
public abstract class BasePagerAdapter {

    /**
     * Returns the width of the page at the given position; always 1.f.
     *
     * @param position Position index of the item whose width to obtain
     * @return Always 1.f
     */
    public float getPageWidth(int position) {
        return 1.f;
    }

    /**
     * Return the number of views available.
     */
    public abstract int getCount();

    public Object instantiateItem(ViewGroup container, int position) {
        // Subclasses must override createItem or instantiateItem; otherwise this path throws
        // UnsupportedOperationException.
        return createItem((View) container, position);
    }

    /**
     * Forwards to {@link #startUpdate(View)}.
     *
     * @param container The containing View for which the pages are being
     *                  updated.
     */
    public void beginUpdate(ViewGroup container) {
        startUpdate((View) container);
    }

    /**
     * Called before the pages are updated; does nothing by default.
     *
     * @param container The containing View for which the pages are being
     *                  updated.
     */
    public void startUpdate(View container) {
    }

    /**
     * Called when the pages have been updated; resets the value returned by
     * {@link #getItemPosition(Object)}.
     *
     * @param container The containing View which is displaying this adapter's
     *                  page views.
     */
    public void finishUpdate(View container) {
        // Resetting here means the value returned by getItemPosition only holds until the current
        // update pass finishes.
        itemPosition = -1;
    }

    /**
     * Creates the page for the given position. Subclasses must override this.
     *
     * @param container The containing View in which the page will be shown
     * @param position  The page position to be instantiated.
     * @return Returns an Object representing the new page.
     */
    public Object createItem(View container, int position) {

        // The message names instantiateItem, because that is the entry point callers use.
        throw new UnsupportedOperationException(
                "Required method instantiateItem was not overridden");
    }

    /**
     * Forwards to {@link #removeItem(View, int, Object)}.
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position to be removed.
     * @param object    The object that represents the page.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        removeItem((View) container, position, object);
    }

    /**
     * Removes the page for the given position. Subclasses must override this.
     *
     * @param container The containing View from which the page will be removed.
     * @param position  The page position to be removed.
     * @param object    The object that represents the page.
     */
    public void removeItem(View container, int position, Object object) {

        // The message names destroyItem, because that is the entry point callers use.
        throw new UnsupportedOperationException(
                "Required method destroyItem was not overridden");
    }

    /**
     * Forwards to {@link #setPrimaryItemView(View, int, Object)}.
     *
     * @param container The containing View which is displaying this adapter's
     *                  page views.
     * @param position  The position of the page which is now the primary.
     * @param object    The object that represents the page.
     */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItemView((View) container, position, object);
    }

    /**
     * Called with the page which is now the primary; does nothing by default.
     *
     * @param container The containing View which is displaying this adapter's
     *                  page views.
     * @param position  The position of the page which is now the primary.
     * @param object    The object that represents the page.
     */
    public void setPrimaryItemView(View container, int position, Object object) {
    }

    /**
     * Forwards to {@link #finishUpdate(View)}. This is complementary to
     * {@link #beginUpdate(ViewGroup)}.
     *
     * @param container The containing View which is displaying this adapter's
     *                  page views.
     */
    public void endUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }

    /**
     * Return true if the given view belongs to the given page object.
     */
    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * Returns the saved state of this adapter; null by default.
     *
     * @return Saved state for this adapter
     */
    public Parcelable saveState() {
        return null;
    }

    /**
     * Restores a previously saved state; does nothing by default.
     *
     * @param state     State previously saved
     * @param container ClassLoader that should be used to instantiate any
     *                  restored objects
     */
    public void restoreState(Parcelable state, ClassLoader container) {
    }

    /**
     * -1 matches ViewPager's POSITION_UNCHANGED, so by default pages are never rebuilt. This field
     * is never assigned any other value.
     */
    private int itemPosition = -1;

    /**
     * Returns the current item position value, which
     * {@link #finishUpdate(View)} resets to -1.
     */
    public int getItemPosition(Object object) {
        // The same value is returned for every object, so all pages are treated alike.
        return itemPosition;
    }

    /**
     * Register an observer to listen for changes to the data set.
     *
     * @param observer DataSetObserver to register
     */
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    /**
     * Unregister an observer from listening for changes to the data set.
     *
     * @param observer DataSetObserver to unregister
     */
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * Tells the registered observers that the data set has changed; subclasses call it after
     * their data changes.
     */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    private DataSetObservable observable = new DataSetObservable();


}
