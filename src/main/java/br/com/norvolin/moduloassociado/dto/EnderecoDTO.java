/*
 * Read-only address that Gson fills from the lookup's JSON, whose keys must match logradouro,
 * bairro and localidade.
 */
package br.com.norvolin.moduloassociado.dto;

/**
 * An address as the CEP lookup answers it.
 */
public class EnderecoDTO {

    private String logradouro;
    private String bairro;
    private String localidade;

    public String getLogradouro() {
        return logradouro;
    }

    public String getBairro() {
        return bairro;
    }

    public String getLocalidade() {
        return localidade;
    }
}
