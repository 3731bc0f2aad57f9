/*
 * Previews a photo picked from the album so the user can confirm or cancel it. onCreate sets the
 * orientation and layout, then initPhotoView reads the "photo_bundle" extra, loads the chosen file
 * with Glide and wires the two buttons. Confirm hands the bundled "photo_data" Intent back as the
 * RESULT_OK data, while cancel just finishes.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldalia.game.utils.ResourceUtil;

import java.io.File;

public class ShowAlbumPhotoActivity extends BaseActivity{
	public Context context = this;
	public ImageView image_show_album;
	public TextView button_cancel;
	public TextView button_confirm;
	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		// Portrait is only requested when the SDK level is not exactly O; on O the activity keeps
		// its default orientation.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			//非O版本可以设置方向
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

        setContentView(ResourceUtil.getLayoutId(this, "lelangf_activity_showalbum_photo"));
        initPhotoView();
	}
	public final void  initPhotoView(){
		
		image_show_album = (ImageView) findViewById(ResourceUtil.getId(context, "image"));

		Intent i = getIntent();//接收intent
		Bundle bund = i.getBundleExtra("photo_bundle");//获取从相册中选择好的照片传过来的Bundle
		final Intent sureData = bund.getParcelable("photo_data");//获取照片数据
		String mImgShowpath = bund.getString("choose_image_path");
		
     
    	// The buttons are wired only when a path and the result Intent are both present and the
    	// file exists; otherwise the page shows nothing and neither button reacts.
    	if (!TextUtils.isEmpty(mImgShowpath) && sureData != null) {
			File imgFile = new File(mImgShowpath);
			if(imgFile.exists()){
				Uri imageUri = Uri.fromFile(imgFile);
				try {
					Glide.with(context).load(imageUri).into(image_show_album);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				button_cancel = (TextView) findViewById(ResourceUtil.getId(context, "btn_cancel"));
				button_cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ShowAlbumPhotoActivity.this.finish();
					}
				});
				button_confirm = (TextView) findViewById(ResourceUtil.getId(context, "btn_confirm"));
				button_confirm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The Intent the caller passed in becomes this activity's result, so the
						// caller gets it back in onActivityResult.
						setResult(RESULT_OK, sureData);
						ShowAlbumPhotoActivity.this.finish();
					}
				});
			}
		}
		
	}
}
