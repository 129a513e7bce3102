/*
 * Payload-free event; OrderFragment answers it by showing the login prompt.
 */
package com.mivolix.gwzg.model;

/**
 * 退出时的消息类型
 */
public class OnRefreshLogOutEvent {

    public OnRefreshLogOutEvent() {

    }
}
