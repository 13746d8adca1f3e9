/*
 * Lists the cart entries held in the shared static MedicinalFragment.mCartCaceMap, one row per
 * position. The plus and minus buttons send the new quantity to the server through
 * addOrSubNumberShopCart. On status 10000 that method updates or removes the cached entry, redraws
 * the list, and reports the server's total price and item count through OnClickCallBack. Because
 * the cache is static, every screen that reads it sees these changes.
 */
package com.galbeza.strawberryser.medicinal;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.network.RetrofitUtils;

import retrofit.client.Response;

public class ShopCartListAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Holds the last sumPrice the server returned. It is not computed from the rows.
     */
    private double mCountMoney = 0;

    public ShopCartListAdapter(Activity shopCartActivity) {
        this.context = shopCartActivity;

    }

    @Override
    public int getCount() {
        // An absent cache counts as an empty list.
        return MedicinalFragment.mCartCaceMap == null ? 0 : MedicinalFragment.mCartCaceMap
                .size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the cached model. Callers must look the entry up in
        // mCartCaceMap themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder hodler;
        // Inflates and looks up the child views once per row view. Recycled views reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_shopcar_layout, parent, false);
            hodler = new ViewHolder();

            hodler.mSubImage = (ImageView) convertView.findViewById(R.id.sub_image);
            hodler.mCountText = (TextView) convertView.findViewById(R.id.count_text);
            hodler.mPriceText = (TextView) convertView.findViewById(R.id.money_text);
            hodler.mTitleTv = (TextView) convertView.findViewById(R.id.medi_name_text);
            hodler.mAddImage = (ImageView) convertView.findViewById(R.id.add_image);
            hodler.countLayout = (RelativeLayout) convertView.findViewById(R.id
                    .shopcart_layout);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder) convertView.getTag();
        }
        if(MedicinalFragment.mCartCaceMap!=null && MedicinalFragment.mCartCaceMap.size()>0){
            final ShopCartCacheModel model = MedicinalFragment.mCartCaceMap.get(position);

            hodler.mTitleTv.setText(model.getName());
            hodler.mPriceText.setText("¥ " + model.getPrice());
            // Registering a listener makes this layout clickable, so taps on it are used up here
            // and do nothing.
            hodler.countLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Captured at bind time. Plus sends count + 1 and minus sends count − 1, so with a
            // count of 1, minus sends 0 and the entry is removed on success. notifyDataSetChanged
            // then rebinds the row with the new count.
            final int cartNumInt = model.getCount();
            //操作添加
            hodler.mAddImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addOrSubNumberShopCart(model.getId(),(cartNumInt + 1),position,true);
                }
            });
            //操作减少
            hodler.mSubImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addOrSubNumberShopCart(model.getId(),(cartNumInt - 1),position,false);
                }
            });
            hodler.mCountText.setText(cartNumInt+"");
        }
        return convertView;
    }

    /**
     * Stays null until setCallBack is called. In that case totals are not reported.
     */
    OnClickCallBack onClickCallBack;

    /**
     * easy uicallback
     * @param onClickCallBack
     */
    public void setCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }

    /**
     * ui回调  返回总price
     */
    public interface OnClickCallBack {
        public void getCountMoney(double money, int countNum);
    }

    class ViewHolder {
        private ImageView mSubImage;
        private TextView mCountText, mPriceText, mTitleTv;
        private ImageView mAddImage;
        private RelativeLayout countLayout;
    }

    /**
     * 添加和减少购物车数量
     */
    private void addOrSubNumberShopCart(String drugsid,final int num, final int position, final boolean isAdd) {

        // An empty string is sent when no user id is stored.
        String userId = PreferenceManager.getDefaultSharedPreferences(context).getString("preference_key_user_uid", "");
        RetrofitUtils.createApi(KangZhiUserApi.class).addOrSubNumberShopCart(userId,drugsid, num+"", new RetrofitUtils.ActivityCallback<ShopCartResultModel>(context) {
            @Override
            public void success(ShopCartResultModel filterDiqu, Response response) {
                // Only status 10000 changes the cache. Any other status leaves the cache and
                // totals as they were.
                if (filterDiqu.getStatus() == 10000) {
                    if(num!=0){// 数量不为0时更新缓存中的数量
                        MedicinalFragment.mCartCaceMap.get(position).setCount(num);
                    } else {
                        // Removing shifts later entries down one position. The
                        // notifyDataSetChanged right after rebinds their click listeners with the
                        // new positions.
                        MedicinalFragment.mCartCaceMap.remove(position);
                    }
                    notifyDataSetChanged();
                    // Totals come from the response payload returned by getData(), not from
                    // summing the rows.
                    mCountMoney = filterDiqu.getData().getSumPrice();
                    int count = filterDiqu.getData().getNumSum();
                    if (onClickCallBack != null) onClickCallBack.getCountMoney(mCountMoney, count);
                }
            }
        });
    }
}
