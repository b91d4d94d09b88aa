/*
 * Member record that Gson parses from the server's JSON and that Globals.gravarDadosUsuario also
 * saves whole as JSON. The field names are the keys on both paths, so renaming one stops it being
 * filled, whether from the server or from a session stored before the rename. Contact and address
 * fields are only read here, while the avatar, login, password and vehicles can be set.
 */
package br.com.norvolin.genericos.objetodominio;

import java.util.List;

/**
 * The member as the association's server sends it (field names as in its JSON).
 */
public class ClasseAssociado {

    private String nome;
    private String cpf;
    private String email;
    private String logradouro;
    private String numero;
    private String complemento;
    private String bairro;
    private String cidade;
    private String cep;
    private String ddd;
    private String telefone;
    /**
     * The mobile number travels as its own area-code and number pair, separate from ddd and
     * telefone for the landline.
     */
    private String ddd_celular;
    private String telefone_celular;
    private String urlAvatar;
    private String login;
    private String senha;
    /**
     * Null when the JSON has no vehicle list, so code that reads it should not assume an empty
     * list.
     */
    private List<ClasseVeiculo> listaVeiculos;

    public String getNome() {
        return nome;
    }

    public String getCpf() {
        return cpf;
    }

    public String getEmail() {
        return email;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public String getNumero() {
        return numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public String getCep() {
        return cep;
    }

    public String getDdd() {
        return ddd;
    }

    public String getTelefone() {
        return telefone;
    }

    public String getDdd_celular() {
        return ddd_celular;
    }

    public String getTelefone_celular() {
        return telefone_celular;
    }

    public String getUrlAvatar() {
        return urlAvatar;
    }

    public void setUrlAvatar(String urlAvatar) {
        this.urlAvatar = urlAvatar;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public void setListaVeiculos(List<ClasseVeiculo> listaVeiculos) {
        this.listaVeiculos = listaVeiculos;
    }
}
