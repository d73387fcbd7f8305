package com.minevel.visittracker.module;

/**
 * One phone number of a contact, as read from the phone's contacts.
 */
public class Contact {
    private long id;
    private String name;
    private String number;

    public Contact(long id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
