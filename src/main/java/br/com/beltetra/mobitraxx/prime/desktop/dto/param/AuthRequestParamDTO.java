/*
 * Holds a device identifier and a password for an authentication request. Each setter returns
 * this, so calls can be chained.
 */
package br.com.beltetra.mobitraxx.prime.desktop.dto.param;

public class AuthRequestParamDTO {

    /**
     * These fields are public, so they can also be set directly without the setters.
     */
    public String deviceId;
    public String senha;

    public AuthRequestParamDTO() {}

    public String getDeviceId() {
        return deviceId;
    }
    public AuthRequestParamDTO setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }
    public String getSenha() {
        return senha;
    }
    public AuthRequestParamDTO setSenha(String senha) {
        this.senha = senha;
        return this;
    }

}
