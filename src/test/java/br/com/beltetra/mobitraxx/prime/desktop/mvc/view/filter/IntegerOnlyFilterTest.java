/*
 * Drives IntegerOnlyFilter through a JTextField's document with a six-character limit, covering
 * typing, pasting over a selection and deletion.
 */
package br.com.beltetra.mobitraxx.prime.desktop.mvc.view.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import org.junit.jupiter.api.Test;

class IntegerOnlyFilterTest {

    @Test
    void aceitaSoDigitosAteOMaximo() throws Exception {
        JTextField campo = new JTextField();
        AbstractDocument documento = (AbstractDocument) campo.getDocument();
        documento.setDocumentFilter(new IntegerOnlyFilter(6));

        documento.insertString(0, "12", null);
        // Both inserts contain a non-digit and are dropped whole, not in part, so the text stays
        // "12".
        documento.insertString(2, "3a", null);
        documento.insertString(2, "-4", null);
        assertEquals("12", campo.getText());

        // setText also passes through the filter, replacing both characters: 2 - 2 + 4 = 4 fits.
        campo.setText("1234");
        documento.insertString(4, "567", null);
        assertEquals("1234", campo.getText());
        documento.insertString(4, "56", null);
        assertEquals("123456", campo.getText());

        // colar sobre uma seleção conta só o que fica no campo
        documento.replace(0, 2, "987", null);
        assertEquals("123456", campo.getText());
        documento.replace(0, 2, "98", null);
        assertEquals("983456", campo.getText());
        documento.replace(0, 6, "x", null);
        assertEquals("983456", campo.getText());
        // remove is not overridden, so deletion bypasses the checks.
        documento.remove(0, 6);
        assertEquals("", campo.getText());
    }
}
