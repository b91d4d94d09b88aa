package br.com.norvolin.genericos.objetodominio;

/**
 * The app session the login opened, sent back with each request.
 */
public class ClasseEntradaSessaoAplicativo {

    private String identificador;
    private String versaoAplicativo;

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public String getVersaoAplicativo() {
        return versaoAplicativo;
    }

    public void setVersaoAplicativo(String versaoAplicativo) {
        this.versaoAplicativo = versaoAplicativo;
    }
}
