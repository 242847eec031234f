package com.mitano.korea.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.mitano.korea.R;

/**
 * Welcome screen shown until its start button is pressed once; the button records that in
 * my_pref so LoadingActivity goes straight to HomeActivity afterwards.
 */
public class GuideActivity extends BaseActivity {

    private Button startButton;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_guide);
        startButton = (Button) findViewById(R.id.guide_start);
    }

    @Override
    protected void initWidgetActions() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoadingActivity reads this value (ignoring case) to skip the guide.
                getSharedPreferences(LoadingActivity.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                        .putString(LoadingActivity.KEY_GUIDE_ACTIVITY, "false").commit();
                Intent intent = new Intent(GuideActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
