package com.galbeza.strawberryser.homepage.activity;

import android.widget.BaseAdapter;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.adapter.TiWenImageAdapter;

import java.io.File;
import java.util.List;

/**
 * Quick question that starts from a photo just taken (or skipped) on the camera screen, with up to four photos.
 */
public class KuaiSuTiWenPiceActivity extends QuestionFormActivity {

    private TiWenImageAdapter adapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_description_of_disease;
    }

    @Override
    protected String titleText() {
        return "快速提问";
    }

    @Override
    protected int questionType() {
        return ViewPhototsActivity.PAI_ZHAO_TYPE_PIFUBING;
    }

    @Override
    protected BaseAdapter createAdapter() {
        adapter = new TiWenImageAdapter(this);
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
