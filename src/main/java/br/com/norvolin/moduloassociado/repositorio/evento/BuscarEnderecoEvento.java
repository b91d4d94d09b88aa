/*
 * Has no separate error field: after a connection failure, retornoEndereco holds the exception's
 * message, which can be null.
 */
package br.com.norvolin.moduloassociado.repositorio.evento;

/**
 * The CEP lookup's answer as it came: the address as JSON, or any other text when the CEP is
 * unknown or the lookup failed.
 */
public class BuscarEnderecoEvento {

    public final String retornoEndereco;

    public BuscarEnderecoEvento(String retornoEndereco) {
        this.retornoEndereco = retornoEndereco;
    }
}
