/*
 * Shows one hospital's details, taken from the launching intent's extras, above a paged list of
 * its doctors fetched from the server. initView builds the header and the list, then onCreate
 * starts the first page request, and each later page comes from the list's load-more callback.
 * getHospitalDoctors fetches a page and parseDoctors turns its JSON into HospitalDoc rows. The
 * docs list, which the adapter reads directly, grows by one page per successful answer, while page
 * records the last page that came back.
 */
package com.galbeza.strawberryser.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.doctor.model.HospitalDoc;
import com.galbeza.strawberryser.homepage.activity.TheDoctorHomePageActivity;
import com.galbeza.strawberryser.interfaces.Constants;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A hospital's page: its picture, name, grade, address and description (from the hospital list's
 * extras "headimg", "name", "add", "Level", "desc") and, page by page, its doctors
 * ({@link Constants#FIND_HOSSPITAL_DOC} with the "hospitalId" extra). A doctor's row opens the
 * doctor's home page.
 */
public class HospitalActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "HospitalActivity";
	/** Doctors per page; a shorter page is the last one. */
	private static final int PAGE_SIZE = 10;

	private AQuery aQuery;
	private XListView lv_hospital_doc;
	private View no_data_v;
	private HospitalDocAdapter adapter;
	/**
	 * Every doctor loaded so far, in page order; it only grows inside getHospitalDoctors'
	 * callback, each time followed by notifyDataSetChanged.
	 */
	private List<HospitalDoc> docs = new ArrayList<HospitalDoc>();
	private String hospitalId;
	/**
	 * Page that load-more builds on: set to 1 before the first request, then to each page that
	 * comes back, so a failed request leaves it unchanged and the same page is asked for again.
	 */
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hospitalId = getIntent().getStringExtra("hospitalId");
		// Without a hospital there are no doctors to ask for: the list stays empty.
		if (hospitalId == null) {
			// no_data_v is assigned in initView, so this relies on initView having run during
			// super.onCreate.
			no_data_v.setVisibility(View.VISIBLE);
		} else if (Utils.isNetworkConnected(this)) {
			page = 1;
			getHospitalDoctors(page);
		} else {
			// Nothing is requested, and load-more is still switched off, so the list stays empty
			// until the screen is opened again.
			showNetworkDialog();
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_hospital);
		aQuery = new AQuery(this);
		String name = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.title_name)).setText(name == null ? "医院详情" : name);
		findViewById(R.id.title_return).setOnClickListener(this);
		findViewById(R.id.title_imageView1).setOnClickListener(this);

		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("headimg"),
				(ImageView) findViewById(R.id.hospital_im_head), DisplayOptions.getOptionDrawable(R.drawable.icon_air_hospital));
		((TextView) findViewById(R.id.tv_hospital_name)).setText(name);
		((TextView) findViewById(R.id.tv_hospital_level)).setText(getIntent().getStringExtra("Level"));
		((TextView) findViewById(R.id.tv_hospital_add)).setText(getIntent().getStringExtra("add"));
		((TextView) findViewById(R.id.tv_hospital_desc)).setText(getIntent().getStringExtra("desc"));
		no_data_v = findViewById(R.id.no_data_v);

		lv_hospital_doc = (XListView) findViewById(R.id.hospital_doc);
		// Both pull gestures start off; load-more is switched on only after a full page arrives,
		// and refresh stays off, which is why onRefresh is empty.
		lv_hospital_doc.setPullRefreshEnable(false);
		lv_hospital_doc.setPullLoadEnable(false);
		adapter = new HospitalDocAdapter();
		lv_hospital_doc.setAdapter(adapter);
		lv_hospital_doc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's header row comes first, so getItemAtPosition maps past it.
				HospitalDoc doc = (HospitalDoc) parent.getItemAtPosition(position);
				// getItemAtPosition gives null for the list's header and footer rows, so only real
				// doctor rows open a page.
				if (doc != null) {
					Intent intent = new Intent(HospitalActivity.this, TheDoctorHomePageActivity.class);
					intent.putExtra("DocotorNema", doc.getName());
					intent.putExtra("userId", doc.getUid());
					intent.putExtra("answerNum", doc.getAnswers());
					startActivity(intent);
				}
			}
		});
		lv_hospital_doc.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				if (Utils.isNetworkConnected(HospitalActivity.this)) {
					// Asks for the next page without moving page yet; page advances only when that
					// answer succeeds.
					getHospitalDoctors(page + 1);
				} else {
					// Resets the footer's loading state here, because no callback will run to do
					// it.
					lv_hospital_doc.stopLoadMore();
					showNetworkDialog();
				}
			}
		});
	}

	/**
	 * Asks for one page of the hospital's doctors and appends it; page only moves on when the page
	 * came back.
	 */
	private void getHospitalDoctors(final int requestPage) {
		// Example: hospitalId "a b" with requestPage 2 gives ...hospital_uid=a%20b&page=2;
		// encoding keeps spaces or & in the id from breaking the query.
		String url = Constants.DOMAIN_ID + Constants.FIND_HOSSPITAL_DOC + "hospital_uid="
				+ android.net.Uri.encode(hospitalId) + "&page=" + requestPage;
		Log.i(TAG, "医院医生列表" + url);
		aQuery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// The answer can arrive while the screen is closing; its views are left alone
				// then.
				if (isFinishing()) {
					return;
				}
				// Runs before the status check so the footer stops loading on failure too.
				lv_hospital_doc.stopLoadMore();
				if (json == null || json.optInt("status") != Constants.SUCCESS) {
					Toast.makeText(HospitalActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				List<HospitalDoc> pageDocs = parseDoctors(json.optJSONArray("data"));
				page = requestPage;
				docs.addAll(pageDocs);
				adapter.notifyDataSetChanged();
				// A full page suggests more may follow: 10 doctors keep load-more on, 7 turn it
				// off.
				lv_hospital_doc.setPullLoadEnable(pageDocs.size() >= PAGE_SIZE);
				// The empty view shows only when no page so far brought any doctor.
				no_data_v.setVisibility(docs.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * A null array gives an empty list, entries that are not objects are skipped, and missing keys
	 * become null fields, which the adapter shows as blank or 0.
	 */
	private static List<HospitalDoc> parseDoctors(JSONArray array) {
		List<HospitalDoc> result = new ArrayList<HospitalDoc>();
		if (array == null) {
			return result;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o == null) {
				continue;
			}
			result.add(new HospitalDoc(o.optString("uid", null), o.optString("docid", null), o.optString("name", null),
					o.optString("headimg", null), o.optString("jobs", null), o.optString("good_at", null),
					o.optString("hos_name", null), o.optString("office_name", null), o.optString("answers", null)));
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		// The back arrow and the title image both close the screen.
		switch (v.getId()) {
		case R.id.title_return:
		case R.id.title_imageView1:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Rows of the hospital's doctors: picture, name, title, office, specialty and answer count.
	 */
	private class HospitalDocAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return docs.size();
		}

		@Override
		public Object getItem(int position) {
			return docs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(HospitalActivity.this, R.layout.item_hospital_doc, null);
			}
			HospitalDoc doc = docs.get(position);
			ImageLoader.getInstance().displayImage(doc.getHeadimg(),
					(ImageView) convertView.findViewById(R.id.hospital_doc_head_view),
					DisplayOptions.getOptionDrawable(R.drawable.moren_icon_doctor));
			((TextView) convertView.findViewById(R.id.hospital_doc_name)).setText(doc.getName());
			// Missing title or office become empty before joining; e.g. jobs "主任医师" with no office
			// gives "主任医师  ", trimmed to "主任医师".
			String office = doc.getOffice_name() == null ? "" : doc.getOffice_name();
			String jobs = doc.getJobs() == null ? "" : doc.getJobs();
			((TextView) convertView.findViewById(R.id.hospital_doc_zhicheng)).setText((jobs + "  " + office).trim());
			((TextView) convertView.findViewById(R.id.tv_good_at)).setText("擅长：" + (doc.getGood_at() == null ? "" : doc.getGood_at()));
			((TextView) convertView.findViewById(R.id.hospital_doc_answers_num)).setText(
					"回答(" + (doc.getAnswers() == null ? "0" : doc.getAnswers()) + ")");
			return convertView;
		}
	}
}
