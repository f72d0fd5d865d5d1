package com.hello.hello.models;

/**
 * One location that the backend found for a search: its id and its display name.
 */
public class LocationAutocompletionInfo {
    private final String id;
    private final String name;

    public LocationAutocompletionInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
