/*
 * Shows the splash layout, sleeps 600 ms on a background thread and then, even if interrupted,
 * opens Principal; onPause finishes the splash so it does not stay in the back stack.
 */
package com.elvinix.es.sportpresse;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

public class Splash extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		

		// Must come before super.onCreate and setContentView, since window features cannot be
		// requested once content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		lanzarthread();
	}

	/**
	 * <--- lanza el thread de fondo --- /
	 */

	private void lanzarthread() {
		

		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(600);
				} catch (InterruptedException e) {

					e.printStackTrace();
				} finally {
					

					Intent i = new Intent(Splash.this, Principal.class);
					startActivity(i);
				}
			}
		};
		thread.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}

}
