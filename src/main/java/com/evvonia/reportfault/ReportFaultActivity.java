package com.evvonia.reportfault;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvonia.DashBoard.DashBoard;
import com.evvonia.FragmentMethods;
import com.evvonia.R;
import com.evvonia.Scanner.collection.SearchItemCollection;

public class ReportFaultActivity extends FragmentMethods {

    //Variable
    RelativeLayout  firstButton,secondButton,thirdButton;
    ImageView imageView1,imageView2,imageView3;
    private ImageView takephoto;
    TextView headerTitle,textView1,textView2,textView3;

    //Object
    SearchItemCollection collection ;

    Context context = this;
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){

                case R.id.firstButton :
                    RemoveFragment();
                    break;

                case R.id.thirdButton :
                    finish();
                    startActivity(new Intent(context, DashBoard.class));
                    overridePendingTransition(R.anim.slideright1,R.anim.slideright2);
                    break;

                default: break;
            }
        }
    };


    /////// Overriding methods ///////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.fragment_main);
        collection = getIntent().getParcelableExtra("collection");

        initHeaderAndFooter();
        //Add Fragment
        changePage(ReportFault.Create(collection));
    }

    @Override
    public void onBackPressed() {
        RemoveFragment();
    }
    ////// Overriding methods end ///////

    private void initHeaderAndFooter() {

        headerTitle = (TextView) findViewById(R.id.titleStrip);
        takephoto = (ImageView) findViewById(R.id.takephoto);
        firstButton  = (RelativeLayout) findViewById(R.id.firstButton);
        secondButton = (RelativeLayout) findViewById(R.id.secondButton);
        thirdButton  = (RelativeLayout) findViewById(R.id.thirdButton);
        imageView1   = (ImageView) findViewById(R.id.imageView1);
        textView1    = (TextView) findViewById(R.id.borderText1);
        imageView2   = (ImageView) findViewById(R.id.imageView2);
        textView2    = (TextView) findViewById(R.id.borderText2);
        imageView3   = (ImageView) findViewById(R.id.imageView3);
        textView3    = (TextView) findViewById(R.id.borderText3);

        imageView1.setBackgroundResource(R.drawable.icon_back);
        textView1.setText(context.getString(R.string.back));
        imageView2.setBackgroundResource(R.drawable.tick);
        textView2.setText(context.getString(R.string.done));
        imageView3.setBackgroundResource(R.drawable.icon_home);
        textView3.setText(context.getString(R.string.home));

        thirdButton.setOnClickListener(onClickListener);
        firstButton.setOnClickListener(onClickListener);

        takephoto.setVisibility(View.GONE);

        headerTitle.setText("Report Fault");
    }

    public void secondButtonClickListener(View.OnClickListener listner) {
        secondButton.setOnClickListener(listner);
    }


}
