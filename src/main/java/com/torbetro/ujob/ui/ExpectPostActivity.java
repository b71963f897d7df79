/*
 * Lets the user pick job categories from a three-level tree parsed from the JSON cached under
 * "position_type". The left list shows first-level entries, and tapping one rebuilds the right
 * list from that entry's groups. When "from" is "PublishPositionActivity" it works as a single
 * pick: tapping a third-level item returns its ids and name through setResult and closes.
 * Otherwise up to three third-level items are collected in selectdSubs and mirrored in a top bar
 * whose slots remove them when tapped, and the confirm button posts them over EventBus. Ids passed
 * as position_one to position_three are marked selected before the lists are built.
 */
package com.torbetro.ujob.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.ExpectPostAdapter;
import com.torbetro.ujob.adapter.ExpectPostChildAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.callback.OnItemClickListener;
import com.torbetro.ujob.callback.TreeItemClickListener;
import com.torbetro.ujob.model.PositionType;
import com.torbetro.ujob.myrecyclerview.MyRecyclerView;
import com.torbetro.ujob.utils.SPUtils;
import com.torbetro.ujob.utils.toast.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExpectPostActivity extends BaseNewActivity implements OnItemClickListener,TreeItemClickListener,View.OnClickListener{
    private Toolbar toolbar;
    private MyRecyclerView recyclerView;
    private ExpectPostAdapter adapter;
    /**
     * First-level categories. Each holds second-level groups, which hold the third-level items the
     * user picks. The select flags set on these shared objects drive what both adapters highlight.
     */
    private List<PositionType.DataBean> data;
    private OnItemClickListener listener;
    private MyRecyclerView treeView; //右侧列表视图
    private ExpectPostChildAdapter treeViewAdapter;
    private TreeItemClickListener treeItemClickListener;
    /**
     * Picks in the multi-select mode, in the order made. onItemClick caps the list at three, and
     * showTopView shows the picks in this order.
     */
    private List<PositionType.DataBean.SubBeanX.SubBean> selectdSubs;
    /**
     * Ids of earlier choices read from the intent, or "0" when absent. They must parse as integers
     * or initRecyclerView throws NumberFormatException.
     */
    private String position_one,position_two,position_three;
    private RelativeLayout top_ly;
    private RelativeLayout selected1_ly,selected2_ly,selected3_ly;
    private TextView  selected1,selected2,selected3;
    private TextView selected_num;
    private TextView title_tv,right_tv;
    private String form=""; //从哪个界面跳转过来
    //选择的结果
    private String type_grade_first = "";
    private String type_grade_second = "";
    private String type_grade_third = "";
    private String select_name; //名称

    @SuppressLint({"SetTextI18n", "ParcelCreator"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expect_post);
        listener=this;
        treeItemClickListener=this;
        selectdSubs=new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        form=getIntent().getStringExtra("from")!=null?getIntent().getStringExtra("from"):"";
        position_one=getIntent().getStringExtra("position_one")!=null?getIntent().getStringExtra("position_one"):"0";
        position_two=getIntent().getStringExtra("position_two")!=null?getIntent().getStringExtra("position_two"):"0";
        position_three=getIntent().getStringExtra("position_three")!=null?getIntent().getStringExtra("position_three"):"0";
        initView();
        initRecyclerView();
    }
    private void initView(){
        title_tv=findViewById(R.id.title_tv);
        right_tv=findViewById(R.id.right_tv);
        right_tv.setOnClickListener(this);
        // Publish mode has no multi-select, so the confirm button is hidden and the title is
        // replaced.
        if(!TextUtils.isEmpty(form)&&form.equals("PublishPositionActivity")){
            right_tv.setVisibility(View.GONE);
            title_tv.setText("职位类别");
        }
        top_ly=findViewById(R.id.top_ly);
        top_ly.setVisibility(View.GONE);
        selected1_ly=findViewById(R.id.selected1_ly);
        selected2_ly=findViewById(R.id.selected2_ly);
        selected3_ly=findViewById(R.id.selected3_ly);
        selected1_ly.setOnClickListener(this);
        selected2_ly.setOnClickListener(this);
        selected3_ly.setOnClickListener(this);
        selected1=findViewById(R.id.selected1);
        selected2=findViewById(R.id.selected2);
        selected3=findViewById(R.id.selected3);
        selected_num=findViewById(R.id.selected_num);
    }
    @SuppressLint("SetTextI18n")
    private void initRecyclerView(){
        // Expects the category tree to be cached under this key already; with an empty value Gson
        // returns null and the getData call below throws.
        String type=(String) SPUtils.get(this,"position_type","");
        Gson gson=new Gson();
        PositionType positionType=gson.fromJson(type,PositionType.class);
        data=positionType.getData();
        // Row 0 starts highlighted, which matches the right list built from data.get(0) below and
        // the default of 0 in firstIndex.
        data.get(0).setSelect(true);
        //子类有选过的提前加载进去
        for(int i=0;i<data.size();i++){
            List<PositionType.DataBean.SubBeanX> subBeanXES=data.get(i).getSub();
            for(int j=0;j<subBeanXES.size();j++){
                List<PositionType.DataBean.SubBeanX.SubBean> subBeans=subBeanXES.get(j).getSub();
                for(int k=0;k<subBeans.size();k++){
                    if(subBeans.get(k).getPositiony_id()==Integer.parseInt(position_one)){
                        subBeans.get(k).setSelect(true);
                        selectdSubs.add(subBeans.get(k));
                    }
                    if(subBeans.get(k).getPositiony_id()==Integer.parseInt(position_two)){
                        subBeans.get(k).setSelect(true);
                        selectdSubs.add(subBeans.get(k));
                    }
                    if(subBeans.get(k).getPositiony_id()==Integer.parseInt(position_three)){
                        subBeans.get(k).setSelect(true);
                        selectdSubs.add(subBeans.get(k));
                    }
                }
            }
        }
        recyclerView=findViewById(R.id.recyclerView);
        treeView=findViewById(R.id.treeView);
        adapter=new ExpectPostAdapter(this,listener,data);
        recyclerView.setAdapter(adapter);
        treeViewAdapter=new ExpectPostChildAdapter(this,data.get(0).getSub(),treeItemClickListener);
        treeView.setAdapter(treeViewAdapter);

        // In publish mode type_grade_first starts at the first entry, matching firstIndex of 0, so
        // a result can be formed without a left-list tap. type_grade_second is overwritten when an
        // item is picked.
        if(!TextUtils.isEmpty(form)&&form.equals("PublishPositionActivity")){
            type_grade_first=data.get(0).getPositiony_id();
            type_grade_second=data.get(0).getSub().get(0).getPositiony_id();
        }
        // Shows the top bar at once if any preset id matched.
        showTopView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // Every close, including the return of a result in publish mode, plays the activity_close
        // exit animation with no enter animation.
        super.finish();
        overridePendingTransition(0, R.anim.activity_close);
    }

    @Override
    public void onItemClick(int position) {
        for(int i=0;i<data.size();i++){
            data.get(i).setSelect(false);
        }
        PositionType.DataBean item=data.get(position);
        item.setSelect(true);
        adapter.notifyDataSetChanged();
        treeViewAdapter=new ExpectPostChildAdapter(this,item.getSub(),treeItemClickListener);
        treeView.setAdapter(treeViewAdapter);

        if(!TextUtils.isEmpty(form)&&form.equals("PublishPositionActivity")){
            type_grade_first=data.get(position).getPositiony_id();
            // Kept so that the child-tap handler can look up the tapped item under this row.
            firstIndex=position;
        }
    }
    /**
     * Left row used for lookups in publish mode. It stays 0 until the left list is tapped, which
     * matches the initial highlight.
     */
    private int firstIndex;
    @SuppressLint("SetTextI18n")
    @Override
    public void onItemClick(PositionType.DataBean.SubBeanX.SubBean item, int groupPosition, int childPosition) {
        //从发布职位选择的职位点击列表以后直接返回数据
        if(!TextUtils.isEmpty(form)&&form.equals("PublishPositionActivity")){
            // In publish mode the tapped item's indexes are looked up under firstIndex. Here
            // groupPosition is the child group and childPosition the item within it. The result goes
            // back under code 240, and the caller must check for that code.
            type_grade_second=data.get(firstIndex).getSub().get(groupPosition).getPositiony_id();
            type_grade_third=String.valueOf(data.get(firstIndex).getSub().get(groupPosition).getSub().get(childPosition).getPositiony_id());
            select_name=data.get(firstIndex).getSub().get(groupPosition).getSub().get(childPosition).getName();
            Intent intent=new Intent();
            intent.putExtra("type_grade_first",type_grade_first);
            intent.putExtra("type_grade_second",type_grade_second);
            intent.putExtra("type_grade_third",type_grade_third);
            intent.putExtra("select_name",select_name);
            setResult(240,intent);
            finish();
            return;
        }
        // Multi-select path. The limit is checked before the duplicate test, so with three picks
        // every tap reports the limit.
        if(selectdSubs.size()>=3){
            ToastUtil.showShort(this,"最多选择三个");
            return;
        }
        if(selectdSubs.contains(item)){
            ToastUtil.showShort(this,"重复选择");
            return;
        }
        // The flag lives on the shared tree object, so the highlight survives switching left rows
        // and rebuilding the adapter.
        item.setSelect(true);
        treeViewAdapter.notifyDataSetChanged();
        selectdSubs.add(item);
        showTopView();
    }

    @SuppressLint("SetTextI18n")
    private void showTopView(){
        if(selectdSubs.size()>0){
            top_ly.setVisibility(View.VISIBLE);
            if(selectdSubs.size()==1){
                selected1_ly.setVisibility(View.VISIBLE);
                selected1.setText(selectdSubs.get(0).getName());
            }else if(selectdSubs.size()==2){
                selected1_ly.setVisibility(View.VISIBLE);
                selected2_ly.setVisibility(View.VISIBLE);
                selected1.setText(selectdSubs.get(0).getName());
                selected2.setText(selectdSubs.get(1).getName());
            }else if(selectdSubs.size()==3){
                selected1_ly.setVisibility(View.VISIBLE);
                selected2_ly.setVisibility(View.VISIBLE);
                selected3_ly.setVisibility(View.VISIBLE);
                selected1.setText(selectdSubs.get(0).getName());
                selected2.setText(selectdSubs.get(1).getName());
                selected3.setText(selectdSubs.get(2).getName());
            }
            selected_num.setText(""+selectdSubs.size());
        }else { //未选择时隐藏顶部栏
            top_ly.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Confirm only works with at least one pick. This button is hidden in publish mode.
            case R.id.right_tv: //确定
                if(selectdSubs.size()<=0){
                    ToastUtil.showShort(ExpectPostActivity.this,"请选择职位");
                    return;
                }
                // Sends the live selectdSubs list together with form, so a receiver can tell which
                // screen asked.
                EventBus.getDefault().post(new EventCenter.SelectPosition(form,selectdSubs));
                finish();
                break;
            case R.id.selected1_ly:
                // The slot's shown name is the removal key, so removal goes by name rather than by
                // object.
                String name1=selected1.getText().toString();
                removeSub(name1);
                selected1_ly.setVisibility(View.GONE);
                break;
            case R.id.selected2_ly:
                String name2=selected2.getText().toString();
                removeSub(name2);
                selected2_ly.setVisibility(View.GONE);
                break;
            case R.id.selected3_ly:
                String name3=selected3.getText().toString();
                removeSub(name3);
                selected3_ly.setVisibility(View.GONE);
                break;
        }
    }
    @SuppressLint("SetTextI18n")
    private void removeSub(String name){
        //取消原始数据
        for(int i=0;i<data.size();i++){
            List<PositionType.DataBean.SubBeanX> subBeanXES=data.get(i).getSub();
            for(int j=0;j<subBeanXES.size();j++){
                List<PositionType.DataBean.SubBeanX.SubBean> subBeans=subBeanXES.get(j).getSub();
                for(int k=0;k<subBeans.size();k++){
                    if(name.equals(subBeans.get(k).getName())){
                        subBeans.get(k).setSelect(false);
                        break;
                    }
                }
            }
        }
        treeViewAdapter.notifyDataSetChanged();
        //取消选择数据
        for(int i=0;i<selectdSubs.size();i++){
            if(name.equals(selectdSubs.get(i).getName())){
                selectdSubs.remove(i);
                break;
            }
        }
        if(selectdSubs.size()>0){
            top_ly.setVisibility(View.VISIBLE);
        }else {
            top_ly.setVisibility(View.GONE);
        }
        selected_num.setText(""+selectdSubs.size());
    }
}
