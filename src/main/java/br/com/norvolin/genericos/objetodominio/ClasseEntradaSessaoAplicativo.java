/*
 * Two strings with no accessors, read back from stored JSON by Globals.
 */
package br.com.norvolin.genericos.objetodominio;

/**
 * The app session the login opened, sent back with each request.
 */
public class ClasseEntradaSessaoAplicativo {

    private String identificador;
    private String versaoAplicativo;
}
