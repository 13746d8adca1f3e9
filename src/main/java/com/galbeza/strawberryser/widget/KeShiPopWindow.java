/*
 * A drop-down list popup that shows BaseCateModel entries through PopupAdapter and dims the host
 * Activity when constructed. Tapping a row marks it selected in the adapter and reports its
 * position to the callback. Tapping the outer layout dismisses the popup.
 */
package com.galbeza.strawberryser.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.doctor.adapter.PopupAdapter;
import com.galbeza.strawberryser.model.BaseCateModel;
import com.galbeza.strawberryser.utils.UIUtils;

import java.util.List;

public class KeShiPopWindow extends PopupWindow {

    private Context context;
    private LinearLayout pop_ly;
    OnClickCallBack onClickCallBack;
    ListView list_pop;
    private LinearLayout popLayout;
    List<BaseCateModel> lists;
    PopupAdapter popAdapter;

    public KeShiPopWindow(Context mContext, List<BaseCateModel> lists) {
        this.context = mContext;
        this.lists = lists;
        View view = View.inflate(mContext, R.layout.find_keshi_popwond, null);
        list_pop = (ListView) view.findViewById(R.id.list_pop);
        popLayout = (LinearLayout) view.findViewById(R.id.layout_pop);
        pop_ly = (LinearLayout) view.findViewById(R.id.pop_ly);
        popAdapter = new PopupAdapter(mContext, lists);
        list_pop.setAdapter(popAdapter);
        setWidth(LayoutParams.MATCH_PARENT);
        // With fewer than five entries, for example three rows, the popup wraps its content. Five
        // or more entries, or a null list, cap the height at 220 dp passed through UIUtils.dip2px.
        if (lists != null && lists.size() < 5) {
            setHeight(LayoutParams.WRAP_CONTENT);
        } else {
            setHeight(UIUtils.dip2px(220));
        }
        setBackgroundDrawable(new BitmapDrawable());
        // The Activity window is dimmed to half opacity as soon as the popup is built, not when it
        // is shown. The context must be an Activity because backgroundAlpha casts it.
        backgroundAlpha(0.5f);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        list_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popAdapter.setSelectedView(position);
                // The row is marked selected even when no callback is set. The callback receives
                // only the position, so the caller maps it back to its own list.
                if (onClickCallBack != null) {
                    onClickCallBack.setKeshiName(position);
                }
            }
        });
        popLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;

    }

    /**
     * Marks a row as selected in the adapter without calling the callback.
     */
    public void setPosion(int _position) {
        popAdapter.setSelectedView(_position);
    }

    public interface OnClickCallBack {
        void setKeshiName(int position);
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        // The alpha applies to the whole Activity window, where 1.0 is fully opaque.
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void setBackground(int code) {
        // Codes 1 and 2 pick the two alternate backgrounds, while 0 and any other value use the
        // default one.
        if (code == 0) {
            pop_ly.setBackgroundResource(R.drawable.bg);
        } else if (code == 1) {
            pop_ly.setBackgroundResource(R.drawable.bg_pop_keshi1);
        } else if (code == 2) {
            pop_ly.setBackgroundResource(R.drawable.bg_pop_keshi2);
        } else {
            pop_ly.setBackgroundResource(R.drawable.bg);
        }
    }
}
