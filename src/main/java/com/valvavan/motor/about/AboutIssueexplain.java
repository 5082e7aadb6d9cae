/*
 * Shows a menu screen whose three buttons each open a different FAQ screen. onCreate inflates the
 * layout, setupView looks up the buttons and setUp labels them and attaches one shared click
 * listener that picks the target screen by view id. The screen finishes itself when it is stopped
 * or when a touch reaches the activity itself.
 */
package com.valvavan.motor.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.valvavan.motor.tirehawk.R;

public class AboutIssueexplain extends Activity {

	private Button btninstall, btnpage, btnsystem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutissueexplain);
		setupView();
		// setupView must run first, because setUp dereferences the button fields it assigns.
		setUp();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means that opening an FAQ screen or leaving the app destroys this menu
		// rather than keeping it in the back stack.
		finish();
	}

	private void setupView(){
		btninstall = (Button)findViewById(R.id.btninstall);
		btnpage = (Button)findViewById(R.id.btnpage);
		btnsystem = (Button)findViewById(R.id.btnsystem);
	}

	private void setUp(){
		btninstall.setText(getString(R.string.about_btn_install));
		btnpage.setText(getString(R.string.about_btn_page));
		btnsystem.setText(getString(R.string.about_btn_system));

		btninstall.setOnClickListener(onClick);
		btnpage.setOnClickListener(onClick);
		btnsystem.setOnClickListener(onClick);
	}

	/**
	 * A single listener serves all three buttons, so a new button needs both a setOnClickListener
	 * call in setUp and a case here.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btninstall:
				Intent it = new Intent();
				it.setClass(AboutIssueexplain.this, AboutFAQInstall.class);
				startActivity(it);
				break;
			case R.id.btnpage:
				Intent it2 = new Intent();
				it2.setClass(AboutIssueexplain.this, AboutFAQPage.class);
				startActivity(it2);
				break;
			case R.id.btnsystem:
				Intent it3 = new Intent();
				it3.setClass(AboutIssueexplain.this, AboutFAQSystem.class);
				startActivity(it3);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches handled by the buttons never arrive here; any other touch on the screen closes
		// it.
		finish();
		return true;
	}
}
