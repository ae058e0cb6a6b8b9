/*
 * Results browser that shows four fixture and score websites in one WebView, switched by tapping
 * tab icons, with the league page loaded first. onClick clears every tab highlight, whitens the
 * chosen tab, shows the loading overlays and loads that tab's URL. The WebChromeClient then hides
 * the overlays in stages as progress rises. An interstitial ad is requested in onCreate. Tapping
 * the return arrow runs myInterstitial, which shows the ad and finishes the activity either at
 * once or from an ad listener callback. The fields url, currentUrl and loadedAd are mutable state
 * shared across these callbacks.
 */
package com.elvinix.es.sportpresse;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Navegador_resultados extends AppCompatActivity implements View.OnClickListener {

	WebView webView;
	TextView percentage;
	LinearLayout layoutBigSpinner;
	LinearLayout layoutLoading;
	LinearLayout layoutBar;
	ImageView returnArrow;
	ImageView liga;
	ImageView uefa;
	ImageView deportes;
	ImageView champion;
	TextView titleBar;

	/**
	 * Created and told to load in onCreate, then shown in myInterstitial and onDestroy, so
	 * onCreate must have run before either of those.
	 */
	private InterstitialAd mInterstitialAd;
	/**
	 * Holds the address of the selected tab. It starts as the league page, matching the tab
	 * highlighted in onCreate, and onClick overwrites it.
	 */
	String url = "https://www.bundesliga.com/en/bundesliga/matchday";
	/**
	 * Updated only by the String overload of shouldOverrideUrlLoading, so it holds the last link
	 * followed inside the view.
	 */
	String currentUrl = "";
	/**
	 * onDestroy shows the interstitial only when this is true, and then clears it.
	 */
	public boolean loadedAd = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigator_resultados);
		// Locks the screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		webView = findViewById(R.id.WebViewLayout);
		percentage = findViewById(R.id.percentage);
		layoutBigSpinner = findViewById(R.id.loading_spinner_layout);
		layoutLoading = findViewById(R.id.loading_layout);
		layoutBar = findViewById(R.id.bar_layout);
		returnArrow = findViewById(R.id.return_arrow);
		liga = findViewById(R.id.liga);
		champion = findViewById(R.id.champion);
		uefa = findViewById(R.id.uefa);
		deportes = findViewById(R.id.deportes);
		// One listener serves all five icons, and onClick tells them apart by view ID.
		returnArrow.setOnClickListener(this);
		liga.setOnClickListener(this);
		champion.setOnClickListener(this);
		uefa.setOnClickListener(this);
		deportes.setOnClickListener(this);

		// A white background marks the selected tab, and onClick resets all the others to
		// transparent.
		liga.setBackgroundColor(getResources().getColor(android.R.color.white));

		final WebSettings webSettings = webView.getSettings();

		// The custom client set further down in onCreate replaces this plain one.
		webView.setWebViewClient(new WebViewClient());
		// With multiple windows enabled, links that ask for a new window are routed to
		// onCreateWindow instead of loading in place.
		webSettings.setSupportMultipleWindows(true);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		// Cached copies are used only while fresh, so results pages show current scores.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// Hardware layers are used from KitKat on, and software rendering below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		} else {
			CookieManager.getInstance().setAcceptCookie(true);
		}

		// The bar layout stays hidden until progress first passes 85.
		layoutBar.setVisibility(View.GONE);
		webView.loadUrl(url);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public Bitmap getDefaultVideoPoster() {
				// Returns a blank 50x50 ARGB_8888 bitmap, so video elements without a poster show
				// an empty image instead of the default one.
				return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
			}

			@Override
			public boolean onCreateWindow(final WebView view, final boolean isDialog, final boolean isUserGesture, final Message resultMsg) {
				// check if the target of link have a fixed link play.google
				final WebView.HitTestResult result = view.getHitTestResult();
				Boolean PlayStoreFlag = false;
				final String data = result.getExtra();
				try {
					PlayStoreFlag = data.indexOf("play.google") != -1;
				} catch (Exception e1) {
					Log.e("Error checking link: ", e1.getMessage());
				}
				if (PlayStoreFlag) {
					final Context context = view.getContext();
					final Uri url = Uri.parse(data);
					final Intent intent = new Intent(Intent.ACTION_VIEW, url);
					context.startActivity(intent);
					Navegador_resultados.this.startActivity(intent);
				}
				return false;
			}

			public void onReceivedTitle(final WebView view, final String title) {
				super.onReceivedTitle(view, title);
			}

			// At 50 the big spinner shows. At 90 the spinner hides and the bar appears, while the
			// loading layout stays up. Above 95 the loading layout hides as well. Only onClick
			// makes the spinner and loading layout visible again for the next page.
			public void onProgressChanged(final WebView wv, final int progress) {
				Navegador_resultados.this.setProgress(progress * 1000);
				final String prog = Integer.toString(progress);
				percentage.setText(" " + prog + "%");

				if (progress <= 85) {
					layoutBigSpinner.setVisibility(View.VISIBLE);
				}
				if (progress > 85) {
					layoutBigSpinner.setVisibility(View.GONE);
					layoutBar.setVisibility(View.VISIBLE);
				}
				if (progress > 95) {
					layoutLoading.setVisibility(View.GONE);
				}
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@TargetApi(Build.VERSION_CODES.N)
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
				// URLs containing "data:text" are logged and blocked. For other URLs the default
				// implementation calls the String overload below, which records the URL and loads
				// it in this view.
				final String url = request.getUrl().toString();
				if (url.contains("data:text")) {
					Log.e("!!!ERROR", url);
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, request);
				}
			}

			// Unlike the news browser, this shows the reload dialog for every load error with no
			// condition.
			public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(Navegador_resultados.this);
				builder.setTitle("Oops! ").setMessage("Internet connection failed.")
						.setNegativeButton("Reload", new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int which) {
								webView.reload();
							}
						}).setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {

					}
				});
				builder.show();

			}

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				// Records the link before loading it in place, and returning true keeps it out of
				// an external browser.
				currentUrl = url;
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(final WebView view, final String url) {
				super.onPageFinished(view, url);
			}
		});

		// Loading the ad runs in the background, and the AdListener set in myInterstitial reacts
		// to its outcome.
		mInterstitialAd = new InterstitialAd(this);

		try {
			mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
		}catch(Exception e){
			// If setting up the ad throws, the activity closes and then restarts with the same
			// Intent.
			finish();
			startActivity(getIntent());
		}
	}

	/**
	 * Shows the ad, then finishes at once if no load is in progress. While a load is still
	 * running, the activity stays open until the listener's loaded, failed, left-application or
	 * closed callback calls finish. The listener is attached after show() is called, so only
	 * events from that point on reach it.
	 */
	public void myInterstitial() {
		mInterstitialAd.show();
		if(!mInterstitialAd.isLoading())
			finish();

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (mInterstitialAd.isLoaded()) {
					finish();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				finish();
			}

			@Override
			public void onAdLeftApplication() {
				finish();
			}

			@Override
			public void onAdClosed() {
				finish();
			}
		});
	}

	/**
	 * When loadedAd is true the ad is shown while the activity is being destroyed, and the flag is
	 * cleared before the superclass teardown.
	 */
	public void onDestroy() {
		if (loadedAd)
			mInterstitialAd.show();
		loadedAd = false;
		super.onDestroy();
	}

	@Override
	public void onClick(final View v) {
		// Every tap, including the return arrow, shows both loading overlays and clears all four
		// tab highlights. After a tab tap exactly one icon is white. After the return arrow none
		// is white.
		layoutBigSpinner.setVisibility(View.VISIBLE);
		layoutLoading.setVisibility(View.VISIBLE);
		liga.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		uefa.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		champion.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		deportes.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		if (v.getId() == R.id.return_arrow) {
			myInterstitial();
		} else if (v.getId() == R.id.liga) {
			liga.setBackgroundColor(getResources().getColor(android.R.color.white));
			url = "https://www.bundesliga.com/en/bundesliga/matchday";
			webView.loadUrl(url);
		} else if (v.getId() == R.id.uefa) {
			uefa.setBackgroundColor(getResources().getColor(android.R.color.white));
			url = "https://de.uefa.com/uefaeuropaleague/fixtures-results/";
			webView.loadUrl(url);
		} else if (v.getId() == R.id.deportes) {
			deportes.setBackgroundColor(getResources().getColor(android.R.color.white));
			url = "https://www.eurosport.de/score-center.shtml";
			webView.loadUrl(url);
		} else if (v.getId() == R.id.champion) {
			champion.setBackgroundColor(getResources().getColor(android.R.color.white));
			url = "https://de.uefa.com/uefachampionsleague/fixtures-results/";
			webView.loadUrl(url);
		}
	}

	// Método para Tecla Atras

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The back key closes the activity directly, without the interstitial flow that the return
		// arrow runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
