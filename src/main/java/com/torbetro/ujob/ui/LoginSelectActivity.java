/*
 * Shows a screen where the user picks the personal ("toc") side or the enterprise ("tob") side,
 * and routes them based on the stored tokens, the stored identity and the optional "from" extra.
 * Each row's listener does one of three things: opens a login or account-creation screen, switches
 * the stored identity locally, or calls the server through change_identity_toc or
 * change_identity_tob to turn one side's token into the other's. A successful switch writes the
 * returned profile into SPUtils preferences, posts EventCenter.LoginSucceed and closes the screen.
 * The activity also subscribes to LoginSucceed, so that event closes it whoever posts it.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.ChangeIdetityTobBean;
import com.torbetro.ujob.model.ChangeIdetityTocBean;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.Constants;
import com.torbetro.ujob.utils.DateUitl;
import com.torbetro.ujob.utils.GetJsonDataUtil;
import com.torbetro.ujob.utils.SPUtils;
import com.torbetro.ujob.utils.log.KLog;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class LoginSelectActivity extends BaseNewActivity {

    private RelativeLayout wanted_ly;
    private RelativeLayout invite_ly;
    private TextView privacy;
    /**
     * Holds the "from" extra, or "" when it is absent. Empty selects the branch that may start
     * MainActivity. Any other value selects the branch that never starts MainActivity and may call
     * the server to switch sides.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_select);
        // Registering here is what lets the LoginSucceed subscriber below receive events. It is
        // paired with unregister in onDestroy so the bus does not keep a reference to a destroyed
        // activity.
        EventBus.getDefault().register(this);
        // Turns a null extra into "" so later code can test it with TextUtils.isEmpty and never
        // dereference null.
        from = getIntent().getStringExtra("from") != null ? getIntent().getStringExtra("from") : "";
        wanted_ly = findViewById(R.id.wanted_ly);
        invite_ly = findViewById(R.id.invite_ly);
        privacy = findViewById(R.id.privacy);
        wanted_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //个人端
                if (TextUtils.isEmpty(from)) {//没有from，需要判断是否登录了，如果登录了，就进入个人端首页
                    // With no personal token, LoginActivity opens and this screen stays
                    // underneath. It closes later only when a LoginSucceed event arrives or the
                    // user leaves it.
                    if (TextUtils.isEmpty(getToken())) {//没有登录，就先去登录
                        startActivity(new Intent(LoginSelectActivity.this, LoginActivity.class));
                    } else {//有个人token,判断之前的身份，如果之前是toc，就直接关闭，如果不是，就修改当前身份为toc，进入app
                        // getIdentty() must return non-null here, since equals is called on it.
                        // When the identity is already "toc", nothing is written or posted, and
                        // the finish below just returns to the screen beneath.
                        if (getIdentty().equals("toc")) {
                        } else {
                            SPUtils.put(LoginSelectActivity.this, "identity", "toc");
                            // The post happens on the main thread and the subscriber uses
                            // ThreadMode.MAIN, so this activity's own LoginSucceed handler runs
                            // during the post and calls finish. Starting MainActivity afterwards
                            // still works, and the later finish has no further effect.
                            EventBus.getDefault().post(new EventCenter.LoginSucceed());
                            // MainActivity is started only when AppUtils.isExistMainActivity
                            // returns false for it, so the event above is the only signal an
                            // existing instance gets.
                            if (!AppUtils.isExistMainActivity(LoginSelectActivity.this, MainActivity.class)) {
                                startActivity(new Intent(LoginSelectActivity.this, MainActivity.class));
                            }
                        }
                        finish();
                    }
                } else {
                    // There are three cases. With no personal token and a non-"toc" identity, the
                    // server switch runs using the company token. With a personal token, the
                    // identity is switched locally. With no token but the identity already "toc",
                    // the screen just closes.
                    if (TextUtils.isEmpty(getToken()) && !getIdentty().equals("toc")) {//没有个人token,当前不是toc身份,用企业token切换到toc身份
                        // The call is asynchronous, so the screen stays open behind the progress
                        // dialog until the reply decides whether it finishes.
                        change_identity_toc();
                    } else {
                        if (!getIdentty().equals("toc")) {
                            SPUtils.put(LoginSelectActivity.this, "identity", "toc");
                            EventBus.getDefault().post(new EventCenter.LoginSucceed());
                        }
                        finish();
                    }
                }
            }
        });

        //企业端
        invite_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(from)) {
                    if (TextUtils.isEmpty(getCompanyToken())) {//没有企业token，就先去登录
                        startActivity(new Intent(LoginSelectActivity.this, CompanyLoginNewActivity.class));
                    } else {//有企业token
                        // A value of 2 sends the user to create a company card. The identity is
                        // left unchanged and this screen stays open.
                        if (getCompanyHasBind() == 2) {//但是没有企业账号，就去创建
                            startActivity(new Intent(LoginSelectActivity.this, CompanyCreateUserCardActivity.class));
                        } else {//已有账号
                            //判断历史身份,看看是直接跳转到app首页还是当前页面
                            if (getIdentty().equals("tob")) {
                            } else {
                                SPUtils.put(LoginSelectActivity.this, "identity", "tob");
                                EventBus.getDefault().post(new EventCenter.LoginSucceed());
                                if (!AppUtils.isExistMainActivity(LoginSelectActivity.this, MainActivity.class)) {
                                    startActivity(new Intent(LoginSelectActivity.this, MainActivity.class));
                                }
                            }
                            finish();
                        }
                    }
                } else {
                    // This mirrors the personal branch. Without a company token and while not
                    // already "tob", the personal token is exchanged for a company one on the
                    // server.
                    if (TextUtils.isEmpty(getCompanyToken()) && !getIdentty().equals("tob")) {//没有企业token,当前不是tob身份,用个人token切换到tob身份
                        change_identity_tob();
                    } else {
                        // This check also runs when the company token is empty but the identity is
                        // already "tob". A value of 2 opens card creation instead of closing.
                        if (getCompanyHasBind() == 2) {//但是没有企业账号，就去创建
                            startActivity(new Intent(LoginSelectActivity.this, CompanyCreateUserCardActivity.class));
                        } else {//已有账号
                            if (!getIdentty().equals("tob")) {
                                SPUtils.put(LoginSelectActivity.this, "identity", "tob");
                                EventBus.getDefault().post(new EventCenter.LoginSucceed());
                            }
                            finish();
                        }
                    }
                }
            }
        });

        //隐私协议
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginSelectActivity.this, ActionUrlActivity.class);
                intent.putExtra("url", Constants.YS);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the personal token to change_identity_tob and handles the reply. On HTTP success the
     * body must be a JSON object whose "code" chooses the path. For 200, the "data" member must
     * itself be a JSON object; the profile is stored, then either card creation opens or
     * LoginSucceed is posted and the screen finishes. For 1003 the company login opens. Any other
     * code shows the server's "msg" as a toast.
     */
    private void change_identity_tob() {
        showProgressDialog("正在切换中", "", false);
        Api.getDefault().change_identity_tob(getToken())
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Dismissing first means every exit path below leaves no dialog, including
                        // the silent returns for non-object JSON and the exception path.
                        dismissProgressDialog();
                        if (new HttpResultCode(LoginSelectActivity.this, response)
                                .isSuccess()) {
                            try {
                                // The body can be read only once, so it is kept as a string for
                                // both the JSONObject check and the Gson parse below.
                                String dataJson = response.body().string();
                                if (!AppUtils.isJsonObject(dataJson)) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(dataJson);
                                jsonObject = AppUtils.filterNull(jsonObject);
                                int code = jsonObject.getInt("code");
                                if (code == 200) {
                                    String data = jsonObject.getString("data");
                                    if (!AppUtils.isJsonObject(data)) {
                                        return;
                                    }
                                    // Gson parses the whole envelope, not only "data", which is
                                    // why the bean is reached through getData().
                                    ChangeIdetityTobBean bean = new Gson().fromJson(dataJson, ChangeIdetityTobBean.class);
                                    setCompanyInfoAndUserInfo(bean);
                                    // This check happens only after the profile has been stored.
                                    // When it equals 2, no LoginSucceed is posted and this screen
                                    // stays open under the create-card screen.
                                    if (getCompanyHasBind() == 2) {//但是没有企业账号，就去创建
                                        startActivity(new Intent(LoginSelectActivity.this, CompanyCreateUserCardActivity.class));
                                    } else {
                                        EventBus.getDefault().post(new EventCenter.LoginSucceed());
                                        finish();
                                    }
                                } else if (code == 1003) {//重新登录企业账号
                                    startActivity(new Intent(LoginSelectActivity.this, CompanyLoginNewActivity.class));
                                } else {
                                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                // Any failure from here on ends in this generic toast. That
                                // includes a missing "code" or "msg" key, a parse error, or a null
                                // anywhere in the bean's getter chains.
                                Toast.makeText(getApplicationContext(), "切换失败", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        dismissProgressDialog();
                        // A network failure is only logged. The user sees the dialog close with no
                        // message, and the screen stays as it was.
                        KLog.v(throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Copies the company-side profile from the switch reply into the SPUtils keys the rest of the
     * app reads. Keys are written one by one, so an exception part way through leaves the earlier
     * keys, including identity "tob", already stored.
     */
    private void setCompanyInfoAndUserInfo(ChangeIdetityTobBean bean) {
        SPUtils.put(this, "has_bind_company", bean.getData().getMember().getMember().getHas_company());
        SPUtils.put(this, "companyToken", bean.getData().getMember().getToken());//企业token
        SPUtils.put(this, "identity", "tob");
        SPUtils.put(this, "companyToken", bean.getData().getMember().getToken());
        SPUtils.put(this, "add_job", bean.getData().getMember().getMember().getAdd_job());//发布职位权限

        //账号
        SPUtils.put(this, "company_phone", bean.getData().getMember().getMember().getCompany_user().getPhone());
        SPUtils.put(this, "company_user_name", bean.getData().getMember().getMember().getCompany_user().getName());
        SPUtils.put(this, "company_user_position", bean.getData().getMember().getMember().getCompany_user().getPosition());
        SPUtils.put(this, "company_uid", bean.getData().getMember().getMember().getCompany_user().getCompany_uid());
        SPUtils.put(this, "company_avatar", bean.getData().getMember().getMember().getCompany_user().getAvatar());
        SPUtils.put(this, "company_license_pic", bean.getData().getMember().getMember().getCompany_user().getLicense());
        SPUtils.put(this, "bind_status", bean.getData().getMember().getMember().getCompany_user().getBind_status());

        //公司
        SPUtils.put(this, "company_id", bean.getData().getMember().getMember().getCompany_info().getCompany_id());
        SPUtils.put(this, "company_name", bean.getData().getMember().getMember().getCompany_info().getCompany_name());
        SPUtils.put(this, "company_logo", bean.getData().getMember().getMember().getCompany_info().getLogo());
        SPUtils.put(this, "company_net", bean.getData().getMember().getMember().getCompany_info().getHomepage());
        SPUtils.put(this, "company_address", bean.getData().getMember().getMember().getCompany_info().getAddress_info());
        SPUtils.put(this, "company_option", bean.getData().getMember().getMember().getCompany_info().getDescription());
        SPUtils.put(this, "company_status", bean.getData().getMember().getMember().getCompany_info().getStatus());

        // Nature and scale are stored twice. The text found in a bundled JSON file via
        // AppUtils.getJosnStr goes under company_nature and company_scale. The raw ids go under
        // the *_id keys.
        String companyNatureJson = new GetJsonDataUtil().getJson(this, "company_nature.json");
        String companyScaleJson = new GetJsonDataUtil().getJson(this, "company_scale.json");
        String companyNatureInto = AppUtils.getJosnStr(companyNatureJson, bean.getData().getMember().getMember().getCompany_info().getNature());
        String companyScaleInto = AppUtils.getJosnStr(companyScaleJson, bean.getData().getMember().getMember().getCompany_info().getScale());

        SPUtils.put(this, "company_nature", companyNatureInto);
        SPUtils.put(this, "company_scale", companyScaleInto);

        SPUtils.put(this, "company_scale_id", bean.getData().getMember().getMember().getCompany_info().getScale());
        SPUtils.put(this, "company_nature_id", bean.getData().getMember().getMember().getCompany_info().getNature());
        SPUtils.put(this, "company_province_id", bean.getData().getMember().getMember().getCompany_info().getProvince());
        SPUtils.put(this, "company_city_id", bean.getData().getMember().getMember().getCompany_info().getCity());
    }

    /**
     * Mirrors change_identity_tob with the company token sent to change_identity_toc. On 200,
     * setUserInfo stores the personal profile, LoginSucceed is posted and the screen finishes,
     * with no bind check. On 1003 the personal LoginActivity opens instead.
     */
    private void change_identity_toc() {
        showProgressDialog("正在切换中", "", false);
        Api.getDefault().change_identity_toc(getCompanyToken())
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        dismissProgressDialog();
                        if (new HttpResultCode(LoginSelectActivity.this, response)
                                .isSuccess()) {
                            try {
                                String dataJson = response.body().string();
                                if (!AppUtils.isJsonObject(dataJson)) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(dataJson);
                                jsonObject = AppUtils.filterNull(jsonObject);
                                int code = jsonObject.getInt("code");
                                if (code == 200) {
                                    String data = jsonObject.getString("data");
                                    if (!AppUtils.isJsonObject(data)) {
                                        return;
                                    }
                                    ChangeIdetityTocBean bean = new Gson().fromJson(dataJson, ChangeIdetityTocBean.class);
                                    setUserInfo(bean);
                                    EventBus.getDefault().post(new EventCenter.LoginSucceed());
                                    finish();
                                } else if (code == 1003) {//重新登录个人账号
                                    startActivity(new Intent(LoginSelectActivity.this, LoginActivity.class));
                                } else {
                                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "切换失败", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        dismissProgressDialog();
                        KLog.v(throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Stores the personal profile from the switch reply under the keys the personal side reads.
     * The token is written twice, once before the birthday parse that can throw and once in the
     * main block.
     */
    private void setUserInfo(ChangeIdetityTocBean bean) {
        SPUtils.put(this, "token", bean.getData().getMember().getToken());

        // Splitting never yields an empty array, so addressParts[0] always exists. For example,
        // "A-B-C" stores "A" under address and the full string under address_info. A value with no
        // "-" is stored whole in both keys.
        String[] addressParts = bean.getData().getMember().getMember().getAddress_info().split("-");//拆分地址
        String birthday = bean.getData().getMember().getMember().getBirthday();
        // The birthday is a numeric timestamp. A missing or non-numeric value throws here, and the
        // catch in onResponse shows "切换失败". The token written above then stays stored, but
        // LoginSucceed is not posted and this screen stays open.
        int age = DateUitl.getAgeFromBirthTime(DateUitl.timestampToDateStr(Long.parseLong(birthday)));

        SPUtils.put(this, "identity", "toc");
        SPUtils.put(this, "token", bean.getData().getMember().getToken());
        SPUtils.put(this, "user_phone", bean.getData().getMember().getMember().getPhone());
        SPUtils.put(this, "user_name", bean.getData().getMember().getMember().getName());
        SPUtils.put(this, "user_avatar", bean.getData().getMember().getMember().getAvatar());
        SPUtils.put(this, "user_ujob_uid", bean.getData().getMember().getMember().getUjob_uid());

        SPUtils.put(this, "province", bean.getData().getMember().getMember().getProvince());
        SPUtils.put(this, "city", bean.getData().getMember().getMember().getCity());

        SPUtils.put(this, "birthday", birthday);
        // The age is stored as text, so readers must parse it back, for example "30" rather than
        // 30.
        SPUtils.put(this, "age", String.valueOf(age));
        // Only "1" maps to 男. Every other value maps to 女, and a null gender throws into the
        // caller's failure toast.
        if (bean.getData().getMember().getMember().getGender().equals("1")) {
            SPUtils.put(this, "gender", "男");
        } else {
            SPUtils.put(this, "gender", "女");
        }
        SPUtils.put(this, "address", addressParts[0]);
        SPUtils.put(this, "address_info", bean.getData().getMember().getMember().getAddress_info());
        // Title, education and work-year section are stored as text looked up in bundled JSON
        // files. Province and city above are stored as the raw values.
        SPUtils.put(this, "positional_title", AppUtils.getJosnStr(new GetJsonDataUtil().getJson(this, "title.json"), bean.getData().getMember().getMember().getPositional_title()));
        SPUtils.put(this, "email", bean.getData().getMember().getMember().getEmail());
        SPUtils.put(this, "education", AppUtils.getJosnStr(new GetJsonDataUtil().getJson(this, "education.json"), bean.getData().getMember().getMember().getEducation()));
        SPUtils.put(this, "work_year_section", AppUtils.getJosnStr(new GetJsonDataUtil().getJson(this, "work_year_section.json"), bean.getData().getMember().getMember().getWork_year_section()));
    }

    /**
     * Any LoginSucceed event closes this screen on the main thread, including the ones this
     * activity posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSucceed(EventCenter.LoginSucceed loginSucceed) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the handler while the
        // activity is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
