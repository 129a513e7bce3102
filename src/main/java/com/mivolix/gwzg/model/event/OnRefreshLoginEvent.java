/*
 * Immutable event whose type is fixed when it is created and read back with getType.
 */
package com.mivolix.gwzg.model.event;

/**
 * A login finished; type 1 refreshes the tabs, type 3 also opens the call-me dialog.
 */
public class OnRefreshLoginEvent {
    private final int type;

    public OnRefreshLoginEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
