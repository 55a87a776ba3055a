/*
 * A username and password pair, fixed by the constructor and afterwards only read through its two
 * getters.
 */
package com.hotel.csi.Model;

public class User {

    private String username;
    private String password;

    public User(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
