/*
 * Base fragment that launches camera capture, gallery picking, cropping and preview activities and
 * turns their results into a file path. The camera output location is built from DATA_PATH and
 * DATA_NAME and saved to default shared preferences before capture. readPath restores it from
 * there when camera or preview results are handled. Subclasses handle the results and pass the
 * request code to getResultUriToPath or toCatPicture.
 */
package com.example.getimagetest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * 该类Fragment不可单独使用，集合了多种获取图片的方法
 */
public abstract class FragmentCamera extends Fragment {
	private final String SAVE_DATA_NAME = "save_data_name";
	private final String SAVE_DATA_PATH = "save_data_path";
	
	/**
	 * Request codes for startActivityForResult; getResultUriToPath picks how to find the image
	 * path from them.
	 */
	public final int CODE_CITY = 10000;
	public final int CODE_CAMERA = 10001;
	public final int CODE_PHOTO = 10002;
	public final int CODE_PHOTO_URI = 10005;
	public final int CODE_CAT = 10003;
	public final int CODE_PREVIEW = 10004;
	
	
	private String DATA_PATH = "";
	private String DATA_NAME = "";

	private int outSize = 200;
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Camera output defaults to the external cache directory; setDataPath can replace it.
		DATA_PATH = getActivity().getExternalCacheDir().getAbsolutePath();
		
	}
	
	public void setDataPath(String path){
		DATA_PATH = path;
	}

	public void setDataName(String name){
		DATA_NAME = name;
	}
	
	public String getDataPath(){
		return DATA_PATH;
	}
	public String getDataName(){
		return DATA_NAME;
	}

	
	/**
	 * 调用系统相机
	 */
	public void toCamare(){
		Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Each capture gets a fresh timestamped name, and the location is persisted before the
		// camera starts so the result can be matched to it.
		DATA_NAME = createDataName();
		mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(DATA_PATH, DATA_NAME)));
		savePath();
		startActivityForResult(mIntent, CODE_CAMERA);
	}

	
	/**
	 * 调用城市选择
	 * @param context
	 * @param activity
	 */
	public void toSelectCity(Context context, Class<?> activity){
		Intent mIntent = new Intent(context, activity);
		startActivityForResult(mIntent, CODE_CITY);
	}


	/**
	 * 调用系统相册
	 */
	public void toPhoto(){
		Intent intent = new Intent(
				Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/jpeg");
		// The picker intent is the same either way; only the request code differs, and it later
		// selects the Uri-to-path conversion.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			startActivityForResult(intent, CODE_PHOTO_URI);
		}else{
			startActivityForResult(intent, CODE_PHOTO);
		}
		
	}
	
	/**
	 * 相机，相册调用图片裁剪
	 * @param mIntent
	 * @param requestCode
	 */
	public void toCatPicture(Intent mIntent, int requestCode){
		Intent intent = new Intent(getActivity(), ActivityCutPhoto.class);

		// Sends the resolved path and outSize (200) to the crop activity.
		intent.putExtra("out_path", getResultUriToPath(requestCode, mIntent));
		intent.putExtra("out_size", outSize);
		startActivityForResult(intent, CODE_CAT);
	
	}
	
	/**
	 * 图片地址转换
	 * @param requestCode
	 * @param mIntent
	 * @return
	 */
	public String getResultUriToPath(int requestCode, Intent mIntent){
		String imagePath = "";
		if(requestCode == CODE_CAMERA){
			// The camera writes to the saved location and returns no path, so the path is rebuilt
			// from preferences.
			readPath();
			imagePath = createDataPath();
		}else if(requestCode == CODE_PHOTO_URI){
			Uri uri = mIntent.getData();
			imagePath = UriToPath.getPath(getActivity(), uri);
		}else if(requestCode == CODE_PHOTO){
			Uri uri = mIntent.getData();
			// Older-platform results are resolved by querying the MediaStore DATA column of the
			// returned Uri and reading the first row.
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getActivity().getContentResolver().query(uri, proj,
					null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			imagePath = picturePath;
		}
		// Any other request code gives an empty string.
		return imagePath;
	}
	
	/**
	 * 调用预览图片
	 */
	public void toPreview(){
		readPath();
		Intent mIntent = new Intent(getActivity(), ActivityPreviewPhoto.class);
		mIntent.putExtra(MediaStore.EXTRA_OUTPUT, createDataPath());
		startActivityForResult(mIntent, CODE_PREVIEW);
	}


	/**
	 * 创建储存文件名
	 * @return
	 */
	private String createDataName(){
		// Example: "rpapp_" plus the current milliseconds plus ".jpg".
		return "rpapp_" + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * 创建储存文件地址
	 * @return
	 */
	public String createDataPath(){
		return DATA_PATH + File.separator + DATA_NAME;
	}

	/**
	 * 保存文件地址
	 */
	private void savePath(){
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
		edit.putString(SAVE_DATA_NAME, DATA_NAME);
		edit.putString(SAVE_DATA_PATH, DATA_PATH);
		// commit writes synchronously, so the values are stored before the camera activity starts.
		edit.commit();
	}
	
	/**
	 * 读取文件地址
	 */
	private void readPath(){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		DATA_NAME = sp.getString(SAVE_DATA_NAME, "");
		DATA_PATH = sp.getString(SAVE_DATA_PATH, "");
	}
	
}
