/*
 * Provides data downloads and shortcuts to web pages. The main button asks for confirmation in a
 * dialog with a live clock and then downloads readings. Two icon buttons download checkpoint and
 * user data after a password prompt, and two open web pages. Each download runs in a SwingWorker
 * that validates the reader, optionally authenticates, then calls the model's descarregar. The
 * model reports progress through property-change events, which atualizarView turns into dialogs,
 * the progress bar range and value, and status text. The download buttons are disabled while a
 * worker runs and re-enabled in its done.
 */
package br.com.beltetra.mobitraxx.prime.desktop.mvc.view;

import static br.com.beltetra.mobitraxx.prime.desktop.mvc.model.krono.KronoConstants.*;

import br.com.beltetra.mobitraxx.prime.desktop.enums.DownloadTypeEnum;
import br.com.beltetra.mobitraxx.prime.desktop.mvc.model.DescargaModel;
import br.com.beltetra.mobitraxx.prime.desktop.util.I18nUtil;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;

public class DescargaView extends BaseView<DescargaModel> {

    private JButton btnCadTags;
    private JButton btnCadUsers;
    private JButton btnDescarregar;
    private JButton btnLinkAccount;
    private JButton btnLinkAdmin;
    private JLabel lblDescarregando;
    private JProgressBar pgbarDescarregando;

    public DescargaView(DescargaModel model) {
        super(model);
        this.initComponents();
        
        ImageIcon icon = new ImageIcon(this.getClass().getResource("/imagens/mobitraxx-prime-32x32.png"));
        this.setIconImage(icon.getImage());
    }

    @Override
    protected void atualizarView(PropertyChangeEvent evt) {
        switch(evt.getPropertyName()) {
            case STATUS_NO_READER_DETECTED:
                JOptionPane.showMessageDialog(null, I18nUtil.get("msg.leitor.nao.detectado"), I18nUtil.get("msg.erro"), JOptionPane.ERROR_MESSAGE);
                break;
            case STATUS_NO_READING_DETECTED:
                JOptionPane.showMessageDialog(null, I18nUtil.get("msg.leitura.nao.detectada"), I18nUtil.get("msg.erro"), JOptionPane.ERROR_MESSAGE);
                break;
            case STATUS_ERROR:
                JOptionPane.showMessageDialog(null, I18nUtil.get("msg.erro.ao.efetuar.a.descarga"), I18nUtil.get("msg.erro"), JOptionPane.ERROR_MESSAGE);
                break;
            case STATUS_INTERRUPT:
                JOptionPane.showMessageDialog(null, I18nUtil.get("msg.descarga.interrompida"), I18nUtil.get("msg.erro"), JOptionPane.ERROR_MESSAGE);
                break;
            case STATUS_EXCEPTION:
                // The event's new value is used directly as the dialog message.
                JOptionPane.showMessageDialog(null, evt.getNewValue(), I18nUtil.get("msg.erro"), JOptionPane.ERROR_MESSAGE);
                break;
            case STATUS_READER_INFORMATION:
                // The old value carries the minimum and the new value the maximum; the casts unbox
                // Integer, so any other type throws ClassCastException.
                this.pgbarDescarregando.setMinimum((int) evt.getOldValue());
                this.pgbarDescarregando.setMaximum((int) evt.getNewValue());
                break;
            case STATUS_READING_INFORMATION:
                // For example, a maximum of 120 and a new value of 30 puts 30 and 120 into the
                // message pattern and moves the bar to 30 of 120.
                int currentIndex = (int) evt.getNewValue();
                // Progress text uses the maximum set earlier by STATUS_READER_INFORMATION, so that
                // must arrive before the first STATUS_READING_INFORMATION.
                this.lblDescarregando.setText(MessageFormat.format(I18nUtil.get("msg.descarregando.leituras"), currentIndex, this.pgbarDescarregando.getMaximum()));
                this.pgbarDescarregando.setValue(currentIndex);
                break;
            case STATUS_SUCCESS:
                // Switches the bar to indeterminate mode for the sending phase, which reports no
                // count.
                this.lblDescarregando.setText(I18nUtil.get("msg.enviando.leituras"));
                this.pgbarDescarregando.setIndeterminate(true);
                break;
            case STATUS_END:
                // Restores the idle text and determinate mode before the success dialog; the bar's
                // value is left where the last reading put it.
                this.lblDescarregando.setText(I18nUtil.get("msg.clique.no.botao.para.descarregar"));
                this.pgbarDescarregando.setIndeterminate(false);
                JOptionPane.showMessageDialog(null, I18nUtil.get("msg.processamento.concluido"), I18nUtil.get("msg.sucesso"), JOptionPane.INFORMATION_MESSAGE);
                break;
        }
    }

    /**
     * Disables the download buttons before the worker starts; the two link buttons stay usable
     * throughout.
     */
    private void executarDownload(final DownloadTypeEnum type, final boolean autenticar) {
        this.setButtonsEnabled(false);
    
        SwingWorker<Void, Void> sw = new SwingWorker<Void, Void>() {
            // Written on the event thread inside invokeAndWait and read on the worker thread
            // afterwards; invokeAndWait blocks until that runnable has finished.
            private boolean cancelado = false;
    
            @Override
            protected Void doInBackground() throws Exception {
                // Runs for every download type before any prompt, so a reader failure ends the
                // worker before a password is asked for, and the error is shown in done.
                model.validarLeitor();
    
                if (autenticar) {
                    // Exibe diálogo na thread de UI
                    SwingUtilities.invokeAndWait(() -> {
                        JPasswordField pf = new JPasswordField();
                        // The password field is passed as the dialog's message component, and the
                        // literal text is passed as the title.
                        int option = JOptionPane.showConfirmDialog(null, pf,
                                "Digite sua senha:", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    
                        if (option == JOptionPane.OK_OPTION) {
                            String senha = new String(pf.getPassword());
                            // autenticar runs on the event thread. If it throws, invokeAndWait
                            // wraps the exception in InvocationTargetException, which leaves
                            // doInBackground and is unwrapped in done.
                            model.autenticar(senha);
                        } else {
                            cancelado = true; // operação cancelada
                        }
                    });
                }
    
                // A cancelled prompt returns normally, so done only re-enables the buttons and
                // shows no error.
                if (cancelado) {
                    return null; // sai sem lançar exceção
                }
    
                // Continua download
                model.descarregar(type);
                return null;
            }
    
            @Override
            protected void done() {
                setButtonsEnabled(true);
                try {
                    get(); // chama o get() para propagar erros
                } catch (InterruptedException | ExecutionException e) {
                    // Following the chain reaches the innermost exception. A failed authentication
                    // passes through ExecutionException and then InvocationTargetException before
                    // its own message is shown.
                    Throwable cause = getRootCause(e);
                    String mensagem = cause.getMessage();
                    JOptionPane.showMessageDialog(null, mensagem, I18nUtil.get("msg.erro"), JOptionPane.ERROR_MESSAGE);
                }
            }
    
        };
        sw.execute();
    }
    
    /**
     * Recurses through getCause until it returns null or the same object. For example, an
     * ExecutionException wrapping an IOException with no cause returns that IOException.
     */
    private Throwable getRootCause(Throwable throwable) {
        Throwable cause = throwable.getCause();
        return cause != null && cause != throwable ? getRootCause(cause) : throwable;
    }    

    /**
     * Returns true only when OK is pressed. Cancel and closing the window both leave the default
     * false. The one-element array lets the lambdas set the result.
     */
    private boolean mostrarConfirmacaoComRelogio() {
        final boolean[] confirmou = {false};
    
        // The dialog is modal with no owner, so setVisible below blocks until the dialog is
        // disposed.
        final JDialog dialog = new JDialog((Frame) null, "Confirmação", true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setSize(300, 150);
        dialog.setLayout(new BorderLayout());
    
        ImageIcon icon = new ImageIcon(this.getClass().getResource("/imagens/mobitraxx-prime-32x32.png"));
        dialog.setIconImage(icon.getImage());
    
        // Mensagem principal
        final JLabel lblMensagem = new JLabel("Deseja confirmar a descarga?", SwingConstants.CENTER);
        lblMensagem.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
    
        // Label para o relógio
        final JLabel lblDataHora = new JLabel("", SwingConstants.CENTER);
        // Day/month/four-digit year with 24-hour time. The same formatter is reused by the timer
        // so both texts match.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
        String agora = LocalDateTime.now().format(formatter);
        lblDataHora.setText("Data e hora atual: " + agora);
    
        // Timer para atualizar o relógio a cada segundo
        final Timer timer = new Timer(1000, e -> {
            String atualizado = LocalDateTime.now().format(formatter);
            lblDataHora.setText("Data e hora atual: " + atualizado);
        });
        // Started before the dialog is shown, so the clock is already ticking when the modal loop
        // begins.
        timer.start();
    
        // Botões
        JPanel botoes = new JPanel();
        final JButton btnOk = new JButton("OK");
        final JButton btnCancelar = new JButton("Cancelar");
    
        btnOk.addActionListener(e -> {
            confirmou[0] = true;
            timer.stop();
            dialog.dispose();
        });
    
        btnCancelar.addActionListener(e -> {
            confirmou[0] = false;
            timer.stop();
            dialog.dispose();
        });
    
        botoes.add(btnOk);
        botoes.add(btnCancelar);
    
        // Adiciona componentes ao dialog
        dialog.add(lblMensagem, BorderLayout.NORTH);
        dialog.add(lblDataHora, BorderLayout.CENTER);
        dialog.add(botoes, BorderLayout.SOUTH);
    
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        // Stops the timer after setVisible returns, which also covers closing the window, a path
        // where neither button handler ran.
        timer.stop();
    
        return confirmou[0];
    }
    

    /**
     * Only the three download buttons are toggled; the admin and account links are never disabled.
     */
    private void setButtonsEnabled(boolean enabled) {
        this.btnCadTags.setEnabled(enabled);
        this.btnCadUsers.setEnabled(enabled);
        this.btnDescarregar.setEnabled(enabled);
    }

    private void initComponents() {
        btnDescarregar = new JButton();
        lblDescarregando = new JLabel();
        pgbarDescarregando = new JProgressBar();
        btnCadUsers = new JButton();
        btnCadTags = new JButton();
        btnLinkAdmin = new JButton();
        btnLinkAccount = new JButton();

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("mobitraxx prime");
        // The window size stays fixed at what pack computes from the layout below.
        setResizable(false);

        btnDescarregar.setText(I18nUtil.get("btn.descarregar"));
        btnDescarregar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDescarregarActionPerformed(evt);
            }
        });

        lblDescarregando.setText(I18nUtil.get("msg.clique.no.botao.para.descarregar"));

        btnCadUsers.setIcon(new ImageIcon(getClass().getResource("/imagens/icon-users.png")));
        // These tooltips are read straight from the bundle named messages_pt_BR rather than
        // through I18nUtil. A missing key throws MissingResourceException while the window is
        // being built.
        ResourceBundle bundle = ResourceBundle.getBundle("messages_pt_BR");
        btnCadUsers.setToolTipText(bundle.getString("tool.tip.adicionar.usuario"));
        btnCadUsers.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCadUsersActionPerformed(evt);
            }
        });

        btnCadTags.setIcon(new ImageIcon(getClass().getResource("/imagens/icon-checkoint.png")));
        btnCadTags.setToolTipText(bundle.getString("tool.tip.adicionar.local"));
        btnCadTags.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCadTagsActionPerformed(evt);
            }
        });

        btnLinkAdmin.setIcon(new ImageIcon(getClass().getResource("/imagens/icon-amin.png")));
        btnLinkAdmin.setToolTipText(bundle.getString("tool.tip.administrador.web"));
        btnLinkAdmin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnLinkAdminActionPerformed(evt);
            }
        });

        btnLinkAccount.setIcon(new ImageIcon(getClass().getResource("/imagens/icon-account.png")));
        btnLinkAccount.setToolTipText(bundle.getString("tool.tip.conta"));
        btnLinkAccount.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnLinkAccountActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);

        // The icon row is pushed right by a flexible container gap. The fixed 405 gap after the
        // status label sets the width of the non-resizable group, and the progress bar, allowed to
        // grow, spans that width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btnLinkAdmin)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnLinkAccount)
                        .addGap(18, 18, 18)
                        .addComponent(btnCadTags)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCadUsers))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(btnDescarregar) 
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false) 
                                .addComponent(pgbarDescarregando, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(lblDescarregando)
                                    .addGap(405, 405, 405))))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Vertically the rows run: status text, the progress bar fixed at 22 high, the download
        // button, then the row of icon buttons stretched to a common height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addComponent(lblDescarregando)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pgbarDescarregando, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnDescarregar) 
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(btnCadUsers, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(btnLinkAccount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(btnLinkAdmin)
                    .addComponent(btnCadTags, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(27, Short.MAX_VALUE))
        );

        this.pack();
    }

    // ------------------------------------------------------------------------------------------//
    //                                                                                        BOTÕES
    // ------------------------------------------------------------------------------------------//
    private void btnDescarregarActionPerformed(ActionEvent evt) {
        // Blocks in the modal confirmation until it closes; nothing starts unless OK was pressed.
        boolean confirmado = mostrarConfirmacaoComRelogio();
    
        if (confirmado) {
            // Readings download without the password prompt.
            this.executarDownload(DownloadTypeEnum.READING, false);
        }
    }    
    
    private void btnCadTagsActionPerformed(ActionEvent evt) {
        // Checkpoint and user downloads both require the password prompt before descarregar runs.
        this.executarDownload(DownloadTypeEnum.CHECKPOINT, true);
    }

    private void btnCadUsersActionPerformed(ActionEvent evt) {
        this.executarDownload(DownloadTypeEnum.USER, true);
    }

    private void btnLinkAdminActionPerformed(ActionEvent evt) {
        try {
            // The address comes from an I18nUtil key. A malformed value raises URISyntaxException,
            // which is handled like a browser failure.
            Desktop.getDesktop().browse(new URI(I18nUtil.get("url.mobitraxx.admin")));
        } catch (IOException | URISyntaxException ex) {
            ex.printStackTrace(System.err);
            JOptionPane.showMessageDialog(null, "Erro ao abrir o navegador.");
        }
    }
    
    private void btnLinkAccountActionPerformed(ActionEvent evt) {
        try {
            // Mirrors the admin link but uses the account key; failures print the stack trace and
            // show a fixed message.
            Desktop.getDesktop().browse(new URI(I18nUtil.get("url.mobitraxx.account")));
        } catch (IOException | URISyntaxException ex) {
            ex.printStackTrace(System.err);
            JOptionPane.showMessageDialog(null, "Erro ao abrir o navegador.");
        }
    }
}
