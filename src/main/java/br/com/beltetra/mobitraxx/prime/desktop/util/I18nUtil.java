/*
 * Loads the pt_BR "messages" bundle once, when the class loads, and looks texts up by key; an
 * absent key throws MissingResourceException.
 */
package br.com.beltetra.mobitraxx.prime.desktop.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class I18nUtil {
	private static final ResourceBundle bundle = ResourceBundle.getBundle("messages", new Locale("pt", "BR"));

	public static String get(String key) {
		return bundle.getString(key);
	}
}
