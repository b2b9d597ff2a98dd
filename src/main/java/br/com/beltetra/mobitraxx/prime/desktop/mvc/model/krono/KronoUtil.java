/*
 * Identifies the attached reader by running a download pass that stops after the reader
 * information and listening for failure statuses.
 */
package br.com.beltetra.mobitraxx.prime.desktop.mvc.model.krono;

import br.com.beltetra.mobitraxx.prime.desktop.dto.DescargaDTO;
import br.com.beltetra.mobitraxx.prime.desktop.util.I18nUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class KronoUtil {
	private static final Logger logger = Logger.getLogger(KronoUtil.class.getName());
	
	/**
	 * Runs a reader-info-only pass and returns the reader serial; throws a localized
	 * RuntimeException when no reader is detected or the reader reports an error.
	 */
	public String identificarLeitor() {
		// A fresh instance ensures that flags from an earlier pass cannot leak into this check.
		Krono krono = KronoFactory.getInstance();
		DescargaDTO descargaDTO = krono.getDescargaDTO();
		// A one-element array lets the lambda set the flag, since captured locals must be
		// effectively final.
		final boolean[] erro = {false};

		krono.addListener(evt -> {
			switch (evt.getNewValue().toString()) {
				case KronoConstants.STATUS_NO_READER_DETECTED:
					logger.log(Level.INFO, "Leitor nao detectado!");
					descargaDTO.setLeitorNaoDetectado(true);
					break;
				case KronoConstants.STATUS_ERROR:
					erro[0] = true;
					break;
			}
		});
		try {
			// Runs synchronously, so both flags are final by the time the checks below run. The
			// driver catches its own errors and reports them as STATUS_ERROR.
			krono.descarregar(false);
		} catch (Exception e) {
			logger.log(Level.INFO, "Erro desconhecido", e);
			throw new RuntimeException(I18nUtil.get("msg.erro.desconhecido"));
		}
		
		// The no-reader check comes first, so that case gets its specific message rather than the
		// generic one.
		if(descargaDTO.isLeitorNaoDetectado()) {
			throw new RuntimeException(I18nUtil.get("msg.leitor.nao.detectado"));
		}
		if(erro[0]) {
			throw new RuntimeException(I18nUtil.get("msg.erro.desconhecido"));
		}
		
		return descargaDTO.getLeitorDTO().getSerial();
	}
}
