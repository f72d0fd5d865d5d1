/*
 * Parses a "major.minor" string into two ints, for example "3.2" → 3 and 2, and "3" → 3 and 0; a
 * part that is not numeric throws NumberFormatException.
 */
package com.hello.hello.models;

public class Level {
    private int major;
    private int minor;

    public Level(String levelString) {
        String[] parts = levelString.split("\\.");
        this.major = Integer.parseInt(parts[0]);
        this.minor = (parts.length > 1) ? Integer.parseInt(parts[1]) : 0;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
