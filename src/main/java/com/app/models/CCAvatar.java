package com.app.models;

/**
 * One built-in avatar: the id of its drawable.
 */
public class CCAvatar {

    public int avatar_id;

    public CCAvatar(int avatar_id) {
        this.avatar_id = avatar_id;
    }
}
