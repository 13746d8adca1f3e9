/*
 * Shows a full-screen dialog with one doctor's price, name, title, hospital and avatar, taken from
 * an IsOrederModel, and lets the user go on to the consultation details screen. The two-argument
 * constructor inflates the layout, binds the views and wires the close, background and pay clicks.
 * setView then stores the model and fills the views. The pay handler reads the stored model, so
 * setView must run before the pay button is tapped. Launching the details activity also dismisses
 * the dialog.
 */
package com.galbeza.strawberryser.homepage.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.PrivateDoctorZiXunDetailsActivity;
import com.galbeza.strawberryser.model.IsOrederModel;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PrivateDoctorDialog extends Dialog {

    private Window window = null;
    /**
     * Set only by the two-argument constructor; the pay handler needs it to start the details
     * activity.
     */
    private Context context;
    private TextView priceTx, nameTx, zhuzhiTx, hosptTx, text1, text2;
    private ImageView headImg;
    private ImageView close_image;
    private Button payBtn;
    private IsOrederModel isoder;//由上个界面传过来当前对象

    /**
     * Only the pay button is handled; any other id falls through the switch and does nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.pay_btn:
                    //付款
                    Intent intent = new Intent(context, PrivateDoctorZiXunDetailsActivity.class);
                    // Copies the doctor's fields, plus the order's ordersn and hid, from the
                    // stored model into extras, so the details screen gets them without the model
                    // object.
                    intent.putExtra("id",isoder.data.docinfo.id);
                    intent.putExtra("name",isoder.data.docinfo.name);
                    intent.putExtra("hangyezhicheng",isoder.data.docinfo.hangyezhicheng);
                    intent.putExtra("headimg",isoder.data.docinfo.headimg);
                    intent.putExtra("yname",isoder.data.docinfo.yname);
                    intent.putExtra("office_name",isoder.data.docinfo.office_name);
                    intent.putExtra("price",isoder.data.docinfo.price);
                    intent.putExtra("shengname",isoder.data.docinfo.shengname);
                    intent.putExtra("cityname",isoder.data.docinfo.cityname);
                    intent.putExtra("hospital_address",isoder.data.docinfo.hospital_address);
                    intent.putExtra("yphone",isoder.data.docinfo.mobile);//专家的电话
                    intent.putExtra("ordersn",isoder.data.ordersn);//医生的订单号
                    intent.putExtra("hid",isoder.data.hid);
                    intent.putExtra("doctor_id",isoder.data.docinfo.docid);
                    context.startActivity(intent);
                    // The dialog is dismissed right after the launch request, so it does not stay
                    // over the previous screen.
                    dismiss();

                    break;
            }
        }
    };

    public PrivateDoctorDialog(Context context) {
        super(context);
    }

    public PrivateDoctorDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.dialog_privatedoctor);

        priceTx = (TextView)findViewById(R.id.price_tx);//价格
        nameTx = (TextView)findViewById(R.id.garphic_zixun_name);//名字
        zhuzhiTx =(TextView)findViewById(R.id.garphic_zixun_zhiwu);//专业
        hosptTx = (TextView)findViewById(R.id.garphic_zixun_hospt);//医院
        text1=(TextView)findViewById(R.id.text1);
        text2=(TextView)findViewById(R.id.text2);
        headImg = (ImageView) findViewById(R.id.dactor_page_touxaing);

        close_image = (ImageView) findViewById(R.id.close_image);//关闭按钮
        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        payBtn = (Button)findViewById(R.id.pay_btn);//付款按钮
        payBtn.setOnClickListener(onClickListener);
        // A tap on the qcode_layout area closes the dialog, the same way the close icon does.
        findViewById(R.id.qcode_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        window = getWindow();
        // Stretches the window to match the parent in both directions, so the layout fills the
        // screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.myDialogAnim);

        // A tap outside the content or the back key cancels the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }


    public void setView(IsOrederModel isoder)
    {
        this.isoder = isoder;
        // A price equal to "0" or "免费咨询", or starting with "0", counts as free. For example,
        // "0.00" shows 免费咨询 with the 立即咨询 label, while "99" shows 99元/月 with 立即购买.
        if(isoder.data.docinfo.price.equals("0") || isoder.data.docinfo.price.equals("免费咨询") || isoder.data.docinfo.price.startsWith("0")){
            payBtn.setText("立即咨询");
            priceTx.setText("免费咨询");
        }else{
            payBtn.setText("立即购买");
            priceTx.setText(isoder.data.docinfo.price+"元/月");
        }
        // Prefixing an empty string turns each value into a String, so a null field shows as the
        // text null.
        nameTx.setText(""+isoder.data.docinfo.name);
        zhuzhiTx.setText(""+isoder.data.docinfo.hangyezhicheng);
        hosptTx.setText(""+isoder.data.docinfo.yname);
        // Loads the avatar URL through Universal Image Loader, with display options built from the
        // moren_icon_doctor drawable.
        ImageLoader.getInstance().displayImage(isoder.data.docinfo.headimg, headImg, DisplayOptions.getOptionDrawable(R.drawable.moren_icon_doctor));

    }


}
