/*
 * Shows one news article in a full-screen WebView. It reads the Noticias object passed in the
 * Intent extra "parametro" and loads its link. It then turns on JavaScript, zoom, storage and
 * cookies. A WebChromeClient drives a loading overlay that shows the percentage until progress
 * passes 90. A WebViewClient keeps navigation inside the view, blocks "data:text" URLs and offers
 * a reload dialog on load errors. The back key and menu option 4 both close the activity.
 */
package com.elvinix.es.sportpresse;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Navegador extends Activity {

	/**
	 * Menu item IDs are consecutive values counted up from Menu.FIRST, and onOptionsItemSelected
	 * switches on them.
	 */
	private final static int MNU_OPC1 = Menu.FIRST;
	private final static int MNU_OPC2 = Menu.FIRST+1;
	private final static int MNU_OPC3 = Menu.FIRST+2;
	private final static int MNU_OPC4 = Menu.FIRST+3;

	WebView jsitio;
	ProgressBar progressBar;
	TextView porcentaje;
	LinearLayout layoutCarga;
	LinearLayout lypublicidad;

	/**
	 * This flag starts false for each new activity instance and guards the first client assignment
	 * in onCreate.
	 */
	public boolean anulador = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android throws if a window
		// feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  // Ocultar Titulo de la ventana
		
		setContentView(R.layout.navigator);
		
		jsitio= findViewById(R.id.wvNavegador);
		porcentaje= findViewById(R.id.porcentaje);
		layoutCarga= findViewById(R.id.layout);
		
		// Recuperar los parametros de entrada

		final Bundle bundle = getIntent().getExtras();
		// getExtras returns null when the Intent carries no extras, and a missing "parametro" key
		// gives a null noticia. Either case throws on the next line, so the caller must always
		// pass a Noticias here.
		final Noticias noticia = (Noticias) bundle.getSerializable("parametro");

		jsitio.loadUrl(noticia.getEnlace());
		if(!anulador) {
			anulador = true;
			jsitio.setWebViewClient(new ViewClient());
		}

		jsitio.getSettings().setJavaScriptEnabled(true);
		jsitio.getSettings().setLoadWithOverviewMode(true);
		// Together with overview mode, the wide viewport lets the page lay out at its own width
		// and then zoom out to fit the screen.
		jsitio.getSettings().setUseWideViewPort(true);

		jsitio.getSettings().setBuiltInZoomControls(true);
		// Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
		jsitio.getSettings().setDisplayZoomControls(false);
		
		jsitio.getSettings().setDatabaseEnabled(true);
		// Database and DOM storage let pages that rely on Web SQL or localStorage run inside the
		// view.
		jsitio.getSettings().setDomStorageEnabled(true);

		// setAcceptThirdPartyCookies exists only from API 21, so older releases fall back to the
		// global accept-cookie flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(jsitio, true);
		} else {
			CookieManager.getInstance().setAcceptCookie(true);
		}


		progressBar= findViewById(R.id.progressbar);

		//WebChromeClient is required for progress
		jsitio.setWebChromeClient(new WebChromeClient()
		{

			// The progress value runs from 0 to 100, and each call resets the bar to 0 and then
			// adds the new value. For example, at 40 the overlay is visible with " 40%". At
			// exactly 90 it stays visible, and at 91 or more the bar, label and layout are all
			// hidden.
			public void onProgressChanged(final WebView view, final int progress)
			{
				//activate progress bar
				progressBar.setProgress(0);
				progressBar.setVisibility(View.VISIBLE);
				porcentaje.setVisibility(View.VISIBLE);
				layoutCarga.setVisibility(View.VISIBLE);

				Navegador.this.setProgress(progress* 1000);
				progressBar.incrementProgressBy(progress);
				String prog = Integer.toString(progress);
				porcentaje.setText(" "+prog+"%");

				if(progress > 90){
					progressBar.setVisibility(View.GONE);
					porcentaje.setVisibility(View.GONE);
					layoutCarga.setVisibility(View.GONE);
				}
			}
		});

		jsitio.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				view.loadUrl(url);
				return true;
			}

			@TargetApi(Build.VERSION_CODES.N)
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
				final String url = request.getUrl().toString();
				if (url.contains("data:text")) {
					Log.e("!!!ERROR", url);
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, request);
				}
			}

			@Override
			public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {

				if (Principal.NumeroDePeriodico != 5){
					final AlertDialog.Builder builder = new AlertDialog.Builder(Navegador.this);
					builder.setTitle("Uups! ").setMessage("Il sito web non può essere completata, la connessione a Internet potrebbe non funzionare correttamente o ha scarsa copertura. ")
							.setNegativeButton("Ricaricare il web", new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog, final int which) {
									// Reload retries whatever page the WebView currently holds.
									jsitio.reload();
								}
							}).setPositiveButton("Cancellare", new DialogInterface.OnClickListener() {
						// An empty handler, so Cancel only dismisses the dialog.
						public void onClick(final DialogInterface dialog, final int which) {

						}
					});
					builder.show();
				}
			}

		});
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return true;
	}

	/**
	 * Option 1 opens the store page through ACTION_VIEW, option 2 starts an activity by its action
	 * string, option 3 reloads the page and option 4 closes the screen. Any other ID is passed to
	 * the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch(item.getItemId()){

		// Actualizar App

		case MNU_OPC1:
			final String url="https://play.google.com/store/apps/details?id=com.deportespagos.prensadeportiva";
			startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse(url)) );
			return true;

		// Pantalla de Información

		case MNU_OPC2:
			startActivity(new Intent("com.dobo.stampasportiva.INFO"));
			return true;

		case MNU_OPC3:
			jsitio.reload();
			return true;
			
		case MNU_OPC4:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// Método para Tecla Atras
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back closes the activity outright instead of stepping back through WebView history, and
		// returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
