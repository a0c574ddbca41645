/*
 * Collection that holds each element at most once while keeping insertion order and positional
 * access. An ArrayList keeps the order and a HashSet answers membership; every method that changes
 * membership updates both, and most take the instance lock. Plain add appends only unseen items,
 * whereas the indexed add moves an existing item to the requested position instead of duplicating
 * it.
 */
package com.talrizo.core.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class IndexedSet<T> implements Collection<T> {

    /**
     * Order and positions; it must contain the same elements as set, which is why size() and
     * isEmpty() can read from set alone.
     */
    private ArrayList<T> list = new ArrayList<T>();
    private HashSet<T> set = new HashSet<T>();

    public IndexedSet() {
    }

    @Override
    public synchronized void clear() {
        list.clear();
        set.clear();
    }

    @Override
    public synchronized boolean contains(Object object) {
        return set.contains(object);
    }

    @Override
    public synchronized boolean containsAll(Collection<?> collection) {
        return set.containsAll(collection);
    }

    public T get(int index) {
        synchronized (this) {
            // An out-of-range index returns null instead of throwing, so a null result can also
            // mean the slot itself holds null.
            if (index >= 0 && index < list.size()) {
                return list.get(index);
            }
        }
        return null;
    }

    /**
     * Linear scan that matches by identity or equals; a null argument, or an element not present,
     * yields -1, so null entries are never found.
     */
    public int getIndex(T t) {
        if (t != null) {
            synchronized (this) {
                for (int i = 0; i < list.size(); i++) {
                    T entry = list.get(i);
                    if (entry != null && (entry == t || entry.equals(t))) {
                        return i;
                    }
                }                
            }
        }
        return -1;
    }

    /**
     * Returns the elements of the given collection that this set lacks, in the collection's order;
     * duplicates in the input are kept, and each contains call locks separately.
     */
    public Collection<T> getUnRetains(Collection<? extends T> collection) {
        List<T> result = new ArrayList<T>();
        if (collection != null) {
            for (T object : collection) {
                if (!contains(object))
                    result.add(object);
            }
        }
        return result;
    }

    @Override
    public synchronized boolean isEmpty() {
        return set.isEmpty();
    }

    @Override
    public synchronized Iterator<T> iterator() {
        // Iterates the backing list; removing through the iterator also removes from the set.
        final Iterator<T> it = list.iterator();
        return new Iterator<T>() {
            private T last;

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public T next() {
                last = it.next();
                return last;
            }

            @Override
            public void remove() {
                it.remove();
                synchronized (IndexedSet.this) {
                    // last is the element most recently returned by next, which is the one
                    // it.remove just took out of the list.
                    set.remove(last);
                }
            }
        };
    }

    @Override
    public synchronized boolean remove(Object object) {
        set.remove(object);
        list.remove(object);
        return true;
    }

    @Override
    public synchronized boolean removeAll(Collection<?> collection) {
        set.removeAll(collection);
        list.removeAll(collection);
        return true;
    }

    @Override
    public synchronized boolean retainAll(Collection<?> collection) {
        list.retainAll(collection);
        return set.retainAll(collection);
    }

    public void set(int index, T newItem) {
        synchronized (this) {
            if (index >= 0 && index < list.size()) {
                // Rejects a newItem already stored at another position, so the set and list never
                // diverge; replacing a slot with its own value passes.
                if (set.contains(newItem) && list.indexOf(newItem) != index) return;
                set.remove(list.get(index));
                set.add(newItem);
                
                list.set(index, newItem);
            }
        }
    }

    @Override
    public synchronized int size() {
        return set.size();
    }

    public synchronized void sort(Comparator<T> comparator) {
        Collections.sort(list, comparator);
    }

    @Override
    public synchronized Object[] toArray() {
        return list.toArray();
    }

    @Override
    public synchronized <T> T[] toArray(T[] array) {
        return list.toArray(array);
    }
    
    public IndexedSet(T ... items) {
        super();
        // Null items are skipped here, although add itself accepts null.
        if(items!=null){
            for(T item : items) {
                if(item!=null){
                    add(item);
                }
            }
        }
    }

    public synchronized boolean remove(int i) {
        try {
            if (i >= 0 && i < list.size()) {
                T re = list.remove(i);
                set.remove(re);
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        if(collection != null){
            for(T t : collection) {
                this.add(t);
            }
        }
        return true;
    }
    
    public IndexedSet(Collection<T> collection) {
        super();
        if(collection!=null){
            addAll(collection);
        }
    }

    @Override
    public boolean add(T newItem) {
        synchronized (this) {
            // Only unseen items are appended; a duplicate leaves order and positions unchanged.
            if (!set.contains(newItem)) {
                set.add(newItem);
                list.add(newItem);
            }
        }
        return true;
    }

    public void add(int index, T newItem) {
        // An existing copy is taken out first, so the index counts positions after removal:
        // [a,b,c] with add(1, a) gives [b,a,c].
        if(this.contains(newItem))this.remove(newItem);
        synchronized (this) {
            set.add(newItem);
            if (index >= list.size()) { // 如果index太大,直接加在最后面
                list.add(newItem);
            } else if(index<0){
                // A negative index inserts at the front rather than throwing.
                list.add(0,newItem);
            } else {
                list.add(index, newItem);
            }
        }
    }

    public void addAll(int index, Collection<T> newItems) {
        if(newItems!=null){
            synchronized (this) {
                List<T> alist = new ArrayList<T>(newItems);
                int size = alist.size()-1;
                // Inserting from the last item to the first at the same index keeps the input
                // order: [a,b] with addAll(1,[x,y]) adds y then x, giving [a,x,y,b].
                for(int i=size;i>=0;i--){
                    add(index,alist.get(i));
                }
            }
        }
    }
}
