/*
 * Runs the models end to end against a ServidorWeb started once for the whole class, with
 * reader.txt written by each test. The server's maps and download list last for the whole class.
 * Each test therefore uses its own reader number and reads the last download sent. Each test gets
 * a fresh DescargaModel and event list. conectarLeitor must run before the action whose events are
 * checked, because it attaches the listener.
 */
package br.com.beltetra.mobitraxx.prime.desktop.mvc.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.beltetra.mobitraxx.prime.desktop.enums.DownloadTypeEnum;
import br.com.beltetra.mobitraxx.prime.desktop.util.I18nUtil;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import servidor.ServidorWeb;

/**
 * The service jobs through the models, against the web-service stand-in (stubs/servidor) and the
 * reader's stand-in driver (reader.txt in the working directory).
 */
class ServicoWebTest {
	private static final Path LEITOR = Path.of("reader.txt");
	private static ServidorWeb servidor;

	private final DescargaModel descarga = new DescargaModel();
	private final List<String> eventos = new ArrayList<>();

	@BeforeAll
	static void iniciarServidor() throws Exception {
		servidor = new ServidorWeb();
		servidor.iniciar();
	}

	@AfterAll
	static void pararServidor() {
		servidor.parar();
	}

	@AfterEach
	void desconectarLeitor() throws Exception {
		Files.deleteIfExists(LEITOR);
	}

	private void conectarLeitor(String conteudo) throws Exception {
		Files.writeString(LEITOR, conteudo);
		// Each call adds another listener to the same model, so calling it twice in one test would
		// record every event twice.
		descarga.addPropertyChangeListener(evt -> eventos.add(evt.getPropertyName()));
	}

	private String cadastrarLeitor(int assinante) {
		CadastroModel cadastro = new CadastroModel();
		String serial = cadastro.identificarLeitor();
		// The identified serial is passed for both of the last two arguments.
		cadastro.cadastrar(assinante, serial, serial);
		return serial;
	}

	@Test
	void buscaAssinante() throws Exception {
		CadastroModel cadastro = new CadastroModel();
		assertEquals("Transportadora Rota Sul", cadastro.buscarAssinante(2).getNome());

		// An unknown code gets an empty 204 reply, for which WebServiceClient returns null; the
		// test expects the model to throw the bundle's not-found message.
		Exception erro = assertThrows(Exception.class, () -> cadastro.buscarAssinante(999));
		assertEquals(I18nUtil.get("msg.assinante.nao.encontrado"), erro.getMessage());
	}

	@Test
	void cadastraLeitor() throws Exception {
		conectarLeitor("456\n");
		RuntimeException erro = assertThrows(RuntimeException.class, descarga::validarLeitor);
		// The message is the server's 404 body, passed through WebServiceClient unchanged.
		assertEquals("Leitor não cadastrado", erro.getMessage());

		assertEquals("0000000000000456", cadastrarLeitor(1));
		descarga.validarLeitor();
	}

	@Test
	void descarregaLeiturasOrdenadas() throws Exception {
		// Entries are written out of time order; the test expects them sent earliest first, with
		// hex serials upper-cased and zero-padded to 16 characters.
		conectarLeitor("789\n2b 2026-12-01 10:00:00\ncrash 2026-12-01 09:00:00\n1a2b3c4d 2026-12-01 08:00:00\n");
		String serial = cadastrarLeitor(1);

		descarga.descarregar(DownloadTypeEnum.READING);

		assertEquals(List.of("4", "6", "6", "6", "0", "7"), eventos);
		JsonNode recebida = servidor.getDescargas().get(servidor.getDescargas().size() - 1);
		assertEquals("READING", recebida.path("type").asText());
		assertEquals(serial, recebida.path("deviceID").asText());
		List<String> seriais = new ArrayList<>();
		recebida.path("readings").forEach(leitura -> seriais.add(leitura.path("serialNumber").asText()));
		assertEquals(List.of("000000001A2B3C4D", "CCCCCCCCCCCCCCCC", "000000000000002B"), seriais);

		// After a successful send, the test expects the file cut to the number line plus one line
		// starting with "clock ".
		List<String> linhas = Files.readAllLines(LEITOR);
		assertEquals(2, linhas.size());
		assertTrue(linhas.get(1).startsWith("clock "));
	}

	@Test
	void descargaAutenticada() throws Exception {
		conectarLeitor("321\n1a2b3c4d 2026-12-01 08:00:00\n");
		cadastrarLeitor(3);

		// A wrong password gets the server's 401 body as the exception message.
		RuntimeException erro = assertThrows(RuntimeException.class, () -> descarga.autenticar("errada"));
		assertEquals("Senha inválida", erro.getMessage());

		descarga.autenticar("luzia2026");
		descarga.descarregar(DownloadTypeEnum.CHECKPOINT);
		assertEquals("CHECKPOINT", servidor.getDescargas().get(servidor.getDescargas().size() - 1).path("type").asText());
	}

	@Test
	void envioRecusadoMantemOsRegistros() throws Exception {
		String conteudo = "654\n1a2b3c4d 2026-12-01 08:00:00\n";
		conectarLeitor(conteudo);

		// Reader 654 is never registered in this class, so the server refuses the download with
		// 404. The test expects a last event of "-1" and the original content still at the start
		// of the file.
		descarga.descarregar(DownloadTypeEnum.READING);

		assertEquals("-1", eventos.get(eventos.size() - 1));
		assertTrue(Files.readString(LEITOR).startsWith(conteudo));
	}
}
