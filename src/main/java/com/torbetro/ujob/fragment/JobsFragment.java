/*
 * Shows the home listing in one of two modes chosen by getIdentty(). In "tob" mode it lists
 * resumes from resume_list in HomeCompanyJobAdapter. In any other mode it lists jobs from jobs in
 * HomeJobAdapter. Filter fields are filled by EventBus handlers that answer the picker screens
 * opened from the header, and each filter change resets the adapter's paging before requesting
 * again. In "tob" mode, loading runs as a chain: get_company_user_info caches the company and user
 * into SPUtils, setStatusView either shows a status panel or calls job_list, and job_list picks
 * the active position and then calls get_resume_list(0). The EventBus subscription opened in
 * onCreate is closed in onDestroy.
 */
package com.torbetro.ujob.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.HomeCompanyJobAdapter;
import com.torbetro.ujob.adapter.HomeJobAdapter;
import com.torbetro.ujob.base.BaseNewFragment;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.CompanyHomeJobBean;
import com.torbetro.ujob.model.CompanyInfoAndCompanyUserInfo;
import com.torbetro.ujob.model.CompanyPositionList;
import com.torbetro.ujob.model.HomeJobBean;
import com.torbetro.ujob.model.PositionType;
import com.torbetro.ujob.myrecyclerview.MyPullRecyclerView;
import com.torbetro.ujob.myrecyclerview.adapter.BaseRecyclerAdapter;
import com.torbetro.ujob.ui.AddCompanyInfoActivity;
import com.torbetro.ujob.ui.CitySelectActivity;
import com.torbetro.ujob.ui.CompanyLookBriefDetailActivity;
import com.torbetro.ujob.ui.ExpectPostActivity;
import com.torbetro.ujob.ui.PositinRequireActivity;
import com.torbetro.ujob.ui.PositionTypeSelectActviity;
import com.torbetro.ujob.ui.PublishPositionActivity;
import com.torbetro.ujob.ui.SearchJobActivity;
import com.torbetro.ujob.ui.SelectNearbyMapActivity;
import com.torbetro.ujob.ui.WorkPositionDetailsActivity;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.GetJsonDataUtil;
import com.torbetro.ujob.utils.SPUtils;
import com.torbetro.ujob.utils.log.KLog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.MaterialHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both adapters wrap lists that are created once in onCreate, so a rebuilt adapter (in
 * onCreateView or setIdenttyInfo) keeps showing rows that were already loaded. The filter fields
 * below are shared by both request builders, although each request sends them under its own
 * parameter names.
 */
public class JobsFragment extends BaseNewFragment {
    /**
     * Cached root view; onCreateView inflates it and looks up every child only while this is null,
     * then hands the same view back on later calls.
     */
    private View v;
    private View search_v;
    private TextView reset;
    /**
     * position_one to position_three hold the ids of up to three selected position categories as
     * strings, or null when that slot is unused; they are passed to ExpectPostActivity so it can
     * show the current choice.
     */
    String position_one;
    String position_two;
    String position_three;
    private LinearLayout search_ly;
    private TextView jot_expect_tv;//期望工作
    private TextView requi;//工作要求
    private LinearLayout address_ly;
    private TextView address;
    private RelativeLayout tob_header_ly;
    private RelativeLayout toc_header_ly;
    private TextView new_tv;//最新
    private TextView nearby_tv;//附近
    private TextView position_tv;//面试职位
    private TextView toc_requi;//面试条件
    private TextView toc_address_tv;//附近面试地址
    private TextView city_tv;//面试城市

    private ImageView empty_iv;
    private TextView empty_tv;
    //顶部滑入的提示
    private RelativeLayout tip_ly;
    private LinearLayout loading_ly;
    private LinearLayout empty_ly;
    private SmartRefreshLayout refreshLayout;
    private MaterialHeader materialHeader;
    private MyPullRecyclerView recyclerView;
    /**
     * Row showing the names of the selected position categories; SelectPosition shows it when at
     * least one is picked, and onResume hides it while position1 is empty.
     */
    private RelativeLayout selected_position_ly;//选中职位
    private TextView position1;
    private TextView position2;
    private TextView position3;
    //工作列表adpter
    private HomeJobAdapter adapter;
    /**
     * Backing list for the job adapter; the adapter is built over this same list, and its rows
     * come in through setPullData.
     */
    private List<HomeJobBean.DataBean.JobsBean> jobs;

    //请求参数
    private String intention_province="110000";//意向省份
    private String intention_city="110100";//意向城市
    /**
     * Selected position ids, comma-joined when there are several (for example "12,34"); sent as
     * intention_type to jobs and as position_ids to resume_list; an empty string drops the filter.
     */
    private String intention_type="";//意向职位
    private String company_nature="";//企业性质
    private String education="";//学历
    private String salary_type="";//薪酬id
    private String work_year_section="";//工作年限
    /**
     * SelectNearbyAdress sets these from the map picker, while getJobs sends the values stored
     * under the "latitude" and "longitude" preference keys.
     */
    private String latitude="0";
    private String longitude="0";

    //企业角色
    private LinearLayout company_info_status;
    private TextView status_info;
    private ImageView status_iv;
    private Button status_bt;
    private HomeCompanyJobAdapter companyJobAdapter;
    /**
     * Backing list for the resume adapter; get_resume_list reads its last element's resume id as
     * the cursor for the next page.
     */
    private List<CompanyHomeJobBean.DataBean> companyDataBeans;
    //存储职位分类
    List<PositionType.DataBean.SubBeanX.SubBean> subBeans;
    //每页加载数据数量
    private static final int page_size = 20;


    //获取当前实例对象
    public static JobsFragment newInstance(String strArg) {
        // The argument is stored under the key "agrs1"; the code here never reads it back.
        JobsFragment fragment = new JobsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("agrs1", strArg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here, rather than in onCreateView, keeps the subscription for the fragment's
        // whole life, so picker results arrive even while the view is torn down.
        super.onCreate(savedInstanceState);
        //在需要用到EventBus的地方 注册EventBus,记得取消注册
        EventBus.getDefault().register(this);
        // The lists must exist before onCreateView, because both adapters are constructed over
        // these same instances.
        jobs = new ArrayList<>();
        companyDataBeans = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //视图只创建一次，之后复用
        if (null == v) {
            v = inflater.inflate(R.layout.fragment_jobs, container, false);
            //加载布局文件中对应的控件
            search_ly = v.findViewById(R.id.search_ly);
            search_v = v.findViewById(R.id.search_v);
            jot_expect_tv = (TextView) v.findViewById(R.id.jot_expect_tv);//期望工作
            requi = (TextView) v.findViewById(R.id.requi);//工作要求
            address_ly = (LinearLayout) v.findViewById(R.id.address_ly);//选择城市
            address = (TextView) v.findViewById(R.id.address);//城市
            tob_header_ly = v.findViewById(R.id.tob_header_ly);
            toc_header_ly = v.findViewById(R.id.toc_header_ly);
            new_tv = v.findViewById(R.id.new_tv);
            nearby_tv = v.findViewById(R.id.nearby_tv);
            position_tv = v.findViewById(R.id.position_tv);
            toc_requi = v.findViewById(R.id.toc_requi);
            toc_address_tv = v.findViewById(R.id.toc_address_tv);
            city_tv = v.findViewById(R.id.city_tv);
            // The nearby label keeps at most four characters; for example, a six-character title
            // becomes its first four characters plus "...".
            if (!TextUtils.isEmpty(getSelectTilte())){
                if (getSelectTilte().length() > 4){
                    toc_address_tv.setText(getSelectTilte().substring(0,4)+"...");
                }else {
                    toc_address_tv.setText(getSelectTilte());
                }
            }
            refreshLayout = v.findViewById(R.id.refreshLayout);
            materialHeader = v.findViewById(R.id.materialHeader);
            recyclerView = v.findViewById(R.id.recyclerView);
            loading_ly = v.findViewById(R.id.loading_ly);
            empty_ly = v.findViewById(R.id.empty_ly);

            empty_iv = v.findViewById(R.id.empty_iv);
            empty_tv = v.findViewById(R.id.empty_tv);

            selected_position_ly = v.findViewById(R.id.selected_position_ly);
            position1 = v.findViewById(R.id.position1);
            position2 = v.findViewById(R.id.position2);
            position3 = v.findViewById(R.id.position3);
            reset = v.findViewById(R.id.reset);

            tip_ly = v.findViewById(R.id.tip_ly);
            company_info_status = v.findViewById(R.id.company_info_status);
            status_info = v.findViewById(R.id.status_info);
            status_iv = v.findViewById(R.id.status_iv);
            status_bt = v.findViewById(R.id.status_bt);
        }
        // Everything from here runs on each onCreateView call, including rebuilding the adapter
        // for the current identity; the data lists are reused, so rows loaded earlier stay.
        materialHeader.setColorSchemeColors(getResources().getColor(R.color.base_color_normal));
        loading_ly.setVisibility(View.VISIBLE);
        empty_iv.setBackgroundResource(R.mipmap.no_public_info);
        empty_tv.setText("暂无信息");
        // Identity "tob" shows the company header and hides search; any other value shows the
        // job-seeker header with search.
        if (getIdentty().equals("tob")){
            tob_header_ly.setVisibility(View.VISIBLE);
            toc_header_ly.setVisibility(View.GONE);
            search_ly.setVisibility(View.GONE);
            search_v.setVisibility(View.GONE);
            companyJobAdapter = new HomeCompanyJobAdapter(mContext, companyDataBeans);
            companyJobAdapter.setSmartRefreshLayout(refreshLayout);
            recyclerView.setAdapter(companyJobAdapter);
            companyJobAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A position equal to the list size lies past the last data row, so the click
                    // is ignored instead of indexing out of range.
                    if (position == companyDataBeans.size()){
                        return;
                    }
                    CompanyHomeJobBean.DataBean dataBean = companyDataBeans.get(position);
                    Intent intent = new Intent(mContext,CompanyLookBriefDetailActivity.class);
                    intent.putExtra("user_ujob_uid", dataBean.getUjob_uid());
                    intent.putExtra("id",dataBean.getResume_id());
                    intent.putExtra("title",dataBean.getName());
                    // Marks that the detail screen was opened from this home list.
                    intent.putExtra("type","3");//从首页点进行
                    startActivity(intent);
                }
            });
        }else {
            tob_header_ly.setVisibility(View.GONE);
            toc_header_ly.setVisibility(View.VISIBLE);
            search_ly.setVisibility(View.VISIBLE);
            search_v.setVisibility(View.VISIBLE);
            adapter = new HomeJobAdapter(mContext, jobs);
            adapter.setSmartRefreshLayout(refreshLayout);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Same guard as the company list: the row after the last job is not a job, so
                    // it opens nothing.
                    if (position == jobs.size()){
                        return;
                    }
                    Intent intent = new Intent(mContext,WorkPositionDetailsActivity.class);
                    intent.putExtra("id", jobs.get(position).getId());
                    intent.putExtra("company_id", jobs.get(position).getCompany_id());
                    startActivity(intent);
                }
            });
        }
        search_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, SearchJobActivity.class));
            }
        });
        new_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether toc_address_tv is visible is the nearby-mode flag: getJobs sends
                // nearby=1 and the adapter switches to nearby display while it is shown. Hiding it
                // here switches back to the newest-first list, and nothing happens when already in
                // that mode.
                if (toc_address_tv.getVisibility() == View.VISIBLE){
                    city_tv.setVisibility(View.VISIBLE);
                    toc_address_tv.setVisibility(View.GONE);
                    new_tv.setTextColor(getResources().getColor(R.color.font_black));
                    nearby_tv.setTextColor(getResources().getColor(R.color.font_999));
                    // This reset sequence (refresh mode on, no-more flag cleared, page index back
                    // to zero) comes before every fresh first-page request, so the reply replaces
                    // the rows instead of being appended and page_num becomes 1.
                    adapter.setRefresh(true);
                    adapter.setLoadMoreNoData(false);
                    adapter.resetPageIndex();
                    getJobs(1);
                }
            }
        });
        nearby_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new_tv.setTextColor(getResources().getColor(R.color.font_999));
                nearby_tv.setTextColor(getResources().getColor(R.color.font_black));
                // With no nearby address chosen yet, the map picker is opened instead; its
                // SelectNearbyAdress event then shows the label and loads the list.
                if (TextUtils.isEmpty(toc_address_tv.getText().toString().trim())){
                    Intent intent = new Intent(getActivity(), SelectNearbyMapActivity.class);
                    startActivity(intent);
                }else {
                    if (toc_address_tv.getVisibility() == View.GONE){
                        city_tv.setVisibility(View.GONE);
                        toc_address_tv.setVisibility(View.VISIBLE);
                        adapter.setRefresh(true);
                        adapter.setLoadMoreNoData(false);
                        adapter.resetPageIndex();
                        getJobs(1);
                    }
                }
            }
        });
        position_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //到选择职位页面
                Intent intent3 = new Intent(mContext, ExpectPostActivity.class);
                // The "from" value is checked in SelectPosition, which ignores selection events
                // tagged with any other origin.
                intent3.putExtra("from", "jobsFragment");
                intent3.putExtra("position_one",position_one);
                intent3.putExtra("position_two",position_two);
                intent3.putExtra("position_three",position_three);
                startActivity(intent3);
                getActivity().overridePendingTransition(R.anim.activity_open, R.anim.fake_anim);
            }
        });
        toc_requi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //到工作要求
                Intent intent5 = new Intent(mContext, PositinRequireActivity.class);
                startActivity(intent5);
                getActivity().overridePendingTransition(R.anim.activity_open, R.anim.fake_anim);
            }
        });
        toc_address_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectNearbyMapActivity.class);
                startActivity(intent);
            }
        });

        jot_expect_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIdentty().equals("tob")){
                    //判断有没有完整的企业信息 首先company_status == 2, 其次是否添加过职位
                    int company_status = (int) SPUtils.get(mContext, "company_status", 0);
                    String company_add_job = getCompanyAddJob();//1表示添加过职位
                    if (!(company_add_job.equals("1") && company_status == 2)){
                        return;
                    }
                }

                Intent intent = new Intent(mContext, PositionTypeSelectActviity.class);
                intent.putExtra("title",jot_expect_tv.getText().toString().trim());
                startActivity(intent);
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears all three slots and the combined filter, opens the picker with no
                // preselection, and reloads at once without a position filter. The list does not
                // wait for a new choice.
                position1.setText("");
                position2.setText("");
                position3.setText("");
                position_one = null;
                position_two = null;
                position_three = null;
                intention_type = "";
                //到选择职位页面
                Intent intent3 = new Intent(mContext, ExpectPostActivity.class);
                intent3.putExtra("from", "jobsFragment");
                intent3.putExtra("position_one",position_one);
                intent3.putExtra("position_two",position_two);
                intent3.putExtra("position_three",position_three);
                startActivity(intent3);
                getActivity().overridePendingTransition(R.anim.activity_open, R.anim.fake_anim);

                // get_resume_list(1) resets paging itself, so in "tob" mode the three calls before
                // it are repeated inside that method.
                if (getIdentty().equals("tob")){
                    companyJobAdapter.setRefresh(true);
                    companyJobAdapter.setLoadMoreNoData(false);
                    companyJobAdapter.resetPageIndex();
                    get_resume_list(1);
                }else {
                    //查找全部
                    adapter.setRefresh(true);
                    adapter.setLoadMoreNoData(false);
                    adapter.resetPageIndex();
                    getJobs(1);
                }
            }
        });
        requi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIdentty().equals("tob")){
                    //判断有没有完整的企业信息 首先company_status == 2, 其次是否添加过职位
                    int company_status = (int) SPUtils.get(mContext, "company_status", 0);
                    String company_add_job = getCompanyAddJob();//1表示添加过职位
                    if (!(company_add_job.equals("1") && company_status == 2)){
                        return;
                    }
                }

                //到工作要求
                Intent intent5 = new Intent(mContext, PositinRequireActivity.class);
                startActivity(intent5);
                getActivity().overridePendingTransition(R.anim.activity_open, R.anim.fake_anim);
            }
        });
        city_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIdentty().equals("tob")){
                    //判断有没有完整的企业信息 首先company_status == 2, 其次是否添加过职位
                    int company_status = (int) SPUtils.get(mContext, "company_status", 0);
                    String company_add_job = getCompanyAddJob();//1表示添加过职位
                    if (!(company_add_job.equals("1") && company_status == 2)){
                        return;
                    }
                }

                //toc期望城市
                //到城市选择页面
                Intent intent4 = new Intent(mContext, CitySelectActivity.class);
                intent4.putExtra("from", "jobsFragment");
                startActivity(intent4);
                getActivity().overridePendingTransition(R.anim.activity_open, R.anim.fake_anim);
            }
        });
        address_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIdentty().equals("tob")){
                    //判断有没有完整的企业信息 首先company_status == 2, 其次是否添加过职位
                    int company_status = (int) SPUtils.get(mContext, "company_status", 0);
                    String company_add_job = getCompanyAddJob();//1表示添加过职位
                    if (!(company_add_job.equals("1") && company_status == 2)){
                        return;
                    }
                }

                //到城市选择页面
                Intent intent4 = new Intent(mContext, CitySelectActivity.class);
                intent4.putExtra("from", "jobsFragment");
                startActivity(intent4);
                getActivity().overridePendingTransition(R.anim.activity_open, R.anim.fake_anim);
            }
        });
        recyclerView.setOnAddMoreListener(new MyPullRecyclerView.OnAddMoreListener() {
            @Override
            public void addMoreListener() {
                // Load-more moves the page index forward before requesting; both failure handlers
                // call backPageIndex, so a failed page is asked for again next time.
                if (getIdentty().equals("tob")){
                    companyJobAdapter.addPageIndex();
                    get_resume_list(2);
                }else {
                    adapter.addPageIndex();
                    getJobs(2);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (getIdentty().equals("tob")){
                    companyJobAdapter.setRefresh(true);
                    companyJobAdapter.setLoadMoreNoData(false);
                    companyJobAdapter.resetPageIndex();
                    // In "tob" mode, resumes are refetched only when the company is approved, the
                    // user binding is approved and a position has been published. Otherwise,
                    // company info is fetched again, and setStatusView decides what to show.
                    if (getCompanyStatus() == 2 && getCompanyUserBindStatus() == 2 && getCompanyAddJob().equals("1")){
                        get_resume_list(3);
                    }else {
                        get_company_user_info();
                    }
                }else{
                    adapter.setRefresh(true);
                    adapter.setLoadMoreNoData(false);
                    adapter.resetPageIndex();
                    // Type 2 here skips both the progress dialog and the slide-in tip, because the
                    // pull-down header already shows progress.
                    getJobs(2);
                }
            }
        });
        status_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setStatusView sets the button text, and the text alone picks the destination:
                // "发布职位" opens position publishing, and any other text opens the company-info
                // form.
                if (status_bt.getText().toString().equals("发布职位")){
                    //发布职位
                    Intent intent = new Intent(mContext, PublishPositionActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, AddCompanyInfoActivity.class);
                    intent.putExtra("from","jobsFragment");
                    startActivity(intent);
                }
            }
        });


        //因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        return v;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HomeSelectPostion(EventCenter.HomeSelectPostion position){
        String title = position.getTitle();
        jot_expect_tv.setText(title);
        //企业选择职位，分类id用于搜索简历
        intention_type = position.getType_grade_third();
        //存储此职位对应的信息
        SPUtils.put(mContext,"custom_chat_company_type_grade_third",position.getType_grade_third());
        SPUtils.put(mContext,"custom_chat_title", position.getTitle());
        SPUtils.put(mContext,"custom_chat_job_id", position.getJob_id());//职位id
        SPUtils.put(mContext,"custom_chat_company_id", position.getCompany_id());//公司id
        SPUtils.put(mContext,"custom_chat_company_name", getCompanyName());//公司名称


        // Salaries are parsed as integers and divided by 1000 with integer division: a minimum of
        // 8000 and a maximum of 15000 give "8k-15k", and a maximum of 50000 or more gives "8k+".
        // Non-numeric text throws NumberFormatException out of this handler.
        int min = Integer.parseInt(position.getSalary_min()) / 1000;
        int max = Integer.parseInt(position.getSalary_max()) / 1000;
        if (max >= 50){
            String salary = min + "k+";
            SPUtils.put(mContext,"custom_chat_company_salary", salary);//公司薪资范围
        }else {
            String salary = min + "k-" + max + "k";
            SPUtils.put(mContext,"custom_chat_company_salary", salary);//公司薪资范围
        }

        //城市
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();//自定义的工具类
        // City, education and work-year ids are turned into display labels by looking them up in
        // bundled JSON assets before they are saved.
        String cities_string = getJsonDataUtil.getJson(mContext, "hnyx_cities.json");
        String city_str = AppUtils.getCityJosnStr(cities_string, position.getCity());
        SPUtils.put(mContext,"custom_chat_company_city",city_str);

        //学历
        String he_education = getJsonDataUtil.getJson(mContext, "education.json");
        String education_str = AppUtils.getJosnStr(he_education, position.getEducation());
        SPUtils.put(mContext,"custom_chat_company_education",education_str);
        //工作年限
        String he_work_years = getJsonDataUtil.getJson(mContext, "work_year_section.json");
        String work_year_str = AppUtils.getJosnStr(he_work_years, position.getWork_year_section());
        SPUtils.put(mContext,"custom_chat_company_work_section_year",work_year_str);

        // Type 1 shows the progress dialog, and get_resume_list resets the adapter's paging itself
        // before requesting.
        get_resume_list(1);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SelectPosition(EventCenter.SelectPosition position){
        // Only selections made from this fragment's picker are handled, since other screens post
        // the same event type.
        if (!position.getForm().equals("jobsFragment")){
            return;
        }
        // All slots and the combined filter are cleared first, so a shorter new selection leaves
        // no ids from the old one. With an empty selection, the row is hidden and the filter stays
        // cleared, but no reload is sent.
        position1.setText("");
        position2.setText("");
        position3.setText("");
        position_one = null;
        position_two = null;
        position_three = null;
        intention_type = "";
        List<PositionType.DataBean.SubBeanX.SubBean> selectdSubs = position.getSelectdSubs();
        if (selectdSubs.size() > 0){
            selected_position_ly.setVisibility(View.VISIBLE);
            if (selectdSubs.size() == 1){
                position_one = String.valueOf(selectdSubs.get(0).getPositiony_id());
                intention_type = position_one;
                String name1 = selectdSubs.get(0).getName();
                position1.setText(name1);
            }else if (selectdSubs.size() == 2){
                position_one = String.valueOf(selectdSubs.get(0).getPositiony_id());
                position_two = String.valueOf(selectdSubs.get(1).getPositiony_id());
                // Ids are joined with commas in selection order; for example, ids 12 and 34 give
                // "12,34".
                intention_type = position_one+","+position_two;
                String name1 = selectdSubs.get(0).getName();
                String name2 = selectdSubs.get(1).getName();
                position1.setText(name1);
                position2.setText(name2);
            }else if (selectdSubs.size() == 3){
                position_one = String.valueOf(selectdSubs.get(0).getPositiony_id());
                position_two = String.valueOf(selectdSubs.get(1).getPositiony_id());
                position_three = String.valueOf(selectdSubs.get(2).getPositiony_id());
                intention_type = position_one+","+position_two+","+position_three;
                String name1 = selectdSubs.get(0).getName();
                String name2 = selectdSubs.get(1).getName();
                String name3 = selectdSubs.get(2).getName();
                position1.setText(name1);
                position2.setText(name2);
                position3.setText(name3);
            }
            showProgressDialog("加载中","");
            if (getIdentty().equals("tob")){
                companyJobAdapter.setRefresh(true);
                companyJobAdapter.setLoadMoreNoData(false);
                companyJobAdapter.resetPageIndex();
                get_resume_list(1);
            }else{
                adapter.setRefresh(true);
                adapter.setLoadMoreNoData(false);
                adapter.resetPageIndex();
                getJobs(1);
            }
        }else {
            selected_position_ly.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SelectProvinceCity(EventCenter.SelectProvinceCity city){
        if (!city.getForm().equals("jobsFragment")){
            return;
        }
        // Province and city ids come from the city picker; both mode labels get the city name so
        // that switching identity later shows the same city.
        intention_province = city.getProvineId();
        intention_city = city.getCityId();
        String cityName = city.getCityName();
        address.setText(cityName);
        city_tv.setText(cityName);
        showProgressDialog("加载中","");
        if (getIdentty().equals("tob")){
            // get_resume_list(1) resets paging before building its request, so the reset calls
            // after it do not change this request.
            get_resume_list(1);
            companyJobAdapter.setRefresh(true);
            companyJobAdapter.setLoadMoreNoData(false);
            companyJobAdapter.resetPageIndex();
        }else{
            adapter.setRefresh(true);
            adapter.setLoadMoreNoData(false);
            adapter.resetPageIndex();
            getJobs(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setHomePostionRequire(EventCenter.setHomePostionRequire require){
        // No origin check here: any posted requirement change replaces all four filters, and empty
        // ids are left out of the next request.
        education = require.getEduId();
        salary_type = require.getSalaId();
        work_year_section = require.getWorkId();
        company_nature = require.getCompanyId();
        showProgressDialog("加载中","");
        if (getIdentty().equals("tob")){
            get_resume_list(1);
            companyJobAdapter.setRefresh(true);
            companyJobAdapter.setLoadMoreNoData(false);
            companyJobAdapter.resetPageIndex();
        }else {
            adapter.setRefresh(true);
            adapter.setLoadMoreNoData(false);
            adapter.resetPageIndex();
            getJobs(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AddCompanyInfoSucceed(EventCenter.AddCompanyInfoSucceed succeed){
        // After company info is saved, the profile is fetched again so setStatusView can move the
        // panel past the "complete company info" prompt.
        get_company_user_info();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PublishPositionSuss(EventCenter.PublishPositionSuss suss){
        // Publishing a position changes getCompanyAddJob(), so refreshing the profile lets
        // setStatusView start loading resumes.
        get_company_user_info();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SelectNearbyAdress(EventCenter.SelectNearbyAdress adress){
        // Same four-character truncation as in onCreateView, here applied to the newly picked
        // address.
        if (adress.getSelectTitle().length() > 4){
            toc_address_tv.setText(adress.getSelectTitle().substring(0,4)+"...");
        }else {
            toc_address_tv.setText(adress.getSelectTitle());
        }
        // Making the label visible turns on nearby mode for getJobs, so the reload below asks for
        // nearby jobs.
        toc_address_tv.setVisibility(View.VISIBLE);
        latitude = adress.getLatitude();
        longitude = adress.getLongitude();
        adapter.setRefresh(true);
        adapter.setLoadMoreNoData(false);
        adapter.resetPageIndex();
        getJobs(1);
    }

    @Override
    public void onResume() {
        // The selected-position row is hidden whenever nothing is in the first slot, for example
        // after reset.
        if (TextUtils.isEmpty(position1.getText().toString())){
            selected_position_ly.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    protected void requestData() {
        if (getIdentty().equals("tob")){
            get_company_user_info();
        }else {
            getJobs(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSucceed(EventCenter.LoginSucceed succeed){
        setIdenttyInfo();
    }

    /**
     * Repeats the identity setup from onCreateView with all filters reset. It creates a fresh
     * adapter so the list switches between job rows and resume rows, then runs that mode's first
     * load.
     */
    private void setIdenttyInfo() {
        // The company status panel is hidden up front so a panel from the previous account does
        // not stay on screen; in "tob" mode, setStatusView shows it again if needed.
        company_info_status.setVisibility(View.GONE);
        showProgressDialog("加载中","");
        initSelectOption();
        if (getIdentty().equals("tob")){
            tob_header_ly.setVisibility(View.VISIBLE);
            toc_header_ly.setVisibility(View.GONE);
            search_ly.setVisibility(View.GONE);
            search_v.setVisibility(View.GONE);
            companyJobAdapter = new HomeCompanyJobAdapter(mContext, companyDataBeans);
            companyJobAdapter.setSmartRefreshLayout(refreshLayout);
            recyclerView.setAdapter(companyJobAdapter);
            companyJobAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (position == companyDataBeans.size()){
                        return;
                    }
                    CompanyHomeJobBean.DataBean dataBean = companyDataBeans.get(position);
                    Intent intent = new Intent(mContext,CompanyLookBriefDetailActivity.class);
                    intent.putExtra("user_ujob_uid", dataBean.getUjob_uid());
                    intent.putExtra("id",dataBean.getResume_id());
                    intent.putExtra("title",dataBean.getName());
                    intent.putExtra("type","3");//从首页点进行
                    startActivity(intent);
                }
            });
            get_company_user_info();
        }else {
            tob_header_ly.setVisibility(View.GONE);
            toc_header_ly.setVisibility(View.VISIBLE);
            search_ly.setVisibility(View.VISIBLE);
            search_v.setVisibility(View.VISIBLE);
            adapter = new HomeJobAdapter(mContext, jobs);
            adapter.setSmartRefreshLayout(refreshLayout);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (position == jobs.size()){
                        return;
                    }
                    Intent intent = new Intent(mContext,WorkPositionDetailsActivity.class);
                    intent.putExtra("id", jobs.get(position).getId());
                    intent.putExtra("company_id", jobs.get(position).getCompany_id());
                    startActivity(intent);
                }
            });
            getJobs(0);
        }

    }

    /**
     * Restores the default filters: Beijing, with no position, education, salary, work-year or
     * company-nature filter. It also deletes the requirement ids stored under eduId, salaId,
     * workId and companyId.
     */
    private void initSelectOption() {
        selected_position_ly.setVisibility(View.GONE);
        position1.setText("");
        position2.setText("");
        position3.setText("");
        address.setText("北京市");
        city_tv.setText("北京市");
        intention_province="110000";//意向省份
        intention_city="110100";//意向城市
        intention_type="";//意向职位
        company_nature="";//企业性质
        education="";//学历
        salary_type="";//薪酬id
        work_year_section="";//工作年限
        SPUtils.remove(mContext,"eduId");
        SPUtils.remove(mContext,"salaId");
        SPUtils.remove(mContext,"workId");
        SPUtils.remove(mContext,"companyId");
    }

    /**
     * type 0 is the first load and plays the tip on success; type 1 is a filter change and shows a
     * progress dialog; type 2 is used for pull-to-refresh and load-more and shows neither.
     */
    private void getJobs(final int type) {
        if (type == 1){
            showProgressDialog("加载中","");
        }
        Map<String,String> requestMap = new HashMap<>();
        // The adapter's page index starts at zero and the server's pages start at one; for
        // example, index 0 sends "1", and after two addPageIndex calls it sends "3".
        requestMap.put("page_num",String.valueOf((adapter.getPageIndex()+1)));
        requestMap.put("page_size",String.valueOf(page_size));
        // Empty filters are left out entirely, so the server applies no constraint for them.
        if (!TextUtils.isEmpty(intention_province)){
            requestMap.put("intention_province",intention_province);
        }
        if (!TextUtils.isEmpty(intention_city)){
            requestMap.put("intention_city",intention_city);
        }
        if (!TextUtils.isEmpty(intention_type)){
            requestMap.put("intention_type",intention_type);
        }
        if (!TextUtils.isEmpty(education)){
            requestMap.put("education",education);
        }
        if (!TextUtils.isEmpty(salary_type)){
            requestMap.put("salary_type",salary_type);
        }
        if (!TextUtils.isEmpty(work_year_section)){
            requestMap.put("work_year_section",work_year_section);
        }
        if (!TextUtils.isEmpty(company_nature)){
            requestMap.put("company_nature",company_nature);
        }

        // Nearby mode is read from the label's visibility at request time, and the same check
        // later sets the adapter's nearby flag.
        if (toc_address_tv.getVisibility() == View.VISIBLE){
            requestMap.put("nearby","1");
        }
        requestMap.put("latitude", (String) SPUtils.get(getActivity(),"latitude",""));
        requestMap.put("longitude", (String) SPUtils.get(getActivity(),"longitude",""));

        Api.getDefault().jobs(requestMap).enqueue(new Callback<HomeJobBean>() {
            @Override
            public void onResponse(Call<HomeJobBean> call, Response<HomeJobBean> response) {
                // HttpResultCode checks the HTTP result, and the body's code is then compared as
                // the string "200"; any other code shows the server message and leaves the rows
                // unchanged.
                if (new HttpResultCode(mContext,response).isSuccess()){
                    HomeJobBean body = response.body();
                    if (body.getCode().equals("200")) {
                        List<HomeJobBean.DataBean.JobsBean> pullData = body.getData().getJobs();
                        // An empty reply on the first page shows the empty view, while an empty
                        // later page only ends paging.
                        if (adapter.getPageIndex() == 0 && pullData.size() == 0){
                            empty_ly.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else{
                            empty_ly.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // A first page shorter than page_size means everything has arrived;
                            // otherwise the total is set to 10000 so that load-more stays open.
                            if (adapter.getPageIndex() == 0 && pullData.size() < page_size){//第一页就不足一页 说明没有更多了
                                adapter.setTotalPage(0);
                                adapter.setLoadMoreNoData(true);
                            }else{
                                adapter.setTotalPage(10000);
                            }
                            // For any page after the first, a result shorter than page_size ends
                            // paging and pins the total page count to the current page index.
                            if (adapter.getPageIndex() != 0 && pullData.size() < page_size){
                                adapter.setLoadMoreNoData(true);
                                adapter.setTotalPage(adapter.getPageIndex());
                            }
                            // The adapter is told which mode produced these rows, so the rows are
                            // drawn in the matching style.
                            if (toc_address_tv.getVisibility() == View.VISIBLE){
                                adapter.setNearby(true);
                            }else {
                                adapter.setNearby(false);
                            }
                            adapter.setPullData(pullData);
                            // The slide-in tip runs only on the first load, never on refresh,
                            // load-more or filter changes.
                            if (type == 0){
                                showTip();
                            }
                        }
                    }else {
                        Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                // These run after every response, successful or not, so the loading view, the
                // refresh header and the dialog never stay up.
                loading_ly.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                dismissProgressDialog();
            }
            @Override
            public void onFailure(Call<HomeJobBean> call, Throwable t) {
                // A failed load-more gives back its page index, so the next one asks for it again.
                adapter.backPageIndex();
                loading_ly.setVisibility(View.GONE);
                KLog.e(t.getLocalizedMessage());
                refreshLayout.finishRefresh();
                dismissProgressDialog();
            }
        });
    }


    private void get_company_user_info(){
        // Fetches the company profile as raw JSON for the company token. Each structural check
        // that fails ends silently, with no status panel shown.
        Api.getDefault().get_company_user_info(getCompanyToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The UI is cleaned up before parsing, because several of the checks below return
                // early.
                refreshLayout.finishRefresh();
                loading_ly.setVisibility(View.GONE);
                dismissProgressDialog();
                if (new HttpResultCode(mContext,response).isSuccess()){
                    try {
                        String body = response.body().string();
                        // A body that is not a JSON object is dropped without a message.
                        if (!AppUtils.isJsonObject(body)) return;
                        JSONObject jsonObject = new JSONObject(body);
                        // AppUtils.filterNull runs before any fields are read, and the code is
                        // read as an integer here, unlike the string comparison used in getJobs.
                        jsonObject = AppUtils.filterNull(jsonObject);
                        if (jsonObject.has("code")){
                            int code = jsonObject.getInt("code");
                            if (code == 200){
                                if (jsonObject.has("data")){
                                    String data = jsonObject.getString("data");
                                    if (AppUtils.getJSONType(data) == AppUtils.JSON_TYPE.JSON_TYPE_OBJECT){
                                        JSONObject obj = new JSONObject(data);
                                        // Gson parses the whole body only when data is an object
                                        // holding both CompanyUserInfo and CompanyInfo; a profile
                                        // missing either part is ignored.
                                        if (obj.has("CompanyUserInfo") && obj.has("CompanyInfo")){
                                            Gson gson = new Gson();
                                            CompanyInfoAndCompanyUserInfo infoAndUserInfo = gson.fromJson(body, CompanyInfoAndCompanyUserInfo.class);
                                            //保存企业信息和企业人员信息
                                            setCompanyInfoAndUserInfo(infoAndUserInfo);
                                            //根据企业信息，登录的账号状态，显示对应的状态
                                            setStatusView(infoAndUserInfo);
                                        }
                                    }
                                }
                            }else {
                                Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loading_ly.setVisibility(View.GONE);
                KLog.e(t.getLocalizedMessage());
                refreshLayout.finishRefresh();
                dismissProgressDialog();
            }
        });
    }

    private void job_list() {
        // Loads the company's own positions and picks the one that filters resumes, then starts
        // the resume list. Only positions with status 3 can be picked.
        Api.getDefault().job_list(getCompanyToken()).enqueue(new Callback<CompanyPositionList>() {
            @Override
            public void onResponse(Call<CompanyPositionList> call, Response<CompanyPositionList> response) {
                if (new HttpResultCode(mContext,response).isSuccess()){
                    CompanyPositionList body = response.body();
                    if (body.getCode().equals("200")) {

                        jot_expect_tv.setVisibility(View.VISIBLE);

                        List<CompanyPositionList.DataBean> jobList = new ArrayList<>();
                        String custom_chat_title = (String) SPUtils.get(mContext, "custom_chat_title", "");
                        // have_title records whether the position saved earlier under
                        // custom_chat_title is still among the status-3 positions.
                        boolean have_title = false;
                        for (int i = 0; i < body.getData().size(); i++) {
                            if (body.getData().get(i).getStatus() == 3){
                                jobList.add(body.getData().get(i));
                                if (custom_chat_title.equals(body.getData().get(i).getTitle())){
                                    have_title = true;
                                }
                            }
                        }
                        // The saved choice is kept only if it is non-empty and still present;
                        // otherwise the first status-3 position becomes the default, and its
                        // details are saved the same way HomeSelectPostion saves them.
                        if (TextUtils.isEmpty(custom_chat_title) || !have_title){
                            //如果没有自定义数据
                            if (jobList.size() > 0){
                                jot_expect_tv.setText(jobList.get(0).getTitle());
                                intention_type = jobList.get(0).getType_grade_third();
                                //存储此职位对应的信息
                                SPUtils.put(mContext,"custom_chat_company_type_grade_third",jobList.get(0).getType_grade_third());
                                SPUtils.put(mContext,"custom_chat_title", jobList.get(0).getTitle());
                                SPUtils.put(mContext,"custom_chat_job_id", jobList.get(0).getJob_id());//职位id
                                SPUtils.put(mContext,"custom_chat_company_id", jobList.get(0).getCompany_id());//公司id
                                SPUtils.put(mContext,"custom_chat_company_name", getCompanyName());//公司名称


                                // Same salary formatting as HomeSelectPostion: thousands by
                                // integer division, and "min k+" once the maximum reaches 50k.
                                int min = Integer.parseInt(jobList.get(0).getSalary_min()) / 1000;
                                int max = Integer.parseInt(jobList.get(0).getSalary_max()) / 1000;
                                if (max >= 50){
                                    String salary = min + "k+";
                                    SPUtils.put(mContext,"custom_chat_company_salary", salary);//公司薪资范围
                                }else {
                                    String salary = min + "k-" + max + "k";
                                    SPUtils.put(mContext,"custom_chat_company_salary", salary);//公司薪资范围
                                }

                                //城市
                                GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();//自定义的工具类
                                String cities_string = getJsonDataUtil.getJson(mContext, "hnyx_cities.json");
                                String city_str = AppUtils.getCityJosnStr(cities_string, jobList.get(0).getCity());
                                SPUtils.put(mContext,"custom_chat_company_city",city_str);

                                //学历
                                String he_education = getJsonDataUtil.getJson(mContext, "education.json");
                                String education_str = AppUtils.getJosnStr(he_education, jobList.get(0).getEducation());
                                SPUtils.put(mContext,"custom_chat_company_education",education_str);
                                //工作年限
                                String he_work_years = getJsonDataUtil.getJson(mContext, "work_year_section.json");
                                String work_year_str = AppUtils.getJosnStr(he_work_years, jobList.get(0).getWork_year_section());
                                SPUtils.put(mContext,"custom_chat_company_work_section_year",work_year_str);
                            }else {
                                // With no status-3 position, the selector is hidden, the position
                                // filter is cleared and the saved job id is removed; resumes are
                                // still requested below without a position filter.
                                jot_expect_tv.setVisibility(View.GONE);
                                intention_type = "";
                                SPUtils.remove(mContext,"custom_chat_job_id");
                            }
                        }else {
                            // The filter is restored from the type saved with that title, not read
                            // from the server list.
                            jot_expect_tv.setText(custom_chat_title);
                            intention_type = (String) SPUtils.get(mContext,"custom_chat_company_type_grade_third","");
                        }
                        // Type 0 resets paging without a progress dialog; it runs whether or not a
                        // position was found.
                        get_resume_list(0);
                    }else {
                        // On a non-200 code the chain stops here, so only the loading view and
                        // refresh header are cleared.
                        loading_ly.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                        Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    loading_ly.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                }
            }
            @Override
            public void onFailure(Call<CompanyPositionList> call, Throwable t) {
                loading_ly.setVisibility(View.GONE);
                refreshLayout.finishRefresh();
                KLog.e(t.getLocalizedMessage());
            }
        });

    }

    /**
     * Requests one page of resumes. type 1 shows a progress dialog and type 2 is load-more, the
     * only type that keeps the current paging. Load-more pages by cursor rather than by page
     * number, while the adapter's page index still drives the empty and no-more checks.
     */
    private void get_resume_list(final int type) {
        if (type == 1){
            showProgressDialog("加载中","");
        }
        // Every type but load-more starts from the top, so the rows are replaced, not appended.
        if (type != 2){
            companyJobAdapter.setRefresh(true);
            companyJobAdapter.setLoadMoreNoData(false);
            companyJobAdapter.resetPageIndex();
        }
        Map<String,String> requestMap = new HashMap<>();
        requestMap.put("page_size",String.valueOf(page_size));
        // The cursor is the resume id of the last loaded row; for example, after 20 rows it is the
        // 20th row's resume id, and the first request sends no cursor.
        if (companyDataBeans.size() > 0 && type == 2) {//加载更多
            requestMap.put("last_intention_id",companyDataBeans.get(companyDataBeans.size() - 1).getResume_id());
        }
        // Filter names differ from the job request: salary goes as salary_id, position ids as
        // position_ids and the city as city_id, and no province is sent.
        if (!TextUtils.isEmpty(education)){
            requestMap.put("education",education);
        }
        if (!TextUtils.isEmpty(work_year_section)){
            requestMap.put("work_year_section",work_year_section);
        }
        if (!TextUtils.isEmpty(salary_type)){
            requestMap.put("salary_id",salary_type);
        }
        if (!TextUtils.isEmpty(intention_type)){
            requestMap.put("position_ids",intention_type);
        }

        if (!TextUtils.isEmpty(intention_city)){
            requestMap.put("city_id",intention_city);
        }

        Api.getDefault().resume_list(requestMap).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Cleanup comes first because the parsing below can return early or throw.
                loading_ly.setVisibility(View.GONE);
                dismissProgressDialog();
                refreshLayout.finishRefresh();
                if (new HttpResultCode(mContext,response).isSuccess()){
                    try {
                        String body = response.body().string();
                        if (!AppUtils.isJsonObject(body)) return;
                        JSONObject jsonObject = new JSONObject(body);
                        jsonObject = AppUtils.filterNull(jsonObject);
                        if (jsonObject.has("code")){
                            int code = jsonObject.getInt("code");
                            if (code == 200){
                                if (jsonObject.has("data")){
                                    String data = jsonObject.getString("data");
                                    // Only an array under data is parsed; any other shape leaves
                                    // the current rows unchanged.
                                    if (AppUtils.getJSONType(data) == AppUtils.JSON_TYPE.JSON_TYPE_ARRAY){
                                        Gson gson = new Gson();
                                        CompanyHomeJobBean companyHomeJobBean = gson.fromJson(body, CompanyHomeJobBean.class);
                                        List<CompanyHomeJobBean.DataBean> pullData = companyHomeJobBean.getData();
                                        // Same empty-view and end-of-paging rules as getJobs,
                                        // applied to the resume adapter.
                                        if (companyJobAdapter.getPageIndex() == 0 && pullData.size() == 0){
                                            empty_ly.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.GONE);
                                        }else{
                                            empty_ly.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            if (companyJobAdapter.getPageIndex() == 0 && pullData.size() < page_size){//第一页就不足一页 说明没有更多了
                                                companyJobAdapter.setTotalPage(0);
                                                companyJobAdapter.setLoadMoreNoData(true);
                                            }else{
                                                companyJobAdapter.setTotalPage(10000);
                                            }
                                            if (companyJobAdapter.getPageIndex() != 0 && pullData.size() < page_size){
                                                companyJobAdapter.setLoadMoreNoData(true);
                                                companyJobAdapter.setTotalPage(companyJobAdapter.getPageIndex());
                                            }
                                            companyJobAdapter.setPullData(companyHomeJobBean.getData());
                                        }
                                    }
                                }
                            }else {
                                // A non-200 reply shows msg only when it is present; otherwise it
                                // fails silently.
                                if (jsonObject.has("msg")){
                                    Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed load-more gives back its page index, so the next one can be sent.
                companyJobAdapter.backPageIndex();
                loading_ly.setVisibility(View.GONE);
                dismissProgressDialog();
                KLog.e(t.getLocalizedMessage());
                refreshLayout.finishRefresh();
            }
        });
    }


    /**
     * Caches the profile into SPUtils. company_status is read by the header click gates. Company
     * nature and scale are stored twice: as labels looked up in bundled JSON assets and as raw ids
     * under *_id keys.
     */
    private void setCompanyInfoAndUserInfo(CompanyInfoAndCompanyUserInfo infoAndUserInfo) {
        SPUtils.put(mContext,"company_phone", infoAndUserInfo.getData().getCompanyUserInfo().getPhone());
        SPUtils.put(mContext,"company_user_name", infoAndUserInfo.getData().getCompanyUserInfo().getName());
        SPUtils.put(mContext,"company_user_position", infoAndUserInfo.getData().getCompanyUserInfo().getPosition());
        SPUtils.put(mContext,"company_uid", infoAndUserInfo.getData().getCompanyUserInfo().getCompany_uid());
        SPUtils.put(mContext,"company_avatar", infoAndUserInfo.getData().getCompanyUserInfo().getAvatar());
        SPUtils.put(mContext,"company_license_pic", infoAndUserInfo.getData().getCompanyUserInfo().getLicense());
        SPUtils.put(mContext,"bind_status", infoAndUserInfo.getData().getCompanyUserInfo().getBind_status());
        SPUtils.put(mContext,"company_id", infoAndUserInfo.getData().getCompanyInfo().getCompany_id());
        SPUtils.put(mContext,"company_name", infoAndUserInfo.getData().getCompanyInfo().getCompany_name());
        SPUtils.put(mContext,"company_logo", infoAndUserInfo.getData().getCompanyInfo().getLogo());
        SPUtils.put(mContext,"company_net", infoAndUserInfo.getData().getCompanyInfo().getHomepage());
        SPUtils.put(mContext,"company_address", infoAndUserInfo.getData().getCompanyInfo().getAddress_info());
        SPUtils.put(mContext,"company_option", infoAndUserInfo.getData().getCompanyInfo().getDescription());
        SPUtils.put(mContext,"company_status", infoAndUserInfo.getData().getCompanyInfo().getStatus());
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();//自定义的工具类
        String he_nature = getJsonDataUtil.getJson(mContext, "company_nature.json");
        String he_scale = getJsonDataUtil.getJson(mContext, "company_scale.json");
        String company_nature = AppUtils.getJosnStr(he_nature, infoAndUserInfo.getData().getCompanyInfo().getNature());
        String company_scale = AppUtils.getJosnStr(he_scale, infoAndUserInfo.getData().getCompanyInfo().getScale());
        SPUtils.put(mContext,"company_nature", company_nature);
        SPUtils.put(mContext,"company_scale", company_scale);
        SPUtils.put(mContext,"company_scale_id", infoAndUserInfo.getData().getCompanyInfo().getScale());
        SPUtils.put(mContext,"company_nature_id", infoAndUserInfo.getData().getCompanyInfo().getNature());

        SPUtils.put(mContext, "company_province_id", infoAndUserInfo.getData().getCompanyInfo().getProvince());
        SPUtils.put(mContext, "company_city_id", infoAndUserInfo.getData().getCompanyInfo().getCity());
    }

    /**
     * 1 审核中 2 审核通过 3 审核驳回 4 账号被禁用
     * @param infoAndUserInfo
     */
    private void setStatusView(CompanyInfoAndCompanyUserInfo infoAndUserInfo) {
        // The list is hidden first, and only the approved, bound, complete, published path shows
        // it again; every other status shows only the panel.
        recyclerView.setVisibility(View.GONE);
        int companyStatus = infoAndUserInfo.getData().getCompanyInfo().getStatus();
        if (companyStatus == 1){
            company_info_status.setVisibility(View.VISIBLE);
            status_info.setText("账号审核中 请留意短信审核通知");
            status_bt.setVisibility(View.GONE);
        }else if (companyStatus == 2){
            //判断人员信息的bind_status
            //1.审核中 2.审核通过 3.审核驳回
            if (infoAndUserInfo.getData().getCompanyUserInfo().getBind_status() == 1){
                company_info_status.setVisibility(View.VISIBLE);
                status_info.setText("用户账号审核中");
                status_bt.setVisibility(View.GONE);
                return;
            }else if (infoAndUserInfo.getData().getCompanyUserInfo().getBind_status() == 3){
                company_info_status.setVisibility(View.VISIBLE);
                status_iv.setBackgroundResource(R.mipmap.company_status_not_pass);
                status_info.setText("审核驳回:"+infoAndUserInfo.getData().getCompanyUserInfo().getBind_reject_reason());
                status_bt.setVisibility(View.GONE);
                return;
            }
            // If any one of address, nature, homepage, description or scale is empty, the user is
            // asked to complete the company info before resumes are loaded.
            if (TextUtils.isEmpty(getCompanyAdress()) || TextUtils.isEmpty(getCompanyNature())
                    || TextUtils.isEmpty(getCompanyNet()) || TextUtils.isEmpty(getCompanyOpton())
                    || TextUtils.isEmpty(getCompanyScale())){
                company_info_status.setVisibility(View.VISIBLE);
                status_info.setText("完善企业信息后 使用平台全部功能");
                status_bt.setVisibility(View.VISIBLE);
                status_bt.setText("去完善企业信息");
            } else {
                String company_add_job = getCompanyAddJob();
                if (company_add_job.equals("1")) {//发布过职位
                    // Loading view on, panel off, list on, then job_list, which continues the
                    // chain into get_resume_list.
                    loading_ly.setVisibility(View.VISIBLE);
                    company_info_status.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    job_list();
                } else {
                    company_info_status.setVisibility(View.VISIBLE);
                    // The button text set just below is exactly what the status_bt listener
                    // compares against to open position publishing.
                    status_info.setText(Html.fromHtml("您还没有添加职位，点击“<font color=\"#FF7F00\">发布职位</font>”按钮"));
                    status_bt.setVisibility(View.VISIBLE);
                    status_bt.setText("发布职位");
                }
            }
        }else if (companyStatus == 3){
            company_info_status.setVisibility(View.VISIBLE);
            status_info.setText("账号 审核驳回");
            status_bt.setVisibility(View.GONE);
        }else if (companyStatus == 4){
            company_info_status.setVisibility(View.VISIBLE);
            status_info.setText("账号 被禁用");
            status_bt.setVisibility(View.GONE);
        }
    }
    //动画显示
    private void showTip(){
        // The tip slides from -20 to 1 pixel over 500 ms after a 1000 ms delay. Counting from the
        // start call, it appears at 1000 ms and is hidden at 4000 ms, so it shows for about 3
        // seconds.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(tip_ly, "translationY", -20, 1);
        translationY.setDuration(500);
        translationY.setStartDelay(1000);
        translationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The tip becomes visible only when the delayed animation actually starts, not
                // when start() is called.
                tip_ly.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translationY.start();
        //4秒后消失
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tip_ly.setVisibility(View.GONE);
            }
        },4000);
    }
    //因为之前在 onCreate() 中注册了 EventBus，所以此处要 在onDestroy() 中取消注册
    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the destroyed fragment no longer receives
        // EventBus events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
