/*
 * Sends one JSON request per call and turns the reply into an object of the requested type, or
 * null. Transport failures, error statuses and unreadable JSON all surface as RuntimeException.
 */
package br.com.beltetra.mobitraxx.prime.desktop.web;

import br.com.beltetra.mobitraxx.prime.desktop.util.I18nUtil;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Calls the web service at the bundle's url.webservice; a reply of 400 or more throws with the
 * reply's text as the message.
 */
public class WebServiceClient {
	private static final Logger logger = Logger.getLogger(WebServiceClient.class.getName());
	private static final ObjectMapper mapper = new ObjectMapper();

	public <T> T consumirWebService(String endpoint, String metodo, Object param, Class<T> tipo) {
		HttpResponse<String> resposta;
		try {
			// A null param sends no body; any other param is written as JSON by the shared
			// ObjectMapper.
			HttpRequest.BodyPublisher corpo = (param == null) ? HttpRequest.BodyPublishers.noBody()
					: HttpRequest.BodyPublishers.ofString(mapper.writeValueAsString(param));
			// The endpoint is appended to the base address as is, with no separator added.
			HttpRequest requisicao = HttpRequest.newBuilder(URI.create(I18nUtil.get("url.webservice") + endpoint))
					.header("Content-Type", "application/json")
					.method(metodo, corpo)
					.build();
			// Each call builds a new HttpClient, and send blocks until the whole reply has been
			// read as a string.
			resposta = HttpClient.newHttpClient().send(requisicao, HttpResponse.BodyHandlers.ofString());
		} catch (IOException | InterruptedException e) {
			logger.log(Level.SEVERE, "Erro ao acessar o web service", e);
			// Sem causa encadeada: as telas mostram a mensagem da exceção mais interna.
			throw new RuntimeException("Erro ao acessar o web service: " + e);
		}

		if (resposta.statusCode() >= 400) {
			throw new RuntimeException(resposta.body());
		}
		// A null tipo or an empty body, such as a 204 reply, yields null even though the call
		// succeeded.
		if ((tipo == null) || resposta.body().isEmpty()) {
			return null;
		}
		try {
			// A default ObjectMapper fails on JSON keys the type does not declare; that failure
			// also becomes a RuntimeException.
			return mapper.readValue(resposta.body(), tipo);
		} catch (IOException e) {
			throw new RuntimeException("Resposta inválida do web service: " + e.getMessage());
		}
	}
}
