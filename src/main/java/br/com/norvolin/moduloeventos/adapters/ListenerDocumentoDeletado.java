/*
 * Receives the document whose remove button was tapped in AdapterFotosAnexo.
 */
package br.com.norvolin.moduloeventos.adapters;

public interface ListenerDocumentoDeletado<T> {

    void deletarDocumento(T documento);
}
