/*
 * String status codes exchanged between reader drivers and their listeners, plus reader and tag
 * labels. Negative codes are failures, "0" is success, and the positive codes mark progress steps.
 * STATUS_END is fired by DescargaModel after upload, not by the driver.
 */
package br.com.beltetra.mobitraxx.prime.desktop.mvc.model.krono;

public abstract class KronoConstants {
	public static final String STATUS_NO_READING_DETECTED = "-5";
	public static final String STATUS_EXCEPTION = "-4";
	public static final String STATUS_NO_READER_DETECTED = "-3";
	public static final String STATUS_INTERRUPT = "-2";
	public static final String STATUS_ERROR = "-1";
	public static final String STATUS_SUCCESS = "0";
	public static final String STATUS_GETTING_COM_PORT_INFORMATION = "1";
	public static final String STATUS_COM_PORT_INFORMATION = "2";
	public static final String STATUS_GETTING_READER_INFORMATION = "3";
	public static final String STATUS_READER_INFORMATION = "4";
	public static final String STATUS_GETTING_READING_INFORMATION = "5";
	public static final String STATUS_READING_INFORMATION = "6";
	public static final String STATUS_END = "7";

	//Tipo de Dispositivo
	public static final String RTYPE_KRONO_ZOOY_Z3000 = "Krono Z3000";

	//Tipo de tag
	public static final int TTYPE_RF = 1;
	/**
	 * Indexed by tag type, so TTYPE_RF = 1 selects "RF Tag".
	 */
	public static final String[] TTYPE_DESCRIPTION = {"???", "RF Tag"};

	//Prefixo do número serial do leitor
	public static final String SNPREFIX_KRONO_ZOOY_Z3000 = "00";
}
