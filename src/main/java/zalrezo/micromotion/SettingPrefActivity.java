/*
 * Settings screen built from the preference XML. It disables the external card folder option when
 * that card path reports no blocks, keeps the folder-name summary in step and rejects an empty
 * name. Each tap steps the two Power integers through a fixed cycle, storing them in the private
 * micromotion preferences rather than the default ones. The About entry opens the About screen.
 */
package zalrezo.micromotion;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Toast;

public class SettingPrefActivity extends PreferenceActivity implements
		OnPreferenceChangeListener, OnPreferenceClickListener {

	/**
	 * The default store backs the XML preferences, while appPrefs and prefEditor hold the
	 * Power_Time and Power_Counter values.
	 */
	SharedPreferences defaultPrefs;
	SharedPreferences appPrefs;
	SharedPreferences.Editor prefEditor;

	Preference powerTimePref;
	Preference powerCounterPref;
	Preference aboutPref;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting_preference);
		this.appPrefs = getSharedPreferences("micromotion", MODE_PRIVATE);
		this.prefEditor = this.appPrefs.edit();
		this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		CheckBoxPreference extSd = (CheckBoxPreference) findPreference("Folder_Location");
		// The card is looked for as an external_sd folder under primary external storage.
		String path = Environment.getExternalStorageDirectory().getPath() + "/external_sd";
		StatFs localStatFs = null;
		try {
			localStatFs = new StatFs(path);
		} catch (IllegalArgumentException e) {
			// StatFs throws where the path can't be read, as with no card.
		}
		// A card path that reports zero blocks is treated the same as a missing one.
		if (localStatFs != null && localStatFs.getBlockCount() > 0) {
			extSd.setEnabled(true);
		} else {
			extSd.setEnabled(false);
			defaultPrefs.edit().putBoolean("Folder_Location", false);
			defaultPrefs.edit().commit();
			extSd.setChecked(false);
		}
		
		
		EditTextPreference folderChoice = (EditTextPreference) findPreference("Folder_Choice");
		// The summary shows the stored folder name, or micromotion when none is stored.
		folderChoice.setSummary(this.defaultPrefs.getString("Folder_Choice", "micromotion"));
		folderChoice.setOnPreferenceChangeListener(this);
		
		powerTimePref = findPreference("Power_Time");
		powerTimePref.setSummary("" + this.appPrefs.getInt("Power_Time", 1));
		
		powerCounterPref = findPreference("Power_Counter");
		powerCounterPref.setSummary("" + this.appPrefs.getInt("Power_Counter", 3));
		
		powerTimePref.setOnPreferenceClickListener(this);
		powerCounterPref.setOnPreferenceClickListener(this);
		
		aboutPref = findPreference("About");
		aboutPref.setOnPreferenceClickListener(this);
	}

	/**
	 * Returning true lets the preference store the new value. An empty name returns false, so the
	 * old name stays.
	 */
	public boolean onPreferenceChange(Preference preference,
			Object newValue) {
		if (preference.equals(findPreference("Folder_Choice")) == true) {
			EditTextPreference folderChoice = (EditTextPreference) findPreference("Folder_Choice");
			String str = (String) newValue;
			if (str.length() > 0) {
				folderChoice.setSummary(str);
				folderChoice.getEditor().commit();
				return true;
			} else {
				Toast.makeText(this, "", Toast.LENGTH_LONG).show();
			}				
		}
		return false;
	}

	public boolean onPreferenceClick(Preference preference) {
		if (preference.equals(powerTimePref) == true) {
			// Power_Time cycles 1, 2, 3, 1, starting from 1 when unset; a stored value outside 1
			// to 3 is written back unchanged.
			int i = this.appPrefs.getInt("Power_Time", 1);
			if (i == 1) {
				i = 2;
			} else if (i == 2) {
				i = 3;
			} else if (i == 3) {
				i = 1;
			} 
			this.powerTimePref.setSummary("" + i);
			this.prefEditor.putInt("Power_Time", i);
			this.prefEditor.commit();

		} else if (preference.equals(powerCounterPref) == true) {
			// Power_Counter cycles 3, 4, 5, 3, starting from 3 when unset.
			int i = this.appPrefs.getInt("Power_Counter", 3);
			if (i == 3) {
				i = 4;
			} else if (i == 4) {
				i = 5;
			} else if (i == 5) {
				i = 3;
			}		
			
			this.powerCounterPref.setSummary("" + i);
			this.prefEditor.putInt("Power_Counter", i);
			this.prefEditor.commit();			
		} else if (preference.equals(aboutPref) == true) {
			startActivity(new Intent(this, About.class));
		} 

		// Returns true for every click, whichever preference it was.
		return true;
	}

	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

}
