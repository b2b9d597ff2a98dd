/*
 * Drives the USB Z3000 reader through the PCPS library. It finds the first attached device,
 * records its serial and record counts, and can then fetch crash records followed by tag (patrol)
 * records into the DescargaDTO. Progress is reported through setStatus. After a full read it also
 * sets the device clock, and limparLeitor can erase the device's records. Every failure inside
 * descarregar is turned into a status rather than thrown.
 */
package br.com.beltetra.mobitraxx.prime.desktop.mvc.model.krono;

import PCPS.Patrol;
import PCPS.StickPatrol;

import br.com.beltetra.mobitraxx.prime.desktop.dto.LeitorDTO;
import br.com.beltetra.mobitraxx.prime.desktop.dto.LeituraDTO;

import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class KronoZooyZ3000 extends Krono {
	private static final Logger logger = Logger.getLogger(KronoZooyZ3000.class.getName());
	private Patrol dev;
	private StickPatrol sdev;
	private String devicePath;

	@Override
	public void descarregar(final boolean processarLeituras) {
		logger.log(Level.INFO, "Iniciando descarga...");

		final LeitorDTO leitorDTO = this.descargaDTO.getLeitorDTO();
		leitorDTO.setDescricao(KronoConstants.RTYPE_KRONO_ZOOY_Z3000);

		try {
			this.dev = new Patrol();
			// n is the number of USB devices found. When several are attached, only the first, at
			// index 0, is used.
			int n = this.dev.EnumDevice_USB_V2();

			if (n > 0) {
				setStatus(KronoConstants.STATUS_GETTING_READER_INFORMATION);

				this.devicePath = this.dev.GetDevicePath(0);
				final int id = this.dev.GetDeviceID(this.devicePath);
				final int qtdLei = this.dev.GetPatrolRecordCount(this.devicePath);
				final int qtdCrash = this.dev.GetCrashRecordCount(this.devicePath);
				// The expected total counts both record kinds, for example 3 patrol plus 2 crash
				// gives 5.
				this.descargaDTO.setTotalDeLeituras(qtdLei + qtdCrash);
				leitorDTO.setSerial(
						this.formatReaderSerialNumber(KronoConstants.SNPREFIX_KRONO_ZOOY_Z3000, Integer.toString(id))
								.toUpperCase());

				setStatus(KronoConstants.STATUS_READER_INFORMATION);

				if (processarLeituras) {
					// Records are fetched in chunks until the count is reached. A null or empty
					// chunk ends the download with an error, so the reader is not cleared.
					for (int indice = 0; indice < qtdCrash;) {
						// Asks for everything still missing from offset indice. If the device
						// returns only 3 of 5 records, indice moves to 3 and the next call asks
						// for 2.
						final Date[] devRecords = this.dev.GetCrashRecord(this.devicePath, indice, qtdCrash - indice);
						if (devRecords != null && devRecords.length > 0) {
							for (final Date record : devRecords) {
								// An interrupt during this pause ends the download with
								// STATUS_INTERRUPT instead of STATUS_ERROR.
								Thread.sleep(10);
								final LeituraDTO leituraDTO = new LeituraDTO();

								//Armazena o tipo de tag
								leituraDTO.setDescricao(KronoConstants.TTYPE_DESCRIPTION[KronoConstants.TTYPE_RF]);
								setStatus(KronoConstants.STATUS_GETTING_READING_INFORMATION);

								// Crash records carry only a date, so they get a fixed
								// 16-character serial.
								leituraDTO.setSerial("CCCCCCCCCCCCCCCC");
								leituraDTO.setDataHora(record);
								this.descargaDTO.adicionarLeitura(leituraDTO);
								setStatus(KronoConstants.STATUS_READING_INFORMATION);
							}
							indice += devRecords.length;
						} else {
							throw new IllegalStateException("O leitor não devolveu os registros pedidos");
						}
					}

					// sdev is created only here, so setDatetime and limparLeitor depend on a prior
					// full read reaching this point.
					this.sdev = new StickPatrol();
					for (int indice = 0; indice < qtdLei;) {
						final StickPatrol.StickRecord[] devRecords = this.sdev.GetPatrolRecord(this.devicePath,
								indice, qtdLei - indice);
						if (devRecords == null || devRecords.length == 0) {
							throw new IllegalStateException("O leitor não devolveu os registros pedidos");
						}
						for (final StickPatrol.StickRecord record : devRecords) {
							Thread.sleep(10);
							final LeituraDTO leituraDTO = new LeituraDTO();

							//Armazena o tipo de tag
							leituraDTO.setDescricao(KronoConstants.TTYPE_DESCRIPTION[KronoConstants.TTYPE_RF]);
							setStatus(KronoConstants.STATUS_GETTING_READING_INFORMATION);

							leituraDTO.setSerial(
									this.formatTagSerialNumber(String.format("%08x", record.CardNumber)).toUpperCase());
							leituraDTO.setDataHora(record.DateTime);
							this.descargaDTO.adicionarLeitura(leituraDTO);

							setStatus(KronoConstants.STATUS_READING_INFORMATION);
						}

						indice += devRecords.length;
					}

					// The clock is written only after both record sets have been read, and before
					// the final status is announced.
					setDatetime();

					// This checks the count reported by the device at the start, not the number of
					// readings actually added.
					if (this.descargaDTO.getTotalDeLeituras() == 0) {
						setStatus(KronoConstants.STATUS_NO_READING_DETECTED);
					} else {
						setStatus(KronoConstants.STATUS_SUCCESS);
					}
				}
			} else {
				setStatus(KronoConstants.STATUS_NO_READER_DETECTED);
			}
		} catch (final InterruptedException ex) {
			setStatus(KronoConstants.STATUS_INTERRUPT);
			logger.log(Level.SEVERE, "Descarga interrompida!", ex);
		} catch (final Exception ex) {
			setStatus(KronoConstants.STATUS_ERROR);
			logger.log(Level.SEVERE, "Ocorreu um erro durante a descarga!", ex);
		}
	}
	
	@Override
	public void limparLeitor() {
		this.sdev.ClearPatrolRecord(this.devicePath);
		this.sdev.ClearCrashRecord(this.devicePath);
	}

	/**
	 * Writes the local time plus one hour, for example 14:30 is sent as 15:30. Calendar.add
	 * carries over, so 23:30 on 31 December becomes 00:30 on 1 January of the next year. MONTH is
	 * zero-based, hence the +1.
	 */
	private void setDatetime() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR_OF_DAY, 1);
		int sec = calendar.get(Calendar.SECOND);
		int min = calendar.get(Calendar.MINUTE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int mon = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		this.sdev.SetDeviceTimeEx(this.devicePath, year, mon, day, hour, min, sec);
	}
}
