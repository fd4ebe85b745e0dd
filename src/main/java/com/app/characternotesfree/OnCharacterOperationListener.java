package com.app.characternotesfree;

/**
 * What a board or card list reports to its screen, by list position.
 */
public interface OnCharacterOperationListener {

    void onCharactedChecked(int index, boolean isChecked);

    void onEditClicked(int index);

    void onDeleteClicked(int index);
}
