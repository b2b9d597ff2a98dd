/*
 * Keeps one window and one model instance per class, created by reflection, and shows registered
 * windows on request. registrarJanela must run before abrirJanela for a view class, because
 * abrirJanela only looks the view up in the janelas map.
 */
package br.com.beltetra.mobitraxx.prime.desktop.mvc.controller;

import br.com.beltetra.mobitraxx.prime.desktop.mvc.model.BaseModel;
import br.com.beltetra.mobitraxx.prime.desktop.mvc.view.BaseView;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class Controlador {
	private final Map<Class<? extends BaseView<?>>, BaseView<?>> janelas = new HashMap<>();
	private final Map<Class<? extends BaseModel>, BaseModel> models = new HashMap<>();
	
	/**
	 * Needs a no-argument model constructor and a view constructor whose parameter type is exactly
	 * modelClass. Both maps are filled only after both objects are built, so a reflective failure
	 * prints the stack trace and registers nothing. Registering the same class again replaces the
	 * earlier instances.
	 */
	public <T extends BaseView<?>, M extends BaseModel> void registrarJanela(Class<T> viewClass, Class<M> modelClass) {
		try {
			M model = modelClass.getDeclaredConstructor().newInstance();
			BaseView<?> janela = viewClass.getDeclaredConstructor(modelClass).newInstance(model);
			janelas.put(viewClass, janela);
			models.put(modelClass, model);
		} catch (IllegalAccessException | IllegalArgumentException | InstantiationException | NoSuchMethodException | SecurityException | InvocationTargetException e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Does nothing for a class that was never registered, or whose registration failed.
	 */
	public void abrirJanela(Class<? extends BaseView<?>> viewClass) {
		BaseView<?> janela = janelas.get(viewClass);
		if (janela != null) {
			janela.setVisible(true);
		}
	}
}
