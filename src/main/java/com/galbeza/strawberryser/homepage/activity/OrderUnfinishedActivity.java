/*
 * Displays an unfinished order from the serialized "isoder" extra, with the service text chosen by
 * the int extra "zixunType". The continue button calls type(), which opens ChatActivity with the
 * doctor and order details copied from the model. The complete button asks for confirmation and
 * then sends orderid to the server's finishOrder call. On success it opens MySericeActivity on
 * sub-tab 0 and finishes. initDta fills the fields that type() and finishorder read later, so both
 * depend on the extra having been present.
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
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.huanxinchat.newversion.ui.ChatActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.DocotorDetalisModel;
import com.galbeza.strawberryser.model.FinishOrderModel;
import com.galbeza.strawberryser.model.IsOrederModel;
import com.galbeza.strawberryser.network.RetrofitUtils;

import java.util.ArrayList;

import retrofit.client.Response;

/**
 * 订单未完成页
 *
 */
public class OrderUnfinishedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the zixunType values. 1 shows the image-text consultation description and 2 the
     * private-doctor one; type() also uses them to pick its branch and passes them on to
     * ChatActivity.
     */
    private static final int TUWEN_ZIXUN = 1;
    private static final int PRIVATE_DOCOTER = 2;
    private TextView title_return, title_name;
    private ImageView title_imageView1;
    private TextView detals, order_number, sevres_time;
    private Button btn_iscontinue;
    private ArrayList<String> ivs = new ArrayList<>();
    private String orderid, name, headimg;
    private DocotorDetalisModel docinfo;
    private IsOrederModel isoder;
    private String askid;
    private String doc_hid;
    private int zixunType;
    private static final String TAG = "OrderUnfinishedActivity";
    private Button complete_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDta sets text on views, so it relies on initView having bound them during
        // super.onCreate.
        initDta();
    }

    private void initDta() {
        // A missing zixunType reads as 0, which matches neither constant. In that case no
        // description is set, the complete button stays visible and type() opens nothing.
        zixunType = getIntent().getIntExtra("zixunType", 0);
        // isoder and the cached fields stay null unless this extra is present and non-null.
        if (getIntent().hasExtra("isoder")) {
            isoder = (IsOrederModel) getIntent().getSerializableExtra("isoder");
            if (isoder != null) {
                if (zixunType == TUWEN_ZIXUN) {
                    detals.setText("服务内容：图文咨询(24小时内有效20条)");
                } else if (zixunType == PRIVATE_DOCOTER) {
                    detals.setText("服务内容：私人医生(30天有效)");
                    complete_order.setVisibility(View.GONE);
                }
                orderid = isoder.data.orderid;
                // expired_time is shown exactly as the model holds it, with no formatting.
                sevres_time.setText("服务期限：" + isoder.data.data.expired_time);
                order_number.setText("订单号：" + isoder.data.ordersn);
                name = isoder.data.docinfo.name;
                headimg = isoder.data.docinfo.headimg;
                doc_hid = isoder.data.doc_hid;
                orderid = isoder.data.orderid;
                askid = isoder.data.askid;
            }
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_unfind_order);
        title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("继续咨询");
        title_return = (TextView) findViewById(R.id.title_return);
        title_return.setText("返回");
        sevres_time = (TextView) findViewById(R.id.sevres_time);
        detals = (TextView) findViewById(R.id.detals);
        order_number = (TextView) findViewById(R.id.order_number);
        btn_iscontinue = (Button) findViewById(R.id.btn_iscontinue);
        complete_order = (Button) findViewById(R.id.complete_order);

        btn_iscontinue.setOnClickListener(this);
        complete_order.setOnClickListener(this);
        title_imageView1.setOnClickListener(this);
        title_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_iscontinue:
                type();
                break;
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
     * 判断咨询类型
     */
    private void type() {
        // Both branches build identical doctor and order extras for ChatActivity and differ only
        // in the zixunType value they pass.
        switch (zixunType) {
            case TUWEN_ZIXUN: {// 图文
                Intent intent = new Intent(this, ChatActivity.class);
                // it is docter id from server.
                intent.putExtra("userId", doc_hid);
                intent.putExtra("expert_name", name);
                intent.putExtra("userimg", headimg);
                // The remaining doctor profile fields are read straight from isoder.data.docinfo.
                // That requires isoder to be set, which initDta does only when the extra is
                // present.
                intent.putExtra("id", isoder.data.docinfo.id);
                intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                intent.putExtra("headimg", isoder.data.docinfo.headimg);
                intent.putExtra("yname", isoder.data.docinfo.yname);
                intent.putExtra("office_name", isoder.data.docinfo.office_name);
                intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
                intent.putExtra("price", isoder.data.docinfo.price);
                intent.putExtra("shengname", isoder.data.docinfo.shengname);
                intent.putExtra("cityname", isoder.data.docinfo.cityname);
                intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                intent.putExtra("yphone", isoder.data.docinfo.mobile);
                intent.putExtra("ordersn", isoder.data.ordersn);
                intent.putExtra("orderid", orderid);
                intent.putExtra("askid", askid);
                intent.putExtra("zixunType", TUWEN_ZIXUN);
                // ack_content is sent as an empty string, and images carries the ivs list, to
                // which this class adds nothing.
                intent.putExtra("ack_content", "");
                intent.putStringArrayListExtra("images", ivs);
                startActivity(intent);
            }
            break;
            case PRIVATE_DOCOTER: {// 私人

                Intent intent = new Intent(this, ChatActivity.class);
                // it is docter id from server.
                intent.putExtra("userId", doc_hid);
                intent.putExtra("expert_name", name);
                intent.putExtra("userimg", headimg);
                intent.putExtra("id", isoder.data.docinfo.id);
                intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                intent.putExtra("headimg", isoder.data.docinfo.headimg);
                intent.putExtra("yname", isoder.data.docinfo.yname);
                intent.putExtra("office_name", isoder.data.docinfo.office_name);
                intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
                intent.putExtra("price", isoder.data.docinfo.price);
                intent.putExtra("shengname", isoder.data.docinfo.shengname);
                intent.putExtra("cityname", isoder.data.docinfo.cityname);
                intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                intent.putExtra("yphone", isoder.data.docinfo.mobile);
                intent.putExtra("ordersn", isoder.data.ordersn);
                intent.putExtra("orderid", orderid);
                intent.putExtra("askid", askid);
                intent.putExtra("zixunType", PRIVATE_DOCOTER);
                intent.putExtra("ack_content", "");
                intent.putStringArrayListExtra("images", ivs);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * 完成订单
     */
    private void orderDalog() {
        // Acts as a confirmation step: only the positive button reaches finishorder, and the
        // negative one just dismisses.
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
        // Reloads orderid from the model before the request, so the id sent is the one isoder
        // holds.
        orderid = isoder.data.orderid;
        // Only the success callback is overridden, so this class leaves the screen only after the
        // server accepts the request.
        RetrofitUtils.createApi(KangZhiUserApi.class).finishOrder(orderid, new RetrofitUtils.ActivityCallback<FinishOrderModel>(this) {
            @Override
            public void success(FinishOrderModel userInfo, Response response) {
                Intent intent = new Intent(OrderUnfinishedActivity.this, MySericeActivity.class);
                // subtabIndex 0 selects the first fragment of MySericeActivity, both when that
                // activity is created and when it receives this intent in onNewIntent.
                intent.putExtra("subtabIndex", 0);
                startActivity(intent);
                finish();
            }
        });
    }
}
