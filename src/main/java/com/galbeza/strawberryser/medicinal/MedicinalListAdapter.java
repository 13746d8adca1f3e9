/*
 * Adapter for a list of medicines in which each row shows an item's picture, title, use, buy
 * price, struck-through old price, size and how many of it are in the cart. The cart is the static
 * list MedicinalFragment.mCartCaceMap, which this adapter both reads when binding rows and changes
 * when plus or minus is tapped. A tap first updates that list, then rebinds the rows, then sends
 * the item's new absolute count to the server, whose returned totals go to the registered
 * OnClickCallBack. The plus button also needs a stored user id, and it flies a small ball from the
 * button to the cart icon in a temporary overlay on the window.
 */
package com.galbeza.strawberryser.medicinal;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.login.activity.LoginActivity;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.CircleImageView;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.utils.UIUtils;
import com.galbeza.strawberryser.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import retrofit.client.Response;

/**
 * Holds no cart of its own; every count shown comes from the shared fragment list, so rows stay in
 * step with whatever else edits it.
 */
public class MedicinalListAdapter extends BaseAdapter {
    /**
     * An Activity is needed, not just a Context, because the animation overlay is attached to its
     * window's decor view.
     */
    private Activity context;
    List<MedicianalItemModel> result;
    /**
     * Target of the flying ball and of the pulse when the ball lands.
     */
    private ImageView shopCarImage;
    /**
     * Last totals the server reported; both stay at zero until a call succeeds.
     */
    private int buyNum = 0;
    private double mCountMoney = 0;
    OnClickCallBack onClickCallBack;
    public MedicinalListAdapter(Activity context, List<MedicianalItemModel> result,
                                ImageView shopCarImage) {
        this.context = context;
        this.result = result;
        this.shopCarImage = shopCarImage;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return result == null ? 0 : result.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the model, so callers must look up the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated only when no recycled view is offered; the holder in the tag saves
        // repeated findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_medical_layout, null);
            holder = new ViewHolder();
            holder.mTitleTv = (TextView) convertView.findViewById(R.id.doc_name);
            holder.mDescriptionTv = (TextView) convertView.findViewById(R.id.item_question_desc_text);
            holder.mTimeTv = (TextView) convertView.findViewById(R.id.item_question_time_text);
            holder.mNameTv = (TextView) convertView.findViewById(R.id.item_question_name_text);
            holder.headImage = (ImageView) convertView.findViewById(R.id.item_medical_head_image);
            holder.mSubImage = (ImageView) convertView.findViewById(R.id.sub_image);
            holder.mCountText = (TextView) convertView.findViewById(R.id.count_text);
            holder.mAddImage = (ImageView) convertView.findViewById(R.id.add_image);
            holder.mSizeText = (TextView) convertView.findViewById(R.id.item_medicinal_size_text);
            holder.countLayout = (LinearLayout) convertView.findViewById(R.id.count_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listeners below can reach the model of this row.
        final MedicianalItemModel model = result.get(position);
        ImageLoader.getInstance().displayImage(model.getThumb(), holder.headImage, DisplayOptions.getOptionDrawable(R.drawable.moren_icon_yaopin));
        holder.mTitleTv.setText(model.getTitle());
        // Both branches set the text, so a recycled row never keeps the previous item's text.
        if (!"".equals(model.getApply())) {
            holder.mDescriptionTv.setText(model.getApply());
        } else {
            holder.mDescriptionTv.setText("");
        }
        if (!"".equals(model.getBuy_price())) {
            holder.mTimeTv.setText("¥ " + model.getBuy_price());
        } else {
            holder.mTimeTv.setText("");
        }
        // A click listener makes the count area clickable, so taps on it are consumed by this
        // empty handler.
        holder.countLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.mNameTv.setText(model.getOld_price());
        // Set on every bind since any recycled row can hold an old price.
        holder.mNameTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.mSizeText.setText(model.getSize());
        // Read at bind time and captured by both listeners; each tap calls notifyDataSetChanged,
        // which rebinds and reads the new count, e.g. count 2 at bind, plus sets 3, the rebind
        // reads 3.
        final int cartNumInt = getNumber(model.getId());
        // At zero the minus button is hidden, so minus can only be tapped while the count is at
        // least one.
        if (cartNumInt <= 0) {
            holder.mCountText.setVisibility(View.GONE);
            holder.mSubImage.setVisibility(View.GONE);
        } else {
            holder.mCountText.setVisibility(View.VISIBLE);
            holder.mSubImage.setVisibility(View.VISIBLE);
            holder.mCountText.setText("" + cartNumInt);
        }

        holder.mAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored user id sends the user to LoginActivity and leaves the cart
                // unchanged.
                String userId = PreferenceManager.getDefaultSharedPreferences(context).getString(
                        "preference_key_user_uid", "");
                if (TextUtils.isEmpty(userId)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    if (!Utils.isNetworkConnected(context)) {
                        Toast.makeText(context, R.string.connect_failuer_toast,
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    // A new ball view per tap, so quick repeated taps each animate their own ball.
                    final CircleImageView buyImg = (CircleImageView) LayoutInflater.from(context).inflate(R.layout.icon_purple_circleimage,null).findViewById(R.id.circleImageView_purple);
                    int[] start_location = new int[2];
                    // Window coordinates, the same frame as the cart position read in setAnim.
                    v.getLocationInWindow(start_location);
                    setAnim(buyImg, start_location, model);
                    ShopCartCacheModel mShopModel = getShopCartCacheModel(model.getId());
                    // No entry means getNumber returned 0, so the new entry always starts at 1.
                    if (mShopModel == null) {
                        String id = model.getId();
                        int count = (cartNumInt + 1);
                        String name = model.getTitle();
                        String price = model.getBuy_price();
                        ShopCartCacheModel mode = new ShopCartCacheModel(id, count, name, price);
                        MedicinalFragment.mCartCaceMap.add(mode);
                    } else {
                        mShopModel.setCount(cartNumInt + 1);
                    }
                    notifyDataSetChanged();
                    // The server receives the new total for this item, not a step of plus one.
                    addOrSubNumberShopCart(cartNumInt + 1, model, true);
                }
            }
        });

        holder.mSubImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the tap changes nothing, as on the add button.
                if (!Utils.isNetworkConnected(context)) {
                    Toast.makeText(context, R.string.connect_failuer_toast,
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // With a count of 1 the entry is removed rather than kept at 0, and 0 is sent to
                // the server.
                ShopCartCacheModel mShopModel = getShopCartCacheModel(model.getId());
                if (mShopModel != null) {
                    if ((cartNumInt - 1) == 0) {
                        MedicinalFragment.mCartCaceMap.remove(mShopModel);
                    } else {
                        mShopModel.setCount(cartNumInt - 1);
                    }
                }
                notifyDataSetChanged();
                addOrSubNumberShopCart(cartNumInt - 1, model, false);
            }
        });
        return convertView;
    }

    /**
     * Receives the cart's total price and total item count from a successful server reply.
     */
    public interface OnClickCallBack {
        void getCountMoney(double countMoney,int buyNum) ;
    }

    /**
     * Linear scan of the shared cart; the first entry with a matching id wins and 0 means not in
     * cart.
     */
    private int getNumber(String id) {
        int count = 0;
        for (int i = 0; i < MedicinalFragment.mCartCaceMap.size(); i++) {
            ShopCartCacheModel mode = MedicinalFragment.mCartCaceMap.get(i);
            if (mode.getId().equals(id)) {
                count = mode.getCount();
                break;
            }
        }
        return count;
    }

    /**
     * Equals -4/300, about -0.0133, chosen so getY returns to 0 at x = 300.
     */
    final float curveFactor = (float) (-1 * (4 / 300.0));

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startAnimations(ImageView imageView) {

        Keyframe[] xKeyframes = new Keyframe[300];
        float xFraction = 1f / 300;
        float xKeyFraction = xFraction;

        for (int i = 0; i < 300; i++) {
            xKeyframes[i] = Keyframe.ofFloat(xKeyFraction, i + 1);
            xKeyFraction = xKeyFraction - xFraction;
        }

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(
                "translationX", xKeyframes);

        // Y轴关键帧，沿抛物线取值
        Keyframe[] yKeyframes = new Keyframe[300];
        float yFraction = 1f / 300;
        float yKeyFraction = yFraction;

        // Fractions run 1/300 to 300/300 and values are the negated parabola, so translationY goes
        // up to -300 halfway through and back to 0 at the end.
        for (int i = 0; i < 300; i++) {
            yKeyframes[i] = Keyframe.ofFloat(yKeyFraction, -getY(i + 1));
            yKeyFraction = yKeyFraction + yFraction;
        }

        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(
                "translationY", yKeyframes);

        // One animator moves both axes together over 1500 ms, with the bounce applied to overall
        // progress.
        ObjectAnimator yxBouncer = ObjectAnimator.ofPropertyValuesHolder(
                imageView, pvhY, pvhX).setDuration(1500);
        yxBouncer.setInterpolator(new BounceInterpolator());
        yxBouncer.start();

    }

    /**
     * y坐标动画.
     */
    private float getY(float x) {
        // Parabola with roots at 0 and 300: getY(150) = -0.0133 * 22500 + 600 = 300, getY(300) =
        // -1200 + 1200 = 0.
        return (float) (curveFactor * x * x + 4 * x);
    }

    /**
     * 显示动画view和购物车背景缩放动画.
     *
     * @param buyImage       飞入购物车的小球
     * @param start_location [0]=x；[1]=y；
     */
    private void setAnim(final CircleImageView buyImage, int[] start_location, MedicianalItemModel model) {
        // The cart icon's window position, where the ball must end vertically.
        int[] end_location = new int[2];
        shopCarImage.getLocationInWindow(end_location);// 购物车的坐标点

        // Each tap creates a fresh overlay; the field keeps only the newest one.
        anim_mask_layout = null;
        // 创建一个替换的布局，该布局多包含一个购物飞入场景的动画
        anim_mask_layout = createAnimLayout();
        // 将小球添加到动画布局上
        anim_mask_layout.addView(buyImage);
        // 放置一个圆形的view，（选择商品时）该商品图标的时候，
        final CircleImageView flyingImage = addViewToAnimLayout(buyImage,
                start_location);// 小球图标

        // 第一个动画为x坐标向左移动
        TranslateAnimation translateAnimationX1 = new TranslateAnimation(0,
                -250, 0, 0);
        // 设置插值器
        translateAnimationX1.setInterpolator(new AccelerateInterpolator());
        // 不重复
        translateAnimationX1.setRepeatCount(0);
        // 动画变化时距离位置之后产生的坐标影响
        translateAnimationX1.setFillAfter(true);

        // 第二个动画为Y坐标向上移动
        TranslateAnimation translateAnimationY1 = new TranslateAnimation(0, 0,
                0, -200);
        // 设置插值器
        translateAnimationY1.setInterpolator(new LinearInterpolator());
        // 不重复
        translateAnimationY1.setRepeatCount(0);
        // 动画结束之后影响动画坐标的移动
        translateAnimationX1.setFillAfter(true);
        // 两个动画的加载
        AnimationSet set = new AnimationSet(false);
        // 在结束后是否调存在的位置还是移到初始的位置
        set.setFillAfter(false);
        // First phase: over 200 ms the ball moves 250 px left and 200 px up from the add button.
        set.addAnimation(translateAnimationY1);
        set.addAnimation(translateAnimationX1);
        // 设置动画持续的时间
        set.setDuration(200);
        // 开始显示动画
        flyingImage.startAnimation(set);

        // 动画结束时的监听
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 将掉落的动画更改为向下的动画
                int endX = 0 - start_location[0] + 50;// 动画结束时x轴的位置
                // Offsets are relative to the ball's laid-out spot, e.g. start (600, 900) and cart
                // y 1700 give endX -550 and endY 800, so the ball ends at x 50 on the cart's row.
                int endY = end_location[1] - start_location[1];// 动画结束时y轴的位置

                // Starts at -250 and -200 so the drop continues from where the first phase
                // stopped.
                TranslateAnimation translateAnimationX = new TranslateAnimation(
                        -250, endX, 0, 0);
                // 将插值器改为线性插值器
                translateAnimationX.setInterpolator(new LinearInterpolator());
                translateAnimationX.setRepeatCount(0);
                translateAnimationX.setFillAfter(true);

                TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, -200, endY);
                translateAnimationY.setInterpolator(new AccelerateInterpolator());
                translateAnimationY.setRepeatCount(0);
                translateAnimationX.setFillAfter(true);

                AnimationSet set = new AnimationSet(false);
                set.setFillAfter(false);
                set.addAnimation(translateAnimationY);
                set.addAnimation(translateAnimationX);
                // The drop takes 400 ms, twice as long as the first phase.
                set.setDuration(400);// 动画的执行时间
                flyingImage.startAnimation(set);
                // 添加动画的监听事件
                set.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        flyingImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        flyingImage.setVisibility(View.GONE);
                        // The overlay that carried the ball leaves the window once this frame is drawn.
                        final ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
                        // Taken from the ball itself because anim_mask_layout may already point to
                        // a later tap's overlay.
                        final View overlay = (View) flyingImage.getParent();
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                rootView.removeView(overlay);
                            }
                        });

                        // 购物车的缩放动画
                        ScaleAnimation scaleAnimation = new ScaleAnimation(
                                1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF,
                                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        // The cart grows to 1.2 times around its centre for 200 ms and returns to
                        // normal size since fill-after is not set.
                        scaleAnimation.setDuration(200);
                        shopCarImage.startAnimation(scaleAnimation);

                    }
                });

            }
        });

    }

    /**
     * Only the overlay from the most recent tap; earlier overlays are removed through their own
     * ball.
     */
    private ViewGroup anim_mask_layout;//创建一个新的布局

    /**
     * A full-window transparent layer on the decor view, so the ball can fly over every other
     * view.
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        // -1 is MATCH_PARENT for both width and height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Since the overlay fills the window, left and top margins equal to the window coordinates put
     * the 22 dp ball on the tapped button.
     */
    private CircleImageView addViewToAnimLayout(final CircleImageView image, int[] location) {
        int x = location[0];
        int y = location[1];

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtils.dip2px(22), UIUtils.dip2px(22));
        lp.leftMargin = x;
        lp.topMargin = y;
        image.setLayoutParams(lp);

        return image;
    }

    float leftOffset, topOffset, rightOffset;
    int count;

    /**
     * Without a callback the server totals are still stored but not passed on.
     */
    public void setCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }

    View viewBuy;

    /**
     * Sends the item's new count as a string with the stored user id; the callback is tied to the
     * activity.
     */
    private void addOrSubNumberShopCart(int num, MedicianalItemModel model, boolean isAdd) {

        String userId = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "preference_key_user_uid", "");
        RetrofitUtils.createApi(KangZhiUserApi.class)
                .addOrSubNumberShopCart(userId, model.getId(), "" + num, new RetrofitUtils.ActivityCallback<ShopCartResultModel>(context) {

                    @Override
                    public void success(ShopCartResultModel shopCartResult, Response response) {
                        // Only status 10000 updates the totals; any other reply leaves the
                        // previous totals and the local cart as already changed.
                        if (shopCartResult.getStatus() == 10000) {
                            mCountMoney = shopCartResult.getData().getSumPrice();
                            buyNum = shopCartResult.getData().getNumSum();
                            if (onClickCallBack != null) {
                                onClickCallBack.getCountMoney(mCountMoney,buyNum);
                            }
                        }
                    }
                });

    }


    /**
     * Returns the live entry in the shared list, so setCount on it changes the cart directly; null
     * when the id is absent.
     */
    private ShopCartCacheModel getShopCartCacheModel(String id) {
        for (int i = 0; i < MedicinalFragment.mCartCaceMap.size(); i++) {
            ShopCartCacheModel model = MedicinalFragment.mCartCaceMap.get(i);
            if (model.getId().equals(id)) {
                return model;
            }
        }
        return null;
    }

    /**
     * mTimeTv shows the buy price and mNameTv the struck old price, whatever the names say.
     */
    class ViewHolder {
        TextView mTitleTv;
        TextView mDescriptionTv;
        TextView mTimeTv;
        TextView mNameTv;
        ImageView headImage;

        TextView mCountText;
        ImageView mAddImage;
        ImageView mSubImage;
        TextView mSizeText;
        LinearLayout countLayout;
    }
}
