/*
 * Edits a company address made of a region picked on a map screen and a free-text detail line,
 * then returns both to the caller. The caller's address string, region ids and coordinates come in
 * as extras and seed the fields. A map pick replaces the ids, the coordinates and the region text.
 * The save button sends everything back with result code 242, but only after a province has been
 * chosen.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.utils.PermissionsUtil;

/**
 * 填写企业地址
 **/
public class SetCompanyAddressActivity extends BaseNewActivity {

    private Toolbar toolbar;
    private PermissionsUtil permissionsUtil;
    private RelativeLayout selected_ly;
    private TextView selected;
    private EditText address;

    //省id
    private String province = "0";
    //市id
    private String city = "0";
    //区域id
    private String area = "0";
    /**
     * Coordinates are kept as strings and returned unchanged unless a map pick replaces them; "0"
     * is the default when the caller gave none.
     */
    private String latitude = "0";
    private String longitude = "0";
    /**
     * Caller-supplied address in the same space-separated form this screen returns, region words
     * first and detail last.
     */
    private String adressContent;
    private TextView right_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_company_address);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        permissionsUtil = new PermissionsUtil(this);

        // A missing extra falls back to its default, so an id of "0" means no region has been
        // chosen yet.
        adressContent = getIntent().getStringExtra("adressContent")!=null?getIntent().getStringExtra("adressContent"):"";
        province = getIntent().getStringExtra("province")!=null?getIntent().getStringExtra("province"):"0";
        city = getIntent().getStringExtra("city")!=null?getIntent().getStringExtra("city"):"0";
        area = getIntent().getStringExtra("area")!=null?getIntent().getStringExtra("area"):"0";
        latitude = getIntent().getStringExtra("latitude")!=null?getIntent().getStringExtra("latitude"):"0";
        longitude = getIntent().getStringExtra("longitude")!=null?getIntent().getStringExtra("longitude"):"0";

        right_tv = (TextView) findViewById(R.id.right_tv);
        selected_ly = (RelativeLayout) findViewById(R.id.selected_ly);
        selected = (TextView) findViewById(R.id.selected);
        address = (EditText) findViewById(R.id.address);

        //上一步传过来的地址
        if (!TextUtils.isEmpty(adressContent)){

            // Strings without a space are not parsed, so both fields stay blank. Example: "A B C"
            // splits into 3 parts and shows region "A-B" with detail "C". "A B C D" shows region
            // "A-B" with detail "CD", the two detail parts joined without a space.
            if (adressContent.contains(" ")){
                String s[]= adressContent.split(" ");
                if (s.length==3){
                    selected.setText(s[0]+"-"+s[1]);
                    address.setText(s[2]);
                }else if (s.length==4){
                    selected.setText(s[0]+"-"+s[1]);
                    address.setText(s[2]+s[3]);
                }else{
                    // Any other part count lands here. For example, "A B" shows region "A" with
                    // detail "B"; with five or more parts only the second part becomes the detail
                    // and the rest are dropped.
                    selected.setText(s[0]);
                    //详细地址为空时split只返回一段
                    address.setText(s.length > 1 ? s[1] : "");
                }
            }

        }

        selected_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When gpsPermissions() returns false, the map is not opened here. It opens from
                // onRequestPermissionsResult once permissionsResult reports success.
                if (permissionsUtil.gpsPermissions()){
                    Intent intent = new Intent(SetCompanyAddressActivity.this,AddressMapActivity.class);
                    intent.putExtra("province",province);
                    intent.putExtra("city",city);
                    intent.putExtra("area",area);
                    startActivityForResult(intent,240);
                }
            }
        });

        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the province id is checked; the city and area ids may still be "0" when the
                // result is returned.
                if (province.equals("0")){
                    Toast.makeText(getApplicationContext(), "请选择省市",Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent();
                    // Region text and trimmed detail are joined by a single space, the same form
                    // the constructor parses, so the value can be passed back in next time.
                    intent.putExtra("addressContent",selected.getText().toString() + " " + address.getText().toString().trim());
                    intent.putExtra("province",province);
                    intent.putExtra("city",city);
                    intent.putExtra("area",area);
                    intent.putExtra("latitude",latitude);
                    intent.putExtra("longitude",longitude);
                    // Result code 242 is set only on a successful save; a back or home exit
                    // returns no data.
                    setResult(242,intent);
                    finish();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reply is read only when both the request code and the result code are 240. The map's
        // extras overwrite all five ids and coordinates, and addressTitle replaces the region
        // text.
        if (requestCode == 240 && resultCode == 240){
            province = data.getStringExtra("provineId");
            city = data.getStringExtra("cityId");
            area = data.getStringExtra("areaId");
            latitude = data.getStringExtra("latitude");
            longitude = data.getStringExtra("longitude");
            String addressTitle = data.getStringExtra("addressTitle");
            selected.setText(addressTitle);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Opens the same map request as the click handler after permission is granted; the extras
        // and request code of the two launch paths must stay identical.
        if (permissionsUtil.permissionsResult(requestCode, permissions, grantResults)) {
            Intent intent = new Intent(this,AddressMapActivity.class);
            intent.putExtra("province",province);
            intent.putExtra("city",city);
            intent.putExtra("area",area);
            startActivityForResult(intent,240);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
