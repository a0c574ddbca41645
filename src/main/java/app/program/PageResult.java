/*
 * Carries one page of a paged list: the page index, the items and whether more pages follow. The
 * constructor and setItems copy the given items into the class's own list, treating null as empty,
 * while getItems hands out that live list.
 */
package app.program;

import app.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class PageResult<T> extends BaseModel {

    public PageResult() {

    }

    /**
     * items is already non-null here because field initialisers run before the constructor body.
     */
    public PageResult(int pageIndex, List<T> items, boolean hasMore) {
        this.pageIndex = pageIndex;
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        this.hasMore = hasMore;
    }

    private List<T> items = new ArrayList<T>();

    private int pageIndex;

    private boolean hasMore;

    public static final <A> PageResult<A> build(int pi, List<A> items, boolean more) {
        return new PageResult<A>(pi, items, more);
    }

    public List<T> getItems() {
        return items;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

}
