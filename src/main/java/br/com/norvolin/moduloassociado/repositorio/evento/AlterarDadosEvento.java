/*
 * Published for both the data-change route and the password route: either the parsed answer with
 * mensagemErro null, or a null answer beside the error text.
 */
package br.com.norvolin.moduloassociado.repositorio.evento;

import com.google.gson.JsonObject;

/**
 * The server's answer to a change of the member's data or password, or the failure.
 */
public class AlterarDadosEvento {

    public final JsonObject retornoAlterarDados;
    public final String mensagemErro;

    public AlterarDadosEvento(JsonObject retornoAlterarDados, String mensagemErro) {
        this.retornoAlterarDados = retornoAlterarDados;
        this.mensagemErro = mensagemErro;
    }
}
