package com.mivolix.gwzg.model.event;

/**
 * Asks the orders tab to refresh.
 */
public class OnRefreshOrderEvent {
}
