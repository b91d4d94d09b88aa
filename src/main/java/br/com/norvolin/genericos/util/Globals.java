/*
 * Session storage over one private preferences file named "globals". Every value goes through
 * Gson: it is written as JSON text under its key and parsed back with the given class. A key never
 * written reads as null, because getString falls back to null and Gson turns a null string into
 * null; the association code is the only reader that maps this to a default. Writes use apply, so
 * later reads through any Globals see the value at once while the disk write finishes in the
 * background.
 */
package br.com.norvolin.genericos.util;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.norvolin.genericos.objetodominio.ClasseAssociado;
import br.com.norvolin.genericos.objetodominio.ClasseAutenticacaoExtra;
import br.com.norvolin.genericos.objetodominio.ClasseDadosAssociacao;
import br.com.norvolin.genericos.objetodominio.ClasseEntradaSessaoAplicativo;

import com.google.gson.Gson;

/**
 * The logged-in session, kept in SharedPreferences as JSON: each value is read under the key it is
 * written under. The login that fills it in the full app is not in this fragment.
 */
public class Globals {

    private static final String DADOS_USUARIO = "dadosUsuario";
    private static final String LOGIN = "login";
    private static final String SENHA = "senha";
    private static final String CODIGO_ASSOCIACAO = "codigoAssociacaoLoginUsuario";
    private static final String AUTENTICACAO_EXTRA = "autenticacaoExtra";
    private static final String ENTRADA_SESSAO = "entradaSessaoAplicativo";
    private static final String DADOS_ASSOCIACAO = "dadosAssociacao";

    private final SharedPreferences preferencias;
    private final Gson gson = new Gson();

    public Globals(Context context) {
        preferencias = context.getSharedPreferences("globals", Context.MODE_PRIVATE);
    }

    private <T> T consultar(String chave, Class<T> tipo) {
        // Strings are stored JSON-quoted too, so a login abc sits in the file as "abc" with its
        // quotes and is unquoted here.
        return gson.fromJson(preferencias.getString(chave, null), tipo);
    }

    private void gravar(String chave, Object valor) {
        // Writing null stores the JSON text null, which reads back as null, the same as a missing
        // key.
        preferencias.edit().putString(chave, gson.toJson(valor)).apply();
    }

    public ClasseAssociado consultarDadosUsuario() {
        return consultar(DADOS_USUARIO, ClasseAssociado.class);
    }

    public void gravarDadosUsuario(ClasseAssociado associado) {
        gravar(DADOS_USUARIO, associado);
    }

    public String consultarLogin() {
        return consultar(LOGIN, String.class);
    }

    public void gravarLogin(String login) {
        gravar(LOGIN, login);
    }

    public String consultarSenha() {
        return consultar(SENHA, String.class);
    }

    public void gravarSenha(String senha) {
        gravar(SENHA, senha);
    }

    public int consultarCodigoAssociacaoLoginUsuario() {
        Integer codigo = consultar(CODIGO_ASSOCIACAO, Integer.class);
        // A missing code reads as 0, the same value an unset int sends in the DTOs.
        return codigo == null ? 0 : codigo;
    }

    public void gravarCodigoAssociacaoLoginUsuario(int codigoAssociacao) {
        gravar(CODIGO_ASSOCIACAO, codigoAssociacao);
    }

    public void gravarAutenticacaoExtra(ClasseAutenticacaoExtra autenticacaoExtra) {
        gravar(AUTENTICACAO_EXTRA, autenticacaoExtra);
    }

    public ClasseEntradaSessaoAplicativo consultarEntradaSessaoAplicativo() {
        return consultar(ENTRADA_SESSAO, ClasseEntradaSessaoAplicativo.class);
    }

    public ClasseDadosAssociacao consultarDadosAssociacao() {
        return consultar(DADOS_ASSOCIACAO, ClasseDadosAssociacao.class);
    }

    public void gravarDadosAssociacao(ClasseDadosAssociacao dadosAssociacao) {
        gravar(DADOS_ASSOCIACAO, dadosAssociacao);
    }
}
