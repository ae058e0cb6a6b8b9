/*
 * Displays a list of news items from one RSS feed, chosen by the static
 * Principal.NumeroDePeriodico, and opens a tapped item in Navegador. onCreate checks connectivity,
 * then rellenarNoticias picks the feed URL and header image for the current number and starts
 * DescargarNoticias. That task parses the feed off the UI thread and rebuilds the list in
 * onPostExecute. Tab, map and refresh clicks change the static number and relaunch this activity
 * with its own intent, so the new instance reads the new number. The back key and back button both
 * go through myInterstitial, which may show a preloaded ad and then closes the screen.
 */
package com.elvinix.es.sportpresse;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class Activity_Noticias extends AppCompatActivity implements View.OnClickListener {

    public int sumador_porcentaje = 0;
    /**
     * Starts empty and is replaced as a whole by the background parse, not filled in place. The
     * item click handler reads this field at click time, so a tap indexes into whichever list is
     * current.
     */
    public ArrayList<Noticias> Array_Noticias = new ArrayList<Noticias>();
    /**
     * Left at its initial value when Principal.NumeroDePeriodico matches no case in
     * rellenarNoticias, and is passed to the downloader as is.
     */
    private String direccionURL = "";
    /**
     * Set to false by rellenarNoticias for the live-score numbers 7, 8, 10, 11 and 12.
     * inicializarListView reads it, so it must be set before that method runs; onCreate ensures
     * this by calling rellenarNoticias first.
     */
    public boolean OpenNavegador = true;

    /**
     * Static, so it is shared by every instance of this activity. The background task sets it, and
     * onPostExecute reads it to decide whether to show the 002 toast.
     */
    static boolean confirmadorDeErrores = false;
    /**
     * onDestroy shows the interstitial only while this is true and resets it there.
     */
    public boolean publicidadCargada = false;
/** Variables relacionadas con la publicidad de Google Admob **/
    private InterstitialAd mInterstitialAd;
    private ProgressDialog dialog;
/** Implementando Adaptador listView **/
    private Noticias_Adapter adaptador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // If inflating the layout throws, the activity finishes and relaunches itself with the
        // same intent.
        try {
            setContentView(R.layout.activity_noticias);
        }catch (Exception err){
            finish();
            startActivity(getIntent());
        }

        TextView informacionMapa = findViewById(R.id.info);

        ImageView mapa = findViewById(R.id.global);
        mapa.setOnClickListener(this);

        ImageView action_bar_atras = findViewById(R.id.atras);
        action_bar_atras.setOnClickListener(this);
        ImageView action_bar_actualizar = findViewById(R.id.actualizar);
        action_bar_actualizar.setOnClickListener(this);

        // When neither of the first two reported networks is connected, a dialog offers a
        // relaunch. "Reload" restarts the activity and "Abbrechen" only dismisses the dialog.
        // Loading continues either way, because rellenarNoticias applies its own isOnline check.
        if (verificaConexion(this) == false)
        {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Oops! ")
                    .setMessage("In diesem moment,Die Internetverbindung ist nicht stabil.wünschen Sie neu zu laden?")
                    .setNegativeButton("Reload", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            startActivity(getIntent());
                        }
                    })
                    .setPositiveButton("Abbrechen", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ;
                        }
                    });
            builder.show();
        }

        try
        {
            // rellenarNoticias only starts the asynchronous download. The adapter built next
            // covers the still-empty list until onPostExecute builds a new one. Any exception here
            // shows the 001 toast and relaunches the activity.
            rellenarNoticias();
            inicializarListView();
        }
        catch (Exception err)
        {
            Toast.makeText(getBaseContext(), "001 FEHLER IM WEBSERVER DES DIGITALEN MEDIUMS",Toast.LENGTH_LONG).show();
            System.out.println("error-->" + err);
            finish();
            startActivity(getIntent());
        }
        // The banner is requested at once. The interstitial is created and starts loading here so
        // that it may already be loaded by the time the user leaves through myInterstitial.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        MobileAds.setAppMuted(true);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest2);
    }
    /**
     * Always ends in the finish() call on its last line. If the ad is already loaded, it is shown
     * first. If it is not loaded and not loading, finish is also called earlier. The listener set
     * afterwards shows the ad if loading completes later, and finishes on load failure, on leaving
     * the app, or on close.
     */
    public void myInterstitial()
    {
            if (mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
                finish();
            }
                if(mInterstitialAd.isLoading()) {

                }
                else {
                    finish();
                }

                    mInterstitialAd.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                finish();
                            } else {

                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
                            finish();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Code to be executed when the user has left the app.
                            finish();
                        }

                        @Override
                        public void onAdClosed() {
                            finish();
                        }
                    });
        finish();
    }

    @Override
    public void onDestroy() {
        // The interstitial is shown from destruction only when publicidadCargada was set; the flag
        // is cleared before the superclass runs.
        if(publicidadCargada)
            mInterstitialAd.show();
            publicidadCargada = false;
            super.onDestroy();
    }
    /**
     * A new adapter is built on every call because the download replaces the Array_Noticias
     * reference. An adapter built earlier would keep pointing at the old, empty list.
     */
    private void inicializarListView() {

        ListView ActividadListView_Home = findViewById(R.id.noticias_listado);

        adaptador = new Noticias_Adapter(this, Array_Noticias);
        ActividadListView_Home.setAdapter(adaptador);

        if(OpenNavegador)
        {
            // Rows open Navegador only outside live-score modes. The tapped Noticias object is
            // passed under the "parametro" extra.
            ActividadListView_Home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
                {
                    Intent intent = new Intent(Activity_Noticias.this, Navegador.class);
                    intent.putExtra("parametro", Array_Noticias.get(position));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Does nothing when there is no active connected network, so the list stays empty. The map
     * icon is hidden by default and made visible only for modes 7 and 8.
     */
    private void rellenarNoticias() {

        ImageView top_imagen = findViewById(R.id.imagenCabezero);

        ImageView mapa = findViewById(R.id.global);

        mapa.setVisibility(View.GONE);

        TextView informacionMapa = findViewById(R.id.info);

        ImageView europal = findViewById(R.id.europal);
        ImageView champion = findViewById(R.id.champion);
        ImageView liga = findViewById(R.id.liga);

        europal.setOnClickListener(this);
        champion.setOnClickListener(this);
        liga.setOnClickListener(this);

        if(isOnline())
        {
            // Numbers 7 and 8 use the same live-soccer feed: 7 sets an explanatory text, and 8
            // also sets the map image. Numbers 10 to 12 read the kicker live feeds. Unmatched
            // numbers keep the layout's header image.
            switch (Principal.NumeroDePeriodico)
            {

                case 1:
                    direccionURL = "http://www.sportschau.de//sportschauindex100~_type-rss.feed";
                   top_imagen.setImageResource(R.drawable.tutto_m);
                    break;
                case 2:
                    direccionURL = "https://sportbild.bild.de/services/rss/sportbild-alle-artikel-10185954,n=25,sort=1,view=rss2.sport.xml";
                    top_imagen.setImageResource(R.drawable.gazzetta_m);
                    break;
                case 3:
                    direccionURL = "http://rss.sueddeutsche.de/rss/Sport";
                    top_imagen.setImageResource(R.drawable.calciomercato_m);
                    break;
                case 4:
                    direccionURL = "http://rss.kicker.de/news/aktuell";
                    top_imagen.setImageResource(R.drawable.mediasetsport_m);
                    break;
                case 5:
                    direccionURL = "https://www.welt.de/feeds/section/sport.rss";
                    top_imagen.setImageResource(R.drawable.corrieredel_m);
                    break;
                case 6:
                    direccionURL = "https://www.rtl.de/feeds/fussball";
                   top_imagen.setImageResource(R.drawable.sky_m);
                    break;
                case 7:
                    direccionURL = "http://www.scorespro.com/rss2/live-soccer.xml";
                    mapa.setVisibility(View.VISIBLE);
                    informacionMapa.setText(":( IM MOMENT, ES IST KEINE DEUTSCHE FUßBALLSPIELE LIVE,SIE KÖNNEN INTERNATIONALEN FUßBALL SEHEN, INDEM SIE DEN OBEREN RECHTEN KNOPF DRÜCKEN.");
                    break;
                case 8:
                    direccionURL = "http://www.scorespro.com/rss2/live-soccer.xml";
                    mapa.setVisibility(View.VISIBLE);
                    informacionMapa.setText(":( IM MOMENT, ES GIBT KEINE LIVE-FUßBALLSPIELE.");
                    mapa.setImageResource(R.drawable.map);
                    break;

                case 9:
                    direccionURL = "http://www.spox.com/pub/rss/sport.xml";
                    top_imagen.setImageResource(R.drawable.spox_m);
                    break;
                case 10:
                    direccionURL = "http://rss.kicker.de/live/bundesliga";
                    informacionMapa.setText(":( IM MOMENT, ES GIBT KEINE LIVE-FUßBALLSPIELE.");
                    mapa.setImageResource(R.drawable.map);
                    break;
                case 11:
                    direccionURL = "http://rss.kicker.de/live/championsleague";
                    informacionMapa.setText(":( IM MOMENT, ES GIBT KEINE LIVE-FUßBALLSPIELE.");
                    mapa.setImageResource(R.drawable.map);
                    break;
                case 12:
                    direccionURL = "http://rss.kicker.de/live/uefacup";
                    informacionMapa.setText(":( IM MOMENT, ES GIBT KEINE LIVE-FUßBALLSPIELE.");
                    mapa.setImageResource(R.drawable.map);
                    break;

                case 88:
                    direccionURL = "https://www.eurosport.de/rss.xml";
                 top_imagen.setImageResource(R.drawable.eurosport_m);
                    break;

                case 99:
                    direccionURL = "http://feeds.t-online.de/rss/sport";
                    top_imagen.setImageResource(R.drawable.telekom_m);
                    break;
            }

            // The tab for the active competition is highlighted white, for example liga when the
            // number is 10.
            switch (Principal.NumeroDePeriodico)
            {
                case 10:
                    liga.setBackgroundColor(getResources().getColor(android.R.color.white));
                    break;
                case 11:
                    champion.setBackgroundColor(getResources().getColor(android.R.color.white));
                    break;
                case 12:
                    europal.setBackgroundColor(getResources().getColor(android.R.color.white));
                    break;
            }


            // Live-score modes hide the header image with INVISIBLE, so it keeps its space, and
            // turn off item clicks. Every other mode hides the three competition tabs instead.
            if (Principal.NumeroDePeriodico ==7 || Principal.NumeroDePeriodico ==8 || Principal.NumeroDePeriodico ==10 || Principal.NumeroDePeriodico ==11 || Principal.NumeroDePeriodico ==12)
            {
                top_imagen.setVisibility(View.INVISIBLE);
                OpenNavegador = false;
             }
            else
            {
                europal.setVisibility(View.INVISIBLE);
                champion.setVisibility(View.INVISIBLE);
                liga.setVisibility(View.INVISIBLE);

            }
            // The feed number is passed along so the parser can handle each feed's format. The
            // base context is kept for the toasts shown after parsing.
            DescargarNoticias descargarNoticias = new DescargarNoticias(getBaseContext(),direccionURL,Principal.NumeroDePeriodico);
            descargarNoticias.execute();
        }
    }

    /**
     * The three tabs store 10, 11 or 12 in the static number. The map icon toggles between the
     * live modes, for example 7 becomes 8 and any other value becomes 7. Every id except atras,
     * including refresh, then relaunches the activity so the new instance rebuilds from the
     * updated number.
     */
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {

            case R.id.liga:
                finish();
                Principal.NumeroDePeriodico = 10;
                break;
            case R.id.champion:
                finish();
                Principal.NumeroDePeriodico = 11;
                break;
            case R.id.europal:
                finish();
                Principal.NumeroDePeriodico = 12;
                break;
            case R.id.global:
                finish();
                if (Principal.NumeroDePeriodico == 7) {
                    Principal.NumeroDePeriodico = 8;
                } else {
                    Principal.NumeroDePeriodico = 7;
                }
                break;
            default:
                break;

        }
        if (v.getId()==R.id.atras) {
            myInterstitial();
        }
        else {
            finish();
            startActivity(getIntent());
        }
    }

    /**
     * Runs the feed download and parse off the UI thread and hands the result to the UI thread in
     * onPostExecute.
     */
    private class DescargarNoticias extends AsyncTask<String, Float, Boolean>
    {
        private int NumeroPeriodico;
        private String feedUrl;
        private Context ctx;

        public DescargarNoticias(Context context, String feedUrl,int numeroPeriodico)
        {
            this.feedUrl = feedUrl;
            ctx = context;
            NumeroPeriodico = numeroPeriodico;
        }

        /**
         * Returns true on both paths. A parse failure is reported only through
         * confirmadorDeErrores, and it also finishes the activity. On failure Array_Noticias keeps
         * the list it had before.
         */
        @Override
        protected Boolean doInBackground(String... params)
        {
            XMLParser parser = new XMLParser(NumeroPeriodico,feedUrl,getBaseContext());
            try
            {
                // The list is assigned on the worker thread and read in onPostExecute. AsyncTask
                // makes writes done in doInBackground visible to onPostExecute.
                Array_Noticias = parser.parse();
                confirmadorDeErrores = false;
            }
            catch (Exception err)
            {
                finish();
                confirmadorDeErrores = true;
            }

            return true;
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean resultado)
        {
            if (resultado)
            {
                try
                {
                    // A new adapter is built over the freshly parsed list. Afterwards the spinner
                    // is hidden and the info text is shown only when no match shows (for 7, no
                    // "(GER" row).
                    inicializarListView();
                    ProgressBar progreso = findViewById(R.id.progressBar);
                    TextView informacionMapa = findViewById(R.id.info);
                    progreso.setVisibility(View.INVISIBLE);
                    // In mode 7, a title matches when "(GER-" starts at index 1. For example,
                    // "1(GER-x)" matches, while "1(ENG-x)" does not, so only English rows leave
                    // the info text visible. In every other mode, any row hides the text, so only
                    // an empty list shows it.
                    boolean sinPartidos = true;
                    for (Noticias noticia : Array_Noticias)
                        if (Principal.NumeroDePeriodico != 7 || noticia.getTitulo().startsWith("(GER-", 1)) sinPartidos = false;
                    informacionMapa.setVisibility(sinPartidos ? View.VISIBLE : View.GONE);

                    // A failed parse still reaches here with the previous list; this toast reports
                    // it.
                    if(confirmadorDeErrores)
                    Toast.makeText(ctx, "002 FEHLER IM WEBSERVER DES DIGITALEN MEDIUMS", Toast.LENGTH_LONG).show();

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    finish();
                    Toast.makeText(ctx, "003 FEHLER IM WEBSERVER DES DIGITALEN MEDIUMS", Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                Toast.makeText(ctx, "0004 FEHLER IM WEBSERVER DES DIGITALEN MEDIUMS", Toast.LENGTH_LONG).show();
            }
        }
        protected void onProgressUpdate(Float... valores) { }
    }

    /**
     * Static, so it can be called with any Context. Returns true if any checked network is
     * CONNECTED, and false when the reported array is empty.
     */
    public static boolean verificaConexion(Context ctx) {
        boolean bConectado = false;
        ConnectivityManager connec = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] redes = connec.getAllNetworkInfo();

        // Only the first two networks are checked
        for (int i = 0; i < 2 && i < redes.length; i++)
        {
            if (redes[i].getState() == NetworkInfo.State.CONNECTED)
            {
                bConectado = true;
            }
        }
        return bConectado;
    }

    /**
     * Uses only the active network; a null result means no active network and yields false. This
     * check gates the download in rellenarNoticias.
     */
    private boolean isOnline()
    {
        ConnectivityManager connManager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed and routed to myInterstitial, which always finishes the activity. All
        // other keys use the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            myInterstitial();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
