package com.evvonia.notification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvonia.R;

public class ShowDialogActivity extends Activity {

    public static  String SEND_DIALOG_MSG = "dialogMessage";
    public static  String SEND_DIALOG_TITLE = "dialogTitle";
    public static  String HAS_NOTIFICATION = "has_notification";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            getWindow().setLayout(width, height);
            getWindow().setGravity(Gravity.CENTER_VERTICAL);

            setContentView(R.layout.notification_dialog);

            RelativeLayout rootRL =  (RelativeLayout)findViewById(R.id.rootRL);
            rootRL.setBackgroundColor(Color.TRANSPARENT);

            TextView titleTV = (TextView) findViewById(R.id.noti_titleTV);
            TextView msgTV = (TextView)findViewById(R.id.noti_msgTV);
            final TextView closeTV = (TextView)findViewById(R.id.noti_cancelTV);

            Intent intent = getIntent();

            final String message =  intent.getStringExtra(SEND_DIALOG_MSG);
            final String title = intent.getStringExtra(SEND_DIALOG_TITLE);

            msgTV.setText(message);
            titleTV.setText(title);

            closeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            rootRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } catch (Exception e) {
            Log.e("dilog exception ", e.toString());
        }
    }
}
