/*
 * Backs a list of news, score or schedule rows: for each Noticias item, getView picks one of four
 * row layouts from the static Principal.NumeroDePeriodico, which it reads on every call rather
 * than storing. The constructor builds a private Volley queue and image loader, which getView uses
 * to load each article picture asynchronously. PlaceHolder.generate looks up a row's views once
 * per inflation, and the result is kept as the row tag, so it must run while NumeroDePeriodico
 * still matches the chosen layout. cantidadTotalHoras turns the article date into the German age
 * label.
 */
package com.elvinix.es.sportpresse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Noticias_Adapter extends ArrayAdapter<Object> {
	/**
	 * Held by reference; getCount and getView read this list, not ArrayAdapter's own storage,
	 * which the two-argument super constructor leaves empty.
	 */
	private ArrayList<Noticias> noticias;
	Context context;
	RequestQueue NuevorequestQueue;
	ImageLoader NuevaImagenLoader;

	public Noticias_Adapter(Context contexto, ArrayList<Noticias> noticias) {

		// This layout id is only ArrayAdapter's default; getView inflates its own layouts and
		// never calls super.getView.
		super(contexto, R.layout.item_noticias);
		context = contexto;
		this.noticias = noticias;

		// Each adapter creates its own queue and BitmapCache, so a new adapter starts with no
		// cached images.
		NuevorequestQueue = Volley.newRequestQueue(context);
		NuevaImagenLoader = new ImageLoader(NuevorequestQueue,
				new BitmapCache(10));

	}

	@Override
	public int getCount() {
		return noticias.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PlaceHolder holder;
		View vi = convertView;

		if (vi == null) {
			// The layout depends on the static Principal.NumeroDePeriodico at bind time, and
			// PlaceHolder.generate reads the same value. For 7 and 8, a title without a "-" at
			// index 1 or later is not "(GER", so 7 shows it blank and 8 as a result.
			if (Principal.NumeroDePeriodico == 7
					|| Principal.NumeroDePeriodico == 8) {
				// Because && binds tighter than ||, the test reads (posp > 0 and prefix matches)
				// or paper is 8. Example: title " (GER-BVB" has '-' at 5 and substring(1,5) is
				// "(GER", so it matches; "(GER-BVB" gives "GER" and does not.
				int posp = noticias.get(position).getTitulo().indexOf("-", 0);
				if (posp > 0 && noticias.get(position).getTitulo().substring(1, posp)
						.equals("(GER") || Principal.NumeroDePeriodico == 8) {
					vi = View.inflate(context, R.layout.item_resultados, null);
				} else {
					vi = View.inflate(context, R.layout.item_enblanco, null);
				}
			} else if (Principal.NumeroDePeriodico == 10 || Principal.NumeroDePeriodico == 11 || Principal.NumeroDePeriodico == 12) {

				// Papers 10 to 12 share the schedule layout, and PlaceHolder.generate fills the
				// score fields for these same numbers.
				vi = View.inflate(context, R.layout.item_horarios, null);
			} else {
				vi = View.inflate(context, R.layout.item_noticias, null);
			}
			holder = PlaceHolder.generate(vi);
			vi.setTag(holder);
		} else {
			// Only paper 7 mixes two layouts in one list, so only its recycled rows are rebuilt;
			// for other numbers every row has the same layout and the tag is reused.
			if (Principal.NumeroDePeriodico == 7) {
				// Recycled rows may have the other layout, so inflate again
				int posp = noticias.get(position).getTitulo().indexOf("-", 0);
				if (posp > 0 && noticias.get(position).getTitulo().substring(1, posp)
						.equals("(GER")) {
					vi = View.inflate(context, R.layout.item_resultados, null);
					holder = PlaceHolder.generate(vi);
					vi.setTag(holder);
				} else {
					vi = View.inflate(context, R.layout.item_enblanco, null);
					holder = PlaceHolder.generate(vi);
					vi.setTag(holder);
				}

			} else {
				holder = (PlaceHolder) vi.getTag();
			}

		}

		// The title test is repeated here; paper 7 rows that fail it get no data and keep the
		// blank layout as inflated.
		if (Principal.NumeroDePeriodico == 7
				|| Principal.NumeroDePeriodico == 8) {
			int posp = noticias.get(position).getTitulo().indexOf("-", 0);
			if (posp > 0 && noticias.get(position).getTitulo().substring(1, posp)
					.equals("(GER") || Principal.NumeroDePeriodico == 8) {
				holder.title.setText(noticias.get(position).getTitulo());
				Date ahora = new Date();
				try {
					Calendar mahora = Calendar.getInstance();
					Calendar mifecha = Calendar.getInstance();
					mahora.setTime(ahora);
					mifecha.setTime(noticias.get(position).getFecha());
					// Age runs from the article date to the current device time; if getting or
					// setting the date throws, the fixed label below is used instead.
					holder.time.setText(cantidadTotalHoras(mifecha, mahora));
				} catch (Exception e) {
					holder.time.setText("Hoy");
				}

				holder.content.setText(noticias.get(position).getResumen());
				holder.estado.setText(noticias.get(position).getEstado());
				// generate binds casa to the same view id as content, so this call replaces the
				// summary written just above with the home team.
				holder.casa.setText(noticias.get(position).getCasa());
				holder.marcador.setText(noticias.get(position).getMarcador());
				holder.visitante.setText(noticias.get(position).getVisitante());

				vi.setVisibility(View.VISIBLE);
			}

		} else if (Principal.NumeroDePeriodico == 10 || Principal.NumeroDePeriodico == 11 || Principal.NumeroDePeriodico == 12) {
			holder.title.setText(noticias.get(position).getTitulo());
			holder.content.setText(noticias.get(position).getCasa());
			holder.marcador.setText(noticias.get(position).getMarcador());
			holder.visitante.setText(noticias.get(position).getVisitante());
			

		} else {
			holder.title.setText(noticias.get(position).getTitulo());
			Date ahora = new Date();

			try {
				Calendar mahora = Calendar.getInstance();
				Calendar mifecha = Calendar.getInstance();
				mahora.setTime(ahora);
				mifecha.setTime(noticias.get(position).getFecha());
				holder.time.setText(cantidadTotalHoras(mifecha, mahora));
			} catch (Exception | Error e) {
				System.out.println("------->>>Excepton-->" + e);
				holder.time.setText("Heute");

			}

			holder.content.setText(noticias.get(position).getResumen());
			try {
				// Papers 4, 6 and 9 alternate two placeholders by row parity, e.g. row 3 of paper
				// 4 gets portada_kicker11; the same drawable is passed as loading and error image,
				// so it stays if the download fails.
				if (Principal.NumeroDePeriodico == 4) {
					if (position % 2 == 0) {
						NuevaImagenLoader
								.get(noticias.get(position).getImagen(),
										ImageLoader.getImageListener(
												holder.NuevaPicture,
												R.drawable.portada_kicker10,
												R.drawable.portada_kicker10));
					} else {

						NuevaImagenLoader
								.get(noticias.get(position).getImagen(),
										ImageLoader.getImageListener(
												holder.NuevaPicture,
												R.drawable.portada_kicker11,
												R.drawable.portada_kicker11));
					}
				} else if (Principal.NumeroDePeriodico == 6) {
					if (position % 2 == 0) {
						NuevaImagenLoader
								.get(noticias.get(position).getImagen(),
									 ImageLoader.getImageListener(
												holder.NuevaPicture,
												R.drawable.portada_sport10,
												R.drawable.portada_sport10));
					} else {

						NuevaImagenLoader
								.get(noticias.get(position).getImagen(),
										ImageLoader.getImageListener(
												holder.NuevaPicture,
												R.drawable.portada_sport11,
												R.drawable.portada_sport11));
					}
				}else if (Principal.NumeroDePeriodico == 9) {
					if (position % 2 == 0) {
						NuevaImagenLoader
								.get(noticias.get(position).getImagen(),
										ImageLoader.getImageListener(
												holder.NuevaPicture,
												R.drawable.portada_spox10,
												R.drawable.portada_spox10));
					} else {

						NuevaImagenLoader
								.get(noticias.get(position).getImagen(),
										ImageLoader.getImageListener(
												holder.NuevaPicture,
												R.drawable.portada_spox11,
												R.drawable.portada_spox11));
					}
				} else {
					NuevaImagenLoader.get(noticias.get(position).getImagen(),
							ImageLoader.getImageListener(holder.NuevaPicture,
									R.drawable.portada, R.drawable.portada));
				}
			} catch (Exception|Error e) {
				System.out.println("------->>>" + e);

			}

		}

		return vi;
	}

	/**
	 * Examples: 90 min 30 s gives 1.5, shown as "Vor 1 Stunden"; 45 min gives 0.75, "Vor ein paar
	 * Minuten"; under a minute gives 0, "Heute". A date up to 59 s ahead also truncates to 0,
	 * while one further ahead gives a negative value and the minutes label.
	 */
	public static String cantidadTotalHoras(Calendar calI, Calendar calF) {

		// Whole minutes first, then hours as a fraction
		double horas = (calF.getTimeInMillis() - calI.getTimeInMillis()) / 1000L / 60L / 60.0;
		String mensaje = "";
		if (horas == 0) {

			mensaje = "Heute";
		} else if (horas < 1) {
			mensaje = "Vor ein paar Minuten";

		}

		// Only values of one hour or more reach this, and the cast drops the fraction, so 23.9
		// hours shows as 23.
		if (horas >= 1) {
			mensaje = "Vor " + Long.toString((long) horas) + " Stunden";
		}
		return mensaje;

	}

	private static class PlaceHolder {

		TextView title;
		TextView time;
		TextView content;
		TextView estado;
		TextView marcador;
		TextView casa;
		TextView visitante;
		ImageView NuevaPicture;

		public static PlaceHolder generate(View v) {
			PlaceHolder holder = new PlaceHolder();
			holder.title = v
					.findViewById(R.id.noticias_textview_title);
			holder.time = v.findViewById(R.id.noticias_textview_time);
			holder.content = v
					.findViewById(R.id.noticias_textview_content);

			// For other numbers these four fields stay null, which is why getView touches them
			// only in the 7/8 and 10 to 12 branches.
			if (Principal.NumeroDePeriodico == 7
					|| Principal.NumeroDePeriodico == 8 || Principal.NumeroDePeriodico == 10 || Principal.NumeroDePeriodico == 11 || Principal.NumeroDePeriodico == 12) {

				holder.estado = v
						.findViewById(R.id.noticias_textview_estado);
				holder.casa = v
						.findViewById(R.id.noticias_textview_content);
				holder.visitante = v
						.findViewById(R.id.noticias_textview_content2);
				holder.marcador = v
						.findViewById(R.id.noticias_textview_resultado);

			}

			holder.NuevaPicture = v
					.findViewById(R.id.noticias_imageView);

			return holder;
		}

	}
}
