/*
 * Shows a captured photo and, once the user confirms, compresses it, uploads it and opens one of
 * three follow-up screens with the local file and the server path it got back. initView reads the
 * file and the paiZhaoType value from the launching Intent before inflating the layout. onClick
 * then picks the upload method from paiZhaoType. All three upload methods post through the same
 * sendmsgtuwen call and differ only in the screen they open and the extras they pass on. Each
 * shows a progress dialog that both callback paths close before doing anything else.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.SendMsgModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.CameraUtil;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class PicturesShowActivity extends BaseActivity implements View.OnClickListener{
		private ImageView picture_show;
		private TextView call_off,determine;
		/**
		 * Photo to preview and upload, read from the "file" extra in initView. When the extra is
		 * absent it stays null and no image is shown.
		 */
		private File file ;
		/**
		 * Chooses the follow-up screen in onClick; it is 0 when the extra is missing.
		 */
		private int paiZhaoType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		
	}
	@Override
	protected void initView() {
		 file =  (File) getIntent().getSerializableExtra("file");
		paiZhaoType = (int) getIntent().getIntExtra("paiZhaoType", 0);
		 setContentView(R.layout.activiyt_pictur_show);
		picture_show= (ImageView) findViewById(R.id.picture_show);
		if(file!=null){
			// ImageLoader takes a URI, so the path that File.toString yields is prefixed with the
			// file scheme.
			ImageLoader.getInstance().displayImage("file://" + file, picture_show);
			
		}
		 call_off=(TextView) findViewById(R.id.call_off);
		 determine=(TextView) findViewById(R.id.determine);
		 // Both buttons share this activity as listener, and onClick tells them apart by view id.
		 call_off.setOnClickListener(this);
		 determine.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_off:
			// Cancel closes the preview without uploading anything.
			finish();
			break;
		case R.id.determine:
			//将拍照的东西发送给后台
			if(paiZhaoType ==0){
				// Each branch compresses the captured image first and uploads the compressed file.
				// Type 0, or any value other than 1 and 2, ends on KuaiSuTiWenPiceActivity; 1 ends
				// on BeautyPiceActivity and 2 on GraphicContentActivity.
				setPicture(CameraUtil.compressImage(file.getAbsolutePath()));
			}else if(paiZhaoType ==1){
				setMeiRongPicture(CameraUtil.compressImage(file.getAbsolutePath()));
			}else if(paiZhaoType ==2){
				setPictureTuWen(CameraUtil.compressImage(file.getAbsolutePath()));
			}else{
				setPicture(CameraUtil.compressImage(file.getAbsolutePath()));
			}
			break;
		default:
			break;
		}
		
	}
	
	/**上传图片*/
	private void setPictureTuWen(final File file) {
		final ProgressDialog dialog = ProgressDialogUtils.showDialog(this,"正在加载信息,请稍等...");
		RetrofitUtils.createApi(KangZhiUserApi.class).sendmsgtuwen(new TypedFile("image/*",file),new RetrofitUtils.ActivityCallback<SendMsgModel>(this) {
			@Override
			public void success(SendMsgModel sendmsg, Response response) {
				ProgressDialogUtils.Close(dialog);
				// Only status 10000 counts as success. Any other status just closes the dialog and
				// leaves this screen open.
				if (sendmsg.status==10000) {
					Intent getdoctextintent=new Intent(PicturesShowActivity.this,GraphicContentActivity.class);
					// Passes the compressed local file and its server-side path. The extras after
					// these are copied unchanged from the Intent that opened this screen, so the
					// graphic screen receives the doctor and order details the caller supplied.
					getdoctextintent.putExtra("sendmsg", file);
					getdoctextintent.putExtra("serverurl", sendmsg.data.filepath);
					getdoctextintent.putExtra("zixunType",getIntent().getIntExtra("zixunType", 0));
					getdoctextintent.putExtra("id",getIntent().getStringExtra("id"));
					getdoctextintent.putExtra("headimg",getIntent().getStringExtra("headimg"));
					getdoctextintent.putExtra("name",getIntent().getStringExtra("name"));
					getdoctextintent.putExtra("hangyezhicheng",getIntent().getStringExtra("hangyezhicheng"));
					getdoctextintent.putExtra("yname",getIntent().getStringExtra("yname"));
					getdoctextintent.putExtra("office_name",getIntent().getStringExtra("office_name"));
					getdoctextintent.putExtra("price", getIntent().getStringExtra("price"));
					getdoctextintent.putExtra("ordersn", getIntent().getStringExtra("ordersn"));
					getdoctextintent.putExtra("orderid", getIntent().getStringExtra("orderid"));
					getdoctextintent.putExtra("doctor_id", getIntent().getStringExtra("doctor_id"));
					startActivity(getdoctextintent);
					// Finishing drops the preview, so going back from the next screen does not
					// return to it.
					finish();
				}
				
			}
			
			@Override
			public void failure(RetrofitError error) {
				// The progress dialog is closed before the network dialog is shown.
				ProgressDialogUtils.Close(dialog);
				showNetworkDialog();
			}
		});
		
	}
	/**
	 * Same upload as setPictureTuWen, but success opens KuaiSuTiWenPiceActivity and passes only
	 * the file and the server path.
	 */
	private void setPicture(final File file) {
		final ProgressDialog dialog = ProgressDialogUtils.showDialog(this,"正在加载信息,请稍等...");
		RetrofitUtils.createApi(KangZhiUserApi.class).sendmsgtuwen(new TypedFile("image/*",file),new RetrofitUtils.ActivityCallback< SendMsgModel>(this) {
			@Override
			public void success(SendMsgModel sendmsg, Response response) {
				ProgressDialogUtils.Close(dialog);
				if (sendmsg.status==10000) {
					Intent getdoctextintent=new Intent(PicturesShowActivity.this,KuaiSuTiWenPiceActivity.class);
					getdoctextintent.putExtra("sendmsg", file);
					getdoctextintent.putExtra("serverurl", sendmsg.data.filepath);
					startActivity(getdoctextintent);
					finish();
				}
				
			}
			
			@Override
			public void failure(RetrofitError error) {
				ProgressDialogUtils.Close(dialog);
				showNetworkDialog();
			}
		});
		
	}
	/**
	 * Same upload again; success opens BeautyPiceActivity with the file and the server path.
	 */
	private void setMeiRongPicture(final File file) {
		final ProgressDialog dialog = ProgressDialogUtils.showDialog(this,"正在加载信息,请稍等...");
		RetrofitUtils.createApi(KangZhiUserApi.class).sendmsgtuwen(new TypedFile("image/*",file),new RetrofitUtils.ActivityCallback< SendMsgModel>(this) {
			@Override
			public void success(SendMsgModel sendmsg, Response response) {
				ProgressDialogUtils.Close(dialog);
				if (sendmsg.status==10000) {
					Intent getdoctextintent=new Intent(PicturesShowActivity.this,BeautyPiceActivity.class);
					getdoctextintent.putExtra("sendmsg", file);
					getdoctextintent.putExtra("serverurl", sendmsg.data.filepath);
					startActivity(getdoctextintent);
					finish();
				}
				
			}
			
			@Override
			public void failure(RetrofitError error) {
				ProgressDialogUtils.Close(dialog);
				showNetworkDialog();
			}
		});
		
	}
	
	
	
		
		
	}
