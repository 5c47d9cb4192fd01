/*
 * Builds and shows a titled input dialog with a text field and OK and Cancel buttons whose
 * listeners the caller supplies. The dialog and its field are kept in static fields so the
 * listeners can read the input through getText. show must run before getText. Each show replaces
 * both static fields, so getText reads the field of the latest dialog.
 */
package zalrezo.micromotion;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public final class CustomDialog {

	public static Dialog dialog = null;
	static EditText inputField;

	public static String getText() {
		return inputField.getText().toString();
	}

	public static void show(Context context, String title, OnClickListener positiveListener,
			OnClickListener negativeListener) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialog = new Dialog(context, R.style.Dialog);
		View view = inflater.inflate(R.layout.dialog_custom, null);
		dialog.addContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		TextView titleView = (TextView) view.findViewById(R.id.tv_title);
		inputField = (EditText) view.findViewById(R.id.et_num);
		Button okButton = (Button) view.findViewById(R.id.btnOk);
		Button cancelButton = (Button) view.findViewById(R.id.btnCancel);
		titleView.setText(title);
		okButton.setOnClickListener(positiveListener);
		cancelButton.setOnClickListener(negativeListener);
		// Back closes the dialog without running either button listener.
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.show();
	}
}
