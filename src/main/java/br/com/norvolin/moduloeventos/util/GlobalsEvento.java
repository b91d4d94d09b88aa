/*
 * Keeps two values as JSON text under separate keys of one private preferences file: the whole
 * document list and the last single document. Every instance opens the same file, so a document
 * CameraEventos saves is visible to a new GlobalsEvento in the calling screen.
 */
package br.com.norvolin.moduloeventos.util;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.norvolin.moduloeventos.objetodominio.ClasseDocumentoEventos;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The event screens' stored state, as JSON in SharedPreferences: the documents attached to every
 * checklist item, and the last photo CameraEventos took.
 */
public class GlobalsEvento {

    private static final String LISTA_DOCUMENTOS = "listaDocumentos";
    private static final String DOCUMENTO = "documento";

    private final SharedPreferences preferencias;
    private final Gson gson = new Gson();

    public GlobalsEvento(Context context) {
        preferencias = context.getSharedPreferences("globalsEvento", Context.MODE_PRIVATE);
    }

    public ArrayList<ClasseDocumentoEventos> consultarListaDocumentos() {
        ArrayList<ClasseDocumentoEventos> lista = gson.fromJson(preferencias.getString(LISTA_DOCUMENTOS, null),
                new TypeToken<ArrayList<ClasseDocumentoEventos>>() { }.getType());
        // Gson returns null for a missing key, so the caller always gets a list, which is empty
        // before anything is saved.
        return lista == null ? new ArrayList<>() : lista;
    }

    /**
     * Stores the text as given; consultarListaDocumentos later needs it to be a JSON array of
     * ClasseDocumentoEventos.
     */
    public void salvarListaDocumentos(String json) {
        preferencias.edit().putString(LISTA_DOCUMENTOS, json).apply();
    }

    public ClasseDocumentoEventos consultarDocumento() {
        // Null when no document has been saved.
        return gson.fromJson(preferencias.getString(DOCUMENTO, null), ClasseDocumentoEventos.class);
    }

    public void salvarDocumento(ClasseDocumentoEventos documento) {
        // apply() writes to disk later but updates memory at once, so a read right after this
        // returns this document.
        preferencias.edit().putString(DOCUMENTO, gson.toJson(documento)).apply();
    }
}
