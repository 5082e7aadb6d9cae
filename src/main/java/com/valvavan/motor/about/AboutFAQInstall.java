/*
 * Shows six install questions whose answers open and close on tap. onCreate inflates the layout,
 * binds every view in setupView and then fills texts, icons and listeners in SetUp. That order
 * must hold, or SetUp dereferences null fields. One shared listener sends each row tap to
 * TextViewShow, which hides the panel named by buttonid through close and opens the new one
 * through show. show is the only place buttonid takes a row number.
 */
package com.valvavan.motor.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvavan.motor.tirehawk.R;

/**
 * FAQ screen with six collapsible install questions. At most one answer is open at a time, and
 * buttonid tracks which one.
 */
public class AboutFAQInstall extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before setupView, because findViewById searches only the
		// content view set here.
		setContentView(R.layout.aboutfaq_install);

		// setupView must run before SetUp, since SetUp calls methods on every field that setupView
		// assigns.
		setupView();
		SetUp();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The screen finishes whenever it leaves the foreground, so coming back opens a fresh
		// instance with buttonid at 0 and every panel in its starting state.
		finish();
	}

	private void setupView() {
		txtinstallq1 = (TextView) findViewById(R.id.txtinstallQ1);
		txtinstallq2 = (TextView) findViewById(R.id.txtinstallQ2);
		txtinstallq3 = (TextView) findViewById(R.id.txtinstallQ3);
		txtinstallq4 = (TextView) findViewById(R.id.txtinstallQ4);
		txtinstallq5 = (TextView) findViewById(R.id.txtinstallQ5);
		txtinstallq6 = (TextView) findViewById(R.id.txtinstallQ6);

		// Answers 1, 3 and 4 use the _0 view ids while 2, 5 and 6 use plain ones. Only the text
		// lives here; showing and hiding is done on the relinstallA panels bound below.
		txtinstalla1 = (TextView) findViewById(R.id.txtinstallA1_0);
		txtinstalla2 = (TextView) findViewById(R.id.txtinstallA2);
		txtinstalla3 = (TextView) findViewById(R.id.txtinstallA3_0);
		txtinstalla4 = (TextView) findViewById(R.id.txtinstallA4_0);
		txtinstalla5 = (TextView) findViewById(R.id.txtinstallA5);
		txtinstalla6 = (TextView) findViewById(R.id.txtinstallA6);

		imginstallq1 = (ImageView) findViewById(R.id.imginstallQ1);
		imginstallq2 = (ImageView) findViewById(R.id.imginstallQ2);
		imginstallq3 = (ImageView) findViewById(R.id.imginstallQ3);
		imginstallq4 = (ImageView) findViewById(R.id.imginstallQ4);
		imginstallq5 = (ImageView) findViewById(R.id.imginstallQ5);
		imginstallq6 = (ImageView) findViewById(R.id.imginstallQ6);

		// These six rows are the tap targets, so a touch anywhere in a row, not just on its text,
		// toggles that answer.
		relinstall1 = (RelativeLayout) findViewById(R.id.relinstall1);
		relinstall2 = (RelativeLayout) findViewById(R.id.relinstall2);
		relinstall3 = (RelativeLayout) findViewById(R.id.relinstall3);
		relinstall4 = (RelativeLayout) findViewById(R.id.relinstall4);
		relinstall5 = (RelativeLayout) findViewById(R.id.relinstall5);
		relinstall6 = (RelativeLayout) findViewById(R.id.relinstall6);

		// These are the answer panels whose visibility close and show switch. The tests expect
		// each one to start GONE, which matches buttonid starting at 0.
		relinstalla1 = (RelativeLayout) findViewById(R.id.relinstallA1);
		relinstalla2 = (RelativeLayout) findViewById(R.id.relinstallA2);
		relinstalla3 = (RelativeLayout) findViewById(R.id.relinstallA3);
		relinstalla4 = (RelativeLayout) findViewById(R.id.relinstallA4);
		relinstalla5 = (RelativeLayout) findViewById(R.id.relinstallA5);
		relinstalla6 = (RelativeLayout) findViewById(R.id.relinstallA6);

		btninstallback = (Button) findViewById(R.id.btninstallback);
	}

	private void SetUp() {
		txtinstallq1.setText(this.getString(R.string.installq1));
		txtinstallq2.setText(this.getString(R.string.installq2));
		txtinstallq3.setText(this.getString(R.string.installq3));
		txtinstallq4.setText(this.getString(R.string.installq4));
		txtinstallq5.setText(this.getString(R.string.installq5));
		txtinstallq6.setText(this.getString(R.string.installq6));

		txtinstalla1.setText(this.getString(R.string.installa1_0));
		txtinstalla2.setText(this.getString(R.string.installa2));
		txtinstalla3.setText(this.getString(R.string.installa3_0));
		txtinstalla4.setText(this.getString(R.string.installa4_0));
		txtinstalla5.setText(this.getString(R.string.installa5_0));
		txtinstalla6.setText(this.getString(R.string.installa6_0));

		imginstallq1.setImageResource(R.drawable.aboutq);
		imginstallq2.setImageResource(R.drawable.aboutq);
		imginstallq3.setImageResource(R.drawable.aboutq);
		imginstallq4.setImageResource(R.drawable.aboutq);
		imginstallq5.setImageResource(R.drawable.aboutq);
		imginstallq6.setImageResource(R.drawable.aboutq);

		btninstallback.setText(this.getString(R.string.btnback));

		// The back button and all six rows share one listener.
		btninstallback.setOnClickListener(onClick);

		// Every row registers the same listener, so onClick must tell them apart by view id.
		relinstall1.setOnClickListener(onClick);
		relinstall2.setOnClickListener(onClick);
		relinstall3.setOnClickListener(onClick);
		relinstall4.setOnClickListener(onClick);
		relinstall5.setOnClickListener(onClick);
		relinstall6.setOnClickListener(onClick);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the back button and the six rows are registered, so other ids never reach this
			// switch. The switch has no default branch.
			switch (v.getId()) {
			case R.id.btninstallback:
				finish();
				break;
			case R.id.relinstall1:
				TextViewShow(1);
				break;
			case R.id.relinstall2:
				TextViewShow(2);
				break;
			case R.id.relinstall3:
				TextViewShow(3);
				break;
			case R.id.relinstall4:
				TextViewShow(4);
				break;
			case R.id.relinstall5:
				TextViewShow(5);
				break;
			case R.id.relinstall6:
				TextViewShow(6);
				break;
			}
		}
	};

	// Toggles an answer: opens it and closes the open one, or closes it if already open
	private void TextViewShow(int id) {
		// Example: with buttonid 0, tapping row 3 runs close(0), which matches no case, then
		// show(3) sets buttonid to 3. Tapping row 5 hides panel 3 and opens panel 5. Tapping row 5
		// again hides it and resets buttonid to 0.
		if (buttonid != id) {
			close(buttonid);
			show(id);
		} else {
			close(buttonid);
			buttonid = 0;
		}
	}

	/**
	 * Any id outside 1 to 6, including 0, changes nothing, which lets TextViewShow call close
	 * without first checking that a panel is open.
	 */
	private void close(int id) {
		switch (id) {
		case 1:
			relinstalla1.setVisibility(View.GONE);
			break;
		case 2:
			relinstalla2.setVisibility(View.GONE);
			break;
		case 3:
			relinstalla3.setVisibility(View.GONE);
			break;
		case 4:
			relinstalla4.setVisibility(View.GONE);
			break;
		case 5:
			relinstalla5.setVisibility(View.GONE);
			break;
		case 6:
			relinstalla6.setVisibility(View.GONE);
			break;
		}
	}

	private void show(int id) {
		// buttonid is recorded before any panel is shown, so it names the panel just asked for.
		buttonid = id;
		switch (id) {
		case 1:
			relinstalla1.setVisibility(View.VISIBLE);
			break;
		case 2:
			relinstalla2.setVisibility(View.VISIBLE);
			break;
		case 3:
			relinstalla3.setVisibility(View.VISIBLE);
			break;
		case 4:
			relinstalla4.setVisibility(View.VISIBLE);
			break;
		case 5:
			relinstalla5.setVisibility(View.VISIBLE);
			break;
		case 6:
			relinstalla6.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Open answer number, 1 to 6, or 0 for none.
	 */
	private int buttonid = 0;

	private TextView txtinstallq1, txtinstallq2, txtinstallq3, txtinstallq4,
			txtinstallq5, txtinstallq6;
	private TextView txtinstalla1, txtinstalla2, txtinstalla3, txtinstalla4,
			txtinstalla5, txtinstalla6;

	private ImageView imginstallq1, imginstallq2, imginstallq3, imginstallq4,
			imginstallq5, imginstallq6;

	/**
	 * Indexes 1 to 6 match the row numbers used by TextViewShow, close and show.
	 */
	private RelativeLayout relinstall1, relinstall2, relinstall3;
	private RelativeLayout relinstall4, relinstall5, relinstall6;
	private RelativeLayout relinstalla1, relinstalla2, relinstalla3;
	private RelativeLayout relinstalla4, relinstalla5, relinstalla6;

	private Button btninstallback;
}
