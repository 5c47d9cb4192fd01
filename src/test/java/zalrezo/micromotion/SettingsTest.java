/*
 * Opens the settings screen from the camera screen's settings button and checks its preferences:
 * the folder name, the external card box, the Power_Time and Power_Counter cycles and the about
 * screen. tap finds a preference's row in the root list and clicks it, and typeFolder fills in the
 * folder dialog and confirms it. The last test stops the camera screen while the settings change,
 * then restarts it and checks that the folder, the info text and the power-key count follow the
 * new values.
 */
package zalrezo.micromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static SettingPrefActivity openSettings(MicromotionActivity camera) throws InterruptedException {
		MainScreenTest.tap(camera, R.id.iv_setting);
		// The settings button starts SettingPrefActivity, and its intent is then used to build
		// that activity.
		Intent intent = shadowOf(camera).getNextStartedActivity();
		assertEquals(SettingPrefActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SettingPrefActivity.class, intent).setup().get();
	}

	// A tap on the preference with that key in the settings list.
	static void tap(SettingPrefActivity settings, String key) {
		PreferenceScreen screen = settings.getPreferenceScreen();
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
			// findPreference is compared by identity with each row of the root adapter, so the
			// click lands on that preference's position; a key that is not on the root screen
			// clicks nothing.
			if (settings.findPreference(key) == screen.getRootAdapter().getItem(i)) {
				settings.getListView().performItemClick(null, i, i);
			}
		}
		// idleFor(0) lets work posted by the click, such as showing a dialog, run.
		MainScreenTest.idleFor(0);
	}

	// Types a folder name in the folder preference's dialog and presses OK.
	static void typeFolder(SettingPrefActivity settings, String name) {
		tap(settings, "Folder_Choice");
		EditTextPreference folder = (EditTextPreference) settings.findPreference("Folder_Choice");
		// Text set in the preference's own edit field is saved only when the dialog's positive
		// button is pressed.
		folder.getEditText().setText(name);
		((AlertDialog) folder.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainScreenTest.idleFor(0);
	}

	@Test
	public void settingsButtonOpensSettingsWithTheFolderName() throws Exception {
		SettingPrefActivity settings = openSettings(MainScreenTest.open(true));
		// The folder summary starts out as the default folder name.
		assertEquals("micromotion", settings.findPreference("Folder_Choice").getSummary());
	}

	@Test
	public void folderNameIsTakenUnlessEmpty() throws Exception {
		SettingPrefActivity settings = openSettings(MainScreenTest.open(true));
		typeFolder(settings, "trip");
		assertEquals("trip", settings.findPreference("Folder_Choice").getSummary());
		assertEquals("trip", settings.defaultPrefs.getString("Folder_Choice", ""));
		// An empty name is refused, so both the summary and the stored value stay trip.
		typeFolder(settings, "");
		assertEquals("trip", settings.findPreference("Folder_Choice").getSummary());
		assertEquals("trip", settings.defaultPrefs.getString("Folder_Choice", ""));
	}

	@Test
	public void externalCardBoxIsEnabledOnlyWithACard() throws Exception {
		MicromotionActivity camera = MainScreenTest.open(true);
		CheckBoxPreference card = (CheckBoxPreference) openSettings(camera).findPreference("Folder_Location");
		// Without a known card, the box is disabled and unchecked.
		assertFalse(card.isEnabled());
		assertFalse(card.isChecked());
		// Once stats are registered for external_sd under external storage, a newly opened
		// settings screen enables the box.
		ShadowStatFs.registerStats(new File(Environment.getExternalStorageDirectory(), "external_sd"), 100, 50, 50);
		assertTrue(openSettings(camera).findPreference("Folder_Location").isEnabled());
	}

	@Test
	public void tapsCyclePowerTimeAndPowerCounter() throws Exception {
		SettingPrefActivity settings = openSettings(MainScreenTest.open(true));
		// Each tap moves Power_Time through 2, 3 and back to 1, shown as the summary and stored as
		// an int; Power_Counter moves the same way through 4, 5 and back to 3.
		for (String time : new String[] {"2", "3", "1"}) {
			tap(settings, "Power_Time");
			assertEquals(time, settings.powerTimePref.getSummary());
			assertEquals(time, "" + settings.appPrefs.getInt("Power_Time", 0));
		}
		for (String count : new String[] {"4", "5", "3"}) {
			tap(settings, "Power_Counter");
			assertEquals(count, settings.powerCounterPref.getSummary());
			assertEquals(count, "" + settings.appPrefs.getInt("Power_Counter", 0));
		}
	}

	@Test
	public void aboutShowsTheManifestVersion() throws Exception {
		SettingPrefActivity settings = openSettings(MainScreenTest.open(true));
		tap(settings, "About");
		Intent intent = shadowOf(settings).getNextStartedActivity();
		// About is built from the intent that the About row started.
		About about = Robolectric.buildActivity(About.class, intent).setup().get();
		// The version button shows the version name from the manifest.
		assertEquals("v.1.2", ((TextView) about.findViewById(R.id.btn_version)).getText().toString());
	}

	@Test
	public void mainScreenFollowsTheSettingsWhenBack() throws Exception {
		ActivityController<MicromotionActivity> controller = MainScreenTest.launch(true);
		MicromotionActivity camera = controller.get();
		Start.run(camera);
		SettingPrefActivity settings = openSettings(camera);
		// The camera screen is paused and stopped, which HostApplication answers by destroying its
		// surface, while the settings are changed.
		controller.pause().stop();
		typeFolder(settings, "trip");
		((CheckBoxPreference) settings.findPreference("Shooting_Info")).setChecked(false);
		// One tap each sets Power_Counter to 4 and Power_Time to 2 s.
		tap(settings, "Power_Counter");
		tap(settings, "Power_Time");
		// Restart and resume bring the camera screen back, and Start.run lets it apply the changed
		// settings.
		controller.restart().resume();
		Start.run(camera);

		// The folder path now ends with the new name trip, and the info text is hidden because
		// Shooting_Info is off.
		assertTrue(camera.folderPath.endsWith("/trip/"));
		assertEquals(View.GONE, camera.infoText.getVisibility());
		MainScreenTest.tap(camera, R.id.preview);
		// The capture writes its 3 files into the new folder.
		assertEquals(3, new File(camera.folderPath).listFiles().length);
		// Four events are not past the new counter of 4.
		for (int i = 0; i < 4; i++) {
			camera.sendBroadcast(new Intent(i % 2 == 0 ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
			MainScreenTest.idleFor(0);
		}
		assertFalse(camera.isFinishing());
		// A 1200 ms pause would start a new count under the old 1 s Power_Time but not under the
		// new 2 s one, so the fifth event still counts, closes the screen and deletes the
		// pictures.
		Thread.sleep(1200);
		camera.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		MainScreenTest.idleFor(0);
		assertTrue(camera.isFinishing());
		assertEquals(0, new File(camera.folderPath).listFiles().length);
	}
}
