/*
 * Shows one report metric as a chart for one role, using two server calls. initViews reads the
 * report and server ids from the launching Intent and, only when both are present, binds the views
 * and calls loadReportConfig. The config response builds one tab per field group and a grid of
 * filter items, and selecting a tab fills childList with that group's fields. Every tab change,
 * field tap or filter tap passes the current selectedField and selectedFilter indices to
 * loadAnalysis, whose response fills the role labels and redraws stockPriceView.
 */
package com.taldalia.game.ui.activity.ecology;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.taldalia.game.bean.ReportAnalysisBean;
import com.taldalia.game.bean.ReportBean;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.listener.GetReportAnalysisListener;
import com.taldalia.game.listener.GetReportConfigListener;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.view.ReportConfigDataAdapter;
import com.taldalia.game.view.ReportConfigDateAdapter;
import com.taldalia.game.view.lineChartView.StockPriceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalysisActivity extends BaseActivity {
    public static final String TAG = "TimeListActivity";
    /**
     * The activity itself, passed to every ResourceUtil lookup and to both adapters.
     */
    public Context context = this;
    /**
     * Read from the "rid" extra and sent with every request; reportId is also handed on as "uId"
     * to TimeListActivity.
     */
    public String reportId;
    public String serverId;
    public TabLayout tabLayout;
    public List<ReportBean.Data.FilterFieldList> filterList;
    public TextView roleNameView;
    public TextView roleIdView;
    public TextView rolePowerView;
    public TextView roleChargeView;
    public TextView roleOperationView;
    public ImageView closeImage;
    public TextView titleView;
    public RecyclerView dateRecycler;
    public ReportConfigDateAdapter dateAdapter;
    public RecyclerView dataRecycler;
    public ReportConfigDataAdapter dataAdapter;
    /**
     * Fields of the selected tab, cleared and refilled in place on each tab change, so the
     * filter-click listener always sees the current tab's fields.
     */
    public List<ReportBean.Data.FieldList.Child> childList;
    public StockPriceView stockPriceView;
    /**
     * Reused across responses: both lists are cleared before being refilled and handed to
     * stockPriceView.
     */
    public final List<StockPriceView.DataPoint> priceList = new ArrayList<>();
    public final List<StockPriceView.AxisLabel> scaleList = new ArrayList<>();
    /**
     * Indices into childList and filterList that survive tab changes, so the field index from one
     * tab carries over to the next unless it is out of range.
     */
    public int selectedField;
    public int selectedFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(context, "lelangf_activity_analysis"));
        initViews();
    }

    public final void initViews() {
        // getStringExtra returns null for a missing extra, and TextUtils.isEmpty treats null as
        // empty.
        if (getIntent() != null) {
            reportId = getIntent().getStringExtra("rid");
            serverId = getIntent().getStringExtra("srv_id");
        }
        // Without both ids, no view is bound and no request is sent.
        if (!TextUtils.isEmpty(reportId) && !TextUtils.isEmpty(serverId)) {
            titleView = (TextView) findViewById(ResourceUtil.getId(context, "tv_title"));
            roleNameView = (TextView) findViewById(ResourceUtil.getId(context, "tv_role_name"));
            roleIdView = (TextView) findViewById(ResourceUtil.getId(context, "tv_role_id"));
            rolePowerView = (TextView) findViewById(ResourceUtil.getId(context, "tv_role_power"));
            roleChargeView = (TextView) findViewById(ResourceUtil.getId(context, "tv_role_charge"));
            roleOperationView = (TextView) findViewById(ResourceUtil.getId(context, "tv_role_operation"));
            tabLayout = (TabLayout) findViewById(ResourceUtil.getId(context, "tablayout"));
            closeImage = (ImageView) findViewById(ResourceUtil.getId(context, "close_img"));
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            roleOperationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AnalysisActivity.this, TimeListActivity.class);
                    intent.putExtra("srv_id", serverId);
                    intent.putExtra("uId", reportId);
                    startActivity(intent);
                }
            });
            dataRecycler = (RecyclerView) findViewById(ResourceUtil.getId(context, "data_recycleView"));
            // The config callback uses dateRecycler, which is assigned only on the next line, so
            // it depends on the callback running after initViews returns.
            loadReportConfig();
            dateRecycler = (RecyclerView) findViewById(ResourceUtil.getId(context, "date_recycleView"));
            stockPriceView = (StockPriceView) findViewById(ResourceUtil.getId(this, "stock_price"));
        }
    }

    public final void loadReportConfig() {

        childList = new ArrayList<>();
        filterList = new ArrayList<>();
        Map<String, String> body = new HashMap<>();
        body.put("rid", reportId);
        ApiRequests.getReportConfig(this, body, new GetReportConfigListener() {
            @Override
            public void getReportConfigSuccess(ReportBean result) {
                // The response is used only if it has at least one field group and at least one
                // filter; otherwise no tabs or grids appear.
                if (result.getData() != null && result.getData().getField_list() != null && result.getData().getField_list().size() > 0 && result.getData().getFilter_field_list() != null && result.getData().getFilter_field_list().size() > 0) {
                    // A final copy lets the tab listener map a tab position to its field group.
                    final List<ReportBean.Data.FieldList> fieldList = new ArrayList<>();
                    fieldList.addAll(result.getData().getField_list());
                    for (int j = 0; j < fieldList.size(); j++) {
                        TabLayout.Tab tab = tabLayout.newTab();
                        tab.setText(fieldList.get(j).getField_name());
                        tabLayout.addTab(tab);
                    }
                    filterList.addAll(result.getData().getFilter_field_list());
                    dateAdapter = new ReportConfigDateAdapter(context, filterList, ResourceUtil.getLayoutId(context, "lelangf_tv_item"));
                    // Span count is the ceiling of size / 4, with spans as rows in a horizontal
                    // grid: 10 filters give 10 / 4 + 1 = 3 spans, and 8 give 2.
                    int columnSize = filterList.size() % 4 == 0 ? filterList.size() / 4 : filterList.size() / 4 + 1;
                    GridLayoutManager layoutManager = new GridLayoutManager(AnalysisActivity.this, columnSize);
                    layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
                    dateRecycler.setLayoutManager(layoutManager);
                    dateRecycler.setAdapter(dateAdapter);
                    dateAdapter.setListener(new ReportConfigDataAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int positon) {
                            // Resets the field index if the current tab has fewer fields than the
                            // old index expects.
                            if (childList != null && childList.size() <= selectedField) {
                                selectedField = 0;
                            }
                            selectedFilter = positon;
                            new StringBuilder().append("mDateAdapter点击位置：").append(selectedField).append(",").append(selectedFilter);
                            loadAnalysis(childList.get(selectedField), filterList.get(selectedFilter));
                        }
                    });
                    tabLayout.setOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            int position = tab.getPosition();
                            ReportBean.Data.FieldList selectField = fieldList.get(position);
                            // Clearing and refilling keeps the same list object that the
                            // filter-click listener reads.
                            childList.clear();
                            childList.addAll(selectField.getChild());
                            // A new adapter and a new item listener are built for each tab
                            // selection.
                            dataAdapter = new ReportConfigDataAdapter(context, childList, ResourceUtil.getLayoutId(context, "lelangf_tv_item"));
                            int columnSize = childList.size() % 4 == 0 ? childList.size() / 4 : childList.size() / 4 + 1;
                            GridLayoutManager layoutManager = new GridLayoutManager(AnalysisActivity.this, columnSize);
                            layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
                            dataRecycler.setLayoutManager(layoutManager);
                            dataRecycler.setAdapter(dataAdapter);
                            if (filterList != null && filterList.size() < selectedFilter) {
                                selectedFilter = 0;
                            }
                            if (childList != null && childList.size() <= selectedField) {
                                selectedField = 0;
                            }
                            // The title is the chosen field's name with a fixed suffix.
                            titleView.setText(childList.get(selectedField).getField_name() + "分析");//设置title
                            // Selecting a tab loads the chart right away, using the kept filter
                            // and the possibly reset field index.
                            loadAnalysis(childList.get(selectedField), filterList.get(selectedFilter));

                            dataAdapter.setOnItemClickListener(new ReportConfigDataAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int positon) {
                                    if (filterList != null && filterList.size() < selectedFilter) {
                                        selectedFilter = 0;
                                    }
                                    titleView.setText(childList.get(positon).getField_name() + "分析");//设置title
                                    // A field tap keeps the current filter and changes only the
                                    // field.
                                    selectedField = positon;
                                    loadAnalysis(childList.get(selectedField), filterList.get(selectedFilter));
                                }
                            });
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                    // TabLayout selects the first added tab on its own before this listener
                    // exists, so selecting tab 0 again would only fire onTabReselected. Clearing
                    // the selection (and selecting tab 1 where there is one) makes the switch to
                    // tab 0 run onTabSelected, which fills childList and loads the first chart.
                    tabLayout.selectTab(null);
                    if (tabLayout.getTabAt(1) != null) {
                        tabLayout.getTabAt(1).select();
                    }
                    if (tabLayout.getTabAt(0) != null) {
                        tabLayout.getTabAt(0).select();
                    }
                    // Requests the first field under the first filter whenever both lists are
                    // non-empty, whatever the selection indices are.
                    if (childList.size() > 0 && filterList.size() > 0) {
                        loadAnalysis(childList.get(0), filterList.get(0));
                    }
                }
            }

            // A failure is ignored, so the screen stays without tabs or chart.
            @Override
            public void getReportConfgFail(String msg) {
            }
        });
    }

    /**
     * Sends the report, server, filter key and value, and field key. Each response writes into the
     * same views and lists, so the last one handled decides what is shown.
     */
    public void loadAnalysis(final ReportBean.Data.FieldList.Child selectChildField, ReportBean.Data.FilterFieldList selectFilterField) {
        Map<String, String> body = new HashMap<>();
        body.put("rid", reportId);
        body.put("srv_id", serverId);
        body.put("filter_field_key", selectFilterField.getFilter_field_key());
        body.put("filter_field_val", selectFilterField.getFilter_field_val());
        body.put("field_key", selectChildField.getField_key());

        ApiRequests.getReportAnalysis(this, body, new GetReportAnalysisListener() {
            @Override
            public void getReportAnalysisSuccess(ReportAnalysisBean result) {
                // Role labels change only when role_info is present; otherwise the previous values
                // stay.
                if (result.getData() != null && result.getData().getRole_info() != null) {
                    ReportAnalysisBean.Data.RoleInfo roleInfo = result.getData().getRole_info();
                    // Appending "" gives setText text, whatever type each getter returns.
                    roleIdView.setText(roleInfo.getRid() + "");
                    roleNameView.setText(roleInfo.getName() + "");
                    rolePowerView.setText(roleInfo.getPower() + "");
                    roleChargeView.setText(roleInfo.getMoney() + "");
                }
                // The chart is redrawn only when at least one point is returned; an empty list
                // leaves the previous chart.
                if (result.getData() != null && result.getData().getReturn_list() != null && result.getData().getReturn_list().size() > 0) {
                    priceList.clear();
                    scaleList.clear();
                    int size = result.getData().getReturn_list().size();
                    // Values are copied into an array only to find the maximum.
                    int[] values = new int[size];
                    for (int i = 0; i < result.getData().getReturn_list().size(); i++) {
                        ReportAnalysisBean.Data.ReturnList returnListData = result.getData().getReturn_list().get(i);
                        priceList.add(new StockPriceView.DataPoint(returnListData.getOpen_day() + "", returnListData.getVal() + ""));
                        int val = returnListData.getVal();
                        values[i] = val;
                    }
                    // 对数组进行排序
                    Arrays.sort(values);
                    for (int j = 0; j < values.length; j++) {
                        new StringBuilder().append("排序后的数据").append(values[j]);
                    }
                    // After sorting, the last element is the largest value. A maximum of 0 becomes
                    // 4, so all-zero data gets labels 0, 1, 2, 3, 4, 5 instead of six zeros.
                    int value = values[(size - 1)];
                    if (value == 0) {
                        value = 4;
                    } else {
                        value = values[(size - 1)];
                    }
                    // Six labels step by quarters of the maximum, using integer division. A
                    // maximum of 100 gives 0, 25, 50, 75, 100, 125, and a maximum of 10 gives 0,
                    // 2, 5, 6, 10, 10.
                    scaleList.add(new StockPriceView.AxisLabel(0, "0"));
                    scaleList.add(new StockPriceView.AxisLabel(1, (value / 4) + ""));
                    scaleList.add(new StockPriceView.AxisLabel(2, (value / 2) + ""));
                    scaleList.add(new StockPriceView.AxisLabel(3, ((value / 4) * 3) + ""));
                    scaleList.add(new StockPriceView.AxisLabel(4, value + ""));
                    scaleList.add(new StockPriceView.AxisLabel(5, ((value / 4) * 5) + ""));
                    stockPriceView.setValue(priceList, scaleList);
                }
            }

            @Override
            public void getReportAnalysisFail(String msg) {
            }
        });


    }
}
