/*
 * Shows the skin encyclopedia category list with pull-to-refresh. Each refresh, whether the user
 * pulls or it starts automatically after creation, fetches the category JSON, parses it with Gson
 * into CategoryModel and sets a new list adapter built from the parsed entries. Each shown path
 * ends the refresh indicator, so the pull header does not stay spinning.
 */
package com.galbeza.strawberryser.baike;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.baike.model.CategoryModel;
import com.galbeza.strawberryser.baike.model.ParentEntity;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.network.IsHaveNetWork;
import com.galbeza.strawberryser.widget.MyPtrClassicFrameLayout;
import com.google.gson.JsonSyntaxException;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.json.JSONObject;

public class BaiKeActivity extends BaseActivity {
    private TextView titleName;
    private ListView expandableListView;
    private ImageView backImage;
    private AdapterCateParent mParentAdapter;
    MyPtrClassicFrameLayout mPtrFrameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bai_ke);
        titleName = (TextView)findViewById(R.id.title_name);
        backImage = (ImageView)findViewById(R.id.back_image);

        mPtrFrameLayout = (MyPtrClassicFrameLayout)findViewById(R.id.ptr_scroll_content);
        expandableListView = (ListView)findViewById(R.id.expandableListView);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getBaiKeList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list is scrolled to its top, so a downward swipe
                // mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, expandableListView, header);
            }
        });

        titleName.setText("皮肤百科");
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaiKeActivity.this.finish();
            }
        });
        // Posting defers autoRefresh until after onCreate returns; it then calls onRefreshBegin,
        // which loads the list.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                mPtrFrameLayout.autoRefresh();
            }
        },10);
    }
    private void getBaiKeList() {
        // Without a connection a toast is shown and the refresh is closed at once, keeping the
        // current list.
        if (!IsHaveNetWork.isNetworkConnected(this)){
            showToast("请检查网络设置");
            mPtrFrameLayout.refreshComplete();
            return;
        }
        String url = "http://app.example/strawberry/cyclopedia/CycList?";
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>(){
            @Override
            public void callback(String url, JSONObject jsonObject, AjaxStatus status) {
                // refreshComplete comes first so the indicator stops even on a null response or a
                // parse error.
                mPtrFrameLayout.refreshComplete();
                if (jsonObject != null) {
                    try {
                        CategoryModel categoryModel = gson.fromJson(jsonObject.toString(),CategoryModel.class);
                        // Any status other than 10000 leaves the current adapter in place; on
                        // success a new adapter replaces the old one rather than updating it.
                        if (categoryModel.getStatus() == 10000){
                            List<ParentEntity> list = categoryModel.getData().getData();
                            mParentAdapter = new AdapterCateParent(BaiKeActivity.this,list);
                            expandableListView.setAdapter(mParentAdapter);
                        }
                    } catch (JsonSyntaxException e) {
                        // Only Gson syntax errors are caught here, and the list is left unchanged.
                        e.printStackTrace();
                    }
                }
            }
        });
    }


}
