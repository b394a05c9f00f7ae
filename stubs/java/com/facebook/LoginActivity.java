package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Facebook SDK 3's login screen, which the app's manifest declares. It shows the
 * permissions asked and two buttons: "Log in" sets RESULT_OK and "Cancel" RESULT_CANCELED, each
 * with a result Intent, and finishes. Session takes the answer in onActivityResult.
 */
public class LoginActivity extends Activity {
	private static final String EXTRA_PERMISSIONS = "com.facebook.LoginActivity.permissions";

	static Intent newIntent(Context context, List<String> permissions) {
		Intent intent = new Intent(context, LoginActivity.class);
		if (permissions != null) {
			intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
		TextView asked = new TextView(this);
		asked.setText("Facebook: " + getApplicationInfo().loadLabel(getPackageManager()) + " asks for your public profile"
				+ (permissions == null || permissions.isEmpty() ? "" : " and " + TextUtils.join(", ", permissions)) + ".");
		LinearLayout screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);
		screen.addView(asked);
		screen.addView(answer("Log in", RESULT_OK));
		screen.addView(answer("Cancel", RESULT_CANCELED));
		setContentView(screen);
	}

	private Button answer(String label, final int resultCode) {
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(resultCode, new Intent());
				finish();
			}
		});
		return button;
	}
}
