/*
 * Shows a full-screen dialog for rating and commenting on a doctor. The two-argument constructor
 * inflates dialog_comment, binds the views in initView and then wires the listeners, so the views
 * exist before any listener uses them. setView fills in the avatar, name and hospital. Submit is
 * enabled only while the text is longer than nine characters. A tap passes the whole-number rating
 * and the text to OnClickCallBack, or shows a toast when the rating is below 1. The 不再显示 button
 * calls setDialogNotShow on the callback.
 */
package com.galbeza.strawberryser.menzhen.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.utils.Utils;
import com.galbeza.strawberryser.widget.RoundImageView;

/**
 * 我的门诊 评论的弹出框
 */
public class CommentDialog extends Dialog {
    private Context context;
    // 关闭按钮
    private ImageView close_image;
    // 标签
    private LinearLayout biaoqian_layout;
    // 底部左边图标和描述
    private LinearLayout bottom_layout;
    // 提交评论按钮
    private TextView tijiao_comment;
    // 不再显示按钮
    private TextView buzaixianshi_text;

    private Window window = null;
    // 展示头像
    private RoundImageView dactor_page_touxaing;
    // 显示名字
    private TextView garphic_zixun_name;
    // 显示医院
    private TextView garphic_zixun_hospt;
    // 打分
    private RatingBar ratingbar;
    // 显示评价文字
    private TextView ratingbar_text;
    // 二维吗布局
    private RelativeLayout qcode_layout;
    // 评论内容
    private EditText comment_edit_content;
    OnClickCallBack onClickCallBack;

    /**
     * Sets up only the base Dialog; the layout, views, listeners and context are set by the themed
     * constructor.
     */
    public CommentDialog(Context context) {
        super(context);
    }

    public CommentDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.dialog_comment);
        // Must run right after setContentView, because every listener below uses the views it
        // binds.
        initView();
        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.myDialogAnim);
        // 点击对话框外部可取消
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        close_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // Ratings 1 to 4 each have their own label, and any other value, such as 5, shows
                // 非常满意.
                if (rating == 1) {
                    ratingbar_text.setText("非常差");
                } else if (rating == 2) {
                    ratingbar_text.setText("差");
                } else if (rating == 3) {
                    ratingbar_text.setText("一般");
                } else if (rating == 4) {
                    ratingbar_text.setText("满意");
                } else {
                    ratingbar_text.setText("非常满意");
                }
            }
        });
        // 评论超过9个字时才可提交
        comment_edit_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Example: 9 characters keep the button gray and disabled, and 10 or more turn it
                // purple and enabled. Before the first edit, the button keeps whatever state the
                // layout gives it.
                if (s.length() > 9) {
                    tijiao_comment.setBackgroundResource(R.drawable.bg_btn_purple);
                    tijiao_comment.setClickable(true);
                    tijiao_comment.setEnabled(true);
                } else {
                    tijiao_comment.setBackgroundResource(R.drawable.bg_btn_gray);
                    tijiao_comment.setClickable(false);
                    tijiao_comment.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 提交评论
        tijiao_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The rating is truncated to an int, so 4.5 is sent as 4 and anything under 1
                // counts as no choice.
                float numStars = ratingbar.getRating();
                int in = (int) numStars;
                if (in == 0) {
                    Toast.makeText(context, "请选择您对该医生的印象", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The dialog is not dismissed here, and without a callback a valid submit does
                    // nothing.
                    if (onClickCallBack != null) {
                        onClickCallBack.getContent(in, comment_edit_content.getText().toString());
                    }
                }
            }
        });
        // 不再显示
        buzaixianshi_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not dismiss the dialog; that is left to whatever the callback does.
                if (onClickCallBack != null) {
                    onClickCallBack.setDialogNotShow();
                }
            }
        });

    }

    /**
     * Binds every view in dialog_comment; bottom_layout, biaoqian_layout and qcode_layout are
     * found but get no listener in this class.
     */
    private void initView() {
        close_image = (ImageView) findViewById(R.id.close_image);
        dactor_page_touxaing = (RoundImageView) findViewById(R.id.dactor_page_touxaing);
        garphic_zixun_name = (TextView) findViewById(R.id.garphic_zixun_name);
        garphic_zixun_hospt = (TextView) findViewById(R.id.garphic_zixun_hospt);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        ratingbar_text = (TextView) findViewById(R.id.ratingbar_text);
        comment_edit_content = (EditText) findViewById(R.id.comment_edit_content);
        tijiao_comment = (TextView) findViewById(R.id.tijiao_comment);
        buzaixianshi_text = (TextView) findViewById(R.id.buzaixianshi_text);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        biaoqian_layout = (LinearLayout) findViewById(R.id.biaoqian_layout);
        qcode_layout = (RelativeLayout) findViewById(R.id.qcode_layout);
    }

    /**
     * Call this after the themed constructor; the image is loaded through Utils.loadImage with
     * R.drawable.none_pic passed alongside the address.
     */
    public void setView(String headImage, String name, String hospital) {
        Utils.loadImage(dactor_page_touxaing, headImage, R.drawable.none_pic);
        garphic_zixun_name.setText(name);
        garphic_zixun_hospt.setText(hospital);
    }

    /**
     * Replaces any earlier callback; with null, submit and 不再显示 taps do nothing beyond the rating
     * toast.
     */
    public void setCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }

    // 评论回调接口
    public interface OnClickCallBack {
        // 传递评分和评论内容
        void getContent(int rating, String content);

        // 不再显示
        void setDialogNotShow();
    }

}
