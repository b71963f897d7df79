/*
 * Screen for entering a job title and returning it to the screen that opened it. The "content"
 * extra prefills the field. The confirm action returns the trimmed title under "title" with result
 * code 241 and closes; an empty entry shows a prompt and keeps the screen open. finish is
 * overridden so every way of closing plays the close animation.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;

public class AddPositionNameActivity extends BaseNewActivity {

    private Toolbar toolbar;
    private TextView right_tv;
    private EditText name_et;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_position_name);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        content = getIntent().getStringExtra("content") != null ? getIntent().getStringExtra("content") : "";
        right_tv = (TextView) findViewById(R.id.right_tv);
        name_et = (EditText) findViewById(R.id.name_et);
        if (!TextUtils.isEmpty(content)) {
            name_et.setText(content);
        }
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A title made only of spaces counts as empty, because the check uses the trimmed
                // text.
                if (!TextUtils.isEmpty(name_et.getText().toString().trim())) {
                    Intent intent = new Intent();
                    intent.putExtra("title", name_et.getText().toString().trim());
                    // 241 is the result code a caller reading the result must compare against.
                    setResult(241, intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "请填写职位名称", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
    }

    @Override
    public void finish() {
        // The animation is set after super.finish, so both the confirm path and the toolbar's home
        // button close with activity_close.
        super.finish();
        overridePendingTransition(0, R.anim.activity_close);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
