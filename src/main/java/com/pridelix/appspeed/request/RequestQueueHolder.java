package com.pridelix.appspeed.request;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.pridelix.appspeed.log.LogFacade;

/**
 * Keeps a single started RequestQueue for the process; the first stack passed wins and later ones
 * are ignored.
 */
public class RequestQueueHolder {

    private static volatile RequestQueue queue;

    public static RequestQueue newQueue(HurlStack stack){
        //Double checked locking pattern
        if (queue == null) { //Check for the first time

            synchronized (RequestQueue.class) {
                //Check for the second time.
                //if there is no instance available... create new one
                if (queue == null) {
                    BasicNetwork network = new BasicNetwork(stack);
                    RequestQueue newQueue = new RequestQueue(new NoCache(), network);
                    newQueue.start();
                    // Assigned only after start(), so other threads reading the volatile field
                    // never see an unstarted queue.
                    queue = newQueue;
                }
            }
        }

        return queue;
    }

    /**
     * Never creates a queue; returns null until newQueue has run.
     */
    public static RequestQueue getExistingQueue() {
        //Double checked locking pattern
        if (queue == null) { //Check for the first time

            synchronized (RequestQueue.class) {
                //Check for the second time.
                if (queue == null) {
                    LogFacade.debug("IRequestQueue", "IRequestQueue is not initialised");
                }
            }
        }

        return queue;
    }

}
