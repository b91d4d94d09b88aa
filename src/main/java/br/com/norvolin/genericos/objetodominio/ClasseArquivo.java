/*
 * Holder for one photo: FotosAdapter loads the picture from arquivoImagem, and the Base64 text is
 * kept beside it. Only the image and the file have getters; the path, id and name are only set
 * here.
 */
package br.com.norvolin.genericos.objetodominio;

import java.io.File;

/**
 * An image taken or picked on the device: its JPEG as Base64 and the cache file that holds it.
 */
public class ClasseArquivo {

    /**
     * Set apart from arquivoImagem, so nothing here keeps the two in step; whoever replaces the
     * file must also replace this text.
     */
    private String imagemBase64;
    private File arquivoImagem;
    private String caminhoArquivo;
    private String id_arquivo;
    private String nomeArquivo;

    public String getImagemBase64() {
        return imagemBase64;
    }

    public void setImagemBase64(String imagemBase64) {
        this.imagemBase64 = imagemBase64;
    }

    public File getArquivoImagem() {
        return arquivoImagem;
    }

    public void setArquivoImagem(File arquivoImagem) {
        this.arquivoImagem = arquivoImagem;
    }

    public void setCaminhoArquivo(String caminhoArquivo) {
        this.caminhoArquivo = caminhoArquivo;
    }

    public void setId_arquivo(String id_arquivo) {
        this.id_arquivo = id_arquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }
}
