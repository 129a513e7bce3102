package com.mivolix.gwzg.model.event;

/**
 * Asks the messages tab to refresh.
 */
public class OnRefreshMessageEvent {
}
