/*
 * Shows doctors related to a topic: it reads the "name" extra from the launching intent and places
 * a FindDoctorFragment built from that name in its content container, under a fixed title. The
 * back control only finishes the screen.
 */
package com.galbeza.strawberryser.baike;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.doctor.FindDoctorFragment;

public class AboutDocActivity extends BaseActivity {
    private String name;
    private TextView titleName;
    private TextView backImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_doc);
        name = getIntent().getStringExtra("name");
        titleName = (TextView)findViewById(R.id.title_name);
        titleName.setText("相关医生");
        backImage = (TextView)findViewById(R.id.title_return);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra gives a null name, which is passed to getInstance as is.
        Fragment fragment = FindDoctorFragment.getInstance(name);
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction().replace(R.id.layout_linearlayout,fragment).commit();

    }
}
