/*
 * Shows a static notes page of nine text rows, each preceded by a bullet image, plus a back
 * button. onCreate inflates the layout, setupView looks up every view and setUp fills them in, so
 * setupView must run first. Row six is hidden, both its bullet and its text, and the fourth row
 * gets a clickable web link. The screen closes on the back button or as soon as it is stopped.
 */
package com.valvavan.motor.about;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavan.motor.tirehawk.R;

public class AboutNote extends Activity {

	private TextView txtnote1, txtnote2, txtnote3, txtnote4, txtnote5,
			txtnote6, txtnote7, txtnote8, txtnote9;
	private ImageView imgnote1, imgnote2, imgnote3, imgnote4, imgnote5,
			imgnote6, imgnote7, imgnote8, imgnote9;
	private Button btnnoteback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutnote);
		setupView();
		setUp();
	}

	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	private void setupView() {
		txtnote1 = (TextView) findViewById(R.id.txtnote1);
		txtnote2 = (TextView) findViewById(R.id.txtnote2);
		txtnote3 = (TextView) findViewById(R.id.txtnote3);
		txtnote4 = (TextView) findViewById(R.id.txtnote4);
		txtnote5 = (TextView) findViewById(R.id.txtnote5);

		txtnote6 = (TextView) findViewById(R.id.txtnote6);
		txtnote7 = (TextView) findViewById(R.id.txtnote7);
		txtnote8 = (TextView) findViewById(R.id.txtnote8);
		txtnote9 = (TextView) findViewById(R.id.txtnote9);

		imgnote1 = (ImageView) findViewById(R.id.imgnote1);
		imgnote2 = (ImageView) findViewById(R.id.imgnote2);
		imgnote3 = (ImageView) findViewById(R.id.imgnote3);
		imgnote4 = (ImageView) findViewById(R.id.imgnote4);
		imgnote5 = (ImageView) findViewById(R.id.imgnote5);

		imgnote6 = (ImageView) findViewById(R.id.imgnote6);
		// The sixth bullet is hidden here and its text is hidden in setUp, so row six never
		// appears even though it still receives text.
		imgnote6.setVisibility(View.GONE);
		
		imgnote7 = (ImageView) findViewById(R.id.imgnote7);
		imgnote8 = (ImageView) findViewById(R.id.imgnote8);
		imgnote9 = (ImageView) findViewById(R.id.imgnote9);
		
		btnnoteback = (Button) findViewById(R.id.btnnoteback);
	}

	private void setUp() {
		// Only a locale string of exactly zh_TW or zh_CN takes this branch; anything else, for
		// example en_US or plain zh, uses the English link text below. The two branches differ
		// only in the link text.
		if (getResources().getConfiguration().locale.toString().equals("zh_TW")
				|| getResources().getConfiguration().locale.toString()
						.equals("zh_CN")) {
			txtnote1.setText(getString(R.string.note1));
			txtnote2.setText(getString(R.string.note2));
			txtnote3.setText(getString(R.string.note3));
			// append adds to whatever text the layout already gives txtnote4, and the link is
			// appended after the note string. This happens once per activity instance because
			// setUp only runs from onCreate.
			txtnote4.append(getString(R.string.note4));
			txtnote4.append(Html
					.fromHtml("<a href=\"http://www.tpms-product.example\">www.tpms-product.example</a>"));
			// Without LinkMovementMethod the anchor produced by Html.fromHtml would be drawn as
			// styled text but would not respond to taps.
			txtnote4.setMovementMethod(LinkMovementMethod.getInstance());
			txtnote5.setText(getString(R.string.note5));

			txtnote6.setText(getString(R.string.note6));
			txtnote6.setVisibility(View.GONE);
			
			txtnote7.setText(getString(R.string.note7));
			txtnote8.setText(getString(R.string.note8));
			txtnote9.setText(getString(R.string.note9));
		} else {
			txtnote1.setText(getString(R.string.note1));
			txtnote2.setText(getString(R.string.note2));
			txtnote3.setText(getString(R.string.note3));
			txtnote4.append(getString(R.string.note4));
			txtnote4.append(Html
					.fromHtml("<a href=\"http://www.tpms-product.example\">www.tpms-product.example</a> for more information."));
			txtnote4.setMovementMethod(LinkMovementMethod.getInstance());
			txtnote5.setText(getString(R.string.note5));

			txtnote6.setText(getString(R.string.note6));
			txtnote6.setVisibility(View.GONE);
			
			txtnote7.setText(getString(R.string.note7));
			txtnote8.setText(getString(R.string.note8));
			txtnote9.setText(getString(R.string.note9));
		}

		// All nine rows share the same bullet drawable, including the hidden sixth one.
		imgnote1.setImageResource(R.drawable.aboutdot);
		imgnote2.setImageResource(R.drawable.aboutdot);
		imgnote3.setImageResource(R.drawable.aboutdot);
		imgnote4.setImageResource(R.drawable.aboutdot);
		imgnote5.setImageResource(R.drawable.aboutdot);
		imgnote6.setImageResource(R.drawable.aboutdot);
		imgnote7.setImageResource(R.drawable.aboutdot);
		imgnote8.setImageResource(R.drawable.aboutdot);
		imgnote9.setImageResource(R.drawable.aboutdot);
		
		btnnoteback.setText(getString(R.string.btnback));
		btnnoteback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing returns to whichever screen started this one. onStop also finishes, so
				// the page is never kept once it is covered.
				finish();
			}
		});
	}
}
