/*
 * Adds a SignatureView into the signaturePadFL container of the signature layout and wires Clear
 * and Done. Touches extend one Path; Done refuses until signed is true, then paints the view onto
 * a white bitmap of its size, PNG-encodes it at quality 100 and returns it before finishing.
 */
package com.evvonia.service_report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evvonia.R;

import java.io.ByteArrayOutputStream;

/**
 * A pad to sign on. Done returns RESULT_OK with the signature as PNG bytes in the "byteArray"
 * extra; Clear wipes the pad.
 */
public class SignatureActivity extends Activity {

	private SignatureView signatureView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signature);
		signatureView = new SignatureView(this);
		((ViewGroup) findViewById(R.id.signaturePadFL)).addView(signatureView);
		findViewById(R.id.clearTV).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signatureView.clear();
			}
		});
		findViewById(R.id.doneTV).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
	}

	private void done() {
		if (!signatureView.signed) {
			Toast.makeText(this, "Please sign first", Toast.LENGTH_SHORT).show();
			return;
		}
		// The bitmap matches the view's current size, so the signature keeps its drawn
		// proportions; drawing the view renders its background and then the path.
		Bitmap bitmap = Bitmap.createBitmap(signatureView.getWidth(), signatureView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		signatureView.draw(canvas);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		setResult(RESULT_OK, new Intent().putExtra("byteArray", png.toByteArray()));
		finish();
	}

	static class SignatureView extends View {
		private final Path path = new Path();
		/**
		 * True from the first touch down until clear; it does not check that any line was drawn,
		 * so a single tap counts.
		 */
		boolean signed;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		SignatureView(Context context) {
			super(context);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(6f);
			setBackgroundColor(Color.WHITE);
		}

		void clear() {
			path.reset();
			signed = false;
			invalidate();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Each down starts a new subpath, so lifting the finger leaves a gap instead of a
				// joining line.
				path.moveTo(event.getX(), event.getY());
				signed = true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
				path.lineTo(event.getX(), event.getY());
			}
			invalidate();
			// Claiming the down event is what makes the view receive the move and up events that
			// follow.
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawPath(path, paint);
		}
	}
}
