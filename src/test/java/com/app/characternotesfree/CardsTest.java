/*
 * Tests of one board's card list. openBoard() signs in, seeds cards under the default board and
 * opens that board from the boards screen. The cards and list fields are set by openBoard(), so
 * each test must call it before addCard() or stored(). The tests cover live updates, the rows'
 * entrance animation, flipping faces and reusing rows, checking a card, drag-and-drop reordering,
 * viewing, editing, adding and deleting. They check both what the screen shows and what the
 * database holds.
 */
package com.app.characternotesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.app.models.CCCharactercard;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;

import java.time.Duration;

public class CardsTest extends AppTestBase {

    DatabaseReference cards;
    RecyclerView list;

    /** Signs in, gives the default board the named cards and opens it from the boards screen. */
    ViewCardsActivity openBoard(String... names) {
        BoardsActivity boards = signIn();
        RecyclerView boardList = boards.findViewById(R.id.rvlist);
        cards = userNode().child("boards").child(BoardsTest.onlyBoard().getId()).child("cards");
        for (int i = 0; i < names.length; i++) {
            // Seeded cards get the ids "c0", "c1" and so on, with item ids counted from 1. Three
            // names give c0/1, c1/2 and c2/3.
            addCard("c" + i, names[i], i + 1);
        }
        click(row(boardList, 0).findViewById(R.id.lay_front));
        ViewCardsActivity screen = follow(boards, ViewCardsActivity.class);
        list = screen.findViewById(R.id.rvlist);
        return screen;
    }

    void addCard(String id, String name, long itemId) {
        CCCharactercard card = new CCCharactercard();
        card.setId(id);
        card.setItemId(itemId);
        card.setName(name);
        card.setAge("30");
        cards.child(id).setValue(card);
        // Draining the looper lets the open screen's listener pick up the new card before the next
        // assertion.
        idle();
    }

    CCCharactercard stored(String id) {
        return read(cards.child(id)).getValue(CCCharactercard.class);
    }

    @Test
    public void aBoardListsItsCardsLiveAndShowsWhenItHasNone() {
        // Called with no names, so the board starts empty.
        ViewCardsActivity screen = openBoard();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_empty).getVisibility());
        addCard("c0", "Ann", 1);
        addCard("c1", "Bo", 2);
        assertEquals(View.GONE, screen.findViewById(R.id.lay_empty).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Bo", text(row(list, 1), R.id.tvname));
    }

    /** Lets the main looper's clock pass the rows' entrance animations. */
    void settle() {
        // One second of looper time is longer than the 300 ms slide, so each animator started on
        // bind has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void rowsComeToRestAtTheirPlacesAfterACardIsAdded() {
        openBoard("Ann");
        addCard("c1", "Bo", 2);
        settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A delta of zero asks for exact rest values: no offset and full opacity.
            assertEquals(0f, list.getChildAt(i).getTranslationY(), 0f);
            assertEquals(1f, list.getChildAt(i).getAlpha(), 0f);
        }
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void theArrowsFlipACardToItsBackAndFront() {
        openBoard("Ann");
        ViewAnimator faces = row(list, 0).findViewById(R.id.viewFlipper);
        click(row(list, 0).findViewById(R.id.ivdown));
        assertEquals(1, faces.getDisplayedChild());
        assertEquals("30", text(row(list, 0), R.id.tvage));
        click(row(list, 0).findViewById(R.id.ivup));
        assertEquals(0, faces.getDisplayedChild());
    }

    @Test
    public void aRowReusedForAnotherCardShowsThatCardsFace() {
        // Twelve cards are more than fit on the screen, so scrolling makes the list reuse rows for
        // other positions.
        ViewCardsActivity screen = openBoard("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L");
        click(row(list, 0).findViewById(R.id.ivdown));
        for (int step = 0; step < 20; step++) {
            list.scrollBy(0, 100);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // The face each row should show comes from its card's isFlipped flag, whichever
                // card the row showed before.
                boolean flipped = screen.data.get(list.getChildAdapterPosition(row)).isFlipped;
                assertEquals(flipped ? 1 : 0, ((ViewAnimator) row.findViewById(R.id.viewFlipper)).getDisplayedChild());
            }
        }
    }

    @Test
    public void tappingANameChecksAndUnchecksTheCard() {
        ViewCardsActivity screen = openBoard("Ann");
        CheckBox box = row(list, 0).findViewById(R.id.cbchecked);
        click(row(list, 0).findViewById(R.id.tvname));
        assertTrue(box.isChecked());
        assertTrue(screen.data.get(0).isChecked);
        click(row(list, 0).findViewById(R.id.tvname));
        assertFalse(box.isChecked());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void draggingTheFirstCardOverTheThirdMovesItThere() {
        ViewCardsActivity screen = openBoard("Ann");
        addCard("c1", "Bo", 2);
        addCard("c2", "Cy", 3);
        settle();
        // The third row's top and height are captured before the drag changes the layout.
        View third = row(list, 2);
        row(list, 0).performLongClick();
        idle();
        // The long-pressed row hides its container while it is being dragged.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.container).getVisibility());
        drag(DragEvent.ACTION_DRAG_STARTED, 0);
        // The drag is pointed at the vertical middle of the third row, for example top 400 plus
        // half of a 200 px height gives 500.
        drag(DragEvent.ACTION_DRAG_LOCATION, third.getTop() + third.getHeight() / 2f);
        drag(DragEvent.ACTION_DROP, third.getTop() + third.getHeight() / 2f);
        drag(DragEvent.ACTION_DRAG_ENDED, 0);
        // Ann moves from position 0 to position 2, and Bo moves up to 0.
        assertEquals("Bo", screen.data.get(0).getName());
        assertEquals("Ann", screen.data.get(2).getName());
        assertEquals("Ann", text(row(list, 2), R.id.tvname));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.container).getVisibility());
    }

    void drag(int action, float y) {
        // Only the y coordinate matters for the drop target; x is fixed at 10 pixels inside the
        // list.
        list.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(10).setY(y).build());
        idle();
    }

    @Test
    public void theViewLinkShowsEveryField() {
        ViewCardsActivity screen = openBoard("Ann");
        click(row(list, 0).findViewById(R.id.tvview));
        ViewCharacterActivity view = follow(screen, ViewCharacterActivity.class);
        assertEquals("Ann", text(view.getWindow().getDecorView(), R.id.tvname));
        assertEquals("30", text(view.getWindow().getDecorView(), R.id.tvage));
    }

    @Test
    public void editingACardSavesTheChangeAndTheListShowsIt() {
        ViewCardsActivity screen = openBoard("Ann");
        click(row(list, 0).findViewById(R.id.ivedit));
        AddCharacterActivity form = follow(screen, AddCharacterActivity.class);
        assertEquals("Ann", text(form.getWindow().getDecorView(), R.id.edname));
        type(form, R.id.edage, "31");
        type(form, R.id.edfamily, "Two sisters");
        click(form, R.id.btnsave);
        assertEquals("31", stored("c0").getAge());
        assertEquals("Two sisters", stored("c0").getFamily());
        // An edit keeps the card's item id of 1.
        assertEquals(1, stored("c0").getItemId());
        assertEquals("31", text(row(list, 0), R.id.tvage));
    }

    @Test
    public void addingACardNeedsANameAndPushesIt() {
        ViewCardsActivity screen = openBoard("Ann");
        shadowOf(screen).clickMenuItem(R.id.action_add);
        AddCharacterActivity form = follow(screen, AddCharacterActivity.class);
        // Saving with an empty name is refused with err_card_name.
        click(form, R.id.btnsave);
        assertEquals(string(R.string.err_card_name), lastMessage());
        type(form, R.id.edname, "Bo");
        type(form, R.id.eddescription, "A spy");
        click(form, R.id.btnsave);
        assertEquals(2, list.getAdapter().getItemCount());
        // A push key sorts before the seeded "c0".
        CCCharactercard added = screen.data.get(0);
        assertEquals("Bo", added.getName());
        assertEquals("A spy", stored(added.getId()).getDescription());
        // The new card must not share the existing card's item id.
        assertNotEquals(screen.data.get(1).getItemId(), added.getItemId());
    }

    @Test
    public void deletingACardAsksFirst() {
        openBoard("Ann");
        click(row(list, 0).findViewById(R.id.ivdelete));
        answerPopup(R.string.txt_delete_card_message, false);
        assertTrue(read(cards.child("c0")).exists());
        click(row(list, 0).findViewById(R.id.ivdelete));
        answerPopup(R.string.txt_delete_card_message, true);
        assertEquals(string(R.string.txt_card_deleted), lastMessage());
        assertFalse(read(cards.child("c0")).exists());
        // The list follows the database and becomes empty after the delete.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
