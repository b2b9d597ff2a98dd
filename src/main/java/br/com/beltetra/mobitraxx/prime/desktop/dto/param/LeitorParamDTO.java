/*
 * Describes a reader for JSON serialization, with Jackson writing each field under the property
 * named in its annotation. Each setter returns this, so calls can be chained.
 */
package br.com.beltetra.mobitraxx.prime.desktop.dto.param;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeitorParamDTO {

    /**
     * Written as codeSubscriber. It is an Integer, so it can be null instead of defaulting to 0.
     */
    @JsonProperty(value = "codeSubscriber")
    private Integer assinante;
    @JsonProperty(value = "serialNumber")
    private String identificador;
    /**
     * numero is written under the key description.
     */
    @JsonProperty(value = "description")
    private String numero;

    public LeitorParamDTO() {}

    public Integer getAssinante() {
        return assinante;
    }
    public LeitorParamDTO setAssinante(Integer assinante) {
        this.assinante = assinante;
        return this;
    }
    public String getIdentificador() {
        return identificador;
    }
    public LeitorParamDTO setIdentificador(String identificador) {
        this.identificador = identificador;
        return this;
    }
    public String getNumero() {
        return numero;
    }
    public LeitorParamDTO setNumero(String numero) {
        this.numero = numero;
        return this;
    }

}
