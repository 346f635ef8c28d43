/*
 * Hosts the game in a fullscreen activity: it wires six buttons, a prop button and two help images
 * to onClick, puts the GameView behind the overlay panels and shows an ImpressionAdView. GameView
 * calls back through setBtnEnabled and result, and reads helpwin and propswin to ignore taps while
 * either is visible.
 */
package net.li.ranch15;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wooboo.adlib_android.ImpressionAdView;

public class Main extends Activity implements View.OnClickListener {

	GameView gameView;
	Button btn1, btn2, btn3, btn4, btn5, btn6;
	ImageView propscar, helpwin, helphome;
	LinearLayout propswin, resultwin;
	FrameLayout fl;
	public static int screenWidth;
	public static int screenHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Display d = getWindowManager().getDefaultDisplay();
		screenWidth = d.getWidth();
		screenHeight = d.getHeight();
		setContentView(R.layout.main);
		init();
	}

	public void init() {
		btn1 = (Button) findViewById(R.id.Button01);
		btn1.setOnClickListener(this);
		btn2 = (Button) findViewById(R.id.Button02);
		btn2.setOnClickListener(this);
		btn3 = (Button) findViewById(R.id.Button03);
		btn3.setOnClickListener(this);
		btn4 = (Button) findViewById(R.id.Button04);
		btn4.setOnClickListener(this);
		btn5 = (Button) findViewById(R.id.Button05);
		btn5.setOnClickListener(this);
		btn6 = (Button) findViewById(R.id.Button06);
		btn6.setOnClickListener(this);
		propscar = (ImageView) findViewById(R.id.propscar);
		propscar.setOnClickListener(this);
		propswin = (LinearLayout) findViewById(R.id.propswin);
		resultwin = (LinearLayout) findViewById(R.id.resultwin);
		helpwin = (ImageView) findViewById(R.id.help);
		helpwin.setOnClickListener(this);
		helphome = (ImageView) findViewById(R.id.helphome);
		helphome.setOnClickListener(this);
		// Created only after btn1 to btn3 are found, because GameView's constructor runs init,
		// which calls setBtnEnabled on them.
		gameView = new GameView(this);
		wooboo();
		fl = (FrameLayout) findViewById(R.id.gameView);
		// Index 0 makes the board the first child, so any other children of the FrameLayout draw
		// over it.
		fl.addView(gameView, 0);
	}

	private void wooboo() {
		// Wooboo
		DisplayMetrics dm = getResources().getDisplayMetrics();

		// 320 density-independent pixels converted to pixels, e.g. 480 at density 1.5.
		int adWidth = (int) (320.0 * dm.density);

		// centre the ad horizontally, e.g. width 800 and adWidth 480 give 160; it sits at the top.
		int adX = (dm.widthPixels - adWidth) >> 1;
		ImpressionAdView.show(this, gameView, adX, 0, -1, false, 30);

		// Wooboo end

	}

	@Override
	public void onClick(View v) {
		if (v == propscar) {
			// Only INVISIBLE and VISIBLE toggle; any other state is left as it is.
			if (propswin.getVisibility() == View.INVISIBLE) {
				propswin.setVisibility(View.VISIBLE);
			} else if (propswin.getVisibility() == View.VISIBLE) {
				propswin.setVisibility(View.INVISIBLE);
			}
		} else if (v == btn1) {
			// Each of the three props closes the panel, costs 10 score and disables its own button
			// until init re-enables it on restart.
			propswin.setVisibility(View.INVISIBLE);
			gameView.isStay = true;
			btn1.setEnabled(false);
			gameView.score -= 10;

		} else if (v == btn2) {
			propswin.setVisibility(View.INVISIBLE);
			gameView.addLion();
			btn2.setEnabled(false);
			gameView.score -= 10;

		} else if (v == btn3) {
			propswin.setVisibility(View.INVISIBLE);
			gameView.ReLion();
			btn3.setEnabled(false);
			gameView.score -= 10;

		} else if (v == btn4) {
			propswin.setVisibility(View.INVISIBLE);
		} else if (v == btn5) {
			// Restart: init rebuilds every cell, resets score to 100 and re-enables the prop
			// buttons before the result panel hides.
			gameView.init();
			resultwin.setVisibility(View.INVISIBLE);
			gameView.postInvalidate();
		} else if (v == btn6) {
			finish();
		} else if (v == helpwin || v == helphome) {
			if (helpwin.getVisibility() == View.INVISIBLE) {
				helpwin.setVisibility(View.VISIBLE);
			} else if (helpwin.getVisibility() == View.VISIBLE) {
				helpwin.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setBtnEnabled(boolean enabled) {
		btn1.setEnabled(enabled);
		btn2.setEnabled(enabled);
		btn3.setEnabled(enabled);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The ad is closed before the view references are dropped.
		ImpressionAdView.close();
		gameView = null;
		propscar = null;
		helpwin = null;
		helphome = null;
		propswin = null;
		resultwin = null;
	}

	/**
	 * true shows str1 with the current score; false shows str2 and zeroes the score first, so the
	 * panel reads 0.
	 */
	public void result(boolean iswin) {
		if (iswin) {
			((TextView) findViewById(R.id.TextView01)).setText(R.string.str1);
		} else {
			((TextView) findViewById(R.id.TextView01)).setText(R.string.str2);
			gameView.score = 0;
		}
		((TextView) findViewById(R.id.TextView03)).setText(String.valueOf(gameView.score));
		resultwin.setVisibility(View.VISIBLE);
	}

}
