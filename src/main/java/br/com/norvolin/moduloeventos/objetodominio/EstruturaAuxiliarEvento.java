/*
 * A Serializable bundle of the selected checklist entry, the vehicle and the event id. Serializing
 * it succeeds only if ClasseVeiculo is Serializable too, because that field is written along with
 * the rest.
 */
package br.com.norvolin.moduloeventos.objetodominio;

import br.com.norvolin.genericos.objetodominio.ClasseVeiculo;

import java.io.Serializable;

/**
 * What the event screens hand on to each other: the selected checklist item, the vehicle and the event.
 */
public class EstruturaAuxiliarEvento implements Serializable {

    private ClasseDocumentoChecklistEvento documentoChecklistEventoSelecionado;
    private ClasseVeiculo veiculoSelecionado;
    /**
     * Stays 0 until setIdEventoAtual is called, since an int field cannot be null.
     */
    private int idEventoAtual;

    public ClasseDocumentoChecklistEvento getDocumentoChecklistEventoSelecionado() {
        return documentoChecklistEventoSelecionado;
    }

    public void setDocumentoChecklistEventoSelecionado(ClasseDocumentoChecklistEvento documentoChecklistEventoSelecionado) {
        this.documentoChecklistEventoSelecionado = documentoChecklistEventoSelecionado;
    }

    public ClasseVeiculo getVeiculoSelecionado() {
        return veiculoSelecionado;
    }

    public void setVeiculoSelecionado(ClasseVeiculo veiculoSelecionado) {
        this.veiculoSelecionado = veiculoSelecionado;
    }

    public int getIdEventoAtual() {
        return idEventoAtual;
    }

    public void setIdEventoAtual(int idEventoAtual) {
        this.idEventoAtual = idEventoAtual;
    }
}
