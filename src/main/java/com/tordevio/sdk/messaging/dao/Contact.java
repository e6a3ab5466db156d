package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "CONTACT": someone the driver may start a conversation with.
 */
public class Contact {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The name, as list rows show it. */
    @Override
    public String toString() {
        return name;
    }
}
