/*
 * Holds an ordered list of hosts for a domain plus a current position. The items list is built
 * from the source array on the first call to current. select moves a chosen host to the front and
 * resets the index to zero. copy builds a new HostList over the same source array and copies
 * items, index and last selection into it.
 */
package com.letv.domain;

import java.util.ArrayList;

public class HostList {
   private String lastSelected;
   public int index;
   public ArrayList<String> items;
   private final String[] sources;

   {
      this.index = 0;
   }

   private HostList(final String[] items) {
      super();
      this.sources = items;
   }

   public final String current() {
      if (this.sources == null) {
         return null;
      }
      if (this.items == null) {
         synchronized (HostList.class) {
            this.items = new ArrayList<String>();
            final String[] sources;
            for (int length = (sources = this.sources).length, i = 0; i < length; ++i) {
               this.items.add(sources[i]);
            }
         }
      }
      synchronized (this) {
         // Returns null once index has passed the end, e.g. index 3 with three items.
         if (this.items.size() <= this.index) {
            return null;
         }
         return this.items.get(this.index);
      }
   }

   public final synchronized void copyTo(final HostList hostList) {
      if (hostList == null) {
         return;
      }
      // Cloning gives the copy its own list, so select on one does not reorder the other; a null
      // list stays null and is rebuilt from sources on current.
      hostList.items = ((this.items != null) ? (ArrayList<String>)this.items.clone() : null);
      hostList.index = this.index;
      hostList.lastSelected = this.lastSelected;
   }

   public final synchronized void select(final String s) {
      // Selecting the same host twice in a row, or before the list is built, changes nothing.
      if ((this.lastSelected != null && this.lastSelected.equals(s)) || this.items == null) {
         return;
      }
      this.index = 0;
      this.lastSelected = s;
      // move the selected host to the front of the list
      this.items.remove(s);
      this.items.add(0, s);
   }

   public final synchronized HostList copy() {
      // The new list shares this source array rather than a copy of it.
      final HostList list = new HostList(this.sources);
      this.copyTo(list);
      return list;
   }

   @Override
   public Object clone() {
      return this.copy();
   }
}
