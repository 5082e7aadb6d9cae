/*
 * Shows ten question rows, each of which expands to its answer when tapped, with all texts loaded
 * from string resources and every question row plus the back button wired to one shared click
 * listener. onCreate inflates the layout, then setupView caches the widgets in fields, and SetUp
 * fills them and attaches the listener, so SetUp depends on setupView having run first. A tap on a
 * question row reaches TextViewShow, which uses the single int field buttonid so that opening one
 * answer hides the one opened before it. The activity finishes itself both from the back button
 * and whenever it stops.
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
 * Question row relpageN and answer panel relpageaN are paired by the same number N from 1 to 10,
 * which is the number passed through TextViewShow, close and show.
 */
public class AboutFAQPage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every findViewById in setupView searches this layout, so it must be set first; an id
		// missing from the layout yields null and a NullPointerException later in SetUp.
		setContentView(R.layout.aboutfaq_page);

		// Order matters: SetUp reads every field that setupView assigns.
		setupView();
		SetUp();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on every stop means leaving the screen, for example for the home screen or
		// another activity, destroys it; coming back starts over with buttonid reset to 0.
		finish();
	}

	/**
	 * Caches each widget once so later handlers only touch fields; answer five has extra parts,
	 * two sub-answers plus two number labels.
	 */
	private void setupView() {
		txtpageq1 = (TextView) findViewById(R.id.txtpageQ1);
		txtpageq2 = (TextView) findViewById(R.id.txtpageQ2);
		txtpageq3 = (TextView) findViewById(R.id.txtpageQ3);
		txtpageq4 = (TextView) findViewById(R.id.txtpageQ4);
		txtpageq5 = (TextView) findViewById(R.id.txtpageQ5);
		txtpageq6 = (TextView) findViewById(R.id.txtpageQ6);
		txtpageq7 = (TextView) findViewById(R.id.txtpageQ7);
		txtpageq8 = (TextView) findViewById(R.id.txtpageQ8);
		txtpageq9 = (TextView) findViewById(R.id.txtpageQ9);
		txtpageq10 = (TextView) findViewById(R.id.txtpageQ10);
		txtpagea1 = (TextView) findViewById(R.id.txtpageA1);
		txtpagea2 = (TextView) findViewById(R.id.txtpageA2);
		txtpagea3 = (TextView) findViewById(R.id.txtpageA3);
		txtpagea4 = (TextView) findViewById(R.id.txtpageA4);
		txtpagea5 = (TextView) findViewById(R.id.txtpageA5);
		txtpagea5_1 = (TextView) findViewById(R.id.txtpageA5_1);
		txtpagea5_2 = (TextView) findViewById(R.id.txtpageA5_2);
		txtpagea5_number1 = (TextView) findViewById(R.id.txtpageA5_Number1);
		txtpagea5_number2 = (TextView) findViewById(R.id.txtpageA5_Number2);
		txtpagea6 = (TextView) findViewById(R.id.txtpageA6);
		txtpagea7 = (TextView) findViewById(R.id.txtpageA7);
		txtpagea8 = (TextView) findViewById(R.id.txtpageA8);
		txtpagea9 = (TextView) findViewById(R.id.txtpageA9);
		txtpagea10 = (TextView) findViewById(R.id.txtpageA10);

		imgpageq1 = (ImageView) findViewById(R.id.imgpageQ1);
		imgpageq2 = (ImageView) findViewById(R.id.imgpageQ2);
		imgpageq3 = (ImageView) findViewById(R.id.imgpageQ3);
		imgpageq4 = (ImageView) findViewById(R.id.imgpageQ4);
		imgpageq5 = (ImageView) findViewById(R.id.imgpageQ5);
		imgpageq6 = (ImageView) findViewById(R.id.imgpageQ6);
		imgpageq7 = (ImageView) findViewById(R.id.imgpageQ7);
		imgpageq8 = (ImageView) findViewById(R.id.imgpageQ8);
		imgpageq9 = (ImageView) findViewById(R.id.imgpageQ9);
		imgpageq10 = (ImageView) findViewById(R.id.imgpageQ10);

		relpage1 = (RelativeLayout) findViewById(R.id.relpage1);
		relpage2 = (RelativeLayout) findViewById(R.id.relpage2);
		relpage3 = (RelativeLayout) findViewById(R.id.relpage3);
		relpage4 = (RelativeLayout) findViewById(R.id.relpage4);
		relpage5 = (RelativeLayout) findViewById(R.id.relpage5);
		relpage6 = (RelativeLayout) findViewById(R.id.relpage6);
		relpage7 = (RelativeLayout) findViewById(R.id.relpage7);
		relpage8 = (RelativeLayout) findViewById(R.id.relpage8);
		relpage9 = (RelativeLayout) findViewById(R.id.relpage9);
		relpage10 = (RelativeLayout) findViewById(R.id.relpage10);

		relpagea1 = (RelativeLayout) findViewById(R.id.relpageA1);
		relpagea2 = (RelativeLayout) findViewById(R.id.relpageA2);
		relpagea3 = (RelativeLayout) findViewById(R.id.relpageA3);
		relpagea4 = (RelativeLayout) findViewById(R.id.relpageA4);
		relpagea5 = (RelativeLayout) findViewById(R.id.relpageA5);
		relpagea6 = (RelativeLayout) findViewById(R.id.relpageA6);
		relpagea7 = (RelativeLayout) findViewById(R.id.relpageA7);
		relpagea8 = (RelativeLayout) findViewById(R.id.relpageA8);
		relpagea9 = (RelativeLayout) findViewById(R.id.relpageA9);
		relpagea10 = (RelativeLayout) findViewById(R.id.relpageA10);

		btnpageback = (Button) findViewById(R.id.btnpageback);
	}

	private void SetUp() {
		// The locale string is the language and country joined by an underscore, so only exactly
		// zh_TW or zh_CN take the first branch, and a locale such as zh_HK or plain zh goes to the
		// else branch. Both branches load the same keys, and getString resolves each key against
		// the current configuration, so the device language picks the text either way.
		if (getResources().getConfiguration().locale.toString().equals("zh_TW")
				|| getResources().getConfiguration().locale.toString().equals(
						"zh_CN")) {
			txtpageq1.setText(this.getString(R.string.pageq1));
			txtpageq2.setText(this.getString(R.string.pageq2));
			txtpageq3.setText(this.getString(R.string.pageq3));
			txtpageq4.setText(this.getString(R.string.pageq4));
			txtpageq5.setText(this.getString(R.string.pageq5));
			txtpageq6.setText(this.getString(R.string.pageq6));
			txtpageq7.setText(this.getString(R.string.pageq7));
			txtpageq8.setText(this.getString(R.string.pageq8));
			txtpageq9.setText(this.getString(R.string.pageq9));
			txtpageq10.setText(this.getString(R.string.pageq10));

		} else {
			txtpageq1.setText(this.getString(R.string.pageq1));
			txtpageq2.setText(this.getString(R.string.pageq2));
			txtpageq3.setText(this.getString(R.string.pageq3));
			txtpageq4.setText(this.getString(R.string.pageq4));
			txtpageq5.setText(this.getString(R.string.pageq5));
			txtpageq6.setText(this.getString(R.string.pageq6));
			txtpageq7.setText(this.getString(R.string.pageq7));
			txtpageq8.setText(this.getString(R.string.pageq8));
			txtpageq9.setText(this.getString(R.string.pageq9));
			txtpageq10.setText(this.getString(R.string.pageq10));
		}

		if (getResources().getConfiguration().locale.toString().equals("zh_TW")
				|| getResources().getConfiguration().locale.toString().equals(
						"zh_CN")) {
			txtpagea1.setText(this.getString(R.string.pagea1));
			txtpagea2.setText(this.getString(R.string.pagea2));
			txtpagea3.setText(this.getString(R.string.pagea3));
			txtpagea4.setText(this.getString(R.string.pagea4));
			// The markers for answer five's two sub-points are literal text, not resources, so
			// they read "1." and "2." in every language.
			txtpagea5_number1.setText("1.");
			txtpagea5_number2.setText("2.");
			txtpagea5.setText(this.getString(R.string.pagea5));
			txtpagea5_1.setText(this.getString(R.string.pagea5_1));
			txtpagea5_2.setText(this.getString(R.string.pagea5_2));
			txtpagea6.setText(this.getString(R.string.pagea6));
			txtpagea7.setText(this.getString(R.string.pagea7));
			txtpagea8.setText(this.getString(R.string.pagea8));
			txtpagea9.setText(this.getString(R.string.pagea9));
			txtpagea10.setText(this.getString(R.string.pagea10));

		} else {
			txtpagea1.setText(this.getString(R.string.pagea1));
			txtpagea2.setText(this.getString(R.string.pagea2));
			txtpagea3.setText(this.getString(R.string.pagea3));
			txtpagea4.setText(this.getString(R.string.pagea4));
			txtpagea5_number1.setText("1.");
			txtpagea5_number2.setText("2.");
			txtpagea5.setText(this.getString(R.string.pagea5));
			txtpagea5_1.setText(this.getString(R.string.pagea5_1));
			txtpagea5_2.setText(this.getString(R.string.pagea5_2));
			txtpagea6.setText(this.getString(R.string.pagea6));
			txtpagea7.setText(this.getString(R.string.pagea7));
			txtpagea8.setText(this.getString(R.string.pagea8));
			txtpagea9.setText(this.getString(R.string.pagea9));
			txtpagea10.setText(this.getString(R.string.pagea10));
		}

		// All ten question rows show the same icon.
		imgpageq1.setImageResource(R.drawable.aboutq);
		imgpageq2.setImageResource(R.drawable.aboutq);
		imgpageq3.setImageResource(R.drawable.aboutq);
		imgpageq4.setImageResource(R.drawable.aboutq);
		imgpageq5.setImageResource(R.drawable.aboutq);
		imgpageq6.setImageResource(R.drawable.aboutq);
		imgpageq7.setImageResource(R.drawable.aboutq);
		imgpageq8.setImageResource(R.drawable.aboutq);
		imgpageq9.setImageResource(R.drawable.aboutq);
		imgpageq10.setImageResource(R.drawable.aboutq);
		btnpageback.setText(this.getString(R.string.btnback));

		// One listener serves the back button and all ten rows, telling them apart by view id.
		btnpageback.setOnClickListener(onClick);
		relpage1.setOnClickListener(onClick);
		relpage2.setOnClickListener(onClick);
		relpage3.setOnClickListener(onClick);
		relpage4.setOnClickListener(onClick);
		relpage5.setOnClickListener(onClick);
		relpage6.setOnClickListener(onClick);
		relpage7.setOnClickListener(onClick);
		relpage8.setOnClickListener(onClick);
		relpage9.setOnClickListener(onClick);
		relpage10.setOnClickListener(onClick);
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this listener
	 * is already non-null when SetUp attaches it.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Maps each row id to its number 1 to 10; any other id matches no case and nothing
			// happens.
			switch (v.getId()) {
			case R.id.btnpageback:
				finish();
				break;
			case R.id.relpage1:
				TextViewShow(1);
				break;
			case R.id.relpage2:
				TextViewShow(2);
				break;
			case R.id.relpage3:
				TextViewShow(3);
				break;
			case R.id.relpage4:
				TextViewShow(4);
				break;
			case R.id.relpage5:
				TextViewShow(5);
				break;
			case R.id.relpage6:
				TextViewShow(6);
				break;
			case R.id.relpage7:
				TextViewShow(7);
				break;
			case R.id.relpage8:
				TextViewShow(8);
				break;
			case R.id.relpage9:
				TextViewShow(9);
				break;
			case R.id.relpage10:
				TextViewShow(10);
				break;

			}
		}
	};

	// Toggles an answer: opens it and closes the open one, or closes it if already open
	private void TextViewShow(int id) {
		// buttonid 0 means nothing is open, and close(0) matches no case, so the first tap only
		// shows. Example: with 3 open, tapping row 5 hides panel 3 and show(5) sets buttonid to 5;
		// tapping row 5 again hides it and resets buttonid to 0.
		if (buttonid != id) {
			close(buttonid);
			show(id);
		} else if (buttonid == id) {
			close(buttonid);
			// Resetting to 0 rather than leaving the closed number keeps the next tap on the same
			// row from being read as a close.
			buttonid = 0;
		}

	}

	/**
	 * Only hides; buttonid is left for the caller to update, and numbers outside 1 to 10,
	 * including 0, change nothing.
	 */
	private void close(int id) {
		switch (id) {
		case 1:
			relpagea1.setVisibility(View.GONE);
			break;
		case 2:
			relpagea2.setVisibility(View.GONE);
			break;
		case 3:
			relpagea3.setVisibility(View.GONE);
			break;
		case 4:
			relpagea4.setVisibility(View.GONE);
			break;
		case 5:
			relpagea5.setVisibility(View.GONE);
			break;
		case 6:
			relpagea6.setVisibility(View.GONE);
			break;
		case 7:
			relpagea7.setVisibility(View.GONE);
			break;
		case 8:
			relpagea8.setVisibility(View.GONE);
			break;
		case 9:
			relpagea9.setVisibility(View.GONE);
			break;
		case 10:
			relpagea10.setVisibility(View.GONE);
			break;

		}
	}
	private void show(int id) {
		// show records the open number itself, so TextViewShow must call close(buttonid) before
		// show; reversed, the old number would be overwritten and the newly shown panel hidden.
		buttonid = id;
		switch (id) {
		case 1:
			relpagea1.setVisibility(View.VISIBLE);
			break;
		case 2:
			relpagea2.setVisibility(View.VISIBLE);
			break;
		case 3:
			relpagea3.setVisibility(View.VISIBLE);
			break;
		case 4:
			relpagea4.setVisibility(View.VISIBLE);
			break;
		case 5:
			relpagea5.setVisibility(View.VISIBLE);
			break;
		case 6:
			relpagea6.setVisibility(View.VISIBLE);
			break;
		case 7:
			relpagea7.setVisibility(View.VISIBLE);
			break;
		case 8:
			relpagea8.setVisibility(View.VISIBLE);
			break;
		case 9:
			relpagea9.setVisibility(View.VISIBLE);
			break;
		case 10:
			relpagea10.setVisibility(View.VISIBLE);
			break;

		}
	}
	/**
	 * Number of the answer panel last made visible by show, or 0 when none is open; shared by
	 * TextViewShow, close and show, and not saved, so it starts at 0 whenever the activity is
	 * recreated.
	 */
	private int buttonid = 0;

	private TextView txtpageq1, txtpageq2, txtpageq3, txtpageq4, txtpageq5,
			txtpageq6, txtpageq7, txtpageq8, txtpageq9, txtpageq10;
	/**
	 * Answer texts; txtpagea5_1 and txtpagea5_2 hold the two sub-points of answer five, and the
	 * number fields hold their "1." and "2." labels.
	 */
	private TextView txtpagea1, txtpagea2, txtpagea3, txtpagea4, txtpagea5,
			txtpagea6, txtpagea7, txtpagea8, txtpagea9, txtpagea10,
			txtpagea5_1, txtpagea5_2, txtpagea5_number1, txtpagea5_number2;

	private ImageView imgpageq1, imgpageq2, imgpageq3, imgpageq4, imgpageq5,
			imgpageq6, imgpageq7, imgpageq8, imgpageq9, imgpageq10;

	/**
	 * Tappable question rows whose ids drive the listener's switch.
	 */
	private RelativeLayout relpage1, relpage2, relpage3;
	private RelativeLayout relpage4, relpage5, relpage6;
	private RelativeLayout relpage7, relpage8, relpage9, relpage10;
	/**
	 * Answer panels whose visibility close and show switch between GONE and VISIBLE.
	 */
	private RelativeLayout relpagea1, relpagea2, relpagea3;
	private RelativeLayout relpagea4, relpagea5, relpagea6;
	private RelativeLayout relpagea7, relpagea8, relpagea9, relpagea10;

	private Button btnpageback;
}
