/*
 * Hosts the start screen: each image button stores a paper or section number in the static
 * NumeroDePeriodico and opens the matching screen, where the news adapter and the parser read that
 * number. onCreate inflates the layout and wires the buttons, relaunching itself when either step
 * throws, and onDestroy wipes the app's cache directory.
 */
package com.elvinix.es.sportpresse;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class Principal extends AppCompatActivity implements OnClickListener {

    /**
     * Global selection read by Noticias_Adapter and XMLParser.parse; onClick sets it before
     * starting the next activity, and a click that matches no case keeps the old value.
     */
    public static int NumeroDePeriodico;
    public static boolean NoticiasPais = true;
    boolean primeraVez = false;
    public static LinearLayout layoutPrincipal;
    public static int tiempoPubli = 0;
    ImageView boton1, boton2, boton3, boton4, boton5,boton6,boton7,botonHorarios,boton9,eurosport,info,telekom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        try {

            setContentView(R.layout.activity_principal);

        } catch (Exception e) {

            finish();
            startActivity(getIntent());
        }

        // trycatch is static, incremented before every initialize call whether it succeeds or not,
        // and never reset while the process lives. Example: if initialize fails while trycatch is
        // 1, 2 or 3 the activity relaunches; at 4 or more the process is killed.
        try {

            trycatch++;
            initialize();
            Log.d("HOLAA","HOLA----------------------------->"+trycatch);

        } catch (Exception e) {

            finish();

            Log.d("HOLAA","caca----------------------------->"+trycatch);
            if(trycatch<4)
            {
                startActivity(getIntent());
            }

            else {
                Process.killProcess(Process.myPid());
            }



        }


    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            trimCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the cache directory and everything in it; any exception is swallowed, so the caller
     * gets no signal of failure.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first: children go before their parent, and the first entry that cannot be deleted
     * stops the walk with false, leaving the rest in place. A plain file skips the loop and is
     * deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }


    public static int trycatch = 0;


    private void initialize() {

        layoutPrincipal = findViewById(R.id.layout_principal);
        boton1 = findViewById(R.id.btn1);
        boton1.setOnClickListener(this);
        boton2 = findViewById(R.id.btn2);
        boton2.setOnClickListener(this);
        boton3 = findViewById(R.id.btn3);
        boton3.setOnClickListener(this);
        boton4 = findViewById(R.id.btn4);
        boton4.setOnClickListener(this);
        boton5 = findViewById(R.id.btn5);
        boton5.setOnClickListener(this);
        boton6 = findViewById(R.id.btn6);
        boton6.setOnClickListener(this);
        boton7 = findViewById(R.id.btn7);
        boton7.setOnClickListener(this);
        boton9 = findViewById(R.id.btn9);
        boton9.setOnClickListener(this);
        eurosport = findViewById(R.id.eurosport);
        eurosport.setOnClickListener(this);
        telekom = findViewById(R.id.telekom);
        telekom.setOnClickListener(this);
        botonHorarios = findViewById(R.id.btnhorarios);
        botonHorarios.setOnClickListener(this);
        info = findViewById(R.id.info);
        info.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // btn1 to btn7 and btn9 map to their own digit; telekom, eurosport and info map to 99, 88
        // and 33, outside the digit range.
        switch (v.getId()) {
            case R.id.btn1:
                NumeroDePeriodico = 1;
                break;
            case R.id.btn2:
                NumeroDePeriodico = 2;
                break;
            case R.id.btn3:
                NumeroDePeriodico = 3;
                break;
            case R.id.btn4:
                NumeroDePeriodico = 4;
                break;
            case R.id.btn5:
                NumeroDePeriodico = 5;
                break;
            case R.id.btn6:
                NumeroDePeriodico= 6;
                break;
            case R.id.btn7:
                NumeroDePeriodico= 7;
                break;
            case R.id.btn9:
                NumeroDePeriodico= 9;
                break;
            case R.id.telekom:
                NumeroDePeriodico= 99;
                break;
            case R.id.eurosport:
                NumeroDePeriodico= 88;
                break;
            case R.id.btnhorarios:
                NumeroDePeriodico= 10;
                break;

            case R.id.info:
                NumeroDePeriodico= 33;
                break;
            default:
                break;
        }

        // Only 10 and 33 have their own screens; every other value, including 88 and 99, opens
        // Activity_Noticias with the number just stored.
        if (NumeroDePeriodico == 10) {

            Intent i = new Intent(Principal.this, Navegador_resultados.class);
            startActivity(i);
        }

        else if (NumeroDePeriodico == 33   ) {

            Intent i = new Intent(Principal.this, Info.class);
            startActivity(i);
        }

        else {
            Intent i = new Intent(Principal.this, Activity_Noticias.class);
            startActivity(i);
        }
    }



}
