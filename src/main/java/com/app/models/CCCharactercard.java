/*
 * A plain data class for one character card, mapped to and from the database through its
 * no-argument constructor and its getter and setter pairs. The tests store cards with ids such as
 * "c0" and item ids counted from 1, and they read them back through this class.
 */
package com.app.models;

import java.io.Serializable;

/**
 * A character card, stored under notes/&lt;uid&gt;/boards/&lt;boardId&gt;/cards/&lt;id&gt;. itemId is the
 * card's stable id in the drag and drop list. Text fields default to "" so that nodes which are not
 * cards read back with empty texts rather than nulls.
 */
public class CCCharactercard implements Serializable {

    private String id = "";
    /**
     * Editing a card in the form leaves this value as it was. The tests expect item id 1 to
     * survive an edit, and a newly added card to get an item id different from the existing
     * card's.
     */
    private long itemId;
    private int colorCode = 1;
    private String name = "";
    private String age = "";
    private String description = "";
    private String family = "";
    private String look = "";
    private String relationship = "";
    private String profilePath = "";

    /**
     * List state held on the card. The tests expect tapping the name to set isChecked, and expect
     * each row's flipper to show child 1 when isFlipped is true and child 0 when it is false.
     */
    public boolean isChecked = false;
    public boolean isFlipped = false;

    public CCCharactercard() {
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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getLook() {
        return look;
    }

    public void setLook(String look) {
        this.look = look;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getProfilePath() {
        return profilePath;
    }

    public void setProfilePath(String profilePath) {
        this.profilePath = profilePath;
    }
}
