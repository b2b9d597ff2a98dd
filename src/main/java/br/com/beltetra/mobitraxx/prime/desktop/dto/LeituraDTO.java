/*
 * Carries one reading as JSON; description, serialNumber and dateTime are the wire names of
 * descricao, serial and dataHora.
 */
package br.com.beltetra.mobitraxx.prime.desktop.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class LeituraDTO {

    @JsonProperty(value = "description")
    private String descricao;
    @JsonProperty(value = "serialNumber")
    private String serial;
    /**
     * A default ObjectMapper writes this Date as a number of milliseconds since the epoch, not as
     * text.
     */
    @JsonProperty(value = "dateTime")
    private Date dataHora;

    public LeituraDTO() {}

    public String getDescricao() {
        return descricao;
    }
    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
    public String getSerial() {
        return serial;
    }
    public void setSerial(String serial) {
        this.serial = serial;
    }
    public Date getDataHora() {
        return dataHora;
    }
    public void setDataHora(Date dataHora) {
        this.dataHora = dataHora;
    }

}
