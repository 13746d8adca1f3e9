/*
 * Shows the order number from the "dingdanId" string extra and lets the user close that order. The
 * complete button opens a confirmation dialog. Confirming calls finishorder, which sends the id to
 * the server's finishOrder call. Only when that call succeeds does it show a toast, open
 * MainTabActivity and finish this screen. The title image and the return text both simply finish.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.activity.MainTabActivity;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.DocotorDetalisModel;
import com.galbeza.strawberryser.model.FinishOrderModel;
import com.galbeza.strawberryser.model.IsOrederModel;
import com.galbeza.strawberryser.network.RetrofitUtils;

import java.util.ArrayList;

import retrofit.client.Response;

/**
 * 未抢单页面
 *
 */
public class NoQiangdaActivity extends BaseActivity implements View.OnClickListener {

    private static final int TUWEN_ZIXUN = 1;
    private static final int PRIVATE_DOCOTER = 2;
    private TextView title_return, title_name;
    private ImageView title_imageView1;
    private TextView detals, order_number, sevres_time;
    private ArrayList<String> ivs = new ArrayList<>();
    private String orderid, name, headimg;
    private DocotorDetalisModel docinfo;
    private IsOrederModel isoder;
    private String askid;
    private String doc_hid;
    private int zixunType;
    private static final String TAG = "OrderUnfinishedActivity";
    private Button complete_order;
    String dingdanId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // initDta writes to order_number, so it relies on initView having bound the views during
       // super.onCreate.
       initDta();
    }

    private void initDta() {
        // If the extra is missing, dingdanId is null and string concatenation shows the prefix
        // followed by the text "null".
        dingdanId = getIntent().getStringExtra("dingdanId");
        order_number.setText("订单号：" + dingdanId);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_no_qiangda);
        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("图文咨询");
        title_return = (TextView) findViewById(R.id.title_return);
        title_return.setText("返回");
        sevres_time = (TextView) findViewById(R.id.sevres_time);
        detals = (TextView) findViewById(R.id.detals);
        order_number = (TextView) findViewById(R.id.order_number);
        complete_order = (Button) findViewById(R.id.complete_order);

        complete_order.setOnClickListener(this);
        title_imageView1.setOnClickListener(this);
        title_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete_order:
                orderDalog();
                break;
            case R.id.title_imageView1:
            case R.id.title_return:
                finish();
                break;

        }
    }

    /**
     * 提示完成订单并弹出dialog
     */
    private void orderDalog() {
        // Nothing is sent until the positive button is pressed. The negative button only dismisses
        // the dialog and leaves the order untouched.
        Dialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("完成订单")
                .setMessage("您的订单服务正在进行，是否完成订单?")
                .setPositiveButton("确定完成",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finishorder();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // do noghing while user click "no"
                                dialog.dismiss();
                            }
                        }).create();// 创建

        // 显示对话框
        alertDialog.show();
    }

    /**
     * 完结订单
     */
    private void finishorder() {
        // Reads the id from the intent again rather than relying on the field, so the request uses
        // the extra the activity was started with.
        dingdanId = getIntent().getStringExtra("dingdanId");
        // Only the success callback is overridden here, so this class navigates only after the
        // server call succeeds.
        RetrofitUtils.createApi(KangZhiUserApi.class).finishOrder(dingdanId, new RetrofitUtils.ActivityCallback<FinishOrderModel>(this) {
            @Override
            public void success(FinishOrderModel userInfo, Response response) {
                showToast("订单完成");
                 Intent intent = new Intent(NoQiangdaActivity.this, MainTabActivity.class);
                 // These two extras, tabIndex 2 and subtabIndex 0, are the only data handed to
                 // MainTabActivity. The finish that follows takes the closed order's screen off
                 // the back stack.
                 intent.putExtra("tabIndex",2);
                 intent.putExtra("subtabIndex",0);
                 startActivity(intent);
                 finish();
            }
        });
    }
}
