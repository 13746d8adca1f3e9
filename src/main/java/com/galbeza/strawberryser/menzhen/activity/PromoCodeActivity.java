/*
 * Shows the user's promo codes for a clinic in a pull-to-refresh list and lets the user redeem a
 * new code or pick one to hand back to the caller. onCreate binds the views, reads the clinic and
 * doctor ids from the launching intent, hooks the refresh handler to getData and starts a refresh
 * shortly after creation. getData replaces the contents of the shared models list with the
 * server's list, and usePromoCode puts a newly redeemed code at its front; the adapter draws from
 * that same list. Choosing a usable entry sets RESULT_OK with the coupon code and finishes.
 */
package com.galbeza.strawberryser.menzhen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.homepage.activity.BannerWapActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.menzhen.adapter.PromoCodeAdapter;
import com.galbeza.strawberryser.menzhen.model.PromoCodeModel;
import com.galbeza.strawberryser.menzhen.model.PromoCodeResultModel;
import com.galbeza.strawberryser.menzhen.model.PromoCodesResult;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.Utils;
import com.galbeza.strawberryser.widget.MyPtrClassicFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PromoCodeActivity extends BaseActivity{
    @BindView(R.id.title_name)
    TextView titleName;
    Context conte;
    @BindView(R.id.ptr_scroll_content)
    MyPtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.promo_code_listview)
    ListView mListView;
    @BindView(R.id.no_yizhu_icon)
    ImageView no_yizhu_icon;
    PromoCodeAdapter adapter;
    @BindView(R.id.promo_code_edit)
    EditText codeEdit;
    /**
     * Taken from the launching intent and used only when redeeming a code.
     */
    private String doctorId;
    private Unbinder unbinder;

    @OnClick(R.id.title_imageView1)
    public void titleReturn(View view){
        finish();
    }

    @OnClick(R.id.promo_code_duihuan_rule_text)
    public void duihuanRule(View view){
        BannerWapActivity.launchActivity(this,"http://clinic-app.example/clinic/rule","兑换规则");
    }
    @OnClick(R.id.promo_code_duihuan_text)
    public void codeCheck(View view){
        usePromoCode(mClinicId,doctorId ,codeEdit.getText().toString());
    }

    /**
     * Starts the screen for a result with request code 1; the caller gets the chosen code in the
     * "couponCode" extra when the user picks an entry.
     */
    public static void launchActivity(Activity context,String clinic_id,String doctorId) {
        Intent intent = new Intent(context, PromoCodeActivity.class);
        intent.putExtra("clinic_id", clinic_id);
        intent.putExtra("doctor_id",doctorId);
        context.startActivityForResult(intent, 1);
    }
    @BindView(R.id.promo_code_duihuan_text)
    TextView duiHuanText;
    private String mClinicId;
    /**
     * The adapter's backing list; it is always changed in place (clear, addAll, add at 0), so
     * notifyDataSetChanged sees the change, and replacing the reference would leave the adapter on
     * the old list.
     */
    ArrayList<PromoCodeModel> models = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_code);
        // Binding must come after setContentView so the views exist; every bound field is used
        // only after this line.
        unbinder = ButterKnife.bind(this);
        titleName.setText("优惠码");
        mClinicId = getIntent().getStringExtra("clinic_id");
        doctorId = getIntent().getStringExtra("doctor_id");
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when mListView can no longer scroll up, i.e. it
                // sits at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        adapter = new PromoCodeAdapter(PromoCodeActivity.this,models );
        mListView.setAdapter(adapter);
        // This callback hands back the code without checking isCan_use, whereas the row click
        // below does check it.
        adapter.setCallBack(new PromoCodeAdapter.OnClickCallBack() {
            @Override
            public void getPosition(int pos) {
                PromoCodeModel model = models.get(pos);
                String couponCode = model.getCoupon_code();
                Intent intent = new Intent(PromoCodeActivity.this,MenZhenPaymentActivity.class);
                intent.putExtra("couponCode",couponCode);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        // The automatic refresh is posted to run 10 ms later rather than inside onCreate itself.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 10);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PromoCodeModel model = models.get(position);
                // An unusable entry only shows a toast naming the clinic it belongs to; the screen
                // stays open.
                if(!model.isCan_use()) {
                    Toast.makeText(PromoCodeActivity.this, "该优惠券仅限" + model.getClinic_name() + "使用", Toast.LENGTH_LONG).show();
                }else {
                    String couponCode = model.getCoupon_code();
                    Intent intent = new Intent(PromoCodeActivity.this, MenZhenPaymentActivity.class);
                    intent.putExtra("couponCode", couponCode);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // The cursor stays hidden until the field is tapped; the tap shows it and clears the hint.
        codeEdit.setCursorVisible(false);
        codeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeEdit.setCursorVisible(true);
                codeEdit.setHint("");
            }
        });

    }
    private void getData() {
        if (!Utils.isNetworkConnected(this)) {
            showNetworkDialog();
        } else {
            Log.i("uid",userId + "--" + mClinicId);

            RetrofitUtils.createApi(KangZhiUserApi.class).getPromoCodeListData(userId, mClinicId, new RetrofitUtils.ActivityCallback<PromoCodesResult>(this) {
                @Override
                public void success(PromoCodesResult filterDiqu, Response response) {
                    // The spinner is stopped before the status is checked, so it ends in every
                    // branch; failure stops it too.
                    mPtrFrameLayout.refreshComplete();
                    // Status 10000 with data swaps in the new list; 10000 with null or empty data,
                    // or 30002, shows the empty icon and hides the list without clearing models;
                    // any other status only toasts and leaves the list as it was.
                    if (filterDiqu.getStatus() == 10000) {
                        if (filterDiqu.getData()!=null && filterDiqu.getData().size() > 0){
                            no_yizhu_icon.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            models.clear();
                            models.addAll(filterDiqu.getData());
                            adapter.notifyDataSetChanged();
                        }else {
                            no_yizhu_icon.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    } else if (filterDiqu.getStatus() == 30002){
                        no_yizhu_icon.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    } else {
                        showToast("请求参数异常");
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                    // The base callback handles the error first, then the spinner is stopped and a
                    // toast shown.
                    super.failure(error);
                    mPtrFrameLayout.refreshComplete();
                    showToast("请求失败");
                }
            });
        }
    }

    /**
     * Checks run in order: network, empty text, then length; a 9 or 11 character code gets the
     * "wrong code" toast and no request is sent.
     */
    private void usePromoCode(String clinic_id,String doctor_id,String code){
        if (!Utils.isNetworkConnected(this)) {
            showNetworkDialog();
        }else if("".equals(code)){
            showToast("请输入您的优惠码");
        }else if(code.length() != 10){
            showToast("请输入正确的优惠码");
        }else {
            SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(this);
            // The user id here is read from default preferences, defaulting to an empty string,
            // not from the userId used by getData.
            String userId = sf.getString("preference_key_user_uid", "");

            RetrofitUtils.createApi(KangZhiUserApi.class).usePromoCode(userId ,clinic_id , doctor_id,code, new RetrofitUtils.ActivityCallback<PromoCodeResultModel>(this) {
                @Override
                public void success(PromoCodeResultModel filterDiqu, Response response) {
                    if (filterDiqu.getStatus() == 10000) {
                        showToast("兑换成功");
                        // The redeemed code goes to index 0 so it appears first, without reloading
                        // the list from the server.
                        models.add(0,filterDiqu.getData());
                        adapter.notifyDataSetChanged();
                        // The list may be hidden as empty; the redeemed code shows it again.
                        no_yizhu_icon.setVisibility(View.GONE);
                        // The list may be hidden after an empty load; showing it here makes the
                        // new entry visible.
                        mListView.setVisibility(View.VISIBLE);
                        // The input is cleared only on success; otherwise the typed code stays and
                        // the server's message is shown.
                        codeEdit.setText("");
                    }else {
                        showToast(filterDiqu.getMsg());
                    }

                }
                @Override
                public void failure(RetrofitError error) {
                    // Only the base handling runs; unlike getData, no toast of its own is shown.
                    super.failure(error);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the click listeners and nulls the bound views; the unbinder throws if used a
        // second time.
        unbinder.unbind();
    }
}
