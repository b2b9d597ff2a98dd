/*
 * Collects the three values the model's cadastrar needs. The user types a subscriber code, which
 * is looked up through buscarAssinante. An identifier comes from identificarLeitor and fills both
 * the read-only identifier field and the editable number field. Each button handler calls the
 * model synchronously on the event thread and shows any exception's message in an error dialog.
 * atualizarView ignores model events, so the screen changes only through its own handlers.
 */
package br.com.beltetra.mobitraxx.prime.desktop.mvc.view;

import br.com.beltetra.mobitraxx.prime.desktop.dto.AssinanteDTO;
import br.com.beltetra.mobitraxx.prime.desktop.mvc.model.CadastroModel;
import br.com.beltetra.mobitraxx.prime.desktop.mvc.view.filter.IntegerOnlyFilter;
import br.com.beltetra.mobitraxx.prime.desktop.util.I18nUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.text.AbstractDocument;

public class CadastroView extends BaseView<CadastroModel> {
    private JButton btnAssinante;
    private JButton btnCadastrar;
    private JButton btnZ3000;
    private JLabel lblAssinante;
    private JLabel lblAssinanteNome;
    private JLabel lblIdentificador;
    private JLabel lblNumero;
    private JTextField txtAssinante;
    private JTextField txtIdentificador;
    private JTextField txtNumero;

    /**
     * super runs BaseView's window and listener setup first; initComponents then overrides
     * BaseView's title and size, because pack replaces the 400x200 set there.
     */
    public CadastroView(CadastroModel model) {
        super(model);
        this.initComponents();

        ((AbstractDocument) this.txtAssinante.getDocument()).setDocumentFilter(
            new IntegerOnlyFilter(6)
        );

        // The icon is resolved from the classpath root, so the image must be packaged under
        // /imagens for this lookup to find it.
        ImageIcon icon = new ImageIcon(this.getClass().getResource("/imagens/mobitraxx-prime-32x32.png"));
        this.setIconImage(icon.getImage());
    }

    /**
     * Model events are deliberately ignored here; all updates happen inside the button handlers
     * below.
     */
    @Override
    protected void atualizarView(PropertyChangeEvent evt) { }

    private void initComponents() {
        lblAssinante = new JLabel();
        lblIdentificador = new JLabel();
        lblNumero = new JLabel();
        txtAssinante = new JTextField();
        txtIdentificador = new JTextField();
        txtNumero = new JTextField();
        btnZ3000 = new JButton();
        btnAssinante = new JButton();
        lblAssinanteNome = new JLabel();
        btnCadastrar = new JButton();

        // Repeats BaseView's close operation; the title set here replaces BaseView's generic one.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("mobitraxx prime");

        lblAssinante.setText(I18nUtil.get("lbl.assinante") + ":");
        lblIdentificador.setText(I18nUtil.get("lbl.identificador") + ":");
        lblNumero.setText(I18nUtil.get("lbl.numero") + ":");

        // Read-only, so the identifier can only come from btnZ3000ActionPerformed or be cleared
        // after a successful registration.
        txtIdentificador.setEditable(false);

        btnZ3000.setText(I18nUtil.get("btn.z3000"));
        btnZ3000.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnZ3000ActionPerformed(evt);
            }
        });

        btnAssinante.setText(I18nUtil.get("btn.buscar"));
        btnAssinante.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAssinanteActionPerformed(evt);
            }
        });

        lblAssinanteNome.setText(I18nUtil.get("lbl.nenhum.assinante.selecionado"));

        btnCadastrar.setText(I18nUtil.get("btn.cadastrar"));
        btnCadastrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCadastrarActionPerformed(evt);
            }
        });

        // Horizontally there are two columns: right-aligned labels, then fields. txtAssinante is
        // fixed at 95 wide with the search button stretching beside it, and lblAssinanteNome is
        // fixed at 621.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(15, 15, 15)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblIdentificador)
                    .addComponent(lblNumero, GroupLayout.Alignment.TRAILING)
                    .addComponent(lblAssinante, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblAssinanteNome, GroupLayout.PREFERRED_SIZE, 621, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnCadastrar)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(txtAssinante, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnAssinante, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(txtIdentificador)
                            .addComponent(txtNumero))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnZ3000)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically the rows run: subscriber code with search, subscriber name, identifier with
        // the reader button, number, then the register button.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(17, 17, 17)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblAssinante)
                    .addComponent(txtAssinante, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnAssinante))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblAssinanteNome)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblIdentificador)
                    .addComponent(txtIdentificador, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnZ3000))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblNumero)
                    .addComponent(txtNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18) // Espaço entre os campos e o botão "Cadastrar"
                .addComponent(btnCadastrar) // Botão "Cadastrar"
                .addContainerGap(28, Short.MAX_VALUE))
        );

        // Sizes the window to the layout's preferred size, discarding the 400x200 from BaseView.
        pack();
    }

    /**
     * The name label is cleared first so a failed or rejected lookup never leaves a previous
     * subscriber's name on screen.
     */
    private void btnAssinanteActionPerformed(ActionEvent evt) {
        this.lblAssinanteNome.setText("");
        String codigo = this.txtAssinante.getText();

        // An empty code shows a warning and returns before the model is called.
        if((codigo == null) || (codigo.isEmpty())) {
            JOptionPane.showMessageDialog(null, I18nUtil.get("msg.informe.o.codigo.do.assinante"), I18nUtil.get("msg.aviso"), JOptionPane.WARNING_MESSAGE);
            return;
        }

        try {
            // Integer.valueOf throws NumberFormatException for text that is not an int, for
            // example a value above 2147483647. Like any model failure, it lands in the catch and
            // its message is shown.
            AssinanteDTO assinanteDTO = this.model.buscarAssinante(Integer.valueOf(codigo));
            this.lblAssinanteNome.setText(assinanteDTO.getNome());
        } catch(Exception ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage(), I18nUtil.get("msg.erro"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The number field is cleared up front, so on failure the number is empty while the identifier
     * field keeps whatever it held before.
     */
    private void btnZ3000ActionPerformed(ActionEvent evt) {
        this.txtNumero.setText("");

        try {
            String identificador = this.model.identificarLeitor();
            this.txtIdentificador.setText(identificador);
            // The same identifier fills both fields; only the number stays editable, so the user
            // may change it before registering.
            this.txtNumero.setText(identificador);
        } catch(Exception ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage(), I18nUtil.get("msg.erro"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The button is disabled for the whole handler. Every exception is caught, so the final
     * setEnabled(true) is reached on every path.
     */
    private void btnCadastrarActionPerformed(ActionEvent evt) {
        this.btnCadastrar.setEnabled(false);
        
        try {
            String codigo = this.txtAssinante.getText();
            // The fields are checked in order code, identifier, number; the first empty one
            // throws, and its message goes to the error dialog.
            if((codigo == null) || (codigo.equals(""))) {
                throw new Exception(I18nUtil.get("msg.codigo.do.assinante.invalido"));
            }

            String identificador = this.txtIdentificador.getText();
            if((identificador == null) || (identificador.equals(""))) {
                throw new Exception(I18nUtil.get("msg.identificador.invalido"));
            }

            String numero = this.txtNumero.getText();
            if((numero == null) || (numero.equals(""))) {
                throw new Exception(I18nUtil.get("msg.numero.invalido"));
            }
    
            // The subscriber is fetched again here rather than taken from the label, so the
            // confirmed name and the code sent to cadastrar both come from the model.
            AssinanteDTO assinante = this.model.buscarAssinante(Integer.valueOf(codigo));
    
            String mensagem = MessageFormat.format(I18nUtil.get("msg.deseja.realmente.cadastrar.o.leitor.para.o.assinante"), assinante.getNome());
            Object[] opcoes = { I18nUtil.get("msg.sim"), I18nUtil.get("msg.nao") };
            // showOptionDialog returns the index of the chosen option. "Sim" is index 0, which
            // equals YES_OPTION. Closing the dialog returns CLOSED_OPTION (-1), which is treated
            // like "Não" and registers nothing.
            int opcao = JOptionPane.showOptionDialog(null, mensagem, I18nUtil.get("msg.confirmacao"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);
            if(opcao == JOptionPane.YES_OPTION) {
                // The model's code is passed rather than the typed text, so leading zeros such as
                // "000123" become 123.
                this.model.cadastrar(assinante.getCodigo(), identificador, numero);
                JOptionPane.showMessageDialog(null, I18nUtil.get("msg.leitor.cadastrado.com.sucesso"), I18nUtil.get("msg.sucesso"), JOptionPane.INFORMATION_MESSAGE);
                // Fields are cleared only after a successful registration; a refusal or an error
                // keeps the input for another attempt.
                this.txtAssinante.setText("");
                this.txtIdentificador.setText("");
                this.txtNumero.setText("");
            }
        } catch(Exception ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage(), I18nUtil.get("msg.erro"), JOptionPane.ERROR_MESSAGE);
        }

        this.btnCadastrar.setEnabled(true);
    }
}
