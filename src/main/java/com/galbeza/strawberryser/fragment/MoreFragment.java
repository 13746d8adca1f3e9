/*
 * Shows the current user's profile page with links to other screens. onCreateView reads the user
 * id from default shared preferences, using an empty string when none is stored, and creates an
 * AQuery bound to the activity. initView binds the rows and the QR image button as click targets.
 * getMyInformation sends an asynchronous JSON request carrying that id; its callback fills in
 * nickname, description, avatar and QR image and stores the QR image URL. It is called from
 * initView and again on every onResume, so both run on first display. onClick opens other
 * activities, or for the service-phone row asks for confirmation before placing a call.
 */
package com.galbeza.strawberryser.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.more.MyInformationActivity;
import com.galbeza.strawberryser.more.PersonalCodeActivity;
import com.galbeza.strawberryser.more.PersonalInformationActivity;
import com.galbeza.strawberryser.more.SettingsActivity;
import com.galbeza.strawberryser.more.bean.PersonalInformation;
import com.galbeza.strawberryser.utils.Utils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多页面
 *
 */
public class MoreFragment extends Fragment implements View.OnClickListener{
	private Activity activity;
	private TextView title_name; //标题栏
	private RelativeLayout layout_setting;   //设置
	private RelativeLayout layout_personal_information;
	
	private RelativeLayout layout_message; //我的消息
	private RelativeLayout layout_kefu_tel;
	private ImageButton code;   //个人二维码
	private TextView more_user_name;
	private ImageView more_head_view;
	private TextView textView2;
	private AQuery aq;
	private String userId;
	/**
	 * Null until a response with status 10000 arrives; the QR click passes whatever value it holds
	 * at that moment.
	 */
	private String codeUrl; //二维码URL地址
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_more, null);
		activity = getActivity();
		// Bound to the activity and used for every profile request made by this fragment.
		aq=new AQuery(activity);
		String defaultValue="";
		// With no stored id the default is used, and the request is still sent with that value as
		// uid.
		userId=PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_key_user_uid", defaultValue);
		initView(view);
		return view;
	}
	@Override
	public void onResume() {
		//更新网络数据
		getMyInformation();
		super.onResume();
	}
	private void initView(View view) {
		layout_setting=(RelativeLayout) view.findViewById(R.id.layout_more_settings);
		layout_setting.setOnClickListener(this);
		layout_personal_information = (RelativeLayout) view.findViewById(R.id.layout_personal_information);
		layout_personal_information.setOnClickListener(this);
		
		layout_message=(RelativeLayout) view.findViewById(R.id.layout_message);
		layout_message.setOnClickListener(this);
		layout_kefu_tel=(RelativeLayout) view.findViewById(R.id.layout_kefu_tel);
		layout_kefu_tel.setOnClickListener(this);
		
		title_name = (TextView) view.findViewById(R.id.title_name);
		title_name.setText("我的");
		((TextView) view.findViewById(R.id.title_return)).setVisibility(View.GONE);
		more_user_name=(TextView) view.findViewById(R.id.more_user_name);
		more_head_view=(ImageView) view.findViewById(R.id.more_head_view);
		textView2=(TextView) view.findViewById(R.id.textView2);
		code = (ImageButton) view.findViewById(R.id.code);
		code.setOnClickListener(this);
		//获取个人信息
		getMyInformation();
	}
	/**
	 * 从网络获取我的页面信息
	 */
	private void getMyInformation(){
		//获取网络数据
		String url="http://api.example/app/user/userProfile?uid="+userId;
		// If the request fails and json is null, no view is changed and the previous text and
		// images stay.
		aq.ajax(url,JSONObject.class,new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				try {
					if(json!=null){
						// The status is read as a string and parsed as an integer; a missing
						// status throws JSONException, which is caught below and printed.
						String statuas=new JSONObject(json.toString()).getString("status");
						// Only status 10000 updates the views; any other code leaves them
						// unchanged.
						if (Integer.parseInt(statuas)==10000) {
							Gson gson=new Gson();
							// Gson maps the whole response onto PersonalInformation, and the
							// fields are then read from its data member.
							PersonalInformation result=gson.fromJson(json.toString(),PersonalInformation.class);
							more_user_name.setText(result.data.nickname);
							// A null description and the literal text "null" are both treated as
							// empty and replaced by the placeholder message.
							if(result.data.desc!=null&&!result.data.desc.equals("null")){
								textView2.setText(result.data.desc);
							}else{
								textView2.setText("此人很懒，什么都没有留下!");
							}
							// The same drawable resource is passed to Utils.loadImage for both the
							// avatar and the QR button.
							Utils.loadImage(more_head_view, result.data.headimg, R.drawable.mormal_photo0);
							Utils.loadImage(code, result.data.qrcode_img, R.drawable.mormal_photo0);
							codeUrl=result.data.qrcode_img;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 监听器
	 */
	@Override
	public void onClick(View v) {
		Intent in;
		switch(v.getId()){
		case R.id.layout_personal_information:
			in=new Intent(activity,PersonalInformationActivity.class);
			startActivity(in);
			break;
		case R.id.layout_kefu_tel: //客服电话
			// The positive button builds an ACTION_CALL intent, which places the call directly and
			// needs the CALL_PHONE permission. The negative button's listener is empty, so the
			// dialog just closes.
			AlertDialog.Builder dlog=new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
			dlog.setMessage("拨打客服电话").setTitle("提示");
			dlog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent  intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
					startActivity(intent);
				}
			});
			dlog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}).create().show();
			break;
		case R.id.layout_more_settings: //设置
			in=new Intent(activity,SettingsActivity.class);
			startActivity(in);
			break;
			
			
		case R.id.code: //个人二维码
			Intent toCode = new Intent(activity, PersonalCodeActivity.class);
			// The flag value and the current codeUrl, possibly still null, are the extras handed
			// to PersonalCodeActivity.
			toCode.putExtra("flag", "myCode");
			toCode.putExtra("codeUrl", codeUrl);
			startActivity(toCode);
			break;
		case R.id.layout_message: //我的消息
			in=new Intent(activity,MyInformationActivity.class);
			startActivity(in);
			break;
		}
		
	}
	
}
