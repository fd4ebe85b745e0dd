package com.app.characternotesfree;

/**
 * The board form opened with the CCBoard to edit in extra "object".
 */
public class EditBoardActivity extends AddBoardActivity {
}
