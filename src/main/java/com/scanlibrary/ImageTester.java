/*
 * Finds four corners of a shape in a bitmap and hands them to CaptureAutoDetect.Captureimage.
 * startTask stores the bitmap and its size, then getImage calls one scanner per corner. Each
 * scanner walks a 150 by 150 block inward from its corner, comparing each pixel with its vertical
 * neighbour one step further from the edge. It returns the neighbour at the first sharp
 * brightening, or (-1,-1). If any point reports unavailable, effectiveBitmap is cleared and
 * nothing is passed on.
 */
package com.scanlibrary;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

public class ImageTester {
	CaptureAutoDetect captureAutoDetect;

	public Bitmap effectiveBitmap;

	Handler taskHndler;

	boolean stop;

	int height;

	int width;

	/**
	 * Per-channel rise threshold: a pixel pair counts as an edge when at least two of red, green
	 * and blue grow by more than this.
	 */
	static int DIFFERENCE = 25;

	public ImageTester(CaptureAutoDetect captureAutoDetect) {
		this.captureAutoDetect = captureAutoDetect;
		stop = false;
		// new Handler() binds to the constructing thread's Looper, so the constructor must run on
		// a thread that has one.
		taskHndler = new Handler();
	}

	/**
	 * Runs synchronously; the bitmap needs width of at least 150 and height of at least 151, since
	 * the scanners read up to those offsets and getPixel throws outside the bounds.
	 */
	public void startTask(Bitmap bitmap) {
		this.effectiveBitmap = bitmap;

		height = effectiveBitmap.getHeight();
		width = effectiveBitmap.getWidth();
		getImage();
	}

	private void getImage() {
		Point pntTL = null;
		Point pntTR = null;
		Point pntBL = null;
		Point pntBR = null;
		boolean isPntAva = false;

		pntTL = topLeft(effectiveBitmap);
		pntTR = topRight(effectiveBitmap);
		pntBL = bottomLeft(effectiveBitmap);
		pntBR = bottomRight(effectiveBitmap);

		Log.i("Point Log::pntTL ", pntTL.getX() + "," + pntTL.getY());
		Log.i("Point Log::pntTR ", pntTR.getX() + "," + pntTR.getY());
		Log.i("Point Log::pntBL ", pntBL.getX() + "," + pntBL.getY());
		Log.i("Point Log::pntBR ", pntBR.getX() + "," + pntBR.getY());

		// true when any corner could not be detected
		isPntAva = !pntTL.isAvailable() | !pntTR.isAvailable()
				| !pntBL.isAvailable() | !pntBR.isAvailable();

		if (isPntAva) {
			effectiveBitmap = null;
		} else {
			if (pntTL.isAvailable() && pntTR.isAvailable()
					&& pntBL.isAvailable() && pntBR.isAvailable()) {
				// Points go out in the fixed order top-left, top-right, bottom-left, bottom-right.
				captureAutoDetect.Captureimage(new Point[] { pntTL, pntTR,
						pntBL, pntBR });
			}
		}
	}

	/**
	 * Scans column by column from x=0, each column from y=0 down, comparing (x,y) with (x,y+1);
	 * position (149,149) returns (-1,-1) before its pixels are read.
	 */
	private Point topLeft(Bitmap bitmap) {
		Point pnt, pntNew;
		boolean bool = false;

		for (int i = 0; i < 150; i++) {
			for (int j = 0; j < 150; j++) {
				if ((i == 149) && (j == 149)) {
					pnt = new Point(-1, -1);
					return pnt;
				}

				pnt = new Point(i, j);
				pntNew = new Point(i, j + 1);
				int pixelCol = bitmap.getPixel((int) pnt.getX(),
						(int) pnt.getY());
				// colG holds red and colR holds green, so the test reads: red and green both rise,
				// or blue and green, or red and blue. E.g. (10,40,200) above (60,90,210) rises
				// +50, +50, +10 and matches; falling colours never match.
				int colG = Color.red(pixelCol);
				int colB = Color.blue(pixelCol);
				int colR = Color.green(pixelCol);

				int pixelCol_2 = bitmap.getPixel((int) pntNew.getX(),
						(int) pntNew.getY());
				int colG_2 = Color.red(pixelCol_2);
				int colB_2 = Color.blue(pixelCol_2);
				int colR_2 = Color.green(pixelCol_2);

				bool = (colG_2 - colG) > DIFFERENCE
						&& (colR_2 - colR) > DIFFERENCE
						|| (colB_2 - colB) > DIFFERENCE
						&& (colR_2 - colR) > DIFFERENCE
						|| (colG_2 - colG) > DIFFERENCE
						&& (colB_2 - colB) > DIFFERENCE;

				if (bool) {
					// Hits more than 20 pixels from both edges move 6 pixels further inside, e.g.
					// a hit at (30,45) returns (36,51).
					if (pntNew.getX() > 20 && pntNew.getY() > 20) {
						pntNew = new Point(pntNew.getX() + 6, pntNew.getY() + 6);
					}
					pnt = pntNew;
					return pnt;
				}

			}
		}
		pnt = new Point(-1, -1);
		return pnt;
	}

	/**
	 * Mirrors topLeft from the right edge at x = width-1-i, with no early stop at (149,149) and no
	 * shift of the hit.
	 */
	private Point topRight(Bitmap bitmap) {
		Point pnt, pntNew;
		boolean bool = false;

		for (int i = 0; i < 150; i++) {
			for (int j = 0; j < 150; j++) {
				pnt = new Point(bitmap.getWidth() - (i + 1), j);
				pntNew = new Point(bitmap.getWidth() - (i + 1), j + 1);
				int pixelCol = bitmap.getPixel((int) pnt.getX(),
						(int) pnt.getY());
				int colG = Color.red(pixelCol);
				int colB = Color.blue(pixelCol);
				int colR = Color.green(pixelCol);

				int pixelCol_2 = bitmap.getPixel((int) pntNew.getX(),
						(int) pntNew.getY());
				int colG_2 = Color.red(pixelCol_2);
				int colB_2 = Color.blue(pixelCol_2);
				int colR_2 = Color.green(pixelCol_2);

				bool = (colG_2 - colG) > DIFFERENCE
						&& (colR_2 - colR) > DIFFERENCE
						|| (colB_2 - colB) > DIFFERENCE
						&& (colR_2 - colR) > DIFFERENCE
						|| (colG_2 - colG) > DIFFERENCE
						&& (colB_2 - colB) > DIFFERENCE;
				if (bool) {
					pnt = pntNew;
					return pnt;
				}

			}
		}
		pnt = new Point(-1, -1);
		return pnt;
	}

	private Point bottomLeft(Bitmap bitmap) {
		Point pnt, pntNew;
		boolean bool;
		for (int i = 0; i < 150; i++) {
			for (int j = 0; j < 150; j++) {
				if ((i == 149) && (j == 149)) {
					pnt = new Point(-1, -1);
					return pnt;
				}

				// Starts at the bottom row and moves up, comparing (x, height-1-j) with the pixel
				// above it.
				pnt = new Point(i, bitmap.getHeight() - (j + 1));
				pntNew = new Point(i, bitmap.getHeight() - (j + 2));
				int pixelCol = bitmap.getPixel((int) pnt.getX(),
						(int) pnt.getY());
				int colG = Color.red(pixelCol);
				int colB = Color.blue(pixelCol);
				int colR = Color.green(pixelCol);

				int pixelCol_2 = bitmap.getPixel((int) pntNew.getX(),
						(int) pntNew.getY());
				int colG_2 = Color.red(pixelCol_2);
				int colB_2 = Color.blue(pixelCol_2);
				int colR_2 = Color.green(pixelCol_2);

				bool = (colG_2 - colG) > DIFFERENCE
						&& (colR_2 - colR) > DIFFERENCE
						|| (colB_2 - colB) > DIFFERENCE
						&& (colR_2 - colR) > DIFFERENCE
						|| (colG_2 - colG) > DIFFERENCE
						&& (colB_2 - colB) > DIFFERENCE;
				if (bool) {
					// This shift raises y, moving toward the bottom edge; with height 1000, a hit
					// at i=25, j=10 is (25,988) and becomes (28,991).
					if (pntNew.getX() > 20 && pntNew.getY() > 20) {
						pntNew = new Point(pntNew.getX() + 3, pntNew.getY() + 3);
					}
					pnt = pntNew;
					return pnt;
				}

			}
		}
		pnt = new Point(-1, -1);
		return pnt;
	}

	/**
	 * Same upward scan as bottomLeft, but leftward from x = width-1 and with no shift of the hit.
	 */
	private Point bottomRight(Bitmap bitmap) {
		Point pnt, pntNew;
		boolean bool = false;
		for (int i = 0; i < 150; i++) {
			for (int j = 0; j < 150; j++) {
				if ((i == 149 && (j == 149))) {
					pnt = new Point(-1, -1);
					return pnt;
				}

				pnt = new Point(bitmap.getWidth() - (i + 1),
						bitmap.getHeight() - (j + 1));
				pntNew = new Point(bitmap.getWidth() - (i + 1),
						bitmap.getHeight() - (j + 2));
				int pixelCol = bitmap.getPixel((int) pnt.getX(),
						(int) pnt.getY());
				int colG = Color.red(pixelCol);
				int colB = Color.blue(pixelCol);
				int colR = Color.green(pixelCol);

				int pixelCol_2 = bitmap.getPixel((int) pntNew.getX(),
						(int) pntNew.getY());
				int colG_2 = Color.red(pixelCol_2);
				int colB_2 = Color.blue(pixelCol_2);
				int colR_2 = Color.green(pixelCol_2);

				bool = (colG_2 - colG) > DIFFERENCE
						&& (colR_2 - colR) > DIFFERENCE
						|| (colB_2 - colB) > DIFFERENCE
						&& (colR_2 - colR) > DIFFERENCE
						|| (colG_2 - colG) > DIFFERENCE
						&& (colB_2 - colB) > DIFFERENCE;
				if (bool) {
					pnt = pntNew;
					return pnt;
				}

			}
		}
		pnt = new Point(-1, -1);
		return pnt;
	}

}
