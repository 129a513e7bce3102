package com.mivolix.gwzg.model.event;

/**
 * Photos were uploaded and submitted.
 */
public class OnUploadSuccessEvent {
}
