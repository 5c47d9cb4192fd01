/*
 * Sets up a grid of picture thumbnails for the folder named by the FOLDER extra. Sort direction
 * comes from the Picture_Order preference and column width from the display height. onCreate
 * stores the resolver, context, folder, flag and sort order, then posts message 0 after 10 ms to a
 * ThumbnailHandler built on this activity. While the activity is in front, the system auto-rotate
 * setting is switched on, and on pause it goes back off only if it was off when the activity was
 * created.
 */
package zalrezo.micromotion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;

public class ImageViewer extends Activity {

	protected ContentResolver contentResolver;
	Context appContext;
	GridView gridView;
	int columnWidth = 96;
	String rotationSettingKey = "accelerometer_rotation";
	
	String folderPath;
	GalleryAdapter adapter = null;
	boolean newImageFlag = false;
	
	Cursor cursor;
	String sortOrder;
	ArrayList imageList;
	int savedRotation = 0;
	
	ProgressDialog progressDialog;
	
	Handler handler = new ThumbnailHandler( this );
	
	public Toast toast = null;
	/**
	 * Reuses one Toast so that a new message replaces the one on screen instead of queueing, and
	 * every message shows for the long duration.
	 */
	public final void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		}
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setText(msg);
		toast.show();
	}
	
	BitmapFactory.Options decodeOptions;	
	

	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	
		decodeOptions = new BitmapFactory.Options();
		
		setContentView(R.layout.image_list);
	
		SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean bListOrder = myPreferences.getBoolean("Picture_Order", true);		
		
		if (bListOrder) {
			// The preference defaults to true, which picks the descending suffix.
			sortOrder = " COLLATE LOCALIZED DESC";
		} else {
			sortOrder = " COLLATE LOCALIZED ASC";
		}
		
		WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		int displayHeight = d.getHeight();
		// Displays taller than 480 pixels get 128-pixel columns instead of 96, and the grid adds 2
		// to either width.
		if(displayHeight > 480){
			columnWidth = 128;
		}
		
		savedRotation = Settings.System.getInt(getContentResolver(), rotationSettingKey, 0);
		
		contentResolver = getContentResolver();		
		appContext = getApplicationContext();
	
		Intent intent = getIntent();
		newImageFlag = intent.getBooleanExtra("bNewImage", true);	
		folderPath = intent.getStringExtra("FOLDER");
			
		gridView = (GridView) findViewById(R.id.ImgGridView);
		gridView.setColumnWidth(columnWidth + 2);
		gridView.setAlwaysDrawnWithCacheEnabled(true);
		
		handler.sendEmptyMessageDelayed(0, 10);
		
	}
	
	public void onPause(){
		super.onPause();
		if(savedRotation == 0)
			android.provider.Settings.System.putInt(getContentResolver(), rotationSettingKey, 0);
	}
	
	public void onResume(){
		super.onResume();
		android.provider.Settings.System.putInt(getContentResolver(), rotationSettingKey, 1);
		
	}
	
	
}
