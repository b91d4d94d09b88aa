/*
 * Two screen switches, both false until set or parsed. Globals stores them as JSON under
 * dadosAssociacao, and consultarDadosAssociacao returns null, not an all-false object, when
 * nothing was saved.
 */
package br.com.norvolin.genericos.objetodominio;

/**
 * The association's settings for the member-data screen.
 */
public class ClasseDadosAssociacao {

    private boolean utilizaTelaDadosAssociado;
    private boolean utilizaEditarDadosAssociado;

    public boolean isUtilizaTelaDadosAssociado() {
        return utilizaTelaDadosAssociado;
    }

    public void setUtilizaTelaDadosAssociado(boolean utilizaTelaDadosAssociado) {
        this.utilizaTelaDadosAssociado = utilizaTelaDadosAssociado;
    }

    public boolean isUtilizaEditarDadosAssociado() {
        return utilizaEditarDadosAssociado;
    }

    public void setUtilizaEditarDadosAssociado(boolean utilizaEditarDadosAssociado) {
        this.utilizaEditarDadosAssociado = utilizaEditarDadosAssociado;
    }
}
