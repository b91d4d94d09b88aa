/*
 * Avatar upload payload: the stored login, password, association code and session, plus the
 * picture as Base64 text, turned into JSON by Gson under these field names. It has setters only,
 * and a default Gson drops any string left unset.
 */
package br.com.norvolin.moduloassociado.dto;

import br.com.norvolin.genericos.objetodominio.ClasseEntradaSessaoAplicativo;

/**
 * A new avatar (JPEG as Base64) sent to the association's server.
 */
public class ImagemAvatarDTO {

    private String login;
    private String senha;
    private String imagemBase64;
    private int codigoAssociacao;
    private ClasseEntradaSessaoAplicativo sessaoAplicativo;

    public void setLogin(String login) {
        this.login = login;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public void setImagemBase64(String imagemBase64) {
        this.imagemBase64 = imagemBase64;
    }

    public void setCodigoAssociacao(int codigoAssociacao) {
        this.codigoAssociacao = codigoAssociacao;
    }

    public void setSessaoAplicativo(ClasseEntradaSessaoAplicativo sessaoAplicativo) {
        this.sessaoAplicativo = sessaoAplicativo;
    }
}
