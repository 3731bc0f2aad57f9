/*
 * Shows a searchable, paged list of roles fetched through ApiRequests.getRoleListInfo using the
 * current keyword, page and a pageSize of 20. The query button stores the typed keyword, resets
 * page to 1 and reloads from an empty list, while scrolling to the bottom calls loadNextPage to
 * append the following page. Successful replies add their rows to userList on the callback thread,
 * then post the adapter and listener work to the UI thread with runOnUiThread. An empty page-1
 * reply after an earlier search rebuilds the adapter on the empty list so old results disappear.
 */
package com.taldalia.game.ui.activity.ecology;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.game.bean.UserBean;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.listener.GetRoleListInfoListener;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.view.UserAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserListActivity extends BaseActivity {
    public static final String TAG = "UserListActivity";

    public Context context = this;
    public ImageView closeImage;
    public EditText queryEdit;
    public TextView queryButton;
    public RecyclerView recyclerView;

    public List<UserBean.Data.ReturnList> userList;
    public UserAdapter adapter;

    /**
     * Sent with every request, so paging continues within the last search; it is empty until the
     * query button is pressed.
     */
    public String keyword = "";
    public int page = 1;
    public int pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(context,"lelangf_activity_user_list"));
        initViews();
    }

    public final void initViews(){
        closeImage = (ImageView) findViewById(ResourceUtil.getId(context, "close_img"));
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queryEdit = (EditText) findViewById(ResourceUtil.getId(context, "edit_query"));
        queryButton = (TextView) findViewById(ResourceUtil.getId(context, "tv_query"));
        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = queryEdit.getText().toString();
                // A new search must start at page 1, or it would fetch a later page and the
                // full-page test in loadNextPage would no longer match the list size.
                page = 1;
                loadData(false);
            }
        });
        recyclerView = (RecyclerView) findViewById(ResourceUtil.getId(context, "recycleView"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        loadData(false);
    }

    public final void loadData(boolean isAppend){
        // Replacing the list means an adapter built for an earlier search no longer sees the data,
        // which is why page 1 always builds a new adapter.
        if (!isAppend){
            userList = new ArrayList<>();
        }
        ApiRequests.getRoleListInfo(this, keyword, page, pageSize, new GetRoleListInfoListener() {
            @Override
            public void getRoleListInfoSuccess(UserBean userBean) {
                if (userBean.getData() != null){
                    if (userBean.getData().getReturn_list() != null && userBean.getData().getReturn_list().size()>0){
                        userList.addAll(userBean.getData().getReturn_list());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Page 1 binds a new adapter to the new list; later pages only add
                                // rows to the list the current adapter already holds.
                                if (page == 1){
                                    adapter = new UserAdapter(context, userList, ResourceUtil.getLayoutId(context ,"lelangf_user_item"));
                                    recyclerView.setAdapter(adapter);
                                }else {
                                    adapter.notifyDataSetChanged();
                                }
                                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                        super.onScrolled(recyclerView, dx, dy);
                                        if (!recyclerView.canScrollVertically(1) && userList.size()>0){
                                            loadNextPage();
                                        }
                                    }
                                });
                            }
                        });
                    } else if (page == 1 && adapter != null){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter = new UserAdapter(context, userList, ResourceUtil.getLayoutId(context ,"lelangf_user_item"));
                                recyclerView.setAdapter(adapter);
                            }
                        });
                    }
                }
            }

            @Override
            public void getRoleListInfoFail(String errorInfo) {
                // Rolls back the increment from loadNextPage so scrolling to the bottom retries
                // the failed page.
                if (page >1){
                    page--;
                }
            }
        });
    }

    public final void loadNextPage() {
        // With pageSize 20 on page 2, 40 rows passes both tests and loads page 3; 35 rows means
        // the last page was short, so loading stops.
        if (userList.size() >= (page*pageSize) && userList.size() % pageSize == 0){
            page++;
            loadData(true);
        }
    }
}
