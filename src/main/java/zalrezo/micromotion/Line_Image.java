/*
 * Draws a white rule-of-thirds grid of two vertical and two horizontal lines. Its size comes from
 * the whole display, read at construction, and not from the view's own bounds.
 */
package zalrezo.micromotion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class Line_Image extends View {
	int width = 0;
	int height = 0;
	
	Paint paint;
	
	public Line_Image(Context context,AttributeSet attrs) {
		super(context,attrs);
		
		Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		width = d.getWidth();
		height = d.getHeight();
		
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2f);
	}
	
	public void onDraw(Canvas canvas){
		// Integer division places the lines, so a 480 by 800 display gives x = 160 and 320 and y =
		// 266 and 533.
		canvas.drawLine(width/3, 0, width/3, height, paint);
		canvas.drawLine(width*2/3, 0, width*2/3, height, paint);
		
		canvas.drawLine(0, height/3, width, height/3, paint);
		canvas.drawLine(0, height*2/3, width, height*2/3, paint);
	}
	
}
