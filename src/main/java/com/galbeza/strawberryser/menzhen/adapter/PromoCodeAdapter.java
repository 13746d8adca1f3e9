/*
 * Renders promo codes as list rows that show the title, validity period, price and scope. For each
 * row, getView first chooses a price text and a color scheme from the model's type string. It then
 * overrides that scheme with gray when the code cannot be used. Row views are recycled through a
 * ViewHolder kept in the view's tag, so every bind must set each field again. A click callback can
 * be stored with setCallBack.
 */
package com.galbeza.strawberryser.menzhen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.menzhen.model.PromoCodeModel;

import java.util.ArrayList;

/**
 * 优惠码列表适配器
 */

public class PromoCodeAdapter extends BaseAdapter{

    /**
     * getView compares PromoCodeModel.getType() against these string codes to choose the price
     * text and colors; a type string that matches none of them enters no branch.
     */
    public static final String TYPE_SUB = "1";//减价
    public static final String TYPE_FREE = "2";//免费
    public static final String TYPE_SALE = "3";//打折

    private Context context;

    private ArrayList<PromoCodeModel> data;

    public PromoCodeAdapter(Context context, ArrayList<PromoCodeModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list gives zero rows, otherwise one row per model.
        return data.size() == 0 ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The model is read before the view is prepared, so position must be a valid index into
        // data.
        PromoCodeModel model=data.get(position);
        // A holder is inflated and tagged only when no recycled row is supplied; a recycled row
        // reuses the holder in its tag and keeps whatever the previous bind set.
        if (convertView==null){
            convertView=View.inflate(context, R.layout.item_promo_code,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        holder.item_promo_code_name_text.setText(model.getTitle());

        // The period is the start date, "至" and the end date joined with no spaces.
        holder.item_promo_code_time_text.setText(model.getStart_date()+"至"+model.getEnd_date());

        String type=model.getType();

        // A discount code with discount 8 shows "8折" in orange. The state text cleared here is
        // always replaced by the can_use check below.
        if (TYPE_SALE.equals(type)){

            holder.item_promo_code_money_text.setText(model.getDiscount()+"折");

            holder.item_promo_code_state_text.setText("");

            holder.item_promo_code_left_image.setBackgroundResource(R.drawable.icon_item_promo_bg_left_orange);
            holder.item_promo_code_right_image.setBackgroundResource(R.drawable.icon_item_promo_bg_right_orange);
            holder.item_promo_code_money_text.setTextColor(Color.parseColor("#ffa800"));//橙色

        }else if (TYPE_FREE.equals(type)){

            holder.item_promo_code_money_text.setText("免费");

            holder.item_promo_code_left_image.setBackgroundResource(R.drawable.icon_item_promo_bg_left_red);
            holder.item_promo_code_right_image.setBackgroundResource(R.drawable.icon_item_promo_bg_right_red);
            holder.item_promo_code_money_text.setTextColor(Color.parseColor("#f05b5d"));//红色

        }else if (TYPE_SUB.equals(type)){

            // A reduction code shows yh_price after "¥ ", so a price of 20 appears as "¥ 20" in
            // purple.
            holder.item_promo_code_left_image.setBackgroundResource(R.drawable.icon_item_promo_bg_left_blue);
            holder.item_promo_code_right_image.setBackgroundResource(R.drawable.icon_item_promo_bg_right_blue);
            holder.item_promo_code_money_text.setText("¥ "+model.getYh_price());
            holder.item_promo_code_money_text.setTextColor(context.getResources().getColor(R.color.purple));//紫色

        }

        // This runs after the type branch, so an unusable code's gray backgrounds and gray money
        // color replace the type's scheme, while its price text stays. The state text is set in
        // both branches.
        if (model.isCan_use()){
            holder.item_promo_code_state_text.setText("未使用");
        }else {
            holder.item_promo_code_left_image.setBackgroundResource(R.drawable.icon_item_promo_bg_left_gray);
            holder.item_promo_code_right_image.setBackgroundResource(R.drawable.icon_item_promo_bg_right_gray);
            holder.item_promo_code_state_text.setText("不可使用");
            holder.item_promo_code_money_text.setTextColor(context.getResources().getColor(R.color.gray_a3));
        }

        // A clinic name of exactly "通用" is shown as it is; any other name is prefixed, so clinic
        // "A" shows "仅限A".
        if ("通用".equals(model.getClinic_name())){
            holder.item_promo_code_type_text.setText(model.getClinic_name());
        }else {
            holder.item_promo_code_type_text.setText("仅限"+model.getClinic_name());
        }

        // Each bind installs a new listener whose onClick is empty, which makes the right image
        // clickable so taps on it stop there.
        holder.item_promo_code_right_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated, so rebinding a
     * recycled row skips findViewById.
     */
    class ViewHolder{
        public View rootView;
        public ImageView item_promo_code_left_image;
        public ImageView item_promo_code_right_image;
        public TextView item_promo_code_money_text;
        public TextView item_promo_code_name_text;
        public TextView item_promo_code_state_text;
        public TextView item_promo_code_type_text;
        public TextView item_promo_code_time_text;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.item_promo_code_left_image = (ImageView) rootView.findViewById(R.id.item_promo_code_left_image);
            this.item_promo_code_right_image = (ImageView) rootView.findViewById(R.id.item_promo_code_right_image);
            this.item_promo_code_money_text = (TextView) rootView.findViewById(R.id.item_promo_code_money_text);
            this.item_promo_code_name_text = (TextView) rootView.findViewById(R.id.item_promo_code_name_text);
            this.item_promo_code_state_text = (TextView) rootView.findViewById(R.id.item_promo_code_state_text);
            this.item_promo_code_type_text = (TextView) rootView.findViewById(R.id.item_promo_code_type_text);
            this.item_promo_code_time_text = (TextView) rootView.findViewById(R.id.item_promo_code_time_text);
        }

    }

    OnClickCallBack onClickCallBack;

    /**
     * Replaces any previously stored callback.
     */
    public void setCallBack(OnClickCallBack onClickCallBack1){
        this.onClickCallBack=onClickCallBack1;
    }

    /**
     * A listener contract that receives a row position through getPosition.
     */
    public interface OnClickCallBack{

        void  getPosition(int position);

    }
}
