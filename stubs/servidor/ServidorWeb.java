/*
 * Stand-in for the company's web service, not the real one: a small HTTP server on this machine
 * (the port of url.webservice in messages_pt_BR.properties) that answers the five endpoints the
 * program calls. Subscribers come from assinantes.txt beside this file (code;name;password);
 * registered readers and received downloads are kept in memory. Each request's outcome is printed
 * on one line.
 */
package servidor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServidorWeb {
	private static final ObjectMapper mapper = new ObjectMapper();

	/** código do assinante -> {nome, senha} */
	private final Map<Integer, String[]> assinantes = new ConcurrentHashMap<>();
	/** serial do leitor -> código do assinante */
	private final Map<String, Integer> leitores = new ConcurrentHashMap<>();
	private final List<JsonNode> descargas = new CopyOnWriteArrayList<>();
	private HttpServer servidor;

	public static void main(String[] args) throws IOException {
		new ServidorWeb().iniciar();
	}

	public void iniciar() throws IOException {
		try (BufferedReader leitor = new BufferedReader(new InputStreamReader(
				ServidorWeb.class.getResourceAsStream("assinantes.txt"), StandardCharsets.UTF_8))) {
			leitor.lines().filter(linha -> !linha.isBlank()).map(linha -> linha.split(";"))
					.forEach(campos -> assinantes.put(Integer.valueOf(campos[0]), new String[] { campos[1], campos[2] }));
		}
		URI url = URI.create(ResourceBundle.getBundle("messages_pt_BR").getString("url.webservice"));
		servidor = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
		servidor.createContext("/", this::atender);
		servidor.start();
		System.out.println("Web service (stand-in) em " + url + ", assinantes: " + assinantes.keySet());
	}

	public void parar() {
		servidor.stop(0);
	}

	public List<JsonNode> getDescargas() {
		return descargas;
	}

	private void atender(HttpExchange troca) throws IOException {
		String pedido = troca.getRequestMethod() + " " + troca.getRequestURI().getPath();
		String[] caminho = troca.getRequestURI().getPath().split("/");
		JsonNode corpo = troca.getRequestMethod().equals("POST") ? mapper.readTree(troca.getRequestBody()) : null;

		if (pedido.matches("GET /subscriber/\\d+")) {
			Integer codigo = Integer.valueOf(caminho[2]);
			String[] assinante = assinantes.get(codigo);
			if (assinante == null) {
				responder(troca, pedido, 204, null);
			} else {
				responder(troca, pedido, 200, mapper.writeValueAsString(Map.of("code", codigo, "name", assinante[0])));
			}
		} else if (pedido.equals("POST /prime/devices")) {
			int codigo = corpo.path("codeSubscriber").asInt();
			if (!assinantes.containsKey(codigo)) {
				responder(troca, pedido, 404, "Assinante não encontrado");
			} else {
				leitores.put(corpo.path("serialNumber").asText(), codigo);
				responder(troca, pedido, 200, null);
			}
		} else if (pedido.matches("GET /prime/devices/[^/]+/validate")) {
			if (leitores.containsKey(caminho[3])) {
				responder(troca, pedido, 200, null);
			} else {
				responder(troca, pedido, 404, "Leitor não cadastrado");
			}
		} else if (pedido.equals("POST /prime/auth")) {
			Integer codigo = leitores.get(corpo.path("deviceId").asText());
			if ((codigo != null) && assinantes.get(codigo)[1].equals(corpo.path("senha").asText())) {
				responder(troca, pedido, 200, null);
			} else {
				responder(troca, pedido, 401, "Senha inválida");
			}
		} else if (pedido.equals("POST /prime/downloads")) {
			if (!leitores.containsKey(corpo.path("deviceID").asText())) {
				responder(troca, pedido, 404, "Leitor não cadastrado");
				return;
			}
			descargas.add(corpo);
			System.out.println("Descarga " + corpo.path("type").asText() + " do leitor " + corpo.path("deviceID").asText());
			SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for (JsonNode leitura : corpo.path("readings")) {
				System.out.println("  " + formato.format(new Date(leitura.path("dateTime").asLong())) + " "
						+ leitura.path("serialNumber").asText() + " " + leitura.path("description").asText());
			}
			responder(troca, pedido, 200, null);
		} else {
			responder(troca, pedido, 404, "Recurso não encontrado");
		}
	}

	private void responder(HttpExchange troca, String pedido, int status, String texto) throws IOException {
		System.out.println(pedido + " -> " + status + ((texto == null) ? "" : " " + texto));
		if (texto == null) {
			troca.sendResponseHeaders(status, -1);
		} else {
			byte[] bytes = texto.getBytes(StandardCharsets.UTF_8);
			troca.getResponseHeaders().set("Content-Type", texto.startsWith("{") ? "application/json" : "text/plain; charset=UTF-8");
			troca.sendResponseHeaders(status, bytes.length);
			try (OutputStream saida = troca.getResponseBody()) {
				saida.write(bytes);
			}
		}
		troca.close();
	}
}
