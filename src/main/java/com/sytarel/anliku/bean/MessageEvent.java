package com.sytarel.anliku.bean;

/**
 * An EventBus event carrying a short message, e.g. "cancellation" after the account is cancelled.
 */
public class MessageEvent {

    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
