/*
 * Tests of the boards screen and its forms for a signed-in user. They cover the default board a
 * new user gets, moving old top-level cards into that board, adding and editing boards, the avatar
 * chooser, deleting a board, opening its cards, the upgrade path and the exit prompt. Each test
 * checks what the screens show and also reads the boards node straight from the database.
 * onlyBoard() and chooseAvatar() are static so that other test classes can reuse them.
 */
package com.app.characternotesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.models.CCBoard;
import com.app.models.CCCharactercard;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

public class BoardsTest extends AppTestBase {

    static RecyclerView list(BoardsActivity boards) {
        return boards.findViewById(R.id.rvlist);
    }

    /**
     * Returns null when the user has no boards, and fails as soon as a second child is found.
     */
    static CCBoard onlyBoard() {
        DataSnapshot boards = read(userNode().child("boards"));
        CCBoard board = null;
        for (DataSnapshot child : boards.getChildren()) {
            assertNull("one board only", board);
            board = child.getValue(CCBoard.class);
        }
        return board;
    }

    @Test
    public void aNewUserGetsOneDefaultBoardListed() {
        BoardsActivity boards = signIn();
        CCBoard board = onlyBoard();
        assertEquals("My Characters", board.getName());
        assertEquals(1, list(boards).getAdapter().getItemCount());
        // The row shows "Uncategorized" as the default board's description, while its name is "My
        // Characters".
        assertEquals("Uncategorized", text(row(list(boards), 0), R.id.tvdescription));
        assertEquals(View.GONE, boards.findViewById(R.id.lay_empty).getVisibility());
    }

    @Test
    public void looseCardsMoveIntoTheDefaultBoard() {
        // These cards are written straight under the user node, outside any board, before the
        // first login. That login is expected to sort them.
        register();
        CCCharactercard loose = new CCCharactercard();
        loose.setId("old");
        loose.setName("Ann");
        loose.setDescription("A pilot");
        userNode().child("old").setValue(loose);
        // This second card differs from the first in having no description and an empty id. The
        // test expects it to stay where it is.
        CCCharactercard noDescription = new CCCharactercard();
        noDescription.setName("Bo");
        userNode().child("draft").setValue(noDescription);

        logIn();
        DataSnapshot cards = read(userNode().child("boards").child(onlyBoard().getId()).child("cards"));
        DataSnapshot moved = cards.getChildren().iterator().next();
        assertEquals("Ann", moved.getValue(CCCharactercard.class).getName());
        // The moved card's stored id must equal its new database key.
        assertEquals(moved.getKey(), moved.getValue(CCCharactercard.class).getId());
        assertFalse(read(userNode().child("old")).exists());
        assertTrue(read(userNode().child("draft")).exists());
    }

    @Test
    public void editingABoardSavesItsFieldsAndKeepsItsCards() {
        BoardsActivity boards = signIn();
        CCBoard board = onlyBoard();
        DatabaseReference cards = userNode().child("boards").child(board.getId()).child("cards");
        // A card stored under the board before the edit checks that saving the board's fields does
        // not replace its cards child.
        cards.child("c1").setValue(new CCCharactercard());

        click(row(list(boards), 0).findViewById(R.id.ivedit));
        EditBoardActivity form = follow(boards, EditBoardActivity.class);
        assertEquals("My Characters", text(form.getWindow().getDecorView(), R.id.edname));
        type(form, R.id.edname, "Villains");
        RadioGroup colors = form.findViewById(R.id.rgcolor);
        // The third radio button is child index 2, and it should be saved as colour code 3.
        colors.check(colors.getChildAt(2).getId());
        click(form, R.id.btnsave);

        CCBoard saved = onlyBoard();
        assertEquals("Villains", saved.getName());
        assertEquals(3, saved.getColorCode());
        assertTrue(read(cards.child("c1")).exists());
        assertEquals("Villains", text(row(list(boards), 0), R.id.tvname));
        assertTrue(form.isFinishing());
    }

    @Test
    public void addingABoardStoresTheFormWithTheChosenAvatar() {
        register();
        AddBoardActivity form = start(AddBoardActivity.class);
        type(form, R.id.edname, "Heroes");
        type(form, R.id.eddescription, "The good ones");
        RadioGroup colors = form.findViewById(R.id.rgcolor);
        colors.check(colors.getChildAt(1).getId());
        String path = chooseAvatar(form, true);
        click(form, R.id.btnsave);

        CCBoard board = onlyBoard();
        assertEquals("Heroes", board.getName());
        assertEquals("The good ones", board.getDescription());
        assertEquals(2, board.getColorCode());
        assertEquals(Uri.fromFile(new File(path)).toString(), board.getProfilePath());
        // A newly added board gets the same value for its created and edited timestamps.
        assertEquals(board.getCreated_timestamp(), board.getEdited_timestamp());
        assertTrue(read(userNode().child("boards").child(board.getId())).exists());
    }

    @Test
    public void aBoardWithoutANameIsRefused() {
        register();
        AddBoardActivity form = start(AddBoardActivity.class);
        // A name made only of spaces counts as missing.
        type(form, R.id.edname, "   ");
        click(form, R.id.btnsave);
        assertEquals(string(R.string.err_board_name), lastMessage());
        assertFalse(form.isFinishing());
        assertFalse(read(userNode().child("boards")).exists());
    }

    /** Picks the first avatar, or backs out; returns the file the chooser returned, or null. */
    static String chooseAvatar(AddBoardActivity form, boolean pick) {
        click(form, R.id.ivavatar);
        // The request intent is peeked before follow() consumes it, because receiveResult needs
        // the original request to route the result to the form.
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        ChooseAvatarActivity chooser = follow(form, ChooseAvatarActivity.class);
        RecyclerView grid = chooser.findViewById(R.id.rvdata);
        // The chooser's grid is expected to offer 44 avatars.
        assertEquals(44, grid.getAdapter().getItemCount());
        if (pick) {
            click(row(grid, 0).findViewById(R.id.ivavatar));
        } else {
            chooser.onBackPressed();
        }
        // Both picking an avatar and backing out finish with result code 333. Only the filePath
        // extra tells the two apart.
        assertEquals(333, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        shadowOf(form).receiveResult(request, 333, result);
        String path = result.getStringExtra("filePath");
        // When an avatar is picked, the path must exist and be a file. When the user backs out,
        // there must be no path.
        assertEquals(pick, path != null && new File(path).isFile());
        return path;
    }

    @Test
    public void backingOutOfTheAvatarsKeepsTheFormsAvatar() {
        BoardsActivity boards = signIn();
        click(row(list(boards), 0).findViewById(R.id.ivedit));
        EditBoardActivity form = follow(boards, EditBoardActivity.class);
        assertNull(chooseAvatar(form, false));
        click(form, R.id.btnsave);
        // The default board has no profile path, and saving after backing out must keep it empty.
        assertEquals("", onlyBoard().getProfilePath());
    }

    @Test
    public void deletingABoardAsksFirst() {
        register();
        // A boards screen closed earlier must not answer for the open one.
        Robolectric.buildActivity(BoardsActivity.class).setup().pause().stop().destroy();
        BoardsActivity boards = logIn();
        String id = onlyBoard().getId();
        click(row(list(boards), 0).findViewById(R.id.ivdelete));
        answerPopup(R.string.txt_delete_board_message, false);
        assertEquals(id, onlyBoard().getId());

        click(row(list(boards), 0).findViewById(R.id.ivdelete));
        answerPopup(R.string.txt_delete_board_message, true);
        assertEquals(string(R.string.txt_board_deleted), lastMessage());
        assertFalse(read(userNode().child("boards").child(id)).exists());
        // After the only board is deleted, a board named "My Characters" is expected to be present
        // again.
        assertEquals("My Characters", onlyBoard().getName());
    }

    @Test
    public void tappingABoardOpensItsCards() {
        BoardsActivity boards = signIn();
        click(row(list(boards), 0).findViewById(R.id.lay_front));
        ViewCardsActivity cards = follow(boards, ViewCardsActivity.class);
        assertEquals(onlyBoard().getId(), cards.ccBoard.getId());
    }

    @Test
    public void theFreeVersionSendsASecondBoardToTheStore() {
        BoardsActivity boards = signIn();
        RoboMenu menu = new RoboMenu(boards);
        boards.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_buy).isVisible());
        // In this build the home button opens the full-version screen, whose buy button sends the
        // user to the store listing.
        shadowOf(boards).clickMenuItem(android.R.id.home);
        FullVersionActivity buy = follow(boards, FullVersionActivity.class);
        click(buy, R.id.btnbuy);
        Intent store = shadowOf(buy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.app.characternotes", store.getDataString());
    }

    @Test
    public void backAsksBeforeLeavingTheApp() {
        BoardsActivity boards = signIn();
        boards.onBackPressed();
        // The exit prompt shows the txt_exit_title string as its message. Answering no leaves the
        // screen running.
        answerPopup(R.string.txt_exit_title, false);
        assertFalse(boards.isFinishing());
        boards.onBackPressed();
        answerPopup(R.string.txt_exit_title, true);
        assertTrue(boards.isFinishing());
    }
}
