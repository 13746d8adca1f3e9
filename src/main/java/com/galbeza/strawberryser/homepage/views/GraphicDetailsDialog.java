/*
 * Shows a doctor's consultation details in a full-screen dialog and turns the pay-button tap into
 * an order request. setView must run first: it fills the labels and keeps the IsOrederModel that
 * graphicOrder later reads for the doctor id, name and price. graphicOrder sends the order through
 * the Retrofit API with the stored user id, and on a 10000 status opens one of two activities. A
 * price of "0" goes to the consultation screen, and any other price goes to the payment screen,
 * each with the doctor and order fields as extras.
 */
package com.galbeza.strawberryser.homepage.views;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.GraphicContentActivity;
import com.galbeza.strawberryser.homepage.activity.MethodOfPaymentActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.GraphicOrderModel;
import com.galbeza.strawberryser.model.IsOrederModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit.client.Response;

public class GraphicDetailsDialog extends Dialog {
    private Window window = null;
    private ImageView close_image;
    private Context context;
    private TextView priceTx, nameTx, zhuzhiTx, hosptTx, text1, text2;
    private ImageView headImg;

    private Button payBtn;
    /**
     * Set only by setView; graphicOrder dereferences it, so the pay button must not be tapped
     * before setView has run.
     */
    private IsOrederModel isoder;
    private String doctor_name;//医生名称
    private String doctorId;//医生ID
    private String userId;//用户的ID
    private String price;//价格
    private String order_type;//类型

    /**
     * Shared handler for the dialog's buttons; only the pay button is routed to it, and it starts
     * the order request.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //支付按钮
                case R.id.pay_btn:
                    graphicOrder();
                    break;
            }
        }
    };

    public GraphicDetailsDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout, finds the views and stores the context, so
     * setView and the buttons need a dialog built through it.
     */
    public GraphicDetailsDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.dialog_graphic_details);
        priceTx = (TextView) findViewById(R.id.price_tx);
        nameTx = (TextView) findViewById(R.id.garphic_zixun_name);
        zhuzhiTx = (TextView) findViewById(R.id.garphic_zixun_zhiwu);
        hosptTx = (TextView) findViewById(R.id.garphic_zixun_hospt);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        headImg = (ImageView) findViewById(R.id.dactor_page_touxaing);

        close_image = (ImageView) findViewById(R.id.close_image);
        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GraphicDetailsDialog.this.dismiss();
            }
        });
        payBtn = (Button) findViewById(R.id.pay_btn);
        payBtn.setOnClickListener(onClickListener);

        // A tap on qcode_layout closes the dialog, just like the close image.
        findViewById(R.id.qcode_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        window = getWindow();
        // Stretching the window to MATCH_PARENT both ways makes the dialog fill the screen instead
        // of using the theme's default size.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.myDialogAnim);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }

    /**
     * The free case is detected by an exact string match on "0". Any other price is shown as price
     * + "元/20条", so "30" displays "30元/20条". The button text is the same in both branches.
     */
    public void setView(IsOrederModel isoder) {
        this.isoder = isoder;
        if (isoder.data.docinfo.price.equals("0")) {
            payBtn.setText("立即咨询");
            priceTx.setText("免费咨询");
        } else {
            payBtn.setText("立即咨询");
            priceTx.setText(isoder.data.docinfo.price + "元/20条");
        }

        // The empty-string prefix turns a null field into the text "null" rather than passing null
        // to setText.
        nameTx.setText("" + isoder.data.docinfo.name);
        zhuzhiTx.setText("" + isoder.data.docinfo.hangyezhicheng);
        hosptTx.setText("" + isoder.data.docinfo.yname);

        // Loads the head image asynchronously, with moren_icon_doctor as the display-options
        // drawable.
        ImageLoader.getInstance().displayImage(isoder.data.docinfo.headimg, headImg, DisplayOptions.getOptionDrawable(R.drawable.moren_icon_doctor));
    }

    /**
     * 图文咨询订单
     */
    private void graphicOrder() {
        // Reads the logged-in user's id from the default SharedPreferences. A missing key gives
        // "", and the request is still sent with that empty id.
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        doctorId = isoder.data.docinfo.id;
        Log.i("===", doctorId);
        userId = preferences.getString("preference_key_user_uid", "");
        price = isoder.data.docinfo.price;
        // With a null price no request is made and the tap does nothing. The free/paid choice
        // later compares the same price string with "0".
        if (price != null) {
            order_type = "1";
            doctor_name = isoder.data.docinfo.name;

            // The progress dialog stays up until success closes it.
            final ProgressDialog dialog = ProgressDialogUtils.showDialog(context, "正在加载信息,请稍等...");
            // The context is cast to Activity for the callback, so a dialog built with a
            // non-Activity context throws ClassCastException here.
            RetrofitUtils.createApi(KangZhiUserApi.class).grapOrder(doctorId, userId, price, order_type, doctor_name, new RetrofitUtils.ActivityCallback<GraphicOrderModel>((Activity) context) {
                @Override
                public void success(GraphicOrderModel graporder, Response arg1) {
                    ProgressDialogUtils.Close(dialog);
                    // Only status 10000 counts as a created order; every other status shows the
                    // server's data.msg in a long toast, and the dialog stays open.
                    if (graporder.status == 10000) {
                        // Free orders skip payment and open GraphicContentActivity with zixunType
                        // 1, passing the order_sn and orderid returned by the server.
                        if (price.equals("0")) {
                            Intent intent = new Intent(context, GraphicContentActivity.class);
                            intent.putExtra("zixunType", 1);
                            intent.putExtra("name", isoder.data.docinfo.name);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);

                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);

                            intent.putExtra("price", price);

                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("ordersn", graporder.data.order_sn);
                            intent.putExtra("orderid", graporder.data.orderid);
                            intent.putExtra("hid", isoder.data.hid);
                            intent.putExtra("doctor_id", isoder.data.docinfo.docid);

                            // The dialog is dismissed after startActivity, so it no longer shows
                            // over the new screen once the user comes back.
                            context.startActivity(intent);
                            dismiss();
                        } else {
                            // Paid orders open MethodOfPaymentActivity with payType 1 and the same
                            // doctor extras.
                            Intent intent = new Intent(context, MethodOfPaymentActivity.class);
                            intent.putExtra("payType", 1);
                            intent.putExtra("name", isoder.data.docinfo.name);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);

                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("price", price);
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("order_sn", graporder);
                            intent.putExtra("orderid", graporder.data.orderid);
                            intent.putExtra("hid", isoder.data.hid);
                            intent.putExtra("doctor_id", isoder.data.docinfo.docid);
                            context.startActivity(intent);
                            dismiss();
                        }
                    } else {
                        Toast.makeText(context, graporder.data.msg, Toast.LENGTH_LONG).show();
                    }


                }
            });
        }
    }
}
