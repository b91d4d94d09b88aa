/*
 * Only PDF makes AdapterFotosAnexo skip the thumbnail; Gson stores the constant's name.
 */
package br.com.norvolin.moduloeventos.objetodominio;

/** Where an event attachment came from. */
public enum OrigemArquivo {
    GALERIA,
    CAMERA,
    PDF
}
