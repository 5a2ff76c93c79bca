/*
 * Edits two saved text fields, name and cp, behind a checkbox, stored in the private "talmedor"
 * preferences. On open, the fields are restored only if the saved "setstate" flag is true. Each
 * checkbox click writes the flag and, when checked, the text currently in both fields.
 */
package com.talmedor.beijingsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class SettingActivity extends Activity implements View.OnClickListener {

	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		initView();
	}

	private void initView() {
		final CheckBox id_set = (CheckBox) findViewById(R.id.id_set);
		final EditText id_name = (EditText) findViewById(R.id.id_name);
		final EditText id_cp = (EditText) findViewById(R.id.id_cp);

		sp = getSharedPreferences("talmedor", Context.MODE_PRIVATE);

		// A missing key reads as false, so on first launch the fields start empty and unchecked.
		boolean set = sp.getBoolean("setstate", false);

		if (set) {

			String cp = sp.getString("cp", "");
			id_cp.setText(cp);
			// Puts the cursor after the restored text.
			id_cp.setSelection(cp.length());

			String name = sp.getString("name", "");
			id_name.setText(name);
			id_name.setSelection(name.length());

			id_set.setChecked(true);

		} else {
			id_set.setChecked(false);
		}

		TextView id_back = (TextView) findViewById(R.id.id_back);
		id_back.setOnClickListener(this);

		id_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.e("TAG", "asdasdasd" + id_set.isChecked());

				SharedPreferences.Editor editor = sp.edit();
				// The text is saved only at the moment the box is checked; later edits are not
				// stored until it is clicked again.
				if (id_set.isChecked()) {
					editor.putBoolean("setstate", true);
					editor.putString("name", id_name.getText().toString());
					editor.putString("cp", id_cp.getText().toString());
				} else {
					// Unchecking writes only the flag, and the old name and cp stay stored but are
					// not loaded next time.
					editor.putBoolean("setstate", false);
				}
				// commit writes synchronously on the UI thread and returns before the next click
				// is handled.
				editor.commit();

			}
		});

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.id_back) {

			finish();

		}
	}

}
