/*
 * Gives each model a PropertyChangeSupport so views can subscribe with addPropertyChangeListener
 * and subclasses can announce state through notifyChange.
 */
package br.com.beltetra.mobitraxx.prime.desktop.mvc.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class BaseModel {
	protected final PropertyChangeSupport support = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	protected void notifyChange(String property, Object oldValue, Object newValue) {
		support.firePropertyChange(property, oldValue, newValue);
	}
}
