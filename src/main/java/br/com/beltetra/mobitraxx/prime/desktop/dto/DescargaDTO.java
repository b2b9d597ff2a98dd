/*
 * Collects the result of one reader download: a not-detected flag, the expected reading count, the
 * reader details and the readings added so far. totalDeLeiturasProcessadas has no setter and is
 * increased only by adicionarLeitura. Readings added straight through getLeituras therefore leave
 * that count unchanged.
 */
package br.com.beltetra.mobitraxx.prime.desktop.dto;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class DescargaDTO {

    private boolean leitorNaoDetectado;
    private int totalDeLeituras;
    private int totalDeLeiturasProcessadas;
    /**
     * Final and created here, so callers fill in the reader details through getLeitorDTO instead
     * of replacing the object.
     */
    private final LeitorDTO leitorDTO = new LeitorDTO();
    private final List<LeituraDTO> leituras = new ArrayList<>();

    public DescargaDTO() {}

    public boolean isLeitorNaoDetectado() {
        return leitorNaoDetectado;
    }

    public void setLeitorNaoDetectado(boolean leitorNaoDetectado) {
        this.leitorNaoDetectado = leitorNaoDetectado;
    }

    public int getTotalDeLeituras() {
        return totalDeLeituras;
    }

    public void setTotalDeLeituras(int totalDeLeituras) {
        this.totalDeLeituras = totalDeLeituras;
    }

    public int getTotalDeLeiturasProcessadas() {
        return totalDeLeiturasProcessadas;
    }

    public LeitorDTO getLeitorDTO() {
        return leitorDTO;
    }

    public void adicionarLeitura(LeituraDTO leituraDTO) {
        leituras.add(leituraDTO);
        totalDeLeiturasProcessadas++;
    }

    public List<LeituraDTO> getLeituras() {
        return leituras;
    }

    /**
     * Sorts into a new list and then refills the same list object, so a list obtained earlier from
     * getLeituras shows the new order. The stream sort is stable, so readings with equal
     * getDataHora keep their insertion order. A null getDataHora makes the comparator throw.
     */
    public void ordenarLeituras() {
        List<LeituraDTO> ordenadas = leituras.stream()
                .sorted(Comparator.comparing(LeituraDTO::getDataHora))
                .collect(Collectors.toList());
        this.leituras.clear();
        this.leituras.addAll(ordenadas);
    }

}
