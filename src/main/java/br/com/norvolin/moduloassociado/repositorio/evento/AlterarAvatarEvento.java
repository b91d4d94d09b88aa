/*
 * Carries the avatar route's result from RepositorioAssociado: either the parsed answer with
 * mensagemErro null, or a null answer beside the error text.
 */
package br.com.norvolin.moduloassociado.repositorio.evento;

import com.google.gson.JsonObject;

/**
 * The server's answer to a new avatar, or the failure.
 */
public class AlterarAvatarEvento {

    public final JsonObject retornoAlterarAvatar;
    public final String mensagemErro;

    public AlterarAvatarEvento(JsonObject retornoAlterarAvatar, String mensagemErro) {
        this.retornoAlterarAvatar = retornoAlterarAvatar;
        this.mensagemErro = mensagemErro;
    }
}
