/*
 * Published by consultarDocumentosAssociado: either the parsed answer with mensagemErro null, or a
 * null answer beside the error text. The constructor's shape lets it serve as
 * DocumentosEvento::new.
 */
package br.com.norvolin.moduloassociado.repositorio.evento;

import com.google.gson.JsonObject;

/**
 * The member's documents listed by the server, or the failure.
 */
public class DocumentosEvento {

    public final JsonObject retornoDocumentos;
    public final String mensagemErro;

    public DocumentosEvento(JsonObject retornoDocumentos, String mensagemErro) {
        this.retornoDocumentos = retornoDocumentos;
        this.mensagemErro = mensagemErro;
    }
}
