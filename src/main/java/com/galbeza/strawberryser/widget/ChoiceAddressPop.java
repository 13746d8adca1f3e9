/*
 * A two-wheel province and city picker in a full-screen popup. The constructor loads a bundled
 * JSON asset, fills the province arrays and the province-to-cities map, and then wires both
 * wheels. Turning the province wheel rebuilds the city wheel and resets it to the first city,
 * while turning the city wheel updates the selected city. The current province and city names and
 * ids are kept in fields, and the OK button hands them to the callback.
 */
package com.galbeza.strawberryser.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.more.bean.Diqu;
import com.galbeza.strawberryser.more.bean.Diqu1;
import com.galbeza.strawberryser.more.bean.DiquChild;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class ChoiceAddressPop extends PopupWindow implements OnWheelChangedListener {
    private WheelView mViewProvince;
    private WheelView mViewCity;

    private TextView okText;
    private Context context;

    protected String[] mProvinceDatas;
    protected String[] mProvinceDatasId;
    /**
     * The map is keyed by province name, so two provinces with the same name share the city list
     * of the last one.
     */
    protected Map<String, List<DiquChild>> mCitisDatasMap = new HashMap<String, List<DiquChild>>();
    protected String mCurrentCityName;
    protected String mCurrentProviceName;
    private String mCurrentProviceId;
    private String mCurrentCityId;
    OnClickCallBack callback;
    Gson gson = new Gson();

    public ChoiceAddressPop(Context mContext) {
        context = mContext;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_choice_address, null);
        okText = (TextView) view.findViewById(R.id.ok_text);
        mViewProvince = (WheelView) view.findViewById(R.id.id_province);
        mViewCity = (WheelView) view.findViewById(R.id.id_city);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        getDiqu();

        okText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
                // The ids are joined with a comma and the names are joined with no separator.
                // setCallBack must have been called before OK is tapped.
                callback.setAddress(mCurrentProviceId + "," + mCurrentCityId, mCurrentProviceName + mCurrentCityName);
            }
        });
    }

    private void setUpViews() {
    }

    private void setUpListener() {
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
    }

    /**
     * Each wheel shows five rows, and the city wheel is then filled from the province at the
     * province wheel's current index.
     */
    private void setUpData() {
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(5);
        mViewCity.setVisibleItems(5);
        updateCities();
        updateAreas();

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            int pCurrent = mViewCity.getCurrentItem();
            // The city list is looked up by the province name that updateCities stored, so the
            // province fields must already match the province wheel.
            DiquChild diquChild = mCitisDatasMap.get(mCurrentProviceName).get(pCurrent);// 获得城市名称
            mCurrentCityName = diquChild.name;
            mCurrentCityId = diquChild.id;
        }
    }

    private void updateAreas() {
        int pCurrent = mViewCity.getCurrentItem();
        DiquChild diquChild = mCitisDatasMap.get(mCurrentProviceName).get(pCurrent);// 获得城市名称
        mCurrentCityName = diquChild.name;
        mCurrentCityId = diquChild.id;
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // The province fields are set from the wheel's index; for example, index 2 takes the third
        // name and id from the parallel arrays. The city wheel is then rebuilt from that
        // province's list.
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        mCurrentProviceId = mProvinceDatasId[pCurrent];
        List<DiquChild> areas = mCitisDatasMap.get(mCurrentProviceName);

        String[] citys = new String[areas.size()];
        for (int i = 0; i < areas.size(); i++) {
            citys[i] = areas.get(i).name;
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, citys));
        // The wheel is reset to the first city because the old index may lie past the end of the
        // new list. updateAreas then stores that city.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    public void setCallBack(OnClickCallBack onClickCallBack) {
        callback = onClickCallBack;
    }

    /**
     * Reads the whole asset in a single read sized by available(), decodes it as UTF-8 and parses
     * it with Gson. Any failure is only printed, and the arrays are left null.
     */
    public void getDiqu() {
        try {
            InputStream is = context.getAssets().open("province");
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String region = new String(buffer, "utf-8");
            Diqu diqu = gson.fromJson(region, Diqu.class);
            parseJson(diqu);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void parseJson(Diqu diqu) {
        // Data is loaded only when the status equals 10000; otherwise the arrays stay null.
        if (diqu.status == 10000) {
            mProvinceDatas = new String[diqu.data.size()];
            mProvinceDatasId = new String[diqu.data.size()];
            for (int i = 0; i < mProvinceDatas.length; i++) {
                mProvinceDatas[i] = diqu.data.get(i).name;
                mProvinceDatasId[i] = diqu.data.get(i).id;
                // The province fields start at the first entry. On each pass, the city fields are
                // set from the current province's first child.
                mCurrentProviceName = diqu.data.get(0).name;
                mCurrentProviceId = diqu.data.get(0).id;
                Diqu1 diqu1 = diqu.data.get(i);
                for (int j = 0; j < diqu1.child.size(); j++) {
                    mCitisDatasMap.put(mProvinceDatas[i], diqu1.child);
                }
                mCurrentCityName = diqu1.child.get(0).name;
                mCurrentCityId = diqu1.child.get(0).id;
                setUpViews();
                setUpListener();
                setUpData();
            }
        }
    }

    public interface OnClickCallBack {
        void setAddress(String id, String name);
    }

}
