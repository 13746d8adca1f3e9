/*
 * Same question form and beauty type as BeautyPiceActivity, but backed by BeautyImageAdapter1. The
 * base class uploads each photo, adds it here through addToAdapter, and reads the grid's order
 * back through adapterImages when sending.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.widget.BaseAdapter;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.adapter.BeautyImageAdapter1;

import java.io.File;
import java.util.List;

/**
 * Beauty question with up to eight photos picked or taken here (opened from 来美容).
 */
public class BeautyPiceActivity1 extends QuestionFormActivity {

    private BeautyImageAdapter1 adapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_description_of_disease;
    }

    @Override
    protected String titleText() {
        return "美容提问";
    }

    @Override
    protected int questionType() {
        // The same value goes to the photo dialog in addImage and to the server as the question's
        // type.
        return ViewPhototsActivity.PAI_ZHAO_TYPE_MEIRONG;
    }

    @Override
    protected BaseAdapter createAdapter() {
        adapter = new BeautyImageAdapter1(this);
        return adapter;
    }

    @Override
    protected void addToAdapter(File file) {
        adapter.addImage(file);
    }

    @Override
    protected List<File> adapterImages() {
        return adapter.getImages();
    }
}
