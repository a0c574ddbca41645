/*
 * List of weak references that compares and removes by referent as well as by reference, and drops
 * cleared entries as it goes: add(T) trims them first, and remove and trimReference scan from the
 * end so removing by index skips nothing.
 */
package com.talrizo.core.data;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class WeakReferenceArrayList<T extends WeakReference> extends ArrayList<T> {

    @Override
    public boolean contains(Object object) {
        // Searching for null reports whether any slot is null or has a cleared referent.
        if (object == null) {
            for (T t : this) {
                if (t == null || t.get() == null) return true;
            }
        } else {
            for (T t : this) {
                if (object.equals(t)) return true;
                if (object.equals(t.get())) return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        for (Iterator<?> i = collection.iterator(); i.hasNext();)
            if (!contains(i.next()))
                return false;
        return true;
    }

    @Override
    public boolean remove(Object object) {
        boolean re = super.remove(object);
        if (!re) {
            try {
                // Runs only when no equal reference was removed; it drops every entry that is
                // cleared or whose referent is the same object, and remove(i) here picks the index
                // overload.
                for (int i= size() -1; i>=0 ;i--) {
                    WeakReference o = (WeakReference) get(i);
                    if(o.get()== null || o.get() == object){
                        remove(i);
                        re = true;
                    }
                }
            } catch (Exception e2) {
            }
        }
        return re;
    }

    public void trimReference() {
        try {
            for (int i=size()-1; i>=0;i--) {
                WeakReference o = (WeakReference) get(i);
                if(o.get()== null){
                    remove(i);
                }
            }
        } catch (Exception e2) {
        }
    }

    @Override
    public boolean add(T object) {
        trimReference();
        return super.add(object);
    }
}
