/*
 * Models one board cell as a rectangle that draws an octagon outline and, once blocked, a block
 * bitmap. GameView builds an 11×11 grid of these, hit-tests taps with isHit, blocks cells with
 * setSelect and walks the grid through getNeighbours; parentCircle is scratch state for its path
 * search.
 */
package net.li.ranch15;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Vector;

public class Circle extends RectF {

    /**
     * Once true, the cell draws a block, refuses taps and is skipped by the path search.
     */
    boolean isSelected = false;
    /**
     * true for cells GameView blocks at random, false for cells the player tapped.
     */
    boolean isBlock1 = false;
    int i, j;
    Circle parentCircle;

    public Circle(int left, int top, int right, int bottom, int i, int j) {
        super(left, top, right, bottom);
        this.i = i;
        this.j = j;
    }

    public void drawMe(Canvas canvas, Paint paint) {

       paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
        Path path = new Path();
        // Corners are cut at thirds, e.g. a 44-wide cell's top edge runs from left+14.7 to
        // left+29.3.
        path.moveTo((right - left) / 3f + left, top);
        path.lineTo((right - left) * 2 / 3f + left, top);
        path.lineTo(right, top - (top - bottom) / 3f);
        path.lineTo(right, top - (top - bottom) * 2 / 3f);
        path.lineTo((right - left) * 2 / 3f + left, bottom);
        path.lineTo((right - left) / 3f + left, bottom);
        path.lineTo(left, top - (top - bottom) * 2 / 3f);
        path.lineTo(left, top - (top - bottom) / 3f);
        path.close();
        canvas.drawPath(path, paint);


        if (isSelected) {

            if (isBlock1)
                canvas.drawBitmap(GameView.block1, left + (right - left) / 2 - GameView.block1.getWidth() / 2, bottom
                        - GameView.block1.getHeight(), paint);
            else
                canvas.drawBitmap(GameView.block2, left + (right - left) / 2 - GameView.block2.getWidth() / 2, bottom
                        - GameView.block2.getHeight(), paint);
        }

    }

    public void setSelect(boolean isBlock1) {
        this.isBlock1 = isBlock1;
        this.isSelected = true;
    }

    public boolean isHit(float x, float y) {

        if (isSelected) {
            return false;
        } else if (x > left && x < right && y > top && y < bottom)

            return true;
        else
            return false;
    }

    /**
     * Clockwise from upper right. Odd rows sit half a cell right, so the rows above and below use
     * columns j-1 and j for even i, but j and j+1 for odd i. Cells in row or column 0 or 10 throw,
     * so callers pass only inner cells.
     */
    public Vector<Circle> getNeighbours(GameView gameView) throws ArrayIndexOutOfBoundsException {
        Vector<Circle> vector = new Vector<Circle>();
        if (i % 2 == 0)
            vector.addElement(gameView.circle[i - 1][j]);
        else
            vector.addElement(gameView.circle[i - 1][j + 1]);

        vector.addElement(gameView.circle[i][j + 1]);
        if (i % 2 == 0)
            vector.addElement(gameView.circle[i + 1][j]);
        else
            vector.addElement(gameView.circle[i + 1][j + 1]);

        if (i % 2 == 0)
            vector.addElement(gameView.circle[i + 1][j - 1]);
        else
            vector.addElement(gameView.circle[i + 1][j]);

        vector.addElement(gameView.circle[i][j - 1]);

        if (i % 2 == 0)
            vector.addElement(gameView.circle[i - 1][j - 1]);
        else
            vector.addElement(gameView.circle[i - 1][j]);

        return vector;

    }

}
