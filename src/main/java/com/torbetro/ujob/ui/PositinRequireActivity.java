/*
 * Lets the user choose one option in each of four filter groups (education, salary, work years and
 * company type) and hands the choice back through EventBus. The options are read from JSON files
 * into lists of string maps. Each row carries an id and a select flag of "1" or "0", set here for
 * the chosen row. initData restores the last confirmed choice from SPUtils, onItemClick moves the
 * selection within one group, and clearData resets every group to its first row. The confirm
 * button posts the four ids, saves them for the next visit and closes the screen.
 */
package com.torbetro.ujob.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.PositinRequireAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.callback.SelectItemTypeClickListener;
import com.torbetro.ujob.myrecyclerview.MyRecyclerView;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.GetJsonDataUtil;
import com.torbetro.ujob.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PositinRequireActivity extends BaseNewActivity implements SelectItemTypeClickListener {

    private Toolbar toolbar;
    private PositinRequireAdapter eduAdapter;
    private PositinRequireAdapter salatyAdapter;
    private PositinRequireAdapter workAdapter;
    private PositinRequireAdapter companyAdapter;
    private MyRecyclerView educationRecyclerView;
    private MyRecyclerView salaryRecyclerView;
    private MyRecyclerView workRecyclerView;
    private MyRecyclerView companyRecyclerView;
    private Button clear;
    private Button affirm;
    private TextView company_type;

    /**
     * Points at this activity; it is passed to every adapter, and onItemClick tells the groups
     * apart by the type number each adapter was built with.
     */
    private SelectItemTypeClickListener listener;

    /**
     * One row map per option, in file order; a row's list position is the position passed back to
     * onItemClick.
     */
    private ArrayList<HashMap<String, String>> eduList;
    private ArrayList<HashMap<String, String>> salatyList;
    private ArrayList<HashMap<String, String>> workList;
    private ArrayList<HashMap<String, String>> companyList;

    /**
     * Chosen id per group, "0" by default; these four strings are what confirm posts and saves.
     */
    private String eduId = "0";
    private String salaId = "0";
    private String workId = "0";
    private String companyId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_positin_require);

        // Must be set before initData runs, because initData hands it to the adapters.
        listener = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        educationRecyclerView = (MyRecyclerView) findViewById(R.id.educationRecyclerView);
        workRecyclerView = (MyRecyclerView) findViewById(R.id.workRecyclerView);
        salaryRecyclerView = (MyRecyclerView) findViewById(R.id.salaryRecyclerView);
        companyRecyclerView = (MyRecyclerView) findViewById(R.id.companyRecyclerView);

        company_type = (TextView) findViewById(R.id.company_type);
        clear = (Button) findViewById(R.id.clear);
        affirm = (Button) findViewById(R.id.affirm);

        // For the "tob" identity the company-type group is hidden, though its id is still
        // restored, posted and saved.
        if (getIdentty().equals("tob")) {
            company_type.setVisibility(View.GONE);
            companyRecyclerView.setVisibility(View.GONE);
        }

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
            }
        });
        // Confirm stores the ids under the same keys initData reads back; leaving any other way
        // keeps the previously saved values.
        affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventCenter.setHomePostionRequire(eduId, salaId, workId, companyId));
                SPUtils.put(PositinRequireActivity.this, "eduId", eduId);
                SPUtils.put(PositinRequireActivity.this, "salaId", salaId);
                SPUtils.put(PositinRequireActivity.this, "workId", workId);
                SPUtils.put(PositinRequireActivity.this, "companyId", companyId);
                finish();
            }
        });

        initData();
    }

    private void initData() {
        String eduJson = new GetJsonDataUtil().getJson(this, "home_education.json");
        String salatyJson = new GetJsonDataUtil().getJson(this, "home_salary.json");
        String workJson = new GetJsonDataUtil().getJson(this, "home_work_year_section.json");
        String companyJson = new GetJsonDataUtil().getJson(this, "home_ company_type.json");

        eduList = AppUtils.getJosnList(eduJson);
        salatyList = AppUtils.getJosnList(salatyJson);
        workList = AppUtils.getJosnList(workJson);
        companyList = AppUtils.getJosnList(companyJson);

        // Restores the last confirmed ids; a missing or empty value falls back to "0", which marks
        // the first row.
        eduId = SPUtils.getString(PositinRequireActivity.this, "eduId");
        salaId = SPUtils.getString(PositinRequireActivity.this, "salaId");
        workId = SPUtils.getString(PositinRequireActivity.this, "workId");
        companyId = SPUtils.getString(PositinRequireActivity.this, "companyId");
        if(TextUtils.isEmpty(eduId)) {
            eduId = "0";
        }
        if(TextUtils.isEmpty(salaId)) {
            salaId = "0";
        }
        if(TextUtils.isEmpty(workId)) {
            workId = "0";
        }
        if(TextUtils.isEmpty(companyId)) {
            companyId = "0";
        }

        // The saved id is used as a row index: salaId "2" marks row 2 selected and every other row
        // unselected. This agrees with onItemClick, which saves the row's id field, only while
        // each row's id equals its position. An id past the end marks no row, and a non-numeric
        // one throws NumberFormatException.
        for (int i = 0; i < eduList.size(); i++) {
            if (i == Integer.parseInt(eduId)) {
                eduList.get(i).put("select", "1");
            } else {
                eduList.get(i).put("select", "0");
            }
        }

        for (int i = 0; i < salatyList.size(); i++) {
            if (i == Integer.parseInt(salaId)) {
                salatyList.get(i).put("select", "1");
            } else {
                salatyList.get(i).put("select", "0");
            }
        }

        for (int i = 0; i < workList.size(); i++) {
            if (i == Integer.parseInt(workId)) {
                workList.get(i).put("select", "1");
            } else {
                workList.get(i).put("select", "0");
            }
        }

        for (int i = 0; i < companyList.size(); i++) {
            if (i == Integer.parseInt(companyId)) {
                companyList.get(i).put("select", "1");
            } else {
                companyList.get(i).put("select", "0");
            }
        }

        // The third argument is the group type that onItemClick switches on: 0 education, 1
        // salary, 2 work years, 3 company type.
        eduAdapter = new PositinRequireAdapter(this, eduList, 0, listener);
        educationRecyclerView.setAdapter(eduAdapter);

        salatyAdapter = new PositinRequireAdapter(this, salatyList, 1, listener);
        salaryRecyclerView.setAdapter(salatyAdapter);

        workAdapter = new PositinRequireAdapter(this, workList, 2, listener);
        workRecyclerView.setAdapter(workAdapter);

        companyAdapter = new PositinRequireAdapter(this, companyList, 3, listener);
        companyRecyclerView.setAdapter(companyAdapter);
    }

    /**
     * Resets every group to its first row and every id to "0", then redraws all four lists;
     * nothing is saved until confirm.
     */
    private void clearData() {
        for (int i = 0; i < eduList.size(); i++) {
            if (i == 0) {
                eduList.get(i).put("select", "1");
            } else {
                eduList.get(i).put("select", "0");
            }
        }
        for (int i = 0; i < salatyList.size(); i++) {
            if (i == 0) {
                salatyList.get(i).put("select", "1");
            } else {
                salatyList.get(i).put("select", "0");
            }
        }
        for (int i = 0; i < workList.size(); i++) {
            if (i == 0) {
                workList.get(i).put("select", "1");
            } else {
                workList.get(i).put("select", "0");
            }
        }
        for (int i = 0; i < companyList.size(); i++) {
            if (i == 0) {
                companyList.get(i).put("select", "1");
            } else {
                companyList.get(i).put("select", "0");
            }
        }
        eduId = "0";
        salaId = "0";
        workId = "0";
        companyId = "0";
        eduAdapter.notifyDataSetChanged();
        salatyAdapter.notifyDataSetChanged();
        workAdapter.notifyDataSetChanged();
        companyAdapter.notifyDataSetChanged();

    }

    /**
     * Every close path, including confirm and the up arrow, uses no enter animation and the
     * activity_close exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_close);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes without posting or saving the current choice.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Single choice within a group. The tapped row's id field becomes the group's id, its flag
     * becomes "1" and every other row's flag in that group becomes "0". Then only that group's
     * adapter redraws. A type outside 0 to 3 changes nothing.
     */
    @Override
    public void onItemClick(int position, int selectType) {

        if (selectType == 0) {
            eduId = eduList.get(position).get("id");
            for (int i = 0; i < eduList.size(); i++) {
                if (position == i) {
                    eduList.get(i).put("select", "1");
                } else {
                    eduList.get(i).put("select", "0");
                }
            }
            eduAdapter.notifyDataSetChanged();
        } else if (selectType == 1) {
            salaId = salatyList.get(position).get("id");
            for (int i = 0; i < salatyList.size(); i++) {
                if (position == i) {
                    salatyList.get(i).put("select", "1");
                } else {
                    salatyList.get(i).put("select", "0");
                }
            }
            salatyAdapter.notifyDataSetChanged();
        } else if (selectType == 2) {
            workId = workList.get(position).get("id");
            for (int i = 0; i < workList.size(); i++) {
                if (position == i) {
                    workList.get(i).put("select", "1");
                } else {
                    workList.get(i).put("select", "0");
                }
            }
            workAdapter.notifyDataSetChanged();
        } else if (selectType == 3) {
            companyId = companyList.get(position).get("id");
            for (int i = 0; i < companyList.size(); i++) {
                if (position == i) {
                    companyList.get(i).put("select", "1");
                } else {
                    companyList.get(i).put("select", "0");
                }
            }
            companyAdapter.notifyDataSetChanged();
        }

    }
}
