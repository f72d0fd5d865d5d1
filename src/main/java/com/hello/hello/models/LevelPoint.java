/*
 * A map point for one level: screen coordinates, an isAdded flag, and the friends shown at that
 * point, kept in an unmanaged in-memory RealmList.
 */
package com.hello.hello.models;

import com.hello.hello.models.realm.RUser;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class LevelPoint extends Level {
    private int x;
    private int y;
    private int position = -1;
    private boolean isAdded = false;
    private RealmList<RUser> friends;

    public LevelPoint(String levelString, int x, int y) {
        super(levelString);
        initialize(x, y);
    }

    private void initialize(int x, int y) {
        this.x = x;
        this.y = y;
        friends = new RealmList<>();
    }

    public void addFriend(RUser friend) {
        friends.add(friend);
    }

    /**
     * Null entries are skipped, so getFriendIds never meets a null from this path.
     */
    public void addFriends(RealmList<RUser> friends) {
        for (RUser friend : friends) {
            if (friend != null) {
                this.addFriend(friend);
            }
        }
    }

    /**
     * The list is replaced rather than emptied, so a list obtained earlier from getFriends keeps
     * its old contents.
     */
    public void clearFriends() {
        friends = new RealmList<>();
    }

    public List<String> getFriendIds() {
        List<String> friendsList = new ArrayList<>();
        for (RUser friend : friends) {
            if (friend != null) {
                friendsList.add(friend.getUserId());
            }
        }
        return friendsList;
    }

    public RealmList<RUser> getFriends() {
        return friends;
    }

    /**
     * Always gives "major.minor", even when the source string had no minor part; LevelMapSlice
     * uses this as its map key.
     */
    public String getVersion() {
        return String.valueOf(getMajor()) + "." + String.valueOf(getMinor());
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

}
