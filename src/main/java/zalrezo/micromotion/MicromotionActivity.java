/*
 * Runs the camera screen: onCreate wires the views, settings, animations and broadcast receivers,
 * and separate handler, listener and receiver objects each get this activity and work on its
 * package-visible fields. A capture starts in startCapture, which goes through delayHandler when a
 * timer is set and through shutter otherwise. The idle flag and captureTask together mark a busy
 * capture, and dispatchKeyEvent and mClick check them to refuse or stop actions. Pictures go to
 * folderPath, which prepareFolder must set before deleteAllPictures or the folder buttons read it;
 * onDestroy unregisters the receivers and cancels the timer.
 */
package zalrezo.micromotion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class MicromotionActivity extends Activity{
	
	ImageButton timerButton;
	SeekBar zoomBar;
	
	Vibrator vibrator;
	SaveImagesTask captureTask;
	String folderPath;
	Typeface typeface;
	String currentTime;
	Date captureDate;

	private Animation slideUpIn;
	private Animation slideUpOut;
	private Animation slideDownIn;
	private Animation slideDownOut;

	public AlertDialog.Builder dialogBuilder;
	Dialog dialog;
	ImageButton timerButtonSelected;
	File dirFile;
	File[] fileList;
	RelativeLayout upperLayout;
	RelativeLayout lowerLayout;

	SharedPreferences defaultPrefs;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	Camera.Parameters cameraParams;
	TextView infoText;
	TextView blackText;
	ProgressBar progressBar;
	Line_Image crossLine;
	CameraSurface cameraSurface;
		
	/**
	 * Passed to showDialog in mClick and matched by the switch in onCreateDialog.
	 */
	private final int dialogResolutionId = 0,
			dialogNumberId = 1,
			dialogTimeId = 2,
			dialogTimerId = 3;

	private final String resolutionNKey = "Resolution_N";
	private final String resolutionWKey = "Resolution_W";
	private final String resolutionHKey = "Resolution_H";
	private final String numOfPictureKey = "NumOfPicture";
	private final String numOfSecondKey = "NumOfSecond";
	private final String numOfZoomKey = "NumOfZoom";
	
	public Resources resources;
	Context appContext;
	TextView timeText;
	TextView counterText;
	
	int previewWidth;
	int previewHeight;
	boolean newImagesSaved = false;
	public int timerSeconds = 0;
	/**
	 * Raw list; dispatchKeyEvent clears it when a capture is stopped before any captureTask
	 * exists.
	 */
	ArrayList capturedFrames = null;
	int[] pixels = null;
	public byte[][] yuvFrames = null;
	int capturedCount = 0;
	int shotCount = 0;

	int pictureCount = 20;
	int intervalMs = 1000;
	/**
	 * Evaluated once, during construction, from the two defaults above: 1000 / 20 = 50 ms.
	 */
	int intervalStepMs = this.intervalMs / this.pictureCount;
	int elapsedMs = 0;
	Bitmap bitmap;
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	/**
	 * onCreate sends this handler message 0, and onDestroy removes that message.
	 */
	Handler infoHandler = new ClockHandler(this);

	/**
	 * onDestroy sets this to false.
	 */
	boolean running = true;
	/**
	 * Set false while work is under way, such as a capture or a delete. Most buttons and keys are
	 * refused until it is true again.
	 */
	boolean idle = true;
	
	BroadcastReceiver screenReceiver = new ScreenReceiver(this);

	BroadcastReceiver mediaScanReceiver = new MediaScannerReceiver(this);

	/**
	 * powerPresses is counted by checkPowerCounter. onCreate overwrites powerCounter and
	 * powerTimeMs from preferences, with defaults of 3 and 1000 ms.
	 */
	int powerPresses = 0;
	int powerCounter = 2;
	int powerTimeMs = 1500;
	Timer timer = new Timer();
	BroadcastReceiver phoneStateReceiver = new VibrateReceiver(this);
	Handler shutter = new PreviewStartHandler(this);
	Handler vibrateHandler = new VibrateHandler(this);
	int maxZoom = 100;
	int zoomIndex = 0;
	View.OnClickListener previewClickListener = new CaptureClickListener(this);
	int pendingTimerSec = 0;
	Handler delayHandler = new CountdownHandler(this);
	Camera.PictureCallback pictureCallback = new PictureSaveCallback(this);
	boolean shutterReady = true;
	/**
	 * Used by formatTimestamp, which adds the milliseconds after this pattern.
	 */
	SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmm.ss");
	boolean blackOverlayOn = false;
	boolean infoVisible = false;
	public Toast toast = null;
	Handler actionHandler = new ActionHandler(this);
	boolean shotPending = false;
	int resolutionIndex = 0;
	BroadcastReceiver infoUpdateReceiver = new SettingsReceiver(this);
	boolean flashOn = false;
	boolean crossLineVisible = true;
	boolean vibrateMode = true;
	Handler highlightHandler = new PreviewResetHandler(this);
	boolean menuOpen = false;
	boolean busy = false;

	static void scanMediaFile(MicromotionActivity activity, File file) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		activity.sendBroadcast(intent);
	}

	// Converts an NV21 (YUV420sp) frame to ARGB pixels
	public static void yuvToArgb(int[] rgb, byte[] yuv420sp, int width, int height){
		// rgb must hold at least width * height ints, and yuv420sp needs frameSize luma bytes
		// followed by interleaved chroma.
		final int frameSize = width * height;
		int r;
		int g;
		int b;
		int y;
		int y1192;
		int u;
		int v;


		for (int j = 0, yp = 0; j < height; j++){
			// Each chroma row serves two luma rows, hence j >> 1. For example, with width 640,
			// rows 2 and 3 both start their chroma at frameSize + 640.
			int uvp = frameSize + (j >> 1) * width;
			u = 0;
			v = 0;
			for (int i = 0; i < width; i++, yp++){
 				y = (0xff & yuv420sp[yp]) - 16;
				if (y < 0) y = 0;
				// One chroma pair is read per two pixels, on even columns, with V before U; odd
				// columns reuse the pair.
				if ((i & 1) == 0){
					v = (0xff & yuv420sp[uvp++]) - 128;
					u = (0xff & yuv420sp[uvp++]) - 128;
				}
				
				// The factors are conversion coefficients scaled by 1024, so each channel carries
				// 10 fractional bits until the final shifts.
				y1192 = 1192 * y;
				r = y1192 + 1634 * v;
				g = y1192 - 833 * v - 400 * u;
				b = y1192 + 2066 * u;

				// Clamps each channel to 0..262143, the 18-bit range that holds 8 integer bits
				// above the 10 fractional ones.
				if (r < 0) r = 0; else if (r > 262143) r = 262143;
				if (g < 0) g = 0; else if (g > 262143) g = 262143;
				if (b < 0) b = 0; else if (b > 262143) b = 262143;
				
				// The shifts move the integer bits of each channel into place: r << 6 lands in
				// bits 16-23, g >> 2 in bits 8-15 and b >> 10 in bits 0-7. A clamped r of 262143
				// gives 0xff0000, and alpha is always opaque.
				rgb[yp] = 0xff000000 | (((r << 6) & 0xff0000)) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
			}
		}
	}

	// true if the requested size fits into half of the maximum heap
	static boolean hasEnoughMemory(int width, int height, int count) {
		// Compares a pixel count with half the heap in bytes. For example, with 64 MB of heap, 640
		// * 480 * 20 = 6,144,000 is under 33,554,432, so the result is true.
		return !(Runtime.getRuntime().maxMemory() / 2.0 < width * height * count);
	}

	public static byte[] toJpegBytes(Bitmap bitmap){
		// Quality 100 JPEG, held entirely in memory, so the array is as large as the compressed
		// image.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		return bos.toByteArray();
	}

	public final String formatTimestamp(long ts){
		String s = this.fileNameFormat.format(new Date(ts));
		// The milliseconds are zero-padded to three digits, so a timestamp whose remainder is 45
		// ends in "_045" and names within the same second still differ.
		return s + "_" + String.format("%03d", ts % 1000);
	}

	// Once the counter reaches powerCounter, the running task is cancelled, all pictures are deleted and the activity quits
	public final void checkPowerCounter() {
		// A ResetCounterTask is scheduled on every call, including the one that finishes the
		// activity.
		this.timer.schedule(new ResetCounterTask(this), this.powerTimeMs);
		// The check runs before the increment, so starting from 0 the purge happens on call number
		// powerCounter + 1, e.g. the 4th call with the default Power_Counter of 3.
		if (this.powerPresses == this.powerCounter) {
			// Only a task that is actually running is cancelled; a finished or pending task is
			// left alone.
			if (captureTask != null && captureTask.getStatus() == AsyncTask.Status.RUNNING) {
				captureTask.cancel(true);
			}
			deleteAllPictures();
			finish();
		}
		// Still incremented after finish() on the purging call.
		this.powerPresses++;
	}

	public final void showToast(String message){
		// A single Toast is created once and reused, so a new message replaces the text on screen
		// instead of queueing behind the last one.
		if (toast ==  null){
			this.toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		}
		this.toast.setDuration(Toast.LENGTH_SHORT);
		this.toast.setText(message);
		this.toast.show();
	}

	public final void prepareFolder() {
		String path = "";
		// Both settings come from the default preference store, with defaults of "micromotion" and
		// false.
		String folderName = this.defaultPrefs.getString("Folder_Choice", "micromotion");
		boolean useExternalSD = this.defaultPrefs.getBoolean("Folder_Location", false);
		
		if (useExternalSD){
			path = "/external_sd";
		}
		// An empty folder name leaves the path with no trailing slash. With Folder_Location on and
		// the default name, the path becomes the storage root + "/external_sd/micromotion/".
		if (folderName.length() > 0){
			path += "/" + folderName + "/";
		}
		path = Environment.getExternalStorageDirectory().getAbsolutePath() + path;
		this.folderPath = path;
		File fs = new File(path);
		
		if(!fs.exists()){
			// mkdirs also creates any missing parent folders.
			fs.mkdirs();
		}
		
	}
	
	public final void startCapture(){
		// The countdown path copies the setting into pendingTimerSec, so timerSeconds itself is
		// left as chosen.
		if (this.timerSeconds != 0){
			this.pendingTimerSec = this.timerSeconds;
			delayHandler.sendEmptyMessage(0);
		}
		else{
			// shutterReady is set again before each immediate shot is requested.
			this.shutterReady = true;
			shutter.sendEmptyMessage(0);
		}
	
	}
	
	public final void deleteAllPictures() {
		
		// Lists only the direct entries of folderPath, which prepareFolder must have set.
		File[] files = new File(folderPath).listFiles();
		
		// A folder that is missing or can't be read lists as null, as if empty.
		if (files != null && files.length > 0){
			for (int i = 0; i < files.length; i++){
				files[i].delete();
			}
			//scanning intent
			try {
				// Asks for a rescan of the whole external storage root.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			} catch (SecurityException e) {
				// Newer platforms refuse this broadcast to apps: each deleted file is scanned
				// instead, and as no scanner-finished broadcast follows, idle is set here.
				for (int i = 0; i < files.length; i++){
					scanMediaFile(this, files[i]);
				}
				this.idle = true;
			}
			return;
		}
		// Past a scan broadcast, idle waits for the scanner to finish; here, with nothing to
		// delete, it is reset at once.
		this.showToast(getString(R.string.str_NoPicture));
		this.idle = true;	
		
	}

	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		
        // true marks the event as consumed; paths that return false let the platform handle it.
        boolean result = true;
        int action = event.getAction();
        int keyCode = event.getKeyCode();

        if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
        	if (!this.idle){
				// A null captureTask here means frames are still being gathered. Removing the
				// preview callback stops new frames before the list is cleared.
				if (captureTask == null){
					this.cameraSurface.camera.setPreviewCallback(null);
					capturedFrames.clear();
					counterText.setText("");
					counterText.setVisibility(View.GONE);		
					idle = true;
				}
				
				if (captureTask != null && captureTask.getStatus() == AsyncTask.Status.RUNNING){
					captureTask.cancel(true);
				}
			}
			else{
				System.gc();
				finish();
				result = false;
			}
        }
		else if (!this.idle){
			if (keyCode == KeyEvent.KEYCODE_BACK && this.idle == false && captureTask == null){
				showToast(getString(R.string.str_StopCapture));
				this.cameraSurface.camera.setPreviewCallback(null);
				capturedFrames.clear();
				counterText.setText("");
				counterText.setVisibility(View.GONE);		
				this.idle = true;
			}
			else{
				showToast(getString(R.string.str_ImageProcessing));
				result = false;
			}
		}
        else {
        	// Key releases while idle are handled here, before the switch, so the switch sees only
        	// presses.
        	if (action == KeyEvent.ACTION_UP) {
        		if (keyCode == KeyEvent.KEYCODE_BACK) {
        			System.gc();
        			return result;
        		}
        		// A released volume key is taken without zooming again, as its press zoomed already;
        		// every other released key returns false.
        		return keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
        	}
			switch (keyCode) {
				case KeyEvent.KEYCODE_VOLUME_UP:
					this.cameraParams = this.cameraSurface.camera.getParameters();
					if (this.cameraParams.isZoomSupported()) {
						this.zoomIndex += 1;
						// Clamps to the camera's maximum zoom. For example, with a maximum of 30,
						// a press at 30 gives 31, which is set back to 30.
						if (this.zoomIndex >= cameraParams.getMaxZoom()) {
							this.zoomIndex = cameraParams.getMaxZoom();
						}
						cameraParams.setZoom(this.zoomIndex);
						this.cameraSurface.camera.setParameters(this.cameraParams);
						this.actionHandler.sendEmptyMessage(0);
						// The seek bar is updated after the camera, so it shows the clamped index.
						this.zoomBar.setProgress(this.zoomIndex);
					}
					break;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					this.cameraParams = this.cameraSurface.camera.getParameters();
					if (this.cameraParams.isZoomSupported()) {
						this.zoomIndex--;
						if (this.zoomIndex <= 0) {
							this.zoomIndex = 0;
						}
						cameraParams.setZoom(this.zoomIndex);
						cameraSurface.camera.setParameters(this.cameraParams);
						this.actionHandler.sendEmptyMessage(0);
						this.zoomBar.setProgress(this.zoomIndex);
					}
					break;
				default:
					result = false;
					break;
			}
        }
        return result;
    }

	public final void updateInfoText() {
		String str;
		str = this.getString(R.string.info_Resolution) + this.previewWidth+ "x" + this.previewHeight + "\n";
		str += String.format(this.getString(R.string.info_Number) , this.pictureCount) + "\n";
		// Integer division, so an interval of 1500 ms is shown as 1.
		str += String.format(this.getString(R.string.info_Seconds), this.intervalMs / 1000) + "\n";
		str += String.format(this.getString(R.string.info_Timer), this.timerSeconds) + "\n";
		str += String.format(this.getString(R.string.info_Zooms), this.zoomIndex);
		
		this.infoText.setText(str);		
	}
	
	public void mClick(View v){
		
		// While busy, only the black-screen toggle is accepted.
		if (v.getId() != R.id.iv_black && this.idle == false){
			this.showToast(this.getString(R.string.str_ImageProcessing));
			return;			
		}			
		
		switch(v.getId())
		{
			case R.id.iv_resolution:
				showDialog(this.dialogResolutionId);
				break;

			case R.id.iv_pic_counter:
				showDialog(this.dialogNumberId);
				break;

			case R.id.iv_time:
				showDialog(this.dialogTimeId);
				break;
				
			case R.id.iv_timer:
				this.timerButtonSelected = (ImageButton)v;
				// Padding and a dark overlay mark the button as pressed, and highlightHandler is
				// sent message 0 after 100 ms.
				this.timerButtonSelected.setPadding(2, 2, 2, 2);
				this.timerButtonSelected.setColorFilter(0xaa111111, PorterDuff.Mode.SRC_OVER);
				this.highlightHandler.sendEmptyMessageDelayed(0, 100);
				showDialog(this.dialogTimerId);
				break;
			case R.id.iv_trash:
				// idle is cleared before the folder is listed, so other buttons stay blocked while
				// WorkerThread runs; it is restored right away when there is nothing to delete.
				this.idle = false;
				this.dirFile = new File(this.folderPath);
				this.fileList = this.dirFile.listFiles();
				if (this.fileList != null && this.fileList.length > 0){
					Toast.makeText(this, getString(R.string.str_AllDelete), Toast.LENGTH_LONG).show();
					new WorkerThread(this).start();
				}
				else{
					Toast.makeText(this, getString(R.string.str_NoPicture), Toast.LENGTH_LONG).show();	
					this.idle = true;
				}
				break;
			case R.id.iv_crossline:
				// The flag means "show on next click": it starts true, and onCreate hides the
				// line, so the first click shows it.
				if (this.crossLineVisible) {
					this.crossLine.setVisibility(View.VISIBLE);
					this.crossLine.invalidate();
				} else {
					this.crossLine.setVisibility(View.GONE);
				}
				this.crossLineVisible = !this.crossLineVisible;
				break;
			case R.id.iv_flash:
				this.cameraParams = this.cameraSurface.camera.getParameters();
				// Flash is toggled only when the camera reports a flash mode. Torch mode keeps the
				// light on continuously.
				if (this.cameraParams.getFlashMode() != null){
					ImageView imageView = (ImageView) findViewById(R.id.iv_flash);
					this.flashOn = !this.flashOn;
					if(this.flashOn){
						this.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						imageView.setImageResource(R.drawable.select_flash_on);
					} else {
						this.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						imageView.setImageResource(R.drawable.select_flash_off);
					}
					cameraSurface.camera.setParameters(this.cameraParams);	
				}
				break;
			case R.id.iv_setting:
				startActivity(new Intent(this, SettingPrefActivity.class));
				break;
			case R.id.iv_black:
				this.blackOverlayOn = !this.blackOverlayOn;
				if (this.blackOverlayOn){
					this.blackText.setVisibility(View.VISIBLE);
					this.upperLayout.startAnimation(this.slideUpOut);
					this.lowerLayout.startAnimation(this.slideDownOut);
					// Turning the overlay on also slides both bars out, so menuOpen is flipped to
					// stay in step with onCreateOptionsMenu.
					this.menuOpen = !this.menuOpen;	
				}
				else{
					this.blackText.setVisibility(View.GONE);
				}
				break;
			case R.id.iv_folder:
				this.dirFile = new File(this.folderPath);
				this.fileList = this.dirFile.listFiles();
				// 아무 이미지 없을때
				if (this.fileList == null || this.fileList.length == 0) {
					showToast(this.getString(R.string.str_NoPicture));
					this.idle = true;
					break;
				}
				
				// actionHandler gets message 1, and a torch left on is switched off afterwards.
				this.actionHandler.sendEmptyMessage(1);
				if (this.flashOn){
					cameraParams = cameraSurface.camera.getParameters();
					cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					cameraSurface.camera.setParameters(this.cameraParams);	
					ImageView imageView = (ImageView) findViewById(R.id.iv_flash);
					imageView.setImageResource(R.drawable.ic_flash_off);
					this.flashOn = false;
				}
				System.gc();
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.hee_camera);
		typeface = Typeface.createFromAsset(getAssets(), "NanumGothic.ttf");
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		timerButton = (ImageButton)findViewById(R.id.iv_timer);
		progressBar = (ProgressBar)findViewById(R.id.progressbar);
		blackText = (TextView)findViewById(R.id.tv_black);
		blackText.setOnClickListener(this.previewClickListener);
		zoomBar = (SeekBar)findViewById(R.id.zoombar);
		zoomBar.setOnSeekBarChangeListener(new ZoomSeekListener(this));
		appContext = this;
		crossLine = (Line_Image)findViewById(R.id.lview);
		crossLine.setVisibility(View.GONE);
			
		cameraSurface = (CameraSurface)findViewById(R.id.preview);
		cameraSurface.setOnClickListener(this.previewClickListener);
		cameraSurface.setOnLongClickListener(new FocusLongClickListener(this));
		
		infoText = (TextView)findViewById(R.id.tv_Info);		
		infoText.setTypeface(typeface);
		timeText = (TextView)findViewById(R.id.tv_time);
		timeText.setTypeface(typeface);
		counterText = (TextView)findViewById(R.id.textCounter);
		counterText.setTypeface(typeface);
		counterText.setVisibility(View.GONE);
		
		// Power-button settings come from the private "micromotion" store, while folder and info
		// settings come from the default store.
		this.prefs = getSharedPreferences("micromotion", MODE_PRIVATE);
		this.prefsEditor = this.prefs.edit();

		// Power_Time is stored in seconds, so the default of 1 becomes 1000 ms.
		this.powerTimeMs = this.prefs.getInt("Power_Time", 1) * 1000;
		this.powerCounter  = this.prefs.getInt("Power_Counter", 3);
		this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		infoVisible = this.defaultPrefs.getBoolean("Shooting_Info", true);
		if (infoVisible == true){
			infoText.setVisibility(View.VISIBLE);
		} else {
			infoText.setVisibility(View.GONE);
		}
		// Sets folderPath, which the trash and folder buttons and deleteAllPictures read.
		prepareFolder();
		this.infoHandler.sendEmptyMessage(0);

		this.upperLayout = (RelativeLayout)findViewById(R.id.rl_up);

		 this.lowerLayout = (RelativeLayout)findViewById(R.id.rl_down);

		 this.slideUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_out);
		 this.slideUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_in);
		 // Each slide animation gets its own listener object, one for hiding and one for showing
		 // each bar.
		 this.slideUpOut.setAnimationListener(new HideAnimationListener(this));		 
		 this.slideUpIn.setAnimationListener(new ShowAnimationListener(this));

		 this.slideDownOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_dn_out);
		 this.slideDownIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_dn_in);
		 this.slideDownOut.setAnimationListener(new HideSecondaryAnimationListener(this));		 
		 this.slideDownIn.setAnimationListener(new ShowSecondaryAnimationListener(this));
		 registerReceivers();

		 
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu key toggles both bars with slide animations. Returning false means no options
		// menu is shown.
		if (menuOpen) {
			this.upperLayout.startAnimation(slideUpIn);
			this.lowerLayout.startAnimation(slideDownIn);
		}
		else {
			this.upperLayout.startAnimation(slideUpOut);
			this.lowerLayout.startAnimation(slideDownOut);
		 }
		menuOpen = !menuOpen;	
		return false;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {

		// A new builder is made for each id. Activity.showDialog calls this only once per id and
		// reuses the dialog afterwards, so the checked item is computed at first opening.
		this.dialogBuilder = new AlertDialog.Builder(this);
		int checkedRB = 0;
		this.resources = this.getResources();
		switch (id) {
			case dialogResolutionId:
				//Resolution list
				this.cameraParams = this.cameraSurface.camera.getParameters();
				List<Camera.Size> sizes = this.cameraParams.getSupportedPreviewSizes();
				String[] sizeStrings = new String[sizes.size()];
				
				checkedRB = 0;
				int i = 0;
				int width = this.cameraParams.getPreviewSize().width;
				// Matches by width only, so if two sizes share the current width, the later one is
				// checked.
				for (Camera.Size s : sizes){
					sizeStrings[i] = s.width + " x " + s.height;
					if (width == s.width)
						checkedRB = i;
					i += 1;
				}
				dialogBuilder.setTitle(this.resources.getString(R.string.DIALOG_RESOLUTION));
				dialogBuilder.setSingleChoiceItems(sizeStrings, checkedRB, new ResolutionDialogListener(this));
				
				break;
			case dialogNumberId:
				// Starting at -1 makes the first item index 0. If pictureCount matches no item,
				// checkedRB stays 0.
				int iterator = -1;
				int[] numberItems = this.resources.getIntArray(R.array.num_number_value);

				for (int item : numberItems) {
					// Set Current checked Radio-Button
					iterator += 1;
					if (this.pictureCount == item) {
						checkedRB = iterator;
					}
				}
				dialogBuilder.setTitle(this.resources.getString(R.string.DIALOG_NUMBER));
				dialogBuilder.setSingleChoiceItems(this.resources.getStringArray(R.array.num_number), checkedRB, new PictureNumberDialogListener(this));
				break;
				
			case dialogTimeId:
				dialogBuilder.setTitle(this.resources.getString(R.string.DIALOG_TIME));
				dialogBuilder.setItems(this.resources.getStringArray(R.array.num_time), new SecondsDialogListener(this));
				break;
			case dialogTimerId:
				dialogBuilder.setTitle(this.resources.getString(R.string.DIALOG_TIMER));	
				dialogBuilder.setItems(this.resources.getTextArray(R.array.num_timer), new TimelapseDialogListener(this));
		}
		
		// The dialog is shown here as well as being returned to the framework.
		this.dialog = this.dialogBuilder.create();
		this.dialog.show();	

		return this.dialog;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_black:
			this.blackOverlayOn = !this.blackOverlayOn;
			if (this.blackOverlayOn){
				this.blackText.setVisibility(View.VISIBLE);
			}
			else{
				this.blackText.setVisibility(View.GONE);
			}
			break;
		case R.id.menu_setting:
			break;
		case R.id.menu_info:
			this.infoVisible = !this.infoVisible;
			if (this.infoVisible == true){
				infoText.setVisibility(View.GONE);
			} else {
				infoText.setVisibility(View.VISIBLE);
			}
			break;
			
		case R.id.menu_exit:
			// Shows a toast, then finishes the activity.
			showToast(this.getString(R.string.str_Exit));
			System.gc();
			finish();
			break;
		case R.id.menu_help:
			break;
		default:
			return false;
		}
		return true;
	}
	
	// Registered once from onCreate, as onDestroy is the only place that unregisters them.
	final void registerReceivers(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Scanner broadcasts carry a file URI, and a filter without a data scheme would not match
		// intents that have data.
		filter.addDataScheme("file");
		this.registerReceiver(mediaScanReceiver, filter);
		
		filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		this.registerReceiver(screenReceiver, filter);
	

		filter = new IntentFilter();
		filter.addAction("zalrezo.micromotion.INFO_UPDATE");
		this.registerReceiver(infoUpdateReceiver, filter);

		filter = new IntentFilter();
		// The keyguard action is a plain string and is filtered together with phone state changes
		// for the same receiver.
		filter.addAction("com.android.internal.policy.impl.PhoneWindowManager.DELAYED_KEYGUARD");
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		this.registerReceiver(phoneStateReceiver, filter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//release the resources
		this.running = false;
		// Drops the pending info message so the handler does not keep working after destruction.
		this.infoHandler.removeMessages(0);
		this.yuvFrames = null;
		this.pixels = null;
		System.gc();
		// Unregisters each of the four receivers that registerReceivers added.
		this.unregisterReceiver(mediaScanReceiver);
		this.unregisterReceiver(screenReceiver);
		this.unregisterReceiver(infoUpdateReceiver);
		this.unregisterReceiver(phoneStateReceiver);
		// The power counter's timer thread would outlive the activity.
		this.timer.cancel();
	}

}
