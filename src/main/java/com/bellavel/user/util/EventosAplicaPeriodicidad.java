package com.bellavel.user.util;

import com.bellavel.util.BaseUserLogger;
import com.bellavel.util.EventoEtiqueta;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xml.sax.Attributes;

public class EventosAplicaPeriodicidad implements EventoEtiqueta {
	private ArrayList resultado;
	private String entidad;
	private String moneda;
	private Date fecCort;
	private boolean add;
	private int cotiin;

	public EventosAplicaPeriodicidad(ArrayList aresultado, String aentidad, int acotiin, String aarea, Date afecCort,
			String amoneda, boolean aadd) {
		resultado = aresultado;
		entidad = aentidad;
		moneda = amoneda;
		fecCort = afecCort;
		cotiin = acotiin;
		// Clearing the calendar and setting only year, month and day turns the cut-off into 00:00
		// local time of that day.
		if (fecCort != null) {
			Calendar cal = Calendar.getInstance();
			cal.clear();
			cal.setTimeInMillis(fecCort.getTime());

			int year = cal.get(Calendar.YEAR);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH);

			cal.clear();
			cal.set(year, month, day);

			fecCort = cal.getTime();
		}

		add = aadd;
	}

	@Override
	public void etiquetaManager(Attributes attributes) {
		String Eentidad = attributes.getValue("nit");
		String Eperiodicidad = attributes.getValue("periodo");
		String Ecotiin = attributes.getValue("cotiin");
		String EfecIni = attributes.getValue("fecini");
		String EfecFin = attributes.getValue("fecfin");
		String Earea = attributes.getValue("codfor");
		String Emoneda = attributes.getValue("moneda");

		if (EfecIni == null) {
			return;
		}

		if (!Eentidad.equals(entidad) && !Eentidad.equals("999999999")) {
			return;
		}

		// The int is compared as text. A cotiin of 5 matches only "5", not "05".
		if (!Ecotiin.equals("" + cotiin)) {
			return;
		}

		if (!Emoneda.equals(moneda)) {
			return;
		}
		Date fi;
		Date ff;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			fi = df.parse(EfecIni);
			ff = null;
			if (EfecFin != null && EfecFin.length() > 0) {
				ff = df.parse(EfecFin);
			}
			agregarOQuitar(Eperiodicidad, fi, ff);
		} catch (Exception e) {
			BaseUserLogger.mainLogger.error("", e);
		}

	}

	protected void agregarOQuitar(String periodicidad, Date fecIni, Date fecFin) {
		// Unlike the report variant, a null cut-off date still honours the add flag. When add is
		// false, the periodicity is removed regardless of the element's dates.
		if (fecCort == null) {
			if (add) {
				if (resultado.indexOf(periodicidad) < 0) {
					resultado.add(periodicidad);
				}
			} else {
				resultado.remove(periodicidad);
			}
			return;
		}
		// The element must be in force on the cut-off day. It must start on or before that day,
		// and its end must be absent or not earlier than it.
		if (fecIni.getTime() <= fecCort.getTime()) {
			if (fecFin == null || !(fecFin.getTime() < fecCort.getTime())) {
				if (add) {
					if (resultado.indexOf(periodicidad) < 0) {
						resultado.add(periodicidad);
					}
				} else {
					resultado.remove(periodicidad);
				}
			}
		}
	}

	public boolean isAdd() {
		return add;
	}

	public void setAdd(boolean add) {
		this.add = add;
	}

}
