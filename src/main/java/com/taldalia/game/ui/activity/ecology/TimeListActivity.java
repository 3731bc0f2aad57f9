/*
 * Shows a paged list of time entries for one server, using the "srv_id" and "uId" extras of the
 * launching Intent. onCreate sets the layout, and initViews binds the views and starts the first
 * load with loadData(false). A successful ApiRequests.getTimeListInfo reply is appended to
 * timeList. On page 1 that reply creates the TimeAdapter; on later pages it only notifies the
 * adapter. A scroll listener calls loadNextPage when the list cannot scroll further down, and a
 * failed request steps page back so the same page is asked for again.
 */
package com.taldalia.game.ui.activity.ecology;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.game.bean.TimeBean;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.listener.GetTimeListInfoListener;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.view.TimeAdapter;

import java.util.ArrayList;
import java.util.List;

public class TimeListActivity extends BaseActivity {
    public static final String TAG = "TimeListActivity";

    public TimeAdapter adapter;
    public ImageView closeImage;
    public TextView openAtText;
    public RecyclerView recyclerView;

    public Context context = this;

    /**
     * Shared with the adapter by reference, so later pages are added to this same list and only a
     * notify is needed.
     */
    public List<TimeBean.Data.ReturnList>  timeList;
    public int page = 1;
    public int pageSize = 10;
    public String srvId = "";
    public String userId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(context, "lelangf_activity_time_list"));
        initViews();
    }

    public final void loadNextPage() {
        // Requests another page only while every page so far came back full. With pageSize 10 on
        // page 1, 10 rows gives 10 >= 10 and 10 % 10 == 0, so page 2 is loaded; 7 rows fails the
        // first test, so no more are requested.
        if (timeList.size() >= (page * pageSize) && timeList.size() % pageSize == 0){
            page++;
            loadData(true);
        }
    }

    public final void loadData(boolean isAppend){
        // The extras are read again on every load; a missing extra gives null, which
        // TextUtils.isEmpty treats as empty, so the request is skipped and a toast is shown.
        if (getIntent() != null){
            srvId = getIntent().getStringExtra("srv_id");
            userId = getIntent().getStringExtra("uId");
        }
        if (TextUtils.isEmpty(srvId) || TextUtils.isEmpty(userId)){
            ToastUtil.showInfo(this,"请传入srv_id和uId参数...");
            return;
        }
        // A non-append load starts a new list, which the adapter built on page 1 then wraps.
        if (!isAppend){
            timeList = new ArrayList<>();
        }
        new StringBuilder().append("传入的数据").append(srvId).append(",").append(userId);
        ApiRequests.getTimeListInfo(this, page, pageSize, srvId, new GetTimeListInfoListener() {
            @Override
            public void getTimeListInfoSuccess(TimeBean timeBean) {
                if (timeBean.getData() != null){
                    // The header shows the label followed by the reply's open_at value, even when
                    // the reply has no rows.
                    openAtText.setText("开服时间:"+timeBean.getData().getOpen_at());
                    if (timeBean.getData().getReturn_list() != null && timeBean.getData().getReturn_list().size()>0){
                        timeList.addAll(timeBean.getData().getReturn_list());
                        // Page 1 needs a fresh adapter bound to the current list; later pages have
                        // already added their rows to that list.
                        if (page == 1){
                            adapter = new TimeAdapter(context, timeList, ResourceUtil.getLayoutId(context, "lelangf_time_item"), userId, srvId);
                            recyclerView.setAdapter(adapter);
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                if (!recyclerView.canScrollVertically(1) && timeList.size() > 0){
                                    loadNextPage();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void getTimeListInfoFail(String errorInfo) {
                // Undoes the increment made by loadNextPage so a later scroll retries the same
                // page; page never drops below 1.
                if (page > 1){
                    page--;
                }
            }
        });
    }

    public final void initViews(){
        openAtText = (TextView) findViewById(ResourceUtil.getId(context, "open_at"));
        closeImage = findViewById(ResourceUtil.getId(context, "close_img"));
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(ResourceUtil.getId(context, "recycleView"));
        loadData(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }
}
