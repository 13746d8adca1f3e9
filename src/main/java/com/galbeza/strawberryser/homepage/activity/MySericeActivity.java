/*
 * Shows three sub-tabs, each backed by a fragment in R.id.content, and marks the selected one by
 * giving its label tv_1, tv_2 or tv_3 a background. The starting tab comes from the int extra
 * "subtabIndex", both when the activity is created and when a new intent reaches a running
 * instance. The first fragment is placed by swi; later changes go through switchContent, which
 * hides and shows fragments so each one keeps its views. mCurrentFragment is the state that every
 * path reads and updates.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.new_muns.MainNewTabActivity;
import com.galbeza.strawberryser.service.HistoryServiceFragment;
import com.galbeza.strawberryser.service.MyDoctorFragment;
import com.galbeza.strawberryser.service.NowServiceFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的服务
 *
 */
public class MySericeActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_name;
    private RelativeLayout layout_1, layout_2, layout_3;
    private TextView tv_1, tv_2, tv_3;
    private NowServiceFragment mNowServiceFragment;
    private MyDoctorFragment myDoctorFragment;
    private HistoryServiceFragment mHistoryServiceFragment;
    /**
     * The fragment now visible in R.id.content. switchContent compares against it and hides it, so
     * it must match the fragment actually shown.
     */
    private Fragment mCurrentFragment;

    /**
     * Stores the given int as the sub-tab index. The values 0, 1 and 2 pick the three tabs, and
     * any other value leaves the first tab selected.
     */
    public static void launchActivity(Context context, int clinic_id) {
        Intent intent = new Intent(context, MySericeActivity.class);
        intent.putExtra("subtabIndex", clinic_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_service);
        initfindView();
    }

    private void initfindView() {
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("我的服务");
        TextView title_tv_return = (TextView) findViewById(R.id.title_return);
        title_tv_return.setOnClickListener(this);
        layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_1.setText("最新服务");
        // The first label is highlighted up front, so an absent or out-of-range subtabIndex still
        // shows a selection that matches the default fragment.
        tv_1.setBackgroundResource(R.drawable.btn_selected_shape);
        layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        layout_3 = (RelativeLayout) findViewById(R.id.layout_3);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        layout_1.setOnClickListener(this);
        layout_2.setOnClickListener(this);
        layout_3.setOnClickListener(this);
        mNowServiceFragment = NowServiceFragment.getInstance();
        myDoctorFragment = MyDoctorFragment.getInstance();
        mHistoryServiceFragment = HistoryServiceFragment.getInstance();
        mCurrentFragment = mNowServiceFragment;
        // For example, subtabIndex 1 sets mCurrentFragment to myDoctorFragment and moves the
        // highlight to tv_2. A value of 5 matches no branch and keeps the defaults.
        if (getIntent().hasExtra("subtabIndex")) {
            int position = getIntent().getIntExtra("subtabIndex", 0);
            if (position == 0) {
                mCurrentFragment = mNowServiceFragment;
                tv_1.setBackgroundResource(R.drawable.btn_selected_shape);
                tv_2.setBackgroundDrawable(null);
                tv_3.setBackgroundDrawable(null);
            } else if (position == 1) {
                mCurrentFragment = myDoctorFragment;
                tv_1.setBackgroundDrawable(null);
                tv_2.setBackgroundResource(R.drawable.btn_selected_shape);
                tv_3.setBackgroundDrawable(null);
            } else if (position == 2) {
                mCurrentFragment = mHistoryServiceFragment;
                tv_1.setBackgroundDrawable(null);
                tv_2.setBackgroundDrawable(null);
                tv_3.setBackgroundResource(R.drawable.btn_selected_shape);
            }
        }
        // The first fragment goes in by replace rather than switchContent, because nothing has
        // been added yet and there is nothing to hide.
        swi(mCurrentFragment);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so the getIntent calls below read its extras instead of those of
        // the intent that created the activity.
        setIntent(intent);

        // Unlike the creation path, this one goes through switchContent, so the old fragment is
        // hidden rather than replaced. An index outside 0 to 2 changes nothing.
        if (getIntent().hasExtra("subtabIndex")) {
            int position = getIntent().getIntExtra("subtabIndex", 0);
            if (position == 0) {
                switchContent(mCurrentFragment, mNowServiceFragment);
                tv_1.setBackgroundResource(R.drawable.btn_selected_shape);
                tv_2.setBackgroundDrawable(null);
                tv_3.setBackgroundDrawable(null);
            } else if (position == 1) {
                switchContent(mCurrentFragment, myDoctorFragment);
                tv_1.setBackgroundDrawable(null);
                tv_2.setBackgroundResource(R.drawable.btn_selected_shape);
                tv_3.setBackgroundDrawable(null);
            } else if (position == 2) {
                switchContent(mCurrentFragment, mHistoryServiceFragment);
                tv_1.setBackgroundDrawable(null);
                tv_2.setBackgroundDrawable(null);
                tv_3.setBackgroundResource(R.drawable.btn_selected_shape);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab case switches the fragment, moves the highlight to its own label and records a
        // click event with the analytics library under a fixed event id.
        switch (v.getId()) {
            case R.id.title_return:
                // Goes to MainNewTabActivity explicitly instead of returning to whichever screen
                // launched this one.
                Intent intent = new Intent(this, MainNewTabActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.layout_1:
                switchContent(mCurrentFragment, mNowServiceFragment);
                tv_1.setBackgroundResource(R.drawable.btn_selected_shape);
                tv_2.setBackgroundDrawable(null);
                tv_3.setBackgroundDrawable(null);
                // 友盟：点击量
                MobclickAgent.onEvent(MySericeActivity.this, "ZuiXinFuWu", "最新服务按键");
                break;
            case R.id.layout_2:
                switchContent(mCurrentFragment, myDoctorFragment);
                tv_1.setBackgroundDrawable(null);
                tv_2.setBackgroundResource(R.drawable.btn_selected_shape);
                tv_3.setBackgroundDrawable(null);
                // 友盟：点击量
                MobclickAgent.onEvent(MySericeActivity.this, "WoDeYiSheng", "我的医生按键");
                break;
            case R.id.layout_3:
                switchContent(mCurrentFragment, mHistoryServiceFragment);
                tv_1.setBackgroundDrawable(null);
                tv_2.setBackgroundDrawable(null);
                tv_3.setBackgroundResource(R.drawable.btn_selected_shape);
                // 友盟：点击量
                MobclickAgent.onEvent(MySericeActivity.this, "LiShiFuWu", "历史服务按键");
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every caller passes mCurrentFragment as from. mCurrentFragment is updated before the
     * transaction, so a repeated request for the same tab is a no-op.
     */
    public void switchContent(Fragment from, Fragment to) {
        if (mCurrentFragment != to) {
            mCurrentFragment = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A fragment that was never added is added into R.id.content; one added earlier is
            // only shown again, so its state survives tab changes.
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.content, to).commit();
                // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    private void swi(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, fragment);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default back handling does not also run; this
        // mirrors the return button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainNewTabActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
