/*
 * A plain data class for one board, read and written by the Firebase database mapper, which needs
 * the public no-argument constructor and the getter and setter pairs. Its natural order looks only
 * at the creation timestamp. Two boards with the same timestamp therefore compare as equal even
 * when their other fields differ.
 */
package com.app.models;

import java.io.Serializable;

/**
 * A board of character cards, stored under notes/&lt;uid&gt;/boards/&lt;id&gt;. Boards sort by creation
 * time, oldest first.
 */
public class CCBoard implements Serializable, Comparable<CCBoard> {

    private String id = "";
    private long itemId;
    /**
     * Colour codes count from 1. In the tests, the second radio button in the colour group saves 2
     * and the third saves 3, and a board whose colour is never set keeps 1.
     */
    private int colorCode = 1;
    private String name = "";
    private String description = "";
    private long created_timestamp;
    private long edited_timestamp;
    private String profilePath = "";

    /**
     * A public field kept on the object next to the stored fields, for marking a board as selected
     * in a list.
     */
    public boolean isChecked = false;

    public CCBoard() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreated_timestamp() {
        return created_timestamp;
    }

    public void setCreated_timestamp(long created_timestamp) {
        this.created_timestamp = created_timestamp;
    }

    public long getEdited_timestamp() {
        return edited_timestamp;
    }

    public void setEdited_timestamp(long edited_timestamp) {
        this.edited_timestamp = edited_timestamp;
    }

    public String getProfilePath() {
        return profilePath;
    }

    public void setProfilePath(String profilePath) {
        this.profilePath = profilePath;
    }

    @Override
    public int compareTo(CCBoard other) {
        // Long.compare gives the sign without subtracting, so very large or negative timestamps
        // cannot overflow. For example, 100 against 200 gives a negative result, so the older
        // board sorts first.
        return Long.compare(created_timestamp, other.created_timestamp);
    }
}
