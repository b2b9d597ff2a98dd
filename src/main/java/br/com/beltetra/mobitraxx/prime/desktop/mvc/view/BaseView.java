/*
 * Binds a model to a Swing window. The constructor stores the model, applies fixed window
 * settings, then registers a listener that forwards every property-change event from the model to
 * the subclass's atualizarView.
 */
package br.com.beltetra.mobitraxx.prime.desktop.mvc.view;

import br.com.beltetra.mobitraxx.prime.desktop.mvc.model.BaseModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

public abstract class BaseView<T extends BaseModel> extends JFrame {

    protected T model;

    /**
     * Subclass constructors run their own setup only after this returns, so an event fired earlier
     * reaches atualizarView before subclass components exist.
     */
    public BaseView(T model) {
        this.model = model;
        this.configurarJanela();
        this.configurarListeners();
    }

    private void configurarJanela() {
        this.setTitle("Janela Genérica");
        this.setSize(400, 200);
        this.setLocationRelativeTo(null);
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    private void configurarListeners() {
        model.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                atualizarView(evt);
            }
        });
    }

    protected abstract void atualizarView(PropertyChangeEvent evt);
}
