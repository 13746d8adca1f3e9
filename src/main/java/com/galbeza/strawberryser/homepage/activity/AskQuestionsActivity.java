/*
 * Supplies the question form's hooks for a quick question: its layout, title and question type,
 * plus a photo adapter through which picked files are added and read back.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.widget.BaseAdapter;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.adapter.AskQuestionImageAdapter;

import java.io.File;
import java.util.List;

/**
 * Quick question to any doctor with up to eight photos (the consult tab's and the old home tab's 快速提问).
 */
public class AskQuestionsActivity extends QuestionFormActivity {

    /**
     * Set in createAdapter; addToAdapter and adapterImages use this same instance, so they work
     * only after createAdapter has run.
     */
    private AskQuestionImageAdapter adapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_ask_questions;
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
        adapter = new AskQuestionImageAdapter(this);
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
