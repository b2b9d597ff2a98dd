/*
 * Backs the reader registration screen: it looks up a subscriber by code, reads the attached
 * reader's serial, and posts the subscriber, serial and number pairing to the web service.
 */
package br.com.beltetra.mobitraxx.prime.desktop.mvc.model;

import br.com.beltetra.mobitraxx.prime.desktop.dto.AssinanteDTO;
import br.com.beltetra.mobitraxx.prime.desktop.dto.param.LeitorParamDTO;
import br.com.beltetra.mobitraxx.prime.desktop.mvc.model.krono.KronoUtil;
import br.com.beltetra.mobitraxx.prime.desktop.util.I18nUtil;
import br.com.beltetra.mobitraxx.prime.desktop.web.WebServiceClient;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CadastroModel extends BaseModel {
	private static final Logger logger = Logger.getLogger(CadastroModel.class.getName());
	

	/**
	 * Throws a localized Exception when the service yields no subscriber. The result is a new DTO
	 * holding only the requested codigo and the returned name, not the full response object.
	 */
	public AssinanteDTO buscarAssinante(Integer codigo) throws Exception {
		logger.log(Level.INFO, String.format("Buscando assinante pelo código %d", codigo));
		String endpoint = String.format("subscriber/%d", codigo);
		AssinanteDTO dto = new WebServiceClient().consumirWebService(endpoint, "GET", null, AssinanteDTO.class);

		if (Objects.isNull(dto)) {
			logger.log(Level.INFO, "Assinante não encontrado");
			throw new Exception(I18nUtil.get("msg.assinante.nao.encontrado"));
		}

		AssinanteDTO assinanteDTO = new AssinanteDTO();
		assinanteDTO.setCodigo(codigo);
		assinanteDTO.setNome(dto.getNome());
		
		return assinanteDTO;
	}

	public String identificarLeitor() {
		// Runs a reader-info pass on a fresh reader instance, so the localized RuntimeExceptions
		// from KronoUtil reach the caller unchanged.
		return new KronoUtil().identificarLeitor();
	}
	
	public void cadastrar(Integer codigo, String identificador, String numero) {
		logger.log(Level.INFO, String.format("Cadastrando leitor para o assinante %d (%s - %s)", codigo, identificador, numero));
		LeitorParamDTO param = new LeitorParamDTO()
				.setAssinante(codigo)
				.setIdentificador(identificador)
				.setNumero(numero);
		// A null response type is passed because only the request matters here; the reply body is
		// not read.
		new WebServiceClient().consumirWebService("prime/devices", "POST", param, null);
	}
}
