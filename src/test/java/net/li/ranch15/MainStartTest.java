/*
 * Launches Main and checks its starting state: the game view is fl's first child, the cat is at
 * (5,5), the score is 100, there are up to eight fixed blocks off the cat's cell, the windows are
 * hidden, the props are enabled, and an ad is open at the top. It then draws the board onto an
 * 800x480 bitmap and reads Robolectric's canvas record.
 */
package net.li.ranch15;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.wooboo.adlib_android.ImpressionAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Main starts as its host launches it, and the board draws. */
@RunWith(MidpTestRunner.class)
public class MainStartTest {

    @Test
    public void startsWithBoardHiddenWindowsPropsAndAd() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        GameView game = main.gameView;

        assertSame(game, main.fl.getChildAt(0));
        assertEquals(5, game.haveCatX);
        assertEquals(5, game.haveCatY);
        assertEquals(100, game.score);
        assertFalse(game.circle[5][5].isSelected);
        // Every selected cell must be a fixed block; the count is then compared with the block
        // images drawn.
        int blocks = 0;
        for (Circle[] row : game.circle) {
            for (Circle c : row) {
                if (c.isSelected) {
                    assertTrue(c.isBlock1);
                    blocks++;
                }
            }
        }
        assertTrue(blocks <= 8);

        assertEquals(View.INVISIBLE, main.propswin.getVisibility());
        assertEquals(View.INVISIBLE, main.helpwin.getVisibility());
        assertEquals(View.INVISIBLE, main.resultwin.getVisibility());
        assertTrue(main.btn1.isEnabled() && main.btn2.isEnabled() && main.btn3.isEnabled());

        DisplayMetrics dm = main.getResources().getDisplayMetrics();
        assertTrue(ImpressionAdView.open);
        // The ad is centred for a 320dp width; for example, 480px at density 1.5 gives (480 - 480)
        // / 2 = 0.
        assertEquals((dm.widthPixels - (int) (320 * dm.density)) / 2, ImpressionAdView.x);
        assertEquals(0, ImpressionAdView.y);

        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
        game.draw(canvas);
        assertEquals(121, Shadows.shadowOf(canvas).getPathPaintHistoryCount());
        String drawn = Shadows.shadowOf(canvas).getDescription();
        // Each block image appears once in the description, so splitting on its name gives one
        // more piece than there are blocks.
        assertEquals(blocks, drawn.split("drawable/block1").length - 1);
        assertTrue(drawn.contains("drawable/tuoniao at (386,184)"));
    }
}
