/*
 * Holds one subscriber read from JSON: Jackson maps the keys "code" and "name" onto codigo and
 * nome through the annotations, using the no-argument constructor and the setters.
 */
package br.com.beltetra.mobitraxx.prime.desktop.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AssinanteDTO {

    @JsonProperty(value = "code")
    private Integer codigo;
    @JsonProperty(value = "name")
    private String nome;

    public AssinanteDTO() {}

    public Integer getCodigo() {
        return codigo;
    }
    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }
    public String getNome() {
        return nome;
    }
    public void setNome(String nome) {
        this.nome = nome;
    }

}
