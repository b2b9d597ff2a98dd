/*
 * Checks CadastroModel and DescargaModel against the reader file alone, with no web server
 * running. It covers identifying a connected reader, the error when none is connected, and a
 * download with no entries.
 */
package br.com.beltetra.mobitraxx.prime.desktop.mvc.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.beltetra.mobitraxx.prime.desktop.enums.DownloadTypeEnum;
import br.com.beltetra.mobitraxx.prime.desktop.util.I18nUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Through the reader's stand-in driver (stubs/pcps): the reader is reader.txt in the working
 * directory.
 */
class LeitorTest {
	private static final Path LEITOR = Path.of("reader.txt");

	@AfterEach
	void desconectarLeitor() throws Exception {
		// Deleting the file after each test means no test sees a reader file written by another
		// test.
		Files.deleteIfExists(LEITOR);
	}

	@Test
	void identificaOLeitorConectado() throws Exception {
		Files.writeString(LEITOR, "123\ncrash 2026-12-01 08:30:00\n1a2b3c4d 2026-12-01 08:00:00\n");
		// The test expects the first line's number left-padded with zeros to 16 characters,
		// whatever entries follow it.
		assertEquals("0000000000000123", new CadastroModel().identificarLeitor());
	}

	@Test
	void semLeitorConectado() {
		RuntimeException erro = assertThrows(RuntimeException.class, () -> new CadastroModel().identificarLeitor());
		assertEquals(I18nUtil.get("msg.leitor.nao.detectado"), erro.getMessage());
	}

	@Test
	void leitorSemRegistrosNaoEnviaNada() throws Exception {
		Files.writeString(LEITOR, "123\n");
		DescargaModel model = new DescargaModel();
		List<String> eventos = new ArrayList<>();
		model.addPropertyChangeListener(evt -> eventos.add(evt.getPropertyName()));

		model.descarregar(DownloadTypeEnum.READING);

		// The file has only a first line, so there are no entries; the test expects exactly one
		// event, named "-5", and nothing else.
		assertEquals(List.of("-5"), eventos);
	}
}
