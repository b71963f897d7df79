/*
 * Lists job seekers on the company home screen in a pull-refresh list whose rows are either data
 * items or a load-more footer. For item rows the bind loads a round avatar, the name, the city,
 * work-years and education labels, the relative update time and the expected position. The three
 * labels are looked up in bundled JSON files, and any that come back empty are hidden. The footer
 * shows either a spinner with a loading message or a no-more-data message, chosen by the flag set
 * through setLoadMoreNoData.
 */
package com.torbetro.ujob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbetro.ujob.R;
import com.torbetro.ujob.model.CompanyHomeJobBean;
import com.torbetro.ujob.myrecyclerview.adapter.BaseViewHolder;
import com.torbetro.ujob.myrecyclerview.adapter.PullRefreshAdapter;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.DateUitl;
import com.torbetro.ujob.utils.GetJsonDataUtil;
import com.torbetro.ujob.utils.GlideUtils;

import java.util.List;

/**
 * 公司首页求职者列表
 */

public class HomeCompanyJobAdapter extends PullRefreshAdapter<CompanyHomeJobBean.DataBean> {
    private Context context;
    private boolean loadMore;

    public HomeCompanyJobAdapter(Context context, List<CompanyHomeJobBean.DataBean> data) {
        super(context, data, R.layout.home_company_job_item);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base class bind runs first, then the row type picks which views to fill; other types
        // get nothing from this method.
        super.onBindViewHolder(holder, position);
        int type = getItemViewType(position);
        // 1000: 数据项, 1002: 加载更多
        if (type == TYPE_ITEM){
            CompanyHomeJobBean.DataBean bean = getData().get(position);
            ImageView header_img = (ImageView) holder.findViewById(R.id.header_img);
            TextView name = (TextView) holder.findViewById(R.id.name);
            TextView city = (TextView) holder.findViewById(R.id.city_tv);
            TextView year = (TextView) holder.findViewById(R.id.year_tv);
            TextView education = (TextView) holder.findViewById(R.id.education_tv);
            TextView expect = (TextView) holder.findViewById(R.id.expect);
            TextView send_time = (TextView) holder.findViewById(R.id.send_tiime);

            GlideUtils.loadCircleHeader(mContext,bean.getAvatar(),header_img);
            name.setText(bean.getName());
            GetJsonDataUtil mGetJsonDataUtil = new GetJsonDataUtil();
            // Each of the three label lookups reads its asset file again on every item bind.
            String mJsonStr = mGetJsonDataUtil.getJson(context,"hnyx_cities.json");
            String cityStr = AppUtils.getCityJosnStr(mJsonStr,bean.getCity());
            if (TextUtils.isEmpty(cityStr)){
                city.setVisibility(View.GONE);
            }else {
                city.setVisibility(View.VISIBLE);
                // City text longer than eight characters is cut to six plus "...". For example, a
                // 10-character city shows 6 characters and the dots, while one of 7 or 8
                // characters is shown whole.
                if (cityStr.length()>8){
                    city.setText(cityStr.substring(0,6)+"...");
                }else {
                    city.setText(cityStr);
                }

            }

            GetJsonDataUtil mGetJsonDataUtil2 = new GetJsonDataUtil();
            String mJsonStr2 = mGetJsonDataUtil2.getJson(context,"work_year_section.json");
            String workStr = AppUtils.getJosnStr(mJsonStr2,bean.getWork_year_section());
            if (TextUtils.isEmpty(workStr)){
                year.setVisibility(View.GONE);
            }else {
                year.setVisibility(View.VISIBLE);
                year.setText(workStr);
            }

            GetJsonDataUtil mGetJsonDataUtil3 = new GetJsonDataUtil();
            String mJsonStr3 = mGetJsonDataUtil3.getJson(context,"education.json");
            String educationSt = AppUtils.getJosnStr(mJsonStr3,bean.getEducation());
            if (TextUtils.isEmpty(educationSt)){
                education.setVisibility(View.GONE);
            }else {
                education.setText(educationSt);
                education.setVisibility(View.VISIBLE);
            }

            // update_time must be a numeric string, as Long.parseLong throws on null or other
            // text; DateUitl.getDayBef2 turns the timestamp into the text shown.
            send_time.setText(DateUitl.getDayBef2(Long.parseLong(bean.getUpdate_time())));

            expect.setText("期望职位: "+bean.getPosition_name());
        }else if (type== TYPE_FOOTER){
            ProgressBar progressBar = (ProgressBar) holder.findViewById(R.id.progressBar);
            TextView footer_tv = (TextView) holder.findViewById(R.id.footer_tv);
            // true means there are no more pages, so the spinner hides and the no-more-data text
            // shows. false, the field's default, shows the spinner and the loading text.
            if (loadMore){
                progressBar.setVisibility(View.GONE);
                footer_tv.setText("没有更多数据了");
            }else {
                progressBar.setVisibility(View.VISIBLE);
                footer_tv.setText("正在加载中...");
            }
        }
    }

    /**
     * Only stores the flag and redraws nothing, so the footer changes when it is next bound, such
     * as after the caller notifies the adapter.
     */
    public void setLoadMoreNoData(boolean loadMoreNoData) {
        loadMore = loadMoreNoData;
    }
}
