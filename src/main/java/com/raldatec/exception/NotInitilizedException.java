/*
 * Unchecked exception with a fixed message telling callers that the library must be initialized
 * before use.
 */
package com.raldatec.exception;

public class NotInitilizedException extends RuntimeException {
    public NotInitilizedException(){
        super("The library is not initialized yet. Use OpenWeatherApi.initialize() at the lunch activity of your application.");
    }
}
