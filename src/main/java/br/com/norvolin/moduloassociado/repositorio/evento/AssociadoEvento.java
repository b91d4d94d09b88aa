/*
 * Published by consultarAssociado: retornoLogin holds the parsed answer with mensagemErro null, or
 * it is null beside the error text.
 */
package br.com.norvolin.moduloassociado.repositorio.evento;

import com.google.gson.JsonObject;

/**
 * The member's record read from the server, or the failure.
 */
public class AssociadoEvento {

    public final JsonObject retornoLogin;
    public final String mensagemErro;

    public AssociadoEvento(JsonObject retornoLogin, String mensagemErro) {
        this.retornoLogin = retornoLogin;
        this.mensagemErro = mensagemErro;
    }
}
