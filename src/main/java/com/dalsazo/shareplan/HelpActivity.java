package com.dalsazo.shareplan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * A screen of text with a back that closes it; FAQActivity and ContactUsActivity show their own
 * layout through it.
 */
public class HelpActivity extends AppCompatActivity {

    TextView back = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());

        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected int layout() {
        return R.layout.activity_help;
    }
}
