/*
 * A mutable holder that Gson writes to and reads from JSON in GlobalsEvento, with the field names
 * as JSON keys, such as "arquivo_binario" and "id_checklistevento". CameraEventos fills only
 * arquivo_binario; unset ints stay 0 and unset references stay null.
 */
package br.com.norvolin.moduloeventos.objetodominio;

/**
 * A document attached to an event's checklist item: the file as single-line Base64 and its origin, name and ids.
 */
public class ClasseDocumentoEventos {

    private String arquivo_binario;
    /**
     * Null counts as a picture in AdapterFotosAnexo, which skips the thumbnail only for PDF.
     */
    private OrigemArquivo origemArquivo;
    private String nome;
    /**
     * Has only a setter; Gson still writes its value to the JSON, because it reads fields
     * directly.
     */
    private int tipo_arquivo;
    private int id_veiculo;
    private int id_evento;
    private String id_checklistevento;

    public String getArquivo_binario() {
        return arquivo_binario;
    }

    public void setArquivo_binario(String arquivo_binario) {
        this.arquivo_binario = arquivo_binario;
    }

    public OrigemArquivo getOrigemArquivo() {
        return origemArquivo;
    }

    public void setOrigemArquivo(OrigemArquivo origemArquivo) {
        this.origemArquivo = origemArquivo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setTipo_arquivo(int tipo_arquivo) {
        this.tipo_arquivo = tipo_arquivo;
    }

    public int getId_veiculo() {
        return id_veiculo;
    }

    public void setId_veiculo(int id_veiculo) {
        this.id_veiculo = id_veiculo;
    }

    public int getId_evento() {
        return id_evento;
    }

    public void setId_evento(int id_evento) {
        this.id_evento = id_evento;
    }

    public String getId_checklistevento() {
        return id_checklistevento;
    }

    public void setId_checklistevento(String id_checklistevento) {
        this.id_checklistevento = id_checklistevento;
    }
}
