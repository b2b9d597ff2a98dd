/*
 * Plain bean with a description and a serial; it has no JsonProperty annotations, so any Jackson
 * mapping of it uses the Java names descricao and serial.
 */
package br.com.beltetra.mobitraxx.prime.desktop.dto;

public class LeitorDTO {

    private String descricao;
    private String serial;

    public LeitorDTO() {}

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

}
