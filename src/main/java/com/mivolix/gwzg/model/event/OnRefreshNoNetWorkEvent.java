/*
 * Immutable event: state is set once when it is created and read with isState, so each change
 * needs a new event.
 */
package com.mivolix.gwzg.model.event;

/**
 * Connectivity changed; state is true when there is no connection.
 */
public class OnRefreshNoNetWorkEvent {
    private final boolean state;

    public OnRefreshNoNetWorkEvent(boolean state) {
        this.state = state;
    }

    public boolean isState() {
        return state;
    }
}
