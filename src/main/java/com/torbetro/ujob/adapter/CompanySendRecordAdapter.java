/*
 * Binds item rows and a footer row for a pull-to-refresh list built on PullRefreshAdapter. The
 * superclass supplies the data list, the view types and the holders. Item rows show the title,
 * salary, city, work-experience, education and send-time labels, each looked up by value in a JSON
 * file. The footer shows either a spinner with a loading message or a no-more-data message,
 * depending on a flag set through setLoadMoreNoData. The suitable string passed to the constructor
 * decides, for every row at once, whether the pipei view is shown.
 */
package com.torbetro.ujob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbetro.ujob.R;
import com.torbetro.ujob.model.CompanySendRecordBean;
import com.torbetro.ujob.myrecyclerview.adapter.BaseViewHolder;
import com.torbetro.ujob.myrecyclerview.adapter.PullRefreshAdapter;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.DateUitl;
import com.torbetro.ujob.utils.GetJsonDataUtil;

import java.util.List;

public class CompanySendRecordAdapter extends PullRefreshAdapter<CompanySendRecordBean.DataBean> {
    private Context context;
    /**
     * Compared with "1" each time an item is bound. equals is called on this field, so a null
     * value throws at that point.
     */
    private String suitable;
    /**
     * true means there is no more data, so the footer shows the end message. false, the starting
     * value, shows the loading spinner.
     */
    private boolean loadMore;

    public CompanySendRecordAdapter(Context context, List<CompanySendRecordBean.DataBean> list, String suitable) {
        super(context, list, R.layout.send_record_item);
        this.context = context;
        this.suitable = suitable;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        // The view type comes from PullRefreshAdapter. Only TYPE_ITEM and TYPE_FOOTER fill views
        // here; any other type goes straight to the superclass call.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_ITEM:
                TextView title_info = (TextView) holder.findViewById(R.id.title_info);
                TextView pay_info = (TextView) holder.findViewById(R.id.pay_info);

                TextView stop_send = (TextView) holder.findViewById(R.id.stop_send);
                TextView company_name = (TextView) holder.findViewById(R.id.company_name);
                TextView city_tv = (TextView) holder.findViewById(R.id.city_tv);
                TextView year_tv = (TextView) holder.findViewById(R.id.year_tv);
                TextView education_tv = (TextView) holder.findViewById(R.id.education_tv);
                TextView send_tiime = (TextView) holder.findViewById(R.id.send_tiime);
                TextView pipei = (TextView) holder.findViewById(R.id.pipei);

                // Item data is read from the superclass's list at the same position.
                final CompanySendRecordBean.DataBean dataBean = getData().get(position);
                title_info.setText(dataBean.getTitle());
                // The company name view is always hidden in this list.
                company_name.setVisibility(View.GONE);

                String jsresultsalary = new GetJsonDataUtil().getJson(context, "salary.json");
                String jsonSalarystr = AppUtils.getJosnStr(jsresultsalary, dataBean.getSalary_id());
                // The pay text is set even when the lookup is empty, and its visibility is never
                // changed, unlike the labels below.
                pay_info.setText(jsonSalarystr);

                String cityjoson = new GetJsonDataUtil().getJson(context, "hnyx_cities.json");
                // An empty city lookup hides the label. Unlike CompanyContactAdapter, long names
                // are not truncated here.
                String jsonCitystr = AppUtils.getCityJosnStr(cityjoson, dataBean.getCity());
                if (TextUtils.isEmpty(jsonCitystr)) {
                    city_tv.setVisibility(View.GONE);
                } else {
                    city_tv.setVisibility(View.VISIBLE);
                    city_tv.setText(jsonCitystr);
                }

                String jsftgzyear = new GetJsonDataUtil().getJson(context, "work_year_section.json");
                String jsresultyear = AppUtils.getJosnStr(jsftgzyear, dataBean.getWork_year_section());
                if (TextUtils.isEmpty(jsresultyear)) {
                    year_tv.setVisibility(View.GONE);
                } else {
                    year_tv.setText(jsresultyear);
                    year_tv.setVisibility(View.VISIBLE);
                }

                String xl = new GetJsonDataUtil().getJson(context, "education.json");
                String jsresultxueli = AppUtils.getJosnStr(xl, dataBean.getEducation());
                if (TextUtils.isEmpty(jsresultxueli)) {
                    education_tv.setVisibility(View.GONE);
                } else {
                    education_tv.setText(jsresultxueli);
                    education_tv.setVisibility(View.VISIBLE);
                }
                //发送时间
                send_tiime.setText("投递时间：" + DateUitl.timestampToDateSt3(Long.parseLong(dataBean.getSend_time())));

                // A suitable value of "1" hides pipei, and any other value shows it. Because the
                // value is fixed at construction, every row gets the same result.
                if (suitable.equals("1")) {
                    pipei.setVisibility(View.GONE);
                } else {
                    pipei.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_FOOTER:
                ProgressBar progressBar = (ProgressBar) holder.findViewById(R.id.progressBar);
                TextView footer_tv = (TextView) holder.findViewById(R.id.footer_tv);
                // For example, after setLoadMoreNoData(true) and a rebind, the footer hides the
                // progress bar and shows the no-more-data text. Setting the flag alone does not
                // redraw a footer that is already on screen.
                if (loadMore) {

                    progressBar.setVisibility(View.GONE);
                    footer_tv.setText("没有更多数据了");

                } else {

                    progressBar.setVisibility(View.VISIBLE);

                    footer_tv.setText("正在加载中...");

                }
                break;
        }

        // The superclass bind runs after the switch for every view type.
        super.onBindViewHolder(holder, position);
    }

    /**
     * Only stores the flag. It takes effect the next time the footer is bound.
     */
    public void setLoadMoreNoData(boolean isLoadMore) {
        this.loadMore = isLoadMore;
    }


}
