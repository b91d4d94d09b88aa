/*
 * Update payload for the member: contact and address fields, the session and an image, serialized
 * by Gson with the field names as JSON keys. With a default Gson, fields never set are null and
 * left out, while codigoAssociacao is always sent and goes as 0 when unset. The address fields
 * have getters as well as setters, so they can be read back after being filled.
 */
package br.com.norvolin.moduloassociado.dto;

import br.com.norvolin.genericos.objetodominio.ClasseEntradaSessaoAplicativo;

/**
 * The member's changed data sent to the association's server, with the proof-of-address image when the address changed.
 */
public class DadosUsuarioDTO {

    private int codigoAssociacao;
    private String cpf;
    private String login;
    private String senha;
    private String telefone;
    /**
     * The mobile number is a single field here, unlike ClasseAssociado, which keeps its area code
     * and number apart.
     */
    private String celular;
    /**
     * Plain text with no format enforced here; UtilsMobile.formatarCep turns eight digits into the
     * dashed form, so the caller decides which form is sent.
     */
    private String cep;
    private String email;
    private String logradouro;
    private String numero;
    private String bairro;
    private String cidade;
    private String complemento;
    private ClasseEntradaSessaoAplicativo sessaoAplicativo;
    /**
     * The only field that carries the image; left unset, a default Gson drops its key from the
     * JSON.
     */
    private String imagemDocumento;

    public void setCodigoAssociacao(int codigoAssociacao) {
        this.codigoAssociacao = codigoAssociacao;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public void setSessaoAplicativo(ClasseEntradaSessaoAplicativo sessaoAplicativo) {
        this.sessaoAplicativo = sessaoAplicativo;
    }

    public void setImagemDocumento(String imagemDocumento) {
        this.imagemDocumento = imagemDocumento;
    }
}
