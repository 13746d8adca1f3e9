/*
 * Drives the home screen's drawer menu. It inflates the menu layout, and on each resume it shows
 * the stored user's masked phone, nickname and head image. Every menu tap goes to onClick, which
 * switches on the view id and opens another activity. The order and address entries append the
 * userId read in onResume, so they depend on onResume having run. The scan entry first releases
 * the camera held by the WenZhengFragment found by tag, then starts the capture activity with
 * request code 1; onActivityResult passes its result to obtainInfo, which asks the server and then
 * opens the inquiry page or shows a toast.
 */
package com.galbeza.strawberryser.new_muns.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.baike.BaiKeActivity;
import com.galbeza.strawberryser.fragment.BaseFragment;
import com.galbeza.strawberryser.healthread.HealthReadingActivity;
import com.galbeza.strawberryser.homepage.activity.FirstInpuiryActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.medicinal.MedicinalWapActivity;
import com.galbeza.strawberryser.model.UserInfo;
import com.galbeza.strawberryser.more.MyNewsActivity;
import com.galbeza.strawberryser.more.PersonalInformationActivity;
import com.galbeza.strawberryser.more.SettingsActivity;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.problemlibrary.ProblemMainActivity;
import com.galbeza.strawberryser.utils.CircleImageView;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.widget.CallPhoneDialog;
import com.galbeza.strawberryser.widget.QcodePop;
import com.galbeza.strawberryser.zxing.decoding.MipcaActivityCapture;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit.client.Response;

/**
 * @描述：新首页左侧菜单栏
 */
public class MyLeftFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "MyLeftFragment";
    private CircleImageView headView;
    private TextView nickNameText;
    private TextView phoneText;
    private RelativeLayout mymsg;
    private ImageView mymsgicon;
    private TextView mymsgnotice;
    private ImageView mymsgnete;
    private ImageView codeImage;
    private LinearLayout layout;
    private RelativeLayout layoutmessage;
    private RelativeLayout layoutmoresettings;
    private ImageView ivmoresettings;
    private RelativeLayout layoutkefutel;
    private TextView tvkefutel;
    private ImageView ivmorenext;
    private ImageView ivmoretel;
    private ImageView ivmoremessage;
    private RelativeLayout myOrderLayout;    //我的订单
    private RelativeLayout myAddressLayout;  //地址管理
    /**
     * Refreshed from preferences in every onResume; it is an empty string when no uid is stored,
     * and it is appended as it is to the order and address URLs.
     */
    private String userId;
    private LinearLayout mBaiKeLayout;        //图文百科
    private LinearLayout mReadLayout;         //健康阅读
    private LinearLayout mQuestionLayout;     //通影医问
    private LinearLayout mQrcodeLayout;       //扫码问医
    private LinearLayout menuleftmyinfolayout;//点击个人信息要跳转

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout attributes are not resolved against a
        // container. The fragment registers itself as the one click listener for every tappable
        // row below.
        View view = inflater.inflate(R.layout.drawer_menu_layout, null);
        layoutmoresettings = (RelativeLayout) view.findViewById(R.id.layout_more_settings);
        menuleftmyinfolayout = (LinearLayout) view.findViewById(R.id.menu_left_myinfo_layout);
        ivmoresettings = (ImageView) view.findViewById(R.id.iv_more_settings);
        layoutkefutel = (RelativeLayout) view.findViewById(R.id.layout_kefu_tel);
        // Both the customer-service row and its number text are wired, so a tap on either one
        // opens the call dialog.
        layoutkefutel.setOnClickListener(this);
        tvkefutel = (TextView) view.findViewById(R.id.tv_kefu_tel);
        tvkefutel.setOnClickListener(this);
        ivmorenext = (ImageView) view.findViewById(R.id.iv_more_next);
        ivmoretel = (ImageView) view.findViewById(R.id.iv_more_tel);
        mymsg = (RelativeLayout) view.findViewById(R.id.my_msg);
        mymsgicon = (ImageView) view.findViewById(R.id.my_msg_icon);
        codeImage = (ImageView) view.findViewById(R.id.code);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        phoneText = (TextView) view.findViewById(R.id.textView2);
        nickNameText = (TextView) view.findViewById(R.id.more_user_name);
        headView = (CircleImageView) view.findViewById(R.id.more_head_view);
        layoutmessage = (RelativeLayout) view.findViewById(R.id.layout_message);
        ivmoremessage = (ImageView) view.findViewById(R.id.iv_more_message);
        mBaiKeLayout = (LinearLayout) view.findViewById(R.id.layout_graphic_consulting);
        mReadLayout = (LinearLayout) view.findViewById(R.id.layout_phone_consulting);
        mQuestionLayout = (LinearLayout) view.findViewById(R.id.layout_private_consulting);
        mQrcodeLayout = (LinearLayout) view.findViewById(R.id.layout_registered_consulting);
        myOrderLayout = (RelativeLayout) view.findViewById(R.id.my_order_layout);
        myAddressLayout = (RelativeLayout) view.findViewById(R.id.my_address_layout);
        myOrderLayout.setOnClickListener(this);
        myAddressLayout.setOnClickListener(this);
        mBaiKeLayout.setOnClickListener(this);
        mReadLayout.setOnClickListener(this);
        mQuestionLayout.setOnClickListener(this);
        mQrcodeLayout.setOnClickListener(this);
        mymsg.setOnClickListener(this);
        menuleftmyinfolayout.setOnClickListener(this);
        layoutmoresettings.setOnClickListener(this);
        codeImage.setOnClickListener(this);
        layout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once, so values saved to these preference keys
        // elsewhere appear when the drawer comes back.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String headUrl = preferences.getString("preference_key_user_headimg", "");
        String nickName = preferences.getString("preference_key_user_nickname", "");
        String phone = preferences.getString("preference_key_user_mobile", "");
        userId = preferences.getString("preference_key_user_uid", "");
        //手机号中间四位隐藏显示
        if (phone.length() == 11) {
            String p = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            phoneText.setText(p);
        }
        nickNameText.setText(nickName);
        // Universal Image Loader loads the image asynchronously into the circular head view, using
        // the shared display options.
        ImageLoader.getInstance().displayImage(headUrl, headView, DisplayOptions.getOption());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //后期个人信息的修改
            case R.id.menu_left_myinfo_layout:
                Intent intent2 = new Intent(getActivity(), PersonalInformationActivity.class);
                startActivity(intent2);
                break;
            case R.id.my_order_layout://我的订单
                Intent intent = new Intent(getActivity(), MedicinalWapActivity.class);
                // The web page is chosen by the url extra, and the uid comes from the most recent
                // onResume.
                intent.putExtra("url", "http://app.example/yaopin/myorder?uid=" + userId);
                startActivity(intent);
                break;
            case R.id.my_address_layout://地址管理
                Intent intent1 = new Intent(getActivity(), MedicinalWapActivity.class);
                intent1.putExtra("url", "http://app.example/yaopin/addresslist?uid=" + userId);
                startActivity(intent1);
                break;
            case R.id.my_msg://消息
                Intent News = new Intent(getActivity(), MyNewsActivity.class);
                startActivity(News);
                break;
            case R.id.layout_kefu_tel:
            case R.id.tv_kefu_tel:
                // The number is read from the text view at tap time, so the text the layout shows
                // is what gets dialed. It is captured as final for the anonymous dialog.
                final String phoneString1 = tvkefutel.getText().toString();
                // The confirm callback dismisses the dialog before dialing through the outer
                // fragment's callPhone.
                CallPhoneDialog dialog = new CallPhoneDialog(getActivity()) {
                    @Override
                    public void confirmMethod() {
                        dismiss();
                        MyLeftFragment.this.callPhone(phoneString1);
                    }
                };
                dialog.setContentStr(phoneString1);
                dialog.show();
                dialog.setDialogSize();
                break;
            case R.id.layout_more_settings:
                Intent intent4 = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent4);
                break;
            case R.id.code:
                QcodePop myFriendPop = new QcodePop(getActivity());
                // The popup is anchored to the root layout and centred with zero offsets.
                myFriendPop.showAtLocation(layout, Gravity.CENTER, 0, 0);
                break;
            case R.id.layout_graphic_consulting://图文百科
                Intent intent5 = new Intent(getActivity(), BaiKeActivity.class);
                startActivity(intent5);
                break;
            case R.id.layout_phone_consulting://健康阅读
                Intent intent6 = new Intent(getActivity(), HealthReadingActivity.class);
                startActivity(intent6);
                break;
            case R.id.layout_private_consulting://通影医问
                Intent intent7 = new Intent(getActivity(), ProblemMainActivity.class);
                startActivity(intent7);
                break;
            case R.id.layout_registered_consulting://扫码问医

                // Looks up the preview fragment by its transaction tag and, when found, releases
                // its camera before the scanner activity starts, because both use the device
                // camera. If the tag is missing or names another type, only an error is logged and
                // the scanner still launches.
                Fragment f = getFragmentManager()
                        .findFragmentByTag("WenZhengFragment");
                if (f instanceof WenZhengFragment) {
                    WenZhengFragment mFragment1 = (WenZhengFragment) f;
                    mFragment1.closeCamera();
                } else {
                    Log.e(TAG, "WenZhengFragment get fail");
                }
                Intent intent8 = new Intent(getActivity(), MipcaActivityCapture.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing capture
                // instance in the task. Request code 1 must match the case handled in
                // onActivityResult.
                intent8.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent8, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only a successful result that carries extras is handled; a cancelled scan or
                // missing data falls through without any message.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The scanner returns the decoded text under the result key, and that text
                        // is used as the doctor id.
                        Log.i("bundle", bundle.getString("result"));
                        String string = bundle.getString("result");
                        //跳转医生信息页面
                        obtainInfo(string);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * 扫码医生认证
     *
     * @param docid
     */
    private void obtainInfo(String docid) {
        // The callback is bound to the host activity through ActivityCallback. Only success is
        // overridden here, so failures get whatever handling ActivityCallback itself provides.
        RetrofitUtils.createApi(KangZhiUserApi.class).codeInfo(docid, new RetrofitUtils.ActivityCallback<UserInfo>(getActivity()) {
            @Override
            public void success(UserInfo userInfo, Response response) {
                // A status of 10000 opens the first-inquiry page with the whole UserInfo passed as
                // the info extra; any other status shows the not-certified toast.
                if (10000 == userInfo.status) {
                    Intent intent = new Intent(getActivity(), FirstInpuiryActivity.class);
                    intent.putExtra("info", userInfo);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "该医生未认证通过", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void callPhone(String phoneNumber) {
        Intent intent = new Intent();
        // ACTION_CALL places the call directly, without the dialer's own confirmation, so the
        // CallPhoneDialog is the only prompt before dialing. This action needs the CALL_PHONE
        // permission.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }


}
