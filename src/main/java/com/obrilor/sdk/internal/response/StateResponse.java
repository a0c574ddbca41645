/*
 * Carries one integer state; RegisteredCheckTask sets it to 1, 2 or 3.
 */
package com.obrilor.sdk.internal.response;

import java.io.Serializable;

public class StateResponse implements Serializable {

    private int state;

    public StateResponse(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "FunStateResponse: [state=" + state + "]";
    }
}
