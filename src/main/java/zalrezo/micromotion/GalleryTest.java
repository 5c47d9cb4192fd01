/*
 * Shows the files of the folder named by the FOLDER extra as a picture viewer, with a position
 * slider, arrow buttons and a slideshow that a tap on the picture toggles. onCreate lists and
 * sorts the folder, fills filePaths and fileNames in the same order, and shows the first picture,
 * or closes with a toast when there is none. currentIndex is the shared position that the arrows
 * and the slideshow toggle move. slideshowRunning records whether the slideshow was started, and
 * the slider listeners and SlideshowRunnable are each handed this activity.
 */
package zalrezo.micromotion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

public class GalleryTest extends Activity {

	ImageView imageView;

	TextView titleView;
	TextView delayView;
	TextView counterView;
	String counterHtml;
	SeekBar positionSeekBar;
	SeekBar delaySeekBar;

	ImageButton previousButton;
	ImageButton nextButton;
	
	String[] filePaths;
	String[] fileNames;
	int imageCount;
	
	Handler handler = new Handler();
	Runnable slideshowTask;
	
	int currentIndex = 0;
	int slideshowDelayMs = 0;
	
	String folderPath;

	boolean slideshowRunning;
	BitmapFactory.Options decodeOptions;	
	
	/**
	 * Steps one picture back or forward and stops at both ends, then moves the slider, decodes the
	 * new file and hides whichever arrow has nowhere left to go. With 5 pictures at index 4, the
	 * right arrow leaves the index at 4, so that arrow stays hidden.
	 */
	public void arrowClick( View view ){
		
		switch( view.getId()  ){
		case R.id.iv_arr_l:
			if( currentIndex > 0 )
				currentIndex--;
			
			break;
		case R.id.iv_arr_r:
			if( currentIndex < imageCount -1 ) 
				currentIndex++;
			
			break;
		}
		
		positionSeekBar.setProgress( currentIndex );
		Bitmap bmp = BitmapFactory.decodeFile( filePaths[currentIndex], decodeOptions );
		imageView.setImageBitmap( bmp );
		
		if( currentIndex == 0 ) {
			previousButton.setVisibility(View.INVISIBLE);	
		}
		else {
			previousButton.setVisibility(View.VISIBLE);	
		}
		
		if( currentIndex == imageCount - 1 ){
			nextButton.setVisibility(View.INVISIBLE);	
		}
		else {
			nextButton.setVisibility(View.VISIBLE);	
		}
	}

	public void ivClick( View view ){
		switch ( view.getId() ){
			case R.id.imageView1:
				// A tap on the picture starts the slideshow when it is stopped and stops it when
				// it is running. Starting from the last picture rewinds to index 0, and both
				// arrows are hidden while the slideshow runs.
				if( !slideshowRunning ){
					
					if( currentIndex == imageCount - 1)
						currentIndex = 0;
					
					slideshowRunning = true;
					handler.post( slideshowTask );
					previousButton.setVisibility(View.INVISIBLE);	
					nextButton.setVisibility(View.INVISIBLE);	
				}
				else{
					slideshowRunning = false;
					
					if( currentIndex == 0 ){
						previousButton.setVisibility(View.INVISIBLE);	
					}
					else {
						previousButton.setVisibility(View.VISIBLE);	
					}
					
					// After stopping, the arrows come back under the same end rules as in
					// arrowClick, and then the index is stepped back by one.
					if( currentIndex >= imageCount - 1 ){
						nextButton.setVisibility(View.INVISIBLE);	
					}
					else {
						nextButton.setVisibility(View.VISIBLE);	
					}
					
					currentIndex--;
				}
				
				break;
		}
	}
	
	public void nonClick( View view ){
		
	}
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView( R.layout.gallery_test );
		
		final Typeface mFace = Typeface.createFromAsset(getAssets(), "NanumGothic.ttf");						
		
		decodeOptions = new BitmapFactory.Options();
		slideshowTask = new SlideshowRunnable( this );
		
		Intent receivedIntent = getIntent();
				
		folderPath = receivedIntent.getStringExtra("FOLDER");
		
		titleView = (TextView)findViewById( R.id.textView1 );
		titleView.setTypeface(mFace);
		
		delayView = (TextView)findViewById( R.id.txt_pro );
		delayView.setTypeface(mFace);
		delayView.setText("0mmS");
		
		counterView = (TextView)findViewById( R.id.tv_counter );
		counterView.setTypeface(mFace);
		
		previousButton = (ImageButton)findViewById(R.id.iv_arr_l);
		previousButton.setVisibility(View.INVISIBLE);	
		nextButton = (ImageButton)findViewById(R.id.iv_arr_r);
		
		imageView = (ImageView)findViewById( R.id.imageView1 );
				
		
		delaySeekBar = (SeekBar)findViewById( R.id.seekBar1 );
		
		// The delay slider spans 0 to 1000, starting at 0 to match the label set above.
		delaySeekBar.setMax( 1000 );
		delaySeekBar.setProgress( 0 );		
		delaySeekBar.setOnSeekBarChangeListener( new DelaySeekBarListener( this) );
		
		positionSeekBar = (SeekBar)findViewById( R.id.seekbar2 );
		File mediaFolder = new File( folderPath );
		File[] imageFiles = mediaFolder.listFiles();
		// A folder that is missing or can't be read lists as null, and counts as empty.
		if( imageFiles == null ){
			imageFiles = new File[0];
		}
		// The position slider's top step is the last array index, so 12 files give a range of 0 to
		// 11.
		positionSeekBar.setMax( imageFiles.length - 1 );
		positionSeekBar.setOnSeekBarChangeListener( new ImageSeekBarListener( this ) );
		
				
		// File sorts by pathname, so filePaths and fileNames follow name order and stay
		// index-aligned.
		Arrays.sort( imageFiles );
		
		imageCount = imageFiles.length;
		filePaths = new String[imageFiles.length];
		fileNames = new String[imageFiles.length];
		
		for( int i = 0; i < imageFiles.length; i++ ){
			filePaths[i] = imageFiles[i].getAbsolutePath();
			fileNames[i] = imageFiles[i].getName();
		}
		
		
		if( filePaths.length != 0 ){
			Bitmap bmp = BitmapFactory.decodeFile( filePaths[0] );
			
			imageView.setImageBitmap( bmp );
			titleView.setText( "" + fileNames[0] );
			
			// Builds the counter as current position over total in two colors, so index 0 of 12
			// reads 1/12.
			counterHtml = "<font color=\"#f9a801\">" + (currentIndex + 1) 
							+ "</font><font color=\"#909090\">/" + imageCount + "</font>";
			
			counterView.setText( Html.fromHtml( counterHtml ) );
		}
		else {
			Toast.makeText( this, getString(R.string.str_FileNotFound), Toast.LENGTH_LONG).show();
			finish();
		}
		
				
	}
	
	
	
	
	

}
