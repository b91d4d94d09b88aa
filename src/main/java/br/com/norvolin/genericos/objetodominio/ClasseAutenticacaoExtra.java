/*
 * Token holder with no accessors; Globals.gravarAutenticacaoExtra stores it as JSON.
 */
package br.com.norvolin.genericos.objetodominio;

/**
 * The extra authentication the server hands out with the member's record.
 */
public class ClasseAutenticacaoExtra {

    private String token;
}
