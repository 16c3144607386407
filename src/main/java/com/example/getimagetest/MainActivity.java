/*
 * Main screen whose two buttons start camera capture or gallery picking through the inherited
 * ActivityCamera helpers, with an ImageView that shows the result. On a capture or pick result the
 * checkboxes decide: cropping wins over preview, and with neither the picked file is decoded and
 * shown directly.
 */
package com.example.getimagetest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

public class MainActivity extends ActivityCamera implements View.OnClickListener{
	private Button toCaremaBtn, toPhotoBtn;
	private ImageView image;
	private CheckBox ToCut, ToPreview;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
	}
	
	public void initView(){
		toCaremaBtn = (Button)findViewById(R.id.button1);
		toPhotoBtn = (Button)findViewById(R.id.button2);
		image = (ImageView)findViewById(R.id.image);
		ToCut = (CheckBox)findViewById(R.id.checkBox1);
		ToPreview = (CheckBox)findViewById(R.id.checkBox2);
		
		toCaremaBtn.setOnClickListener(this);
		toPhotoBtn.setOnClickListener(this);
	}

	public void onClick(View view) {
		// button1 opens the camera and button2 the gallery.
		if(view.getId() == R.id.button1){
			toCamare();
		}else if(view.getId() == R.id.button2){
			toPhoto();
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			// Request codes are inherited from ActivityCamera.
			if(requestCode == CODE_CAMERA || requestCode == CODE_PHOTO || requestCode == CODE_PHOTO_URI){
				if(ToCut.isChecked()){
					toCatPicture(data, requestCode);
				}else if(ToPreview.isChecked()){
					toPreview();
				}else{
					String path = getResultUriToPath(requestCode, data);
					image.setImageBitmap(BitmapFactory.decodeFile(path));
				}
			}else if(requestCode == CODE_CAT){
				// The crop activity returns the saved file path in its "DATA" extra.
				image.setImageBitmap(BitmapFactory.decodeFile(data.getStringExtra("DATA")));
			}else if(requestCode == CODE_PREVIEW){
				// The preview returns encoded image bytes, decoded here for display.
				byte[] bytes = data.getByteArrayExtra(ActivityPreviewPhoto.DATA);
				image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
			}
			
		}else if(resultCode == Activity.RESULT_CANCELED){
			// Cancelled and RESULT_FIRST_USER results each show a long toast, for a cancelled and
			// a failed operation respectively.
			Toast.makeText(this, "操作已取消", Toast.LENGTH_LONG).show();
		}else if(resultCode == Activity.RESULT_FIRST_USER){
			Toast.makeText(this, "操作失败", Toast.LENGTH_LONG).show();
		}
		
	}

}
