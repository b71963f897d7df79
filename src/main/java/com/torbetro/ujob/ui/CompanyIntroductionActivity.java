/*
 * Lets the user edit one long text and shows a live "length/5000" counter. The "type" extra
 * decides whether the text is a job description, a job requirement or, by default, a company
 * introduction. Saving returns the trimmed text with result 243 for "description" or 244 for
 * "duty" and sets no result for other types. It also posts SetCompanyIntroduction with the
 * untrimmed text for every type, then closes.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;

import org.greenrobot.eventbus.EventBus;

public class CompanyIntroductionActivity extends BaseNewActivity {
    private Toolbar toolbar;
    private TextView title_tv;
    private TextView right_tv;
    private EditText edit;
    private TextView num;
    /**
     * Text to prefill, from the "content" extra. It may be absent.
     */
    private String editContent;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_introduction);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        editContent = getIntent().getStringExtra("content");
        // A missing type becomes "" so the string comparisons below never see null. An unknown
        // type keeps the layout's title and hint.
        type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "";
        title_tv = findViewById(R.id.title_tv);
        right_tv = findViewById(R.id.right_tv);
        edit = findViewById(R.id.edit);
        num = findViewById(R.id.num);
        // The count is shown in orange before a fixed "/5000". The number 5000 is only label text
        // here, and no length check is made in this class.
        String numAll = "<font color=\"#FF7F00\">0</font>/5000";
        num.setText(Html.fromHtml(numAll));
        if (!TextUtils.isEmpty(editContent)) {
            edit.setText(editContent);
            // Prefilled content replaces the zero count. For example, "abc" shows 3/5000.
            String s = "<font color=\"#FF7F00\">" + editContent.length() + "</font>/5000";
            num.setText(Html.fromHtml(s));
        }
        if (!TextUtils.isEmpty(type) && type.equals("description")) {
            title_tv.setText("岗位描述");
            edit.setHint("请填写岗位描述");
        }
        if (!TextUtils.isEmpty(type) && type.equals("duty")) {
            title_tv.setText("职位要求");
            edit.setHint("请填写职位要求");
        }
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is refreshed from the full current length on every edit, not by
                // adding up the change counts.
                String s1 = "<font color=\"#FF7F00\">" + s.length() + "</font>/5000";
                num.setText(Html.fromHtml(s1));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged writes the same text again, so the counter stays correct even
                // if only one callback were kept.
                String s1 = "<font color=\"#FF7F00\">" + s.length() + "</font>/5000";
                num.setText(Html.fromHtml(s1));
            }

        });
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Trimmed text goes into an extra named after the type, and the type-specific
                // result code lets the caller know which field it is.
                if (!TextUtils.isEmpty(type) && type.equals("description")) {
                    intent.putExtra("description", edit.getText().toString().trim());
                    setResult(243, intent);
                }
                if (!TextUtils.isEmpty(type) && type.equals("duty")) {
                    intent.putExtra("duty", edit.getText().toString().trim());
                    setResult(244, intent);
                }
                // This event is posted for every type, including description and duty, and it
                // carries the untrimmed text.
                EventBus.getDefault().post(new EventCenter.SetCompanyIntroduction(edit.getText().toString()));
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Leaving by the up arrow returns no result and posts no event, so edits are discarded.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
