/*
 * Base for reader drivers: it holds the current status string, broadcasts each change as a
 * "status" property event, and owns the DescargaDTO that a download fills. Subclasses call
 * setStatus while descarregar runs, and callers read results from getDescargaDTO.
 */
package br.com.beltetra.mobitraxx.prime.desktop.mvc.model.krono;

import br.com.beltetra.mobitraxx.prime.desktop.dto.DescargaDTO;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class Krono {
	private final PropertyChangeSupport support;
	private String status;
	protected DescargaDTO descargaDTO = new DescargaDTO();

	public Krono() {
		this.support = new PropertyChangeSupport(this);
	}

	public abstract void descarregar(boolean processarLeituras);
	
	public abstract void limparLeitor();

	/**
	 * Left-pads the number to 14 digits after the prefix, for example prefix "00" and "123" give
	 * "00" + "00000000000123". A non-numeric serial makes Integer.valueOf throw.
	 */
	protected String formatReaderSerialNumber(String snPrefix, String serialNumber) {
		return snPrefix + String.format("%014d", Integer.valueOf(serialNumber));
	}

	protected String formatTagSerialNumber(String serialNumber) {
		// Pads to 16 characters with leading zeros, for example "00001a2b" becomes
		// "0000000000001a2b". Input longer than 16 characters makes substring throw.
		return "0000000000000000".substring(serialNumber.length()) + serialNumber;
	}
	
	public void addListener(PropertyChangeListener listener) {
    	support.addPropertyChangeListener(listener);
    }

    public void removeListener(PropertyChangeListener listener) {
    	support.removePropertyChangeListener(listener);
    }
	
	/**
	 * No event fires when the new status equals the old one, so a status repeated back to back
	 * reaches listeners only once.
	 */
	public void setStatus(String status) {
		String oldVal = this.status;
		this.status = status;
		support.firePropertyChange("status", oldVal, status);
	}
	
	public DescargaDTO getDescargaDTO() {
		return descargaDTO;
	}
}
