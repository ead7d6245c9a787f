/*
 * Builds its single view in code: a black ImageView that fits the decoded picture within the
 * full-screen, untitled window and finishes on any tap.
 */
package com.evvonia.service_history;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Shows the PNG bytes of the "image" extra full screen; a tap closes it.
 */
public class ShowImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requesting no title must happen before setContentView below, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		byte[] image = getIntent().getByteArrayExtra("image");
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Bytes that do not decode give a null bitmap, leaving only the black background.
		imageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(imageView);
	}
}
