package com.mivolix.gwzg.model.event;

/**
 * Asks the market tab to refresh.
 */
public class OnRefreshMarketEvent {
}
