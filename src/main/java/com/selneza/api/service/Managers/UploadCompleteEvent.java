/*
 * Declares an empty event class with no fields or methods.
 */
package com.selneza.api.service.Managers;

public class UploadCompleteEvent {

}
