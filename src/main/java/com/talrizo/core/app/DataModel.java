/*
 * Observable base model that notifies its listeners of full updates, partial updates by object id,
 * and response errors. Listeners are held through weak references so the model does not keep its
 * fragments alive, and the list is left out of JSON mapping. Each notify method copies the live
 * listeners under the model's lock and calls them outside it. Their exceptions are swallowed so
 * one failing listener does not stop the others.
 */
package com.talrizo.core.app;

import app.api.response.BaseResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class DataModel {

    /**
     * Implemented by BaseFragment, which turns these calls into UI reloads on the main thread.
     */
    interface ModelListener {
        void onModelPartialUpdate(int objId);
        void onModelUpdate();
        void onModelError(BaseResponse response) ;
    }

    @JsonIgnore
    List<WeakReference<ModelListener>> listeners = new ArrayList<WeakReference<ModelListener>>();

    /**
     * The index steps back after a removal so the element that shifted into slot i is checked too.
     * For [A, dead, dead, B] both dead entries are removed.
     */
    private void removeDeadListeners() {

        for(int i=0;i<listeners.size();i++) {
            if(listeners.get(i).get() == null) {
                listeners.remove(i);
                i --;
            }
        }
    }

    /**
     * Adds each listener at most once, compared by identity, then prunes cleared references while
     * still holding the lock.
     */
    @JsonIgnore
    public void addListener(ModelListener listener) {
        if(listener == null) return;
        synchronized (this) {
            boolean ok = true;
            for (WeakReference<ModelListener> l : listeners) {
                if (l != null && l.get() == listener) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                listeners.add(new WeakReference<ModelListener>(listener));
            }
            removeDeadListeners();
        }
    }

    /**
     * Passes an error response from a request to each live listener.
     */
    @JsonIgnore
    public void notifyModelResponseError(BaseResponse response){
        List<ModelListener> tmpListeners = new ArrayList<ModelListener>();
        synchronized (this) {
            for (WeakReference<ModelListener> l : listeners) {
                ModelListener listener = l != null ? l.get() : null;
                if (listener != null) {
                    tmpListeners.add(listener);
                }
            }
        }
        for(ModelListener listener : tmpListeners){
            try {
                listener.onModelError(response);
            }catch(Exception ex) {

            }
        }
    }
    @JsonIgnore
    public void notifyModelUpdate() {
        List<ModelListener> tmpListeners = new ArrayList<ModelListener>();
        synchronized (this) {
            for (WeakReference<ModelListener> l : listeners) {
                ModelListener listener = l != null ? l.get() : null;
                if (listener != null) {
                    tmpListeners.add(listener);
                }
            }
        }
        for(ModelListener listener : tmpListeners){
            try {
                listener.onModelUpdate();
            }catch(Exception ex) {

            }
        }
    }
    @JsonIgnore
    public void notifyModelUpdate(int modelObjId) {
        List<ModelListener> tmpListeners =  new ArrayList<ModelListener>();
        synchronized (this) {
            for (WeakReference<ModelListener> l : listeners) {
                ModelListener listener = l != null ? l.get() : null;
                if (listener != null) {
                    tmpListeners.add(listener);
                }
            }
        }
        for(ModelListener listener : tmpListeners){
            try {
                listener.onModelPartialUpdate(modelObjId);
            }catch(Exception ex) {

            }
        }
    }
}
