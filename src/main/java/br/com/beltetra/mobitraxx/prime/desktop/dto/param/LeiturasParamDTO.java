/*
 * Bundles a device ID, a download type and a list of readings into one JSON body. Jackson
 * annotations rename the fields to deviceID, type and readings, and each setter returns this for
 * chaining.
 */
package br.com.beltetra.mobitraxx.prime.desktop.dto.param;

import br.com.beltetra.mobitraxx.prime.desktop.dto.LeituraDTO;
import br.com.beltetra.mobitraxx.prime.desktop.enums.DownloadTypeEnum;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LeiturasParamDTO {

    @JsonProperty(value = "deviceID")
    private String leitor;
    @JsonProperty(value = "type")
    private DownloadTypeEnum type;
    @JsonProperty(value = "readings")
    private List<LeituraDTO> leituras;

    public LeiturasParamDTO() {}

    public String getLeitor() {
        return leitor;
    }
    public LeiturasParamDTO setLeitor(String leitor) {
        this.leitor = leitor;
        return this;
    }
    public DownloadTypeEnum getType() {
        return type;
    }
    public LeiturasParamDTO setType(DownloadTypeEnum type) {
        this.type = type;
        return this;
    }
    public List<LeituraDTO> getLeituras() {
        return leituras;
    }
    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up when this
     * object is serialized.
     */
    public LeiturasParamDTO setLeituras(List<LeituraDTO> leituras) {
        this.leituras = leituras;
        return this;
    }

}
