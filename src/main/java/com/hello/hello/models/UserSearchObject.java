package com.hello.hello.models;

/**
 * One user found by a user search: the name shown in the results and the id it opens.
 */
public class UserSearchObject {
    private String firstName;
    private String lastName;
    private String userId;

    public void setData(String firstName, String lastName, String userId) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserId() {
        return userId;
    }
}
