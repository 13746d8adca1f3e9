package com.galbeza.strawberryser.service.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.service.model.NowService;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of the service lists (NowServiceFragment, TuwenAdvisoryActivity): the service type's icon
 * and name, its status, the doctor (or clinic), what was asked and when. The list is held as
 * passed, so its positions are the ones the screens' click handlers index.
 */
public class NowServiceListAdapter extends BaseAdapter {

	private final Context context;
	private final List<NowService> list;

	public NowServiceListAdapter(Context context, List<NowService> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is ever asked for.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it shifts when rows before it change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_now_service, null);
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.state_text = (TextView) convertView.findViewById(R.id.state_text);
			holder.doc_head_view = (RoundImageView) convertView.findViewById(R.id.doc_head_view);
			holder.doc_name = (TextView) convertView.findViewById(R.id.doc_name);
			holder.doc_zhicheng = (TextView) convertView.findViewById(R.id.doc_zhicheng);
			holder.doc_hospital = (TextView) convertView.findViewById(R.id.doc_hospital);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.price_tx = (TextView) convertView.findViewById(R.id.price_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NowService service = list.get(position);
		// A null type becomes "", which gets the clinic icon and an empty type label.
		String order_str = text(service.getOrder_str());
		// typeIcon compares whole type names, so any other spelling falls to the clinic icon.
		holder.iv_icon.setImageResource(typeIcon(order_str));
		holder.tv_type.setText(order_str);
		holder.state_text.setText(text(service.getStatus_str()));

		ImageLoader.getInstance().displayImage(service.getDoctor_touxiang(), holder.doc_head_view,
				DisplayOptions.getOptionDrawable(R.drawable.moren_icon_doctor));
		// A picture-text order that no doctor has taken yet comes without a doctor name; clinic
		// rows name the clinic.
		String name = text(service.getDoctor_name());
		if (name.length() == 0) {
			// An empty clinic name counts as missing, the same as null.
			name = TextUtils.isEmpty(service.getClinic_name()) ? "等待医生接单" : service.getClinic_name();
		}
		holder.doc_name.setText(name);
		holder.doc_zhicheng.setText(text(service.getDoctor_zhicheng()));
		String hospital = text(service.getDoctor_hospital());
		// The hospital falls back to the clinic name, and stays blank when both are missing.
		if (hospital.length() == 0) {
			hospital = text(service.getClinic_name());
		}
		holder.doc_hospital.setText(hospital);

		// A registration carries "name,time,…" in ask_content: its second field is the visit time
		// in Unix seconds.
		String content = text(service.getAsk_content());
		if ("预约挂号".equals(order_str)) {
			// Content without a comma gives one field and is shown as it is.
			String[] split = content.split(",");
			// Only a digits-only second field is turned into a time. For "a,1700000000" that is
			// 1700000000 × 1000 ms. Any other content is shown unchanged.
			if (split.length > 1 && split[1].matches("\\d+")) {
				// SimpleDateFormat formats in the device's default time zone, so the same order
				// shows different clock times across zones.
				content = "预约时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(split[1]) * 1000));
			}
		}
		holder.tv_content.setText(content);
		holder.tv_time.setText(text(service.getTime()));
		String price = text(service.getPrice());
		// An empty price shows nothing rather than the unit alone.
		holder.price_tx.setText(price.length() == 0 ? "" : price + "元");
		return convertView;
	}

	/** The row icon for a service type name; clinic rooms and any other type get the clinic icon. */
	private static int typeIcon(String order_str) {
		if ("图文咨询".equals(order_str)) {
			return R.drawable.my_service_item_photo;
		} else if ("电话咨询".equals(order_str)) {
			return R.drawable.my_service_item_phone;
		} else if ("私人医生".equals(order_str)) {
			return R.drawable.my_service_item_private;
		} else if ("预约挂号".equals(order_str)) {
			return R.drawable.my_service_item_yuyue;
		}
		return R.drawable.my_service_item_menzhenshi;
	}

	/**
	 * Turns null into "", so the length checks and setText never see null.
	 */
	private static String text(String s) {
		return s == null ? "" : s;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_type, state_text;
		RoundImageView doc_head_view;
		TextView doc_name, doc_zhicheng, doc_hospital;
		TextView tv_content, tv_time, price_tx;
	}
}
