/*
 * Shows the about screen and fills its version label from the installed package's version name,
 * falling back to a fixed label when that name can't be read.
 */
package zalrezo.micromotion;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.TextView;

public class About extends Activity {

	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about);
		
		String strVersion = getVersion();
		
		TextView btnVersion = (TextView)findViewById(R.id.btn_version);
		
		// getVersion returns null when the package lookup fails, so the fixed label is shown
		// instead.
		if(strVersion == null){
			btnVersion.setText("v.1.1");
		}else{
			btnVersion.setText("v." + strVersion);
		}
		
	}
	
	private String getVersion(){
		String version = null;
		PackageManager pm = this.getPackageManager();
		try {
			// Flag 0 asks for no extra package details, since only versionName is read.
			PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (NameNotFoundException e) {
			
		}
		return version;
	}

}
