package com.app.globals;

/**
 * Node names in the database: notes/&lt;uid&gt;/boards/&lt;boardId&gt;/cards/&lt;cardId&gt;.
 */
public class FirebaseTables {

    public static final String tbl_notes = "notes";
    public static final String tbl_boards = "boards";
    public static final String tbl_boards_cards = "cards";
}
