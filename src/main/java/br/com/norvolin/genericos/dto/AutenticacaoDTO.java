/*
 * Login payload built from the stored session and turned into JSON by Gson, with the field names
 * below as its keys. With a default Gson, fields left null are left out, while codigoAssociacao
 * goes as 0 and dadosCompletos as false when unset.
 */
package br.com.norvolin.genericos.dto;

import br.com.norvolin.genericos.objetodominio.ClasseEntradaSessaoAplicativo;

/**
 * Credentials sent to the association's server to read the member's record.
 */
public class AutenticacaoDTO {

    private int codigoAssociacao;
    private String login;
    private String senha;
    private boolean dadosCompletos;
    private ClasseEntradaSessaoAplicativo sessaoAplicativo;

    public void setCodigoAssociacao(int codigoAssociacao) {
        this.codigoAssociacao = codigoAssociacao;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public void setDadosCompletos(boolean dadosCompletos) {
        this.dadosCompletos = dadosCompletos;
    }

    public void setSessaoAplicativo(ClasseEntradaSessaoAplicativo sessaoAplicativo) {
        this.sessaoAplicativo = sessaoAplicativo;
    }
}
