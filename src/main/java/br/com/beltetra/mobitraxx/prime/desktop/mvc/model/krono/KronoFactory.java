/*
 * Returns a new KronoZooyZ3000 on each call, so callers never share status, listeners or
 * DescargaDTO.
 */
package br.com.beltetra.mobitraxx.prime.desktop.mvc.model.krono;

public abstract class KronoFactory {
	public static Krono getInstance() {
		return new KronoZooyZ3000();
	}
}
