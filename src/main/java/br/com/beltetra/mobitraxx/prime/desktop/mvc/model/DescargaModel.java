/*
 * Drives a reader download and relays its progress to view listeners, using the status constant as
 * the property name. It first checks the reader against the web service. descarregar then
 * subscribes to a fresh Krono, runs a full download, and on success sorts and uploads the readings
 * before clearing the reader. All listener work runs on the thread that called descarregar,
 * because Krono fires its status changes synchronously.
 */
package br.com.beltetra.mobitraxx.prime.desktop.mvc.model;

import static br.com.beltetra.mobitraxx.prime.desktop.mvc.model.krono.KronoConstants.*;

import br.com.beltetra.mobitraxx.prime.desktop.dto.DescargaDTO;
import br.com.beltetra.mobitraxx.prime.desktop.dto.param.AuthRequestParamDTO;
import br.com.beltetra.mobitraxx.prime.desktop.dto.param.LeiturasParamDTO;
import br.com.beltetra.mobitraxx.prime.desktop.enums.DownloadTypeEnum;
import br.com.beltetra.mobitraxx.prime.desktop.mvc.model.krono.Krono;
import br.com.beltetra.mobitraxx.prime.desktop.mvc.model.krono.KronoFactory;
import br.com.beltetra.mobitraxx.prime.desktop.mvc.model.krono.KronoUtil;
import br.com.beltetra.mobitraxx.prime.desktop.web.WebServiceClient;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DescargaModel extends BaseModel {
	private static final Logger logger = Logger.getLogger(DescargaModel.class.getName());
	
	/**
	 * These three match the values of DownloadTypeEnum.
	 */
	public static final int DOWNLOAD_TYPE_CHECKPOINTS = 1;
	public static final int DOWNLOAD_TYPE_USERS = 2;
	public static final int DOWNLOAD_TYPE_READINGS = 3;

	/**
	 * The device id sent with the password is the serial read from the attached reader, so it
	 * fails with KronoUtil's RuntimeException when no reader is present.
	 */
	public void autenticar(String senha) {
		String serialNumber = new KronoUtil().identificarLeitor();
		AuthRequestParamDTO param = new AuthRequestParamDTO().setDeviceId(serialNumber).setSenha(senha);
		new WebServiceClient().consumirWebService("prime/auth", "POST", param, null);
	}

	public void validarLeitor() {
		String serialNumber = new KronoUtil().identificarLeitor();
		new WebServiceClient().consumirWebService("prime/devices/" + serialNumber + "/validate", "GET", null, null);
	}

	/**
	 * Each call gets its own Krono from KronoFactory, so the listener added below is the only one
	 * on that instance and descargaDTO is empty at the start.
	 */
	public void descarregar(DownloadTypeEnum downloadType) {
		Krono krono = KronoFactory.getInstance();
		DescargaDTO descargaDTO = krono.getDescargaDTO();

		krono.addListener(evt -> {
			// Krono fires the status constant as the new value, so the switch matches on its
			// string form.
			switch (evt.getNewValue().toString()) {
				case STATUS_GETTING_READER_INFORMATION:
					logger.log(Level.INFO, "Obtendo informações do leitor...");
	                break;
	            // Order matters: sort, then upload, then clear. If enviar throws, the exception
	            // passes back through setStatus into the reader's catch block. That block reports
	            // STATUS_ERROR, and limparLeitor is never reached, so the records stay on the
	            // device.
	            case STATUS_SUCCESS:
	            	logger.log(Level.INFO, "Descarga efetuada com sucesso");
	            	notifyChange(STATUS_SUCCESS, 0, descargaDTO.getTotalDeLeiturasProcessadas());
	            	descargaDTO.ordenarLeituras();
	            	enviar(descargaDTO, downloadType);
	            	
	            	krono.limparLeitor();
	            	break;
	            case STATUS_NO_READER_DETECTED:
	            	logger.log(Level.INFO, "Leitor não detectado!");
	            	// The -1 and -2 placeholders differ so PropertyChangeSupport fires. It
	            	// suppresses events whose old and new values are equal.
	            	notifyChange(STATUS_NO_READER_DETECTED, -1, -2);
	            	break;
	            case STATUS_NO_READING_DETECTED:
	            	logger.log(Level.INFO, "Nenhuma leitura detectada!");
	            	notifyChange(STATUS_NO_READING_DETECTED, -1, -2);
	            	break;
	            case STATUS_INTERRUPT:
	            	logger.log(Level.INFO, "Descarga interrompida!");
	            	notifyChange(STATUS_INTERRUPT, -1, -2);
	            	break;
	            case STATUS_ERROR:
	            	logger.log(Level.INFO, "Erro ao efetuar a descarga!");
	            	notifyChange(STATUS_ERROR, -1, -2);
	            	break;
	            case STATUS_GETTING_READING_INFORMATION:
	            	logger.log(Level.INFO, "Processando leitura...");
	                break;
	            case STATUS_READING_INFORMATION:
	            	logger.log(Level.INFO, String.format("Processada leitura %s de %s", 
	            			descargaDTO.getTotalDeLeiturasProcessadas(), 
	            			descargaDTO.getTotalDeLeituras()));
	            	// Fires once per record. The reader alternates GETTING_READING and READING
	            	// statuses, so each one counts as a change.
	            	notifyChange(STATUS_READING_INFORMATION, 0, descargaDTO.getTotalDeLeiturasProcessadas());
	                break;
	            case STATUS_READER_INFORMATION:
	            	logger.log(Level.INFO, String.format("Leitor: %s", descargaDTO.getLeitorDTO().getDescricao()));
	            	logger.log(Level.INFO, String.format("Total de leituras: %d", descargaDTO.getTotalDeLeituras()));
	            	notifyChange(STATUS_READER_INFORMATION, 0, descargaDTO.getTotalDeLeituras());
	                break;
			default:
				System.out.println("Status sem tratamento: " + evt.getNewValue());
			}
		});
		
		try {
			// Passing true makes the reader read every record as well as the reader information.
			krono.descarregar(true);
		} catch (Exception e) {
			e.printStackTrace(System.err);
			// Only exceptions that escape the reader's own handling reach here. A null old value
			// guarantees the event fires.
			notifyChange(STATUS_EXCEPTION, null, e.getMessage());
		}
	}

	/**
	 * Sends the reader serial, the download type and all collected readings in one POST.
	 * STATUS_END is announced only after that call returns.
	 */
	private void enviar(DescargaDTO descarga, DownloadTypeEnum downloadType) {
		logger.log(Level.INFO, "Enviando leituras...");
		LeiturasParamDTO param = new LeiturasParamDTO()
				.setLeitor(descarga.getLeitorDTO().getSerial())
				.setType(downloadType)
				.setLeituras(descarga.getLeituras());
		new WebServiceClient().consumirWebService("prime/downloads", "POST", param, null);
		notifyChange(STATUS_END, 0, descarga.getTotalDeLeiturasProcessadas());
	}
}
