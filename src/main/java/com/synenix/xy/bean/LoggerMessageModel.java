package com.synenix.xy.bean;

/**
 * A text line of the gift logger: the sender's name and what they said.
 */
public class LoggerMessageModel {
    private String name;
    private String message;

    public LoggerMessageModel(String name, String message) {
        this.name = name;
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }
}
