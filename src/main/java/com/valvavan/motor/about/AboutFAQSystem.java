/*
 * Shows six question rows that expand to their answers, with the same flow as the ten-question FAQ
 * activity: onCreate inflates the layout, setupView caches the widgets, and SetUp loads the string
 * resources, sets the shared icon and attaches one listener to the back button and the six rows. A
 * tap on a row passes its number 1 to 6 to TextViewShow, which hides the answer recorded in
 * buttonid and shows the tapped one, or hides it again on a second tap. The activity finishes
 * itself on back and whenever it stops.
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
 * Question row relsystemN and answer panel relsystemaN are paired by the same number N from 1 to
 * 6.
 */
public class AboutFAQSystem extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setupView, whose lookups search this layout and return null for any id
		// it lacks; SetUp would then fail on that field.
		setContentView(R.layout.aboutfaq_system);

		setupView();
		// SetUp reads every field that setupView assigns, so this order is required.
		SetUp();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any stop ends the activity, so returning to it rebuilds the screen with buttonid back at
		// 0.
		finish();
	}

	private void setupView() {
		txtsystemq1 = (TextView) findViewById(R.id.txtsystemQ1);
		txtsystemq2 = (TextView) findViewById(R.id.txtsystemQ2);
		txtsystemq3 = (TextView) findViewById(R.id.txtsystemQ3);
		txtsystemq4 = (TextView) findViewById(R.id.txtsystemQ4);
		txtsystemq5 = (TextView) findViewById(R.id.txtsystemQ5);
		txtsystemq6 = (TextView) findViewById(R.id.txtsystemQ6);

		txtsystema1 = (TextView) findViewById(R.id.txtsystemA1);
		txtsystema2 = (TextView) findViewById(R.id.txtsystemA2);
		txtsystema3 = (TextView) findViewById(R.id.txtsystemA3);
		txtsystema4 = (TextView) findViewById(R.id.txtsystemA4);
		txtsystema5 = (TextView) findViewById(R.id.txtsystemA5);
		txtsystema6 = (TextView) findViewById(R.id.txtsystemA6);

		imgsystemq1 = (ImageView) findViewById(R.id.imgsystemQ1);
		imgsystemq2 = (ImageView) findViewById(R.id.imgsystemQ2);
		imgsystemq3 = (ImageView) findViewById(R.id.imgsystemQ3);
		imgsystemq4 = (ImageView) findViewById(R.id.imgsystemQ4);
		imgsystemq5 = (ImageView) findViewById(R.id.imgsystemQ5);
		imgsystemq6 = (ImageView) findViewById(R.id.imgsystemQ6);

		relsystem1 = (RelativeLayout) findViewById(R.id.relsystem1);
		relsystem2 = (RelativeLayout) findViewById(R.id.relsystem2);
		relsystem3 = (RelativeLayout) findViewById(R.id.relsystem3);
		relsystem4 = (RelativeLayout) findViewById(R.id.relsystem4);
		relsystem5 = (RelativeLayout) findViewById(R.id.relsystem5);
		relsystem6 = (RelativeLayout) findViewById(R.id.relsystem6);

		relsystema1 = (RelativeLayout) findViewById(R.id.relsystemA1);
		relsystema2 = (RelativeLayout) findViewById(R.id.relsystemA2);
		relsystema3 = (RelativeLayout) findViewById(R.id.relsystemA3);
		relsystema4 = (RelativeLayout) findViewById(R.id.relsystemA4);
		relsystema5 = (RelativeLayout) findViewById(R.id.relsystemA5);
		relsystema6 = (RelativeLayout) findViewById(R.id.relsystemA6);

		btnsystemback = (Button) findViewById(R.id.btnsystemback);
	}

	private void SetUp() {
		// Only the exact locale strings zh_TW and zh_CN take this branch; either way getString
		// resolves each key against the current configuration, so the device language picks the
		// text.
		if (getResources().getConfiguration().locale.toString().equals("zh_TW")
				|| getResources().getConfiguration().locale.toString().equals(
						"zh_CN")) {
			txtsystemq1.setText(this.getString(R.string.systemq1));
			txtsystemq2.setText(this.getString(R.string.systemq2));
			txtsystemq3.setText(this.getString(R.string.systemq3));
			txtsystemq4.setText(this.getString(R.string.systemq4));
			txtsystemq5.setText(this.getString(R.string.systemq5));
			txtsystemq6.setText(this.getString(R.string.systemq6));
		} else {
			txtsystemq1.setText(this.getString(R.string.systemq1));
			txtsystemq2.setText(this.getString(R.string.systemq2));
			txtsystemq3.setText(this.getString(R.string.systemq3));
			txtsystemq4.setText(this.getString(R.string.systemq4));
			txtsystemq5.setText(this.getString(R.string.systemq5));
			txtsystemq6.setText(this.getString(R.string.systemq6));
		}

		if (getResources().getConfiguration().locale.toString().equals("zh_TW")
				|| getResources().getConfiguration().locale.toString().equals(
						"zh_CN")) {
			txtsystema1.setText(this.getString(R.string.systema1));
			txtsystema2.setText(this.getString(R.string.systema2));
			txtsystema3.setText(this.getString(R.string.systema3));
			txtsystema4.setText(this.getString(R.string.systema4));
			txtsystema5.setText(this.getString(R.string.systema5));
			txtsystema6.setText(this.getString(R.string.systema6));

		} else {

			txtsystema1.setText(this.getString(R.string.systema1));
			txtsystema2.setText(this.getString(R.string.systema2));
			txtsystema3.setText(this.getString(R.string.systema3));
			txtsystema4.setText(this.getString(R.string.systema4));
			txtsystema5.setText(this.getString(R.string.systema5));
			txtsystema6.setText(this.getString(R.string.systema6));

		}

		imgsystemq1.setImageResource(R.drawable.aboutq);
		imgsystemq2.setImageResource(R.drawable.aboutq);
		imgsystemq3.setImageResource(R.drawable.aboutq);
		imgsystemq4.setImageResource(R.drawable.aboutq);
		imgsystemq5.setImageResource(R.drawable.aboutq);
		imgsystemq6.setImageResource(R.drawable.aboutq);

		btnsystemback.setText(this.getString(R.string.btnback));

		// The back button and the six rows share one listener that branches on view id.
		btnsystemback.setOnClickListener(onClick);

		relsystem1.setOnClickListener(onClick);
		relsystem2.setOnClickListener(onClick);
		relsystem3.setOnClickListener(onClick);
		relsystem4.setOnClickListener(onClick);
		relsystem5.setOnClickListener(onClick);
		relsystem6.setOnClickListener(onClick);
	}

	/**
	 * Initialized at construction, before onCreate, so SetUp never attaches a null listener.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ids other than the back button and the six rows match no case and are ignored.
			switch (v.getId()) {
			case R.id.btnsystemback:
				finish();
				break;
			case R.id.relsystem1:
				TextViewShow(1);
				break;
			case R.id.relsystem2:
				TextViewShow(2);
				break;
			case R.id.relsystem3:
				TextViewShow(3);
				break;
			case R.id.relsystem4:
				TextViewShow(4);
				break;
			case R.id.relsystem5:
				TextViewShow(5);
				break;
			case R.id.relsystem6:
				TextViewShow(6);
				break;
			}
		}
	};

	// Toggles an answer: opens it and closes the open one, or closes it if already open
	private void TextViewShow(int id) {
		// Example: with answer 2 open, tapping row 4 runs close(2) then show(4), leaving buttonid
		// at 4; tapping row 4 again runs close(4) and resets buttonid to 0. close(0) matches no
		// case, so the first tap after start only shows.
		if (buttonid != id) {
			close(buttonid);
			show(id);
		} else if (buttonid == id) {
			close(buttonid);
			buttonid = 0;
		}

	}

	/**
	 * Hides panel id only; 0 or any number outside 1 to 6 does nothing, and buttonid is not
	 * touched here.
	 */
	private void close(int id) {
		switch (id) {
		case 1:
			relsystema1.setVisibility(View.GONE);
			break;
		case 2:
			relsystema2.setVisibility(View.GONE);
			break;
		case 3:
			relsystema3.setVisibility(View.GONE);
			break;
		case 4:
			relsystema4.setVisibility(View.GONE);
			break;
		case 5:
			relsystema5.setVisibility(View.GONE);
			break;
		case 6:
			relsystema6.setVisibility(View.GONE);
			break;
		}
	}

	private void show(int id) {
		// Recording the number here is why TextViewShow calls close(buttonid) before show;
		// reversed, the old number would be overwritten and the new panel hidden.
		buttonid = id;
		switch (id) {
		case 1:
			relsystema1.setVisibility(View.VISIBLE);
			break;
		case 2:
			relsystema2.setVisibility(View.VISIBLE);
			break;
		case 3:
			relsystema3.setVisibility(View.VISIBLE);
			break;
		case 4:
			relsystema4.setVisibility(View.VISIBLE);
			break;
		case 5:
			relsystema5.setVisibility(View.VISIBLE);
			break;
		case 6:
			relsystema6.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Number of the answer currently shown, or 0 for none; it is not saved across recreation.
	 */
	private int buttonid = 0;

	private TextView txtsystemq1, txtsystemq2, txtsystemq3, txtsystemq4,
			txtsystemq5, txtsystemq6;
	private TextView txtsystema1, txtsystema2, txtsystema3, txtsystema4,
			txtsystema5, txtsystema6;

	private ImageView imgsystemq1, imgsystemq2, imgsystemq3, imgsystemq4,
			imgsystemq5, imgsystemq6;

	/**
	 * Tappable question rows whose ids select the case in the listener.
	 */
	private RelativeLayout relsystem1, relsystem2, relsystem3;
	private RelativeLayout relsystem4, relsystem5, relsystem6;
	/**
	 * Answer panels that close and show switch between GONE and VISIBLE.
	 */
	private RelativeLayout relsystema1, relsystema2, relsystema3;
	private RelativeLayout relsystema4, relsystema5, relsystema6;

	private Button btnsystemback;
}
