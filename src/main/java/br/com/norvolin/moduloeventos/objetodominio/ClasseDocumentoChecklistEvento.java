/*
 * A checklist entry's id, which is 0 until set, and its description. Serializable because it is a
 * field of the Serializable EstruturaAuxiliarEvento.
 */
package br.com.norvolin.moduloeventos.objetodominio;

import java.io.Serializable;

/**
 * A document the event's checklist asks for.
 */
public class ClasseDocumentoChecklistEvento implements Serializable {

    private int id;
    private String descricao;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
