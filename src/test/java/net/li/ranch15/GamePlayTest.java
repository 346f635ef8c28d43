/*
 * Drives a started Main activity under Robolectric. It taps board cells with synthetic ACTION_UP
 * touches and clicks its buttons, then checks blocks, score, cat position and window visibility.
 * Each test starts from a board that fill(false) has emptied, so only the blocks a test places are
 * present, and script makes prop-driven block placement predictable. tap waits on any walk thread
 * the touch starts, so assertions see the finished move, while press returns at once. The last
 * tests check neighbour order and the shortest-path search directly.
 */
package net.li.ranch15;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.wooboo.adlib_android.ImpressionAdView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Taps, props, windows and exit through Main as it starts, and the board rules they rest on. */
@RunWith(MidpTestRunner.class)
public class GamePlayTest {

    private ActivityController<Main> controller;
    private Main main;
    private GameView game;

    @Before
    public void start() {
        // setup() runs create, start and resume, so gameView and the windows exist before any test
        // touches them.
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        game = main.gameView;
        // Clears the random starting blocks; without this they would change paths, counts and the
        // blocks() sets asserted below.
        fill(false);
    }

    /**
     * Sets both flags alike on every cell: true walls the whole board with fixed blocks, false
     * empties it.
     */
    private void fill(boolean blocked) {
        for (Circle[] row : game.circle) {
            for (Circle c : row) {
                c.isSelected = blocked;
                c.isBlock1 = blocked;
            }
        }
    }

    private void tap(int i, int j) throws InterruptedException {
        // Nulling the field first hides any thread left from an earlier tap, so the join waits
        // only on one this touch starts; if the touch starts none, nothing is awaited.
        game.thread = null;
        press(i, j);
        if (game.thread != null) {
            game.thread.join();
        }
    }

    private void press(int i, int j) {
        Circle c = game.circle[i][j];
        // Only an ACTION_UP is sent, at the cell's centre, with no DOWN before it, so the view
        // acts on the up event alone.
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, c.centerX(), c.centerY(), 0));
    }

    private void putCat(int i, int j) {
        game.haveCatX = i;
        game.haveCatY = j;
    }

    /** Hands out the given numbers in turn, so random block placement is known. */
    private void script(int... values) {
        // Each call ignores its bound and returns the next scripted value; reading past the end
        // throws ArrayIndexOutOfBoundsException.
        game.random = new Random() {
            int k;

            @Override
            public int nextInt(int bound) {
                return values[k++];
            }
        };
    }

    private Set<String> blocks() {
        Set<String> set = new HashSet<String>();
        for (Circle[] row : game.circle) {
            for (Circle c : row) {
                if (c.isSelected) {
                    // A selected cell whose isBlock1 is false gets " tapped", which is the form a
                    // cell takes when a touch blocks it.
                    set.add(c.i + "," + c.j + (c.isBlock1 ? "" : " tapped"));
                }
            }
        }
        return set;
    }

    private static Set<String> set(String... cells) {
        return new HashSet<String>(Arrays.asList(cells));
    }

    private Set<String> cells(List<Circle> circles) {
        Set<String> names = new HashSet<String>();
        for (Circle c : circles) {
            names.add(c.i + "," + c.j);
        }
        return names;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void tapBlocksCellAndCatWalksShortestWayToEdgeIgnoringTapsMeanwhile() throws Exception {
        putCat(5, 2);
        // The second press comes while the first tap's walk thread is still running, and the
        // assertions show that it is ignored.
        press(2, 8);
        press(3, 8);
        game.thread.join();
        assertEquals(set("2,8 tapped"), blocks());
        // A tap costs one point from the starting 100.
        assertEquals(99, game.score);
        assertEquals(5, game.haveCatX);
        // The cat moves one step, from (5,2) to (5,1), toward the column-0 edge.
        assertEquals(1, game.haveCatY);
        Circle target = game.circle[5][1];
        // Checks that the walk animation ended on the target cell's anchor, not only that the
        // indices changed.
        assertEquals((int) (target.left + game.floorRFW / 2), game.catSprite.getRefPixelX());
        assertEquals((int) (target.top + game.floorRFH / 1.5), game.catSprite.getRefPixelY());
    }

    @Test
    public void catWalledOffStepsToFreeNeighbour() throws Exception {
        // Every cell is blocked except the cat's, (5,6) and (2,2); tapping (2,2) leaves (5,6) as
        // the only way out. The cat keeps a free neighbour there, so no result shows.
        fill(true);
        game.circle[5][5].isSelected = false;
        game.circle[5][6].isSelected = false;
        game.circle[2][2].isSelected = false;
        tap(2, 2);
        assertEquals(5, game.haveCatX);
        assertEquals(6, game.haveCatY);
        assertEquals(View.INVISIBLE, main.resultwin.getVisibility());
    }

    @Test
    public void harmlessTapsChangeNothing() throws Exception {
        game.circle[3][3].setSelect(true);
        // Taps the cat's own cell, then the already blocked (3,3), then a pixel that is not a cell
        // centre.
        tap(5, 5);
        tap(3, 3);
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        main.propscar.performClick();
        // This tap comes while the props window is open.
        tap(2, 2);
        main.btn4.performClick();
        main.helphome.performClick();
        // This tap comes while the help window is open.
        tap(2, 2);
        // None of these inputs blocked a cell, cost a point, moved the cat or started a thread.
        assertEquals(set("3,3"), blocks());
        assertEquals(100, game.score);
        assertEquals(5, game.haveCatX);
        assertEquals(5, game.haveCatY);
        assertNull(game.thread);
    }

    @Test
    public void blockingTheLastFreeNeighbourWins() throws Exception {
        // Blocks all six neighbours of the cat's start, then frees (5,6), so tapping it closes the
        // last exit.
        for (Circle c : game.circle[5][5].getNeighbours(game)) {
            c.setSelect(true);
        }
        game.circle[5][6].isSelected = false;
        tap(5, 6);
        assertEquals(View.VISIBLE, main.resultwin.getVisibility());
        assertEquals(main.getString(R.string.str1), text(R.id.TextView01));
        // The winning tap still costs its point.
        assertEquals("99", text(R.id.TextView03));
        assertNull(game.thread);
    }

    @Test
    public void tapWhileCatOnEdgeLoses() throws Exception {
        // Column 10 is on the edge, so any tap here ends the game lost and sets the score to 0.
        putCat(5, 10);
        tap(2, 2);
        assertEquals(View.VISIBLE, main.resultwin.getVisibility());
        assertEquals(main.getString(R.string.str2), text(R.id.TextView01));
        assertEquals("0", text(R.id.TextView03));
        assertEquals(0, game.score);
    }

    @Test
    public void propsWindowOpensAndCloses() {
        main.propscar.performClick();
        assertEquals(View.VISIBLE, main.propswin.getVisibility());
        // A second click on propscar closes the window, and btn4 closes it too.
        main.propscar.performClick();
        assertEquals(View.INVISIBLE, main.propswin.getVisibility());
        main.propscar.performClick();
        main.btn4.performClick();
        assertEquals(View.INVISIBLE, main.propswin.getVisibility());
    }

    @Test
    public void stayPropKeepsCatForOneTap() throws Exception {
        main.propscar.performClick();
        // The stay prop costs 10 points and disables its button. The next tap still blocks a cell
        // and costs a point but leaves the cat in place, and the tap after that moves it again.
        main.btn1.performClick();
        assertEquals(View.INVISIBLE, main.propswin.getVisibility());
        assertFalse(main.btn1.isEnabled());
        assertEquals(90, game.score);
        tap(2, 2);
        assertEquals(89, game.score);
        assertTrue(game.circle[2][2].isSelected);
        assertNull(game.thread);
        assertEquals(5, game.haveCatX);
        assertEquals(5, game.haveCatY);
        tap(2, 4);
        assertFalse(game.haveCatX == 5 && game.haveCatY == 5);
    }

    @Test
    public void addPropPlacesTwoBlocksOffCatAndBlocks() {
        // Read in pairs, the values give (5,5), (7,7), (7,7), (8,8). The cat's cell and the repeat
        // are rejected, which leaves two fixed blocks and uses all eight values.
        script(5, 5, 7, 7, 7, 7, 8, 8);
        main.propscar.performClick();
        main.btn2.performClick();
        assertEquals(set("7,7", "8,8"), blocks());
        assertFalse(main.btn2.isEnabled());
        assertEquals(90, game.score);
    }

    @Test
    public void reshufflePropMovesOnlyPlacedBlocksWithoutRetries() {
        game.circle[1][1].setSelect(true);
        game.circle[2][2].setSelect(true);
        game.circle[3][3].setSelect(true);
        game.circle[4][4].setSelect(false);
        // The three fixed blocks are cleared and one pair is drawn for each. (5,5) is the cat's
        // cell and (4,4) is taken, and neither is redrawn, so only (7,7) is placed while (4,4)
        // stays.
        script(5, 5, 4, 4, 7, 7);
        main.propscar.performClick();
        main.btn3.performClick();
        assertEquals(set("4,4 tapped", "7,7"), blocks());
        assertFalse(main.btn3.isEnabled());
        assertEquals(90, game.score);
    }

    @Test
    public void helpShowsAndHides() {
        main.helphome.performClick();
        assertEquals(View.VISIBLE, main.helpwin.getVisibility());
        main.helpwin.performClick();
        assertEquals(View.INVISIBLE, main.helpwin.getVisibility());
        main.helphome.performClick();
        // Two clicks on helphome open the help window and then close it again.
        main.helphome.performClick();
        assertEquals(View.INVISIBLE, main.helpwin.getVisibility());
    }

    @Test
    public void playAgainStartsNewBoard() throws Exception {
        // Uses a prop so the restart must enable it again, then loses by tapping with the cat at
        // (0,3).
        main.btn2.performClick();
        putCat(0, 3);
        tap(2, 2);
        main.btn5.performClick();
        assertEquals(View.INVISIBLE, main.resultwin.getVisibility());
        assertEquals(100, game.score);
        assertTrue(main.btn1.isEnabled() && main.btn2.isEnabled() && main.btn3.isEnabled());
        assertEquals(5, game.haveCatX);
        assertEquals(5, game.haveCatY);
        assertFalse(game.circle[5][5].isSelected);
        // A new board gets at most eight fixed blocks, and none of them is tapped.
        assertTrue(blocks().size() <= 8);
        assertFalse(blocks().toString().contains("tapped"));
    }

    @Test
    public void exitFinishesAndClosesAd() {
        main.btn6.performClick();
        assertTrue(main.isFinishing());
        // Running the lifecycle through to destroy is what closes the ad.
        controller.pause().stop().destroy();
        assertFalse(ImpressionAdView.open);
    }

    @Test
    public void neighboursOfEvenAndOddRows() {
        // The lists are compared in order. On even row 4 the diagonal neighbours fall at j-1, and
        // on odd row 5 they fall at j+1.
        assertEquals(Arrays.asList(game.circle[3][4], game.circle[4][5], game.circle[5][4],
                game.circle[5][3], game.circle[4][3], game.circle[3][3]), game.circle[4][4].getNeighbours(game));
        assertEquals(Arrays.asList(game.circle[4][6], game.circle[5][6], game.circle[6][6],
                game.circle[6][5], game.circle[5][4], game.circle[4][5]), game.circle[5][5].getNeighbours(game));
    }

    @Test
    public void searchRoadGivesEveryEquallyShortFirstStep() {
        // From (1,5), both (0,5) and (0,6) are one step from row 0, so both are returned, compared
        // as a set.
        putCat(1, 5);
        assertEquals(set("0,6", "0,5"), cells(game.searchRoad()));
    }
}
