/*
 * Starts the program on the Swing event thread. It registers both view-model pairs with one
 * Controlador before opening either view.
 */
package br.com.beltetra.mobitraxx.prime.desktop;

import br.com.beltetra.mobitraxx.prime.desktop.mvc.controller.Controlador;
import br.com.beltetra.mobitraxx.prime.desktop.mvc.model.CadastroModel;
import br.com.beltetra.mobitraxx.prime.desktop.mvc.model.DescargaModel;
import br.com.beltetra.mobitraxx.prime.desktop.mvc.view.CadastroView;
import br.com.beltetra.mobitraxx.prime.desktop.mvc.view.DescargaView;

import javax.swing.SwingUtilities;

public class Principal {
	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			Controlador controlador = new Controlador();
			controlador.registrarJanela(DescargaView.class, DescargaModel.class);
			controlador.registrarJanela(CadastroView.class, CadastroModel.class);

			// Only a first argument of exactly "cadastro" (case-sensitive) opens CadastroView; no
			// arguments, or any other word, opens DescargaView. The length check keeps args[0]
			// from throwing on an empty array.
			if ((args.length > 0) && args[0].equals("cadastro")) {
				controlador.abrirJanela(CadastroView.class);
			} else {
				controlador.abrirJanela(DescargaView.class);
			}
		});
	}
}
