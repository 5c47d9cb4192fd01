/*
 * Runs a camera preview inside this surface through the SurfaceHolder callbacks. surfaceCreated
 * opens the default camera and binds it to the holder, surfaceChanged picks a preview size,
 * applies it and starts the preview, and surfaceDestroyed stops and releases the camera. The
 * chosen size is cached in the "micromotion" preferences, so the search runs only until a size is
 * stored, and later surface changes reuse it. After each preview start, an INFO_UPDATE broadcast
 * is sent through the stored context.
 */
package zalrezo.micromotion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class CameraSurface extends SurfaceView implements SurfaceHolder.Callback{
	
	SurfaceHolder surfaceHolder;
	Camera camera;
	int rotation = 0;
	
	
	Context context;
	
	// Preferences
	SharedPreferences preferences;	
	SharedPreferences.Editor preferencesEditor;
		
	private final String PREF_RESOLUTION_N = "Resolution_N";	
	private final String PREF_RESOLUTION_W = "Resolution_W";
	private final String PREF_RESOLUTION_H = "Resolution_H";	

	
	public CameraSurface(Context context) {
		super(context);
		camera = null;
		setupSurface(context);
	}
	
	public CameraSurface(Context context, AttributeSet attrs) {
		super(context, attrs);	
		camera = null;
		setupSurface(context);
	}
	
	public CameraSurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		camera = null;
		setupSurface(context);
	}
	
	
	private void setupSurface(Context c) {
		context = c;
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// Older Android releases need the push-buffer type for a camera preview surface, and newer
		// ones ignore it.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);		
		
		preferences = c.getSharedPreferences("micromotion", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		int BestResolutionN;
		int BestResolutionW;
		int BestResolutionH;
		
		BestResolutionN = preferences.getInt(PREF_RESOLUTION_N, 999);
		BestResolutionW = preferences.getInt(PREF_RESOLUTION_W, 0);
		BestResolutionH = preferences.getInt(PREF_RESOLUTION_H, 0);
		
		Camera.Parameters p = camera.getParameters();
				
		// The defaults 999 and 0 mark that no size has been stored yet.
		if( BestResolutionN == 999 || BestResolutionW == 0 || BestResolutionH == 0 ){
			List<Camera.Size> sizes = p.getSupportedPreviewSizes();			
			
			if(sizes != null) {   
				Camera.Size cur_size = null;
				Camera.Size best_size = null;
				int slowNum = 0;
				int minG = 10000, cur = 0;
				 
				// Keeps the size whose height is nearest the surface height h, and the strict
				// comparison keeps the first of any tie. For heights 720, 480, 320 and h = 480,
				// the gaps are 240, 0 and 160, so 480 wins after two improvements.
				for (Iterator<Camera.Size> iter = sizes.iterator(); iter.hasNext(); ) {   
					cur_size = iter.next();   
					
					cur = Math.abs(cur_size.height - h);
					if( cur < minG){
						minG = cur;
						slowNum++;
						best_size = cur_size;
					}				
				}   
				
				// stored value is the number of improvements found, minus one
				slowNum--;
				
				p.setPreviewSize(best_size.width, best_size.height);
				preferencesEditor.putInt(PREF_RESOLUTION_N, slowNum);
				preferencesEditor.putInt(PREF_RESOLUTION_W, best_size.width);
				preferencesEditor.putInt(PREF_RESOLUTION_H, best_size.height);
				preferencesEditor.commit();
			}			
		}else{
			p.setPreviewSize(BestResolutionW, BestResolutionH);
		}
		
		camera.setParameters(p);
		
		camera.startPreview();
		
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("zalrezo.micromotion.INFO_UPDATE");
		
		context.sendBroadcast(broadcastIntent);
		
	}
	
	
	/**
	 * Camera.open() takes the first back-facing camera. If binding the preview fails, the camera
	 * is released and the field is left null.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		camera = Camera.open();

		try {
            camera.setPreviewDisplay(surfaceHolder);
        }
        catch (IOException exception) {
            camera.release();
            camera = null;            
        }
		
	}
	
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
            camera.setPreviewCallback(null);

			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
