package javax.microedition.lcdui.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Replacement for the MIDP 2.0 game Sprite, drawing on an Android Bitmap and Canvas; only the
 * members this project calls. Frames are cut row by row from the image; the sprite shows the
 * frame that its frame sequence points at.
 */
public class Sprite {

    private final Bitmap image;
    private final int frameWidth, frameHeight, columns;
    private int[] sequence;
    private int sequenceIndex;
    private int x, y, refX, refY;

    public Sprite(Bitmap image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        columns = image.getWidth() / frameWidth;
        setFrameSequence(null);
    }

    /** Null restores the default sequence, every frame in order; either way it restarts. */
    public void setFrameSequence(int[] sequence) {
        if (sequence == null) {
            int count = columns * (image.getHeight() / frameHeight);
            sequence = new int[count];
            for (int i = 0; i < count; i++) {
                sequence[i] = i;
            }
        }
        this.sequence = sequence.clone();
        sequenceIndex = 0;
    }

    public void nextFrame() {
        sequenceIndex = (sequenceIndex + 1) % sequence.length;
    }

    /** The reference pixel, in the frame's own coordinates. */
    public void defineReferencePixel(int x, int y) {
        refX = x;
        refY = y;
    }

    public void setRefPixelPosition(int x, int y) {
        this.x = x - refX;
        this.y = y - refY;
    }

    public int getRefPixelX() {
        return x + refX;
    }

    public int getRefPixelY() {
        return y + refY;
    }

    public void move(int dx, int dy) {
        x += dx;
        y += dy;
    }

    public int getWidth() {
        return frameWidth;
    }

    public int getHeight() {
        return frameHeight;
    }

    public void paint(Canvas canvas) {
        int frame = sequence[sequenceIndex];
        int left = frame % columns * frameWidth;
        int top = frame / columns * frameHeight;
        canvas.drawBitmap(image, new Rect(left, top, left + frameWidth, top + frameHeight),
                new Rect(x, y, x + frameWidth, y + frameHeight), null);
    }
}
