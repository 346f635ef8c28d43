/*
 * Runs the board game: an 11×11 grid of Circle cells, a sprite on the cell at row haveCatX and
 * column haveCatY, and randomly blocked cells. Each tap that blocks a free cell lowers score, then
 * either reports a result to Main or runs searchRoad, a breadth-first search for steps toward the
 * board edge, and starts a thread that walks the sprite to one of them. Main's prop buttons call
 * addLion and ReLion or set isStay, and a restart calls init again, which rebuilds every cell.
 */
package net.li.ranch15;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

public class GameView extends View implements Runnable {

	/**
	 * Static so Circle.drawMe can reach them; init reloads them.
	 */
	static Bitmap block1, block2;

	Bitmap bgImg, helpImg;

	float WHScale = 1.25f;

	float firstX, firstY;

	Circle[][] circle = new Circle[11][11];

	float gameWidth, gameHeight;

	int beginX, beginY, floorRW, floorRH, floorRFW, floorRFH;

	private Paint paint;

	Random random;

	Sprite catSprite;

	int haveCatX, haveCatY;

	Vector<Circle> targetVector;

	Thread thread;

	private Vector<Circle> openV;

	private Vector<Circle> closedV;

	/**
	 * Frame indices per walking direction, six each; run picks one from the signs of the step.
	 */
	int leftSequence[] = { 12, 13, 14, 15, 16, 17 };

	int leftUpSequence[] = { 6, 7, 8, 9, 10, 11 };

	int leftDownSequence[] = { 0, 1, 2, 3, 4, 5 };

	int rightSequence[] = { 30, 31, 32, 33, 34, 35 };

	int rightUpSequence[] = { 24, 25, 26, 27, 28, 29 };

	int rightDownSequence[] = { 18, 19, 20, 21, 22, 23 };

	int helpY = -400;

	/**
	 * Set by a prop; the next blocking tap leaves the sprite where it is.
	 */
	boolean isStay = false;

	/**
	 * Starts at 100, loses 1 per blocking tap and 10 per prop; a loss shows 0.
	 */
	int score = 100;

	Main main;

	public GameView(Context context) {
		super(context);
		main = (Main) context;
		this.setLayoutParams(new ViewGroup.LayoutParams(800, 480));
		init();
	}

	public void init() {
		score = 100;
		main.setBtnEnabled(true);

		bgImg = ((BitmapDrawable) getResources().getDrawable(R.drawable.bg)).getBitmap();

		helpImg = ((BitmapDrawable) getResources().getDrawable(R.drawable.help)).getBitmap();

		block1 = ((BitmapDrawable) getResources().getDrawable(R.drawable.block1)).getBitmap();

		block2 = ((BitmapDrawable) getResources().getDrawable(R.drawable.block2)).getBitmap();

		// Height 432 gives width 540, so beginX = (800-540)/2-10 = 120, cells step 49 across and
		// 39 down, and each drawn cell is 44 wide.
		gameHeight = 432;
		gameWidth = gameHeight * WHScale;

		beginX = ((int) (800 - gameWidth) / 2 - 10);
		beginY = 48;

		floorRW = (int) gameWidth / 11;
		floorRH = (int) gameHeight / 11;

		floorRFW = (int) (floorRW * 0.9);
		floorRFH = floorRH;

		for (int i = 0; i < 11; i++) {
			for (int j = 0; j < 11; j++) {

				// odd rows are shifted half a cell to the right
				if (i % 2 == 0) {
					// Rows step 39-2 = 37 pixels, so each 39-high cell overlaps the next row by 2;
					// row 10 spans y 418 to 457.
					circle[i][j] = new Circle(beginX + floorRW * j, beginY + floorRH * i - i * 2, beginX + floorRW * j
							+ floorRFW, beginY + floorRH * i - i * 2 + floorRFH, i, j);

				} else {

					circle[i][j] = new Circle(beginX + floorRW * j + floorRW / 2, beginY + floorRH * i - i * 2,
							beginX + floorRW * j + floorRW / 2 + floorRFW, beginY + floorRH * i - i * 2 + floorRFH, i, j);

				}
			}
		}

		haveCatY = 5;
		haveCatX = 5;
		setCatPlace();

		random = new Random();

		// Eight random tries; a repeated cell or the sprite's cell adds nothing, so up to eight
		// cells start blocked as block1.
		for (int i = 0; i < 8; i++) {
			int m = random.nextInt(11);
			int n = random.nextInt(11);
			if (circle[haveCatX][haveCatY] != circle[m][n])
				circle[m][n].setSelect(true);
		}

		paint = new Paint();

		paint.setAntiAlias(true);

	}

	private void setCatPlace() {
		// Puts the sprite's bottom-centre reference pixel at the cell's middle, 26 pixels (39/1.5)
		// below its top.
		getcatSprite().setRefPixelPosition((int) (circle[haveCatX][haveCatY].left + floorRFW / 2),
				(int) (circle[haveCatX][haveCatY].top + floorRFH / 1.5));
	}

	private Sprite getcatSprite() {
		if (catSprite == null) {
			Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.tuoniao)).getBitmap();
			catSprite = new Sprite(bitmap, 50, 75);
			catSprite.setFrameSequence(leftSequence);
			catSprite.defineReferencePixel(catSprite.getWidth() / 2, catSprite.getHeight());
		}
		return catSprite;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		for (int i = 0; i < 11; i++) {
			for (int j = 0; j < 11; j++) {
				circle[i][j].drawMe(canvas, paint);
			}
		}
		getcatSprite().paint(canvas);
	}

	@Override
	public void run() {
		// haveCatX/Y change before the walk starts; onTouchEvent ignores taps until it ends.
		Circle target = targetVector.elementAt(random.nextInt(targetVector.size()));
		haveCatX = target.i;
		haveCatY = target.j;
		int currentX = getcatSprite().getRefPixelX();
		int currentY = getcatSprite().getRefPixelY();
		int targetX = (int) (target.left + floorRFW / 2);
		int targetY = (int) (target.top + floorRFH / 1.5);
		// Integer fifths of the distance; four moves and a final snap cover it, e.g. 49 pixels
		// gives stepX 9, four moves reach 36 and the last frame jumps the remaining 13.
		int stepX = (targetX - currentX) / 5;
		int stepY = (targetY - currentY) / 5;
		// With stepX 0 no branch matches and the previous sequence stays.
		if (stepX > 0 && stepY < 0) {
			catSprite.setFrameSequence(rightUpSequence);
		} else if (stepX > 0 && stepY == 0) {
			catSprite.setFrameSequence(rightSequence);
		} else if (stepX > 0 && stepY > 0) {
			catSprite.setFrameSequence(rightDownSequence);
		} else if (stepX < 0 && stepY > 0) {
			catSprite.setFrameSequence(leftDownSequence);
		} else if (stepX < 0 && stepY == 0) {
			catSprite.setFrameSequence(leftSequence);
		} else if (stepX < 0 && stepY < 0) {
			catSprite.setFrameSequence(leftUpSequence);
		}

		for (int i = 0; i < 5; i++) {
			try {
				catSprite.nextFrame();
				if (i == 4) {
					catSprite.setRefPixelPosition(targetX, targetY);
				} else {
					catSprite.move(stepX, stepY);
				}
				// Five 200 ms steps make the walk about one second; postInvalidate is used because
				// this runs off the UI thread.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			postInvalidate();

		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true even when ignoring the event, so the view keeps getting the gesture up to
		// ACTION_UP. Taps during a walk are ignored, so only one thread moves the cat.
		if (main.helpwin.getVisibility() == View.VISIBLE || main.propswin.getVisibility() == View.VISIBLE
				|| (thread != null && thread.isAlive())) {
			return true;
		}
		firstX = event.getX();
		firstY = event.getY();

		if (event.getAction() == MotionEvent.ACTION_UP) {

			for (int i = 0; i < 11; i++) {
				for (int j = 0; j < 11; j++) {
					if (circle[i][j].isHit(firstX, firstY)) {

						// Tapping the sprite's own cell does nothing and costs no score.
						if (circle[haveCatX][haveCatY] == circle[i][j]) {
							return true;
						}
						// false marks a player block, drawn with block2.
						circle[i][j].setSelect(false);

						score--;

						if (isStay) {
							isStay = false;
							postInvalidate();
							return true;
						}

						// The sprite already stands on an edge cell, so it escapes: loss.
						if (haveCatX == 0 || haveCatY == 0 || haveCatX == 10 || haveCatY == 10) {
							main.result(false);
							postInvalidate();
							return true;
						}

						targetVector = searchRoad();
						// Empty means the sprite has no free neighbour: win.
						if (targetVector.isEmpty()) {
							main.result(true);
							postInvalidate();
							return true;
						}
						thread = new Thread(this);
						thread.start();
						return true;
					}
				}

			}
		}
		return true;

	}

	/**
	 * Breadth-first search from the cat's cell toward the board edge. Returns the
	 * first steps of the shortest paths to the edge, or, if the edge can't be
	 * reached, the free neighbouring cells.
	 */
	public Vector<Circle> searchRoad() {

		// Parent links left from an earlier search would let makePath walk past the sprite's cell.
		for (int i = 0; i < 11; i++) {
			for (int j = 0; j < 11; j++) {
				circle[i][j].parentCircle = null;
			}
		}

		openV = new Vector<Circle>();
		closedV = new Vector<Circle>();
		Vector<Circle> validateV = new Vector<Circle>();
		openV.addElement(circle[haveCatX][haveCatY]);
		// Level by level: openV is the current level, validateV the next, closedV the expanded
		// cells. Edge cells are only tested, never expanded, so getNeighbours stays in range.
		while (true) {
			if (openV.isEmpty()) {
				Vector<Circle> shortestV = new Vector<Circle>();
				// No level is left and no edge was found, so the sprite is enclosed and may step
				// to any free neighbour; none gives an empty result.
				if (validateV.isEmpty()) {
					Vector<Circle> tempV = circle[haveCatX][haveCatY].getNeighbours(this);
					while (!tempV.isEmpty()) {
						if (!tempV.firstElement().isSelected) {
							shortestV.add(tempV.firstElement());
						}
						tempV.removeElementAt(0);
					}
					return shortestV;
				}
				while (!validateV.isEmpty()) {
					openV.addElement(validateV.firstElement());
					validateV.removeElementAt(0);
				}
				shortestV = new Vector<Circle>();
				// Every edge cell in the newly promoted level ends a shortest path; each distinct
				// first step is added once.
				for (int i = 0; i < openV.size(); i++) {
					Circle cell = openV.elementAt(i);
					if (cell.i == 0 || cell.j == 0 || cell.i == 10 || cell.j == 10) {
						Circle firstStep = makePath(cell);
						if (!shortestV.contains(firstStep)) {
							shortestV.add(firstStep);
						}
					}
				}
				if (shortestV.size() > 0) {
					return shortestV;
				}
			} else {
				Vector<Circle> tempArray = openV.firstElement().getNeighbours(this);

				closedV.add(openV.firstElement());

				for (int j = 0; j < tempArray.size(); j++) {
					boolean isValidateArray = (openV.contains(tempArray.elementAt(j)) || validateV
							.contains(tempArray.elementAt(j)));
					boolean isClosedArray = closedV.contains(tempArray.elementAt(j));
					boolean isLion = tempArray.elementAt(j).isSelected;

					// A cell gets its parent only from the first cell that reaches it, which keeps
					// each parent chain a shortest path.
					if (!isValidateArray && !isClosedArray && !isLion) {
						tempArray.elementAt(j).parentCircle = openV.firstElement();
						validateV.add(tempArray.elementAt(j));
					}
				}
				openV.removeElementAt(0);
			}
		}

	}

	// walks back to the cell right next to the cat's cell
	private Circle makePath(Circle step) {
		// Only the sprite's cell has a null parent, so the loop stops on the cell whose parent is
		// the sprite's cell.
		while (step.parentCircle.parentCircle != null) {
			step = step.parentCircle;

		}
		return step;
	}

	public void addLion() {
		int misses = 0;
		int placed = 0;
		// After 100 misses in a row the loop stops, so a nearly full board cannot hang it.
		while (placed < 2 && misses < 100) {
			int m = random.nextInt(11);
			int n = random.nextInt(11);
			if (circle[haveCatX][haveCatY] != circle[m][n] && !circle[m][n].isSelected) {
				circle[m][n].setSelect(true);
				placed++;
				misses = 0;
			} else {
				misses++;
			}
		}
		postInvalidate();
	}

	public void ReLion() {
		int count = 0;
		for (int i = 0; i < 11; i++) {
			for (int j = 0; j < 11; j++) {
				// Only block1 cells move, not tapped ones. Clearing isBlock1 too keeps a later use
				// from counting them again.
				if (circle[i][j].isBlock1) {
					count++;
					circle[i][j].isSelected = false;
					circle[i][j].isBlock1 = false;
				}
			}
		}

		// One random try per cleared cell; a try that lands on the sprite or a blocked cell places
		// nothing, so fewer cells may come back.
		for (int i = 0; i < count; i++) {
			int m = random.nextInt(11);
			int n = random.nextInt(11);
			if (circle[haveCatX][haveCatY] != circle[m][n] && !circle[m][n].isSelected) {
				circle[m][n].setSelect(true);
			}
		}
		postInvalidate();
	}

}
