/*
 * Binds chat records to list rows. Each row comes from one recycled layout that holds both a left
 * (doctor) bubble and a right (user) bubble, and the record's source code decides which side is
 * shown. The record's type code then picks text, a remote image, a voice clip or a system notice;
 * image and voice URLs are built by prefixing the message with the media host. Tapping a voice
 * icon downloads the clip to one fixed file and hands it to startPlaying. startPlaying shares a
 * static MediaPlayer, icon and animation with stopPlaying, so only one clip and one animating icon
 * are tracked at a time. myServiceFlag is read on every getView call and decides whether user
 * media and doctor prescriptions are shown or replaced by hidden-content text.
 */
package com.galbeza.strawberryser.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseApplication;
import com.galbeza.strawberryser.homepage.activity.ChatMsgActivity;
import com.galbeza.strawberryser.homepage.activity.OriImageActivity;
import com.galbeza.strawberryser.medicinal.MedicinalWapActivity;
import com.galbeza.strawberryser.model.ChatRecordModel;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatMsgAdapter extends BaseAdapter {

    private static final String TYPE_DOCTOR = "2";
    private static final String TYPE_USER = "1";
    private static final String TAG = "ChatMsgAdapter";
    /**
     * The caller's list is kept by reference, so changes to it show up after the next
     * notifyDataSetChanged. getCount treats null as empty, but getItem and getView call get on it
     * directly.
     */
    private List<ChatRecordModel.ChatData> mDataArrays;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * When false, user images and voice become placeholder text and doctor prescriptions read as
     * hidden. It only takes effect on rows drawn after it changes.
     */
    private boolean myServiceFlag = false;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Static, so every adapter instance shares one player: starting a clip in any list releases
     * whatever clip was playing before.
     */
    public static MediaPlayer mPlayer = null;

    /**
     * The activity doubles as the Context used for inflating rows and for starting the image
     * viewer and prescription pages from click listeners.
     */
    public ChatMsgAdapter(ChatMsgActivity context,
                          List<ChatRecordModel.ChatData> data) {
        this.context = context;
        mDataArrays = data;
        mInflater = LayoutInflater.from(context);
    }

    public boolean isMyServiceFlag() {
        return myServiceFlag;
    }

    public void setMyServiceFlag(boolean myServiceFlag) {
        this.myServiceFlag = myServiceFlag;
    }

    @Override
    public int getCount() {
        return mDataArrays == null ? 0 : mDataArrays.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataArrays.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever items are inserted before them.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Read through the shared list on each call; the click listeners below capture this entity
        // and position as finals, so a tap acts on the record that was bound when the row was last
        // drawn.
        final ChatRecordModel.ChatData entity = mDataArrays.get(position);

        ViewHolder viewHolder = null;
        // Rows are recycled: the holder is built once per inflated view and stored as its tag.
        // Every branch below must therefore reset the visibility and listeners it relies on, or
        // state from an earlier row leaks through.
        if (convertView == null) {
            // 获取layout_left和layout_right
            convertView = mInflater.inflate(R.layout.item_chatting_list, null);
            viewHolder = new ViewHolder();
            // 获取layout_left的UI
            viewHolder.ll_answer = (LinearLayout) convertView
                    .findViewById(R.id.ll_answer);
            viewHolder.tv_answer_text = (TextView) convertView
                    .findViewById(R.id.tv_answer_text);

            viewHolder.tv_msg_time = (TextView) convertView
                    .findViewById(R.id.tv_msg_time);

            viewHolder.rl_answer = (RelativeLayout) convertView
                    .findViewById(R.id.rl_answer);
            viewHolder.cover_user_answerself = (ImageView) convertView
                    .findViewById(R.id.cover_user_answerself);
            viewHolder.ll_asker = (LinearLayout) convertView
                    .findViewById(R.id.ll_asker);
            // 获取layout_right的UI
            viewHolder.tv_asker_text = (TextView) convertView
                    .findViewById(R.id.tv_asker_text);
            viewHolder.rl_asker = (RelativeLayout) convertView
                    .findViewById(R.id.rl_asker);
            viewHolder.cover_user_myself = (ImageView) convertView
                    .findViewById(R.id.cover_user_myself);

            // 获取图片
            viewHolder.cover_user_image = (ImageView) convertView
                    .findViewById(R.id.cover_user_image);
            viewHolder.cover_user_image2 = (ImageView) convertView
                    .findViewById(R.id.cover_user_image2);

            // 获取语音图片
            viewHolder.voice_img = (ImageView) convertView
                    .findViewById(R.id.voice_img);
            viewHolder.voice_img2 = (ImageView) convertView
                    .findViewById(R.id.voice_img2);

            // The tag is what lets the else branch skip findViewById on reuse; without it getTag
            // would return null and the cast would fail.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 设置左边UI文本的显示和隐藏
        viewHolder.tv_answer_text.setOnClickListener(null);
        /**
         * 1 表示   用户    2  表示   医生     source
         *
         * 1: text    2:image   3:voice   4 system
         */
        if (entity.source.equals("1")) {                //用户聊天

            // User records show only the right-hand bubble; the notice line and doctor bubble are
            // hidden because the recycled view may have shown them.
            viewHolder.tv_msg_time.setVisibility(View.GONE);
            viewHolder.rl_answer.setVisibility(View.GONE);
            viewHolder.rl_asker.setVisibility(View.VISIBLE);

            // An empty headimg falls back to the default avatar. A value starting with "http:" is
            // loaded as is, and anything else is treated as a path on the media host. A non-empty
            // value shorter than five characters makes substring throw.
            if (entity.headimg.equals("")) {
                viewHolder.cover_user_myself.setImageResource(R.drawable.mormal_photo0);
            } else {
                if (entity.headimg.substring(0, 5).equals("http:")) {
                    ImageLoader.getInstance().displayImage(entity.headimg, viewHolder.cover_user_myself, DisplayOptions.getOptionNoImage());
                } else {
                    ImageLoader.getInstance().displayImage("http://media-host.example/" + entity.headimg, viewHolder.cover_user_myself, DisplayOptions.getOptionNoImage());
                }
            }

            // With the flag set, the user's own media is rendered; otherwise the else branch
            // further down swaps it for placeholder text.
            if (isMyServiceFlag()) {
                if (entity.type.equals("2")) {
                    viewHolder.cover_user_image2.setVisibility(View.VISIBLE);
                    viewHolder.tv_asker_text.setVisibility(View.GONE);
                    viewHolder.voice_img2.setVisibility(View.GONE);
                    // The message field holds a relative image path here, e.g. "a/b.jpg" is loaded
                    // from the media host plus "a/b.jpg".
                    ImageLoader.getInstance().displayImage("http://media-host.example/" + entity.message, viewHolder.cover_user_image2, DisplayOptions.getOptionNoImage());
                    // Opens the full-size viewer with a one-element URL list; the adapter position
                    // is passed along with it, not an index into that list.
                    viewHolder.cover_user_image2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> imageUrl = new ArrayList<String>();
                            imageUrl.add("http://media-host.example/" + entity.message);
                            Intent intent = new Intent(context, OriImageActivity.class);
                            intent.putStringArrayListExtra("url", imageUrl);
                            intent.putExtra("position", position);
                            context.startActivity(intent);

                        }
                    });
                } else if (entity.type.equals("3")) {
                    viewHolder.cover_user_image2.setVisibility(View.GONE);
                    viewHolder.tv_asker_text.setVisibility(View.GONE);
                    viewHolder.voice_img2.setVisibility(View.VISIBLE);
                    // Captured as final so the download callback can animate the exact icon that
                    // was tapped, even after getView has moved on.
                    final ImageView chatImg = viewHolder.voice_img2;
                    viewHolder.voice_img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Every voice tap reuses the same message.amr path: the old file is
                            // deleted first and the new clip is downloaded over it, so only the
                            // most recent clip is kept on disk.
                            HttpUtils_2 mHttpUtils = new HttpUtils_2();
                            File file = new File(BaseApplication.VIDEOCHE + "/message.amr");

                            if (file != null) {
                                file.delete();
                            }
                            mHttpUtils.download("http://media-host.example/" + entity.message, BaseApplication.VIDEOCHE + "/message.amr", true, true, new RequestCallBack<File>() {
                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    // true selects the right-hand (user) animation and resting
                                    // icon in startPlaying.
                                    startPlaying(BaseApplication.VIDEOCHE + "/message.amr", chatImg, true);

                                }

                                // A failed download leaves the icon unchanged and plays nothing.
                                @Override
                                public void onFailure(HttpException e, String s) {

                                }
                            });


                        }
                    });
                } else if (entity.type.equals("4")) {
                    // A system message containing "提示" is shown as a standalone notice line with
                    // both bubbles hidden. Other system messages fall through to plain text in the
                    // user bubble slot.
                    if (entity.message.contains("提示")) {
                        viewHolder.tv_msg_time.setText(entity.message);
                        viewHolder.tv_msg_time.setVisibility(View.VISIBLE);
                        viewHolder.rl_answer.setVisibility(View.GONE);
                        viewHolder.rl_asker.setVisibility(View.GONE);
                        viewHolder.cover_user_image2.setVisibility(View.GONE);
                        viewHolder.tv_asker_text.setVisibility(View.GONE);
                        viewHolder.voice_img2.setVisibility(View.GONE);

                    } else {

                        viewHolder.tv_msg_time.setVisibility(View.GONE);
                        viewHolder.rl_answer.setVisibility(View.GONE);
                        viewHolder.rl_asker.setVisibility(View.GONE);
                        viewHolder.cover_user_image2.setVisibility(View.GONE);
                        viewHolder.tv_asker_text.setVisibility(View.VISIBLE);
                        viewHolder.tv_asker_text.setText(entity.message);
                        viewHolder.voice_img2.setVisibility(View.GONE);
                        viewHolder.cover_user_image2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<String> imageUrl = new ArrayList<String>();
                                imageUrl.add("http://media-host.example/" + entity.message);
                                Intent intent = new Intent(context, OriImageActivity.class);
                                intent.putStringArrayListExtra("url", imageUrl);
                                intent.putExtra("position", position);
                                context.startActivity(intent);

                            }
                        });
                    }
                } else {
                    // Text and any other type code show the message in the bubble. A message
                    // containing "KZMedicine" is replaced with a fixed unsupported-prescription
                    // notice instead of its raw content.
                    viewHolder.cover_user_image2.setVisibility(View.GONE);
                    viewHolder.tv_asker_text.setVisibility(View.VISIBLE);
                    viewHolder.voice_img2.setVisibility(View.GONE);
                    if (entity.message.contains("KZMedicine")) {
                        viewHolder.tv_asker_text.setText("该版本不支持药单显示,敬请期待…");
                    } else {
                        viewHolder.tv_asker_text.setText(entity.message);
                    }
                }
            } else {
                // Without the flag, image and voice records show fixed hidden-content text, so
                // their URLs are never loaded or downloaded.
                viewHolder.cover_user_image2.setVisibility(View.GONE);
                viewHolder.tv_asker_text.setVisibility(View.VISIBLE);
                viewHolder.voice_img2.setVisibility(View.GONE);
                if (entity.type.equals("2")) {
                    viewHolder.tv_asker_text.setText("图片已隐藏");
                } else if (entity.type.equals("3")) {
                    viewHolder.tv_asker_text.setText("语音已隐藏");
                } else {
                    viewHolder.tv_asker_text.setText(entity.message);
                }


            }


        } else if (entity.source.equals("2")) {             //医生回复


            // Doctor records show only the left-hand bubble, mirroring the user branch.
            viewHolder.tv_msg_time.setVisibility(View.GONE);
            viewHolder.rl_answer.setVisibility(View.VISIBLE);
            viewHolder.rl_asker.setVisibility(View.GONE);

            // Same avatar rule as the user branch: empty means default, "http:" means absolute,
            // anything else is relative to the media host.
            if (entity.headimg.equals("")) {
                viewHolder.cover_user_answerself.setImageResource(R.drawable.mormal_photo0);
            } else {
                if (entity.headimg.substring(0, 5).equals("http:")) {
                    ImageLoader.getInstance().displayImage(entity.headimg, viewHolder.cover_user_answerself, DisplayOptions.getOptionNoImage());
                } else {
                    ImageLoader.getInstance().displayImage("http://media-host.example/" + entity.headimg, viewHolder.cover_user_answerself, DisplayOptions.getOptionNoImage());
                }
            }

            // Doctor image messages load into cover_user_image and open the same single-image
            // viewer on tap.
            if (entity.type.equals("2")) {
                viewHolder.cover_user_image.setVisibility(View.VISIBLE);
                viewHolder.tv_answer_text.setVisibility(View.GONE);
                viewHolder.voice_img.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("http://media-host.example/" + entity.message, viewHolder.cover_user_image, DisplayOptions.getOptionNoImage());
                viewHolder.cover_user_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> imageUrl = new ArrayList<String>();
                        imageUrl.add("http://media-host.example/" + entity.message);
                        Intent intent = new Intent(context, OriImageActivity.class);
                        intent.putStringArrayListExtra("url", imageUrl);
                        intent.putExtra("position", position);
                        context.startActivity(intent);

                    }
                });
            } else if (entity.type.equals("3")) {

                // Doctor voice messages use voice_img; the tap path is the same as the user side
                // but passes false so the left-hand animation is used.
                viewHolder.cover_user_image.setVisibility(View.GONE);
                viewHolder.tv_answer_text.setVisibility(View.GONE);
                viewHolder.voice_img.setVisibility(View.VISIBLE);
                final ImageView chatImg = viewHolder.voice_img;
                viewHolder.voice_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        HttpUtils_2 mHttpUtils = new HttpUtils_2();
                        File file = new File(BaseApplication.VIDEOCHE + "/message.amr");

                        if (file != null) {
                            file.delete();
                        }
                        mHttpUtils.download("http://media-host.example/" + entity.message, BaseApplication.VIDEOCHE + "/message.amr", true, true, new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                startPlaying(BaseApplication.VIDEOCHE + "/message.amr", chatImg, false);

                            }

                            @Override
                            public void onFailure(HttpException e, String s) {

                            }
                        });


                    }
                });
            } else if (entity.type.equals("4")) {

                // Notice handling for doctor system messages matches the user branch: a "提示"
                // message becomes the centered notice line and both bubbles are hidden.
                if (entity.message.contains("提示")) {
                    viewHolder.tv_msg_time.setText(entity.message);
                    viewHolder.tv_msg_time.setVisibility(View.VISIBLE);
                    viewHolder.rl_answer.setVisibility(View.GONE);
                    viewHolder.rl_asker.setVisibility(View.GONE);
                    viewHolder.cover_user_image2.setVisibility(View.GONE);
                    viewHolder.tv_asker_text.setVisibility(View.GONE);
                    viewHolder.voice_img2.setVisibility(View.GONE);

                } else {

                    viewHolder.tv_msg_time.setVisibility(View.GONE);
                    viewHolder.rl_answer.setVisibility(View.GONE);
                    viewHolder.rl_asker.setVisibility(View.GONE);
                    viewHolder.cover_user_image2.setVisibility(View.GONE);
                    viewHolder.tv_asker_text.setVisibility(View.VISIBLE);
                    viewHolder.tv_asker_text.setText(entity.message);
                    viewHolder.voice_img2.setVisibility(View.GONE);
                    viewHolder.cover_user_image2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            } else {
                // Plain doctor text; the tv_answer_text listener was cleared before branching, so
                // only the prescription case below gives the text a click action.
                viewHolder.cover_user_image.setVisibility(View.GONE);
                viewHolder.tv_answer_text.setVisibility(View.VISIBLE);
                viewHolder.voice_img.setVisibility(View.GONE);
                // Prescription messages carry a "KZMedicine_" prefix followed by the page URL.
                // They become a rich entry only when myServiceFlag is set.
                if (entity.message.contains("KZMedicine_")) {
                    if (isMyServiceFlag()) {
                        // The four-character placeholder "icon" spans 0 to 4, so the ImageSpan
                        // replaces all of it with the pill bitmap, and the label and link text are
                        // appended after the image.
                        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.yaowan);
                        ImageSpan imgSpan = new ImageSpan(context, b);
                        SpannableString spanString = new SpannableString(
                                "icon");
                        spanString.setSpan(imgSpan, 0, "icon".length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.tv_answer_text.setText(spanString);
                        viewHolder.tv_answer_text.append(" 建议用药");
                        viewHolder.tv_answer_text.append("\n");
                        final String url = entity.message.replace("KZMedicine_", "");
                        viewHolder.tv_answer_text.append(Html.fromHtml("<u><font color=blue>点击查看药单</font></u>"));
                        viewHolder.tv_answer_text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, MedicinalWapActivity.class);
                                intent.putExtra("url", url + "&type=2");
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        // With the flag off, the prescription is replaced by hidden text and no
                        // listener is attached.
                        viewHolder.tv_answer_text.setText("药单已隐藏");
                    }

                } else {
                    viewHolder.tv_answer_text.setText(entity.message);
                }
            }

        }

        // If source is neither "1" nor "2", no branch runs and the recycled view is returned as it
        // was.
        return convertView;
    }

    /**
     * Caches every sub-view of item_chatting_list so recycled rows skip repeated lookups. Both
     * bubbles' views live in the same holder.
     */
    static class ViewHolder {

        public ImageView cover_user_answerself;
        public ImageView cover_user_myself;
        public ImageView cover_user_image;
        public ImageView cover_user_image2;
        public ImageView voice_img;
        public ImageView voice_img2;

        public RelativeLayout rl_answer;
        public RelativeLayout rl_asker;
        public LinearLayout ll_asker;
        public LinearLayout ll_answer;
        public TextView tv_answer_text;
        public TextView tv_asker_text;
        public TextView tv_msg_time;
    }


    /**
     * Side of the icon that is currently animating; the next startPlaying and the completion
     * listener read it to pick the right or left resting image.
     */
    private Boolean isRight2;
    /**
     * Static, like mPlayer: the icon of the clip currently playing, shared across instances so a
     * new clip can reset the previous one's icon.
     */
    private static ImageView image_sign;
    /**
     * Animation on image_sign. stopPlaying and the completion listener stop it.
     */
    private static AnimationDrawable frameAnim;


    /**
     * 播放语音
     */
    private void startPlaying(String volumepath, ImageView imageView, Boolean isRight) {

        if (volumepath != null) {
            try {
                // A previous clip is released before the new one starts, and its icon is returned
                // to its resting frame based on the side recorded for it.
                if (mPlayer != null) {
                    mPlayer.release();
                    if (image_sign != null) {
                        frameAnim.stop();
                        if (isRight2) {
                            image_sign.setImageResource(R.drawable.ease_chat_voice_right3);
                        } else {
                            image_sign.setImageResource(R.drawable.ease_chat_voice_left3);
                        }
                    }

                }
                // The frame animation resource replaces the icon's drawable, so getDrawable below
                // returns an AnimationDrawable; a drawable of another type would fail the cast and
                // land in the catch.
                if (isRight) {
                    imageView.setImageResource(R.anim.voice_to_icon);
                } else {
                    imageView.setImageResource(R.anim.voice_from_icon);
                }
                // Saving the icon, animation and side here is what lets a later call or
                // stopPlaying reset this clip's icon.
                frameAnim = (AnimationDrawable) imageView.getDrawable();
                frameAnim.start();
                image_sign = imageView;
                isRight2 = isRight;
                // prepare runs synchronously, so the file must already be fully downloaded; the
                // download's success callback guarantees that.
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(volumepath);
                mPlayer.prepare();
                mPlayer.start();
                frameAnim.start();
                // When the clip ends, the animation stops and the icon shows the resting frame for
                // the stored side. The player itself is left unreleased until the next
                // startPlaying or stopPlaying.
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        frameAnim.stop();
                        if (isRight2) {
                            image_sign.setImageResource(R.drawable.ease_chat_voice_right3);
                        } else {
                            image_sign.setImageResource(R.drawable.ease_chat_voice_left3);
                        }

                    }

                });
            } catch (Exception e) {
                // Any failure (bad file, wrong drawable type) releases the player so the audio
                // resource is not held.
                if (mPlayer != null) {
                    mPlayer.release();
                }
                e.printStackTrace();
            }
        }

    }

    /**
     * 停止播放
     */
    public static void stopPlaying() {
        // Clearing mPlayer here means the next startPlaying skips releasing and icon reset.
        // Exceptions are swallowed, so calling it with no active clip has no effect.
        try {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
                frameAnim.stop();
            }
        } catch (Exception e) {

        }

    }

}
