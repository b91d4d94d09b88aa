/*
 * Sends the member's requests to the server whose base address comes from the ENDERECOCONEXAO
 * string resource. Each answer is published on BusProvider as an event and is never returned to
 * the caller. Five public methods each pair a route with an event constructor and pass them to
 * enviar, which POSTs the JSON and builds the event from the parsed answer or from an error text.
 * The CEP lookup is a GET that publishes the raw text instead. Every call is enqueued, so each
 * method returns at once and its callbacks run on OkHttp's threads.
 */
package br.com.norvolin.moduloassociado.repositorio;

import android.content.Context;

import androidx.annotation.NonNull;

import br.com.norvolin.definicoescliente.R;
import br.com.norvolin.genericos.util.BusProvider;
import br.com.norvolin.moduloassociado.dto.DadosUsuarioDTO;
import br.com.norvolin.moduloassociado.dto.ImagemAvatarDTO;
import br.com.norvolin.moduloassociado.repositorio.evento.AlterarAvatarEvento;
import br.com.norvolin.moduloassociado.repositorio.evento.AlterarDadosEvento;
import br.com.norvolin.moduloassociado.repositorio.evento.AssociadoEvento;
import br.com.norvolin.moduloassociado.repositorio.evento.BuscarEnderecoEvento;
import br.com.norvolin.moduloassociado.repositorio.evento.DocumentosEvento;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.function.BiFunction;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The member's calls to the association's server (ENDERECOCONEXAO). Each answer reaches the
 * registered screen through BusProvider as an event.
 */
public class RepositorioAssociado {

    /**
     * Every POST body is labelled as UTF-8 JSON, so RequestBody.create encodes the string in
     * UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves all instances, so they share its connection pool and threads.
     */
    private static final OkHttpClient CLIENTE = new OkHttpClient();

    /**
     * Routes are appended with no separator, so the resource must end with a slash for base +
     * "associado/consultar" to form a path.
     */
    private final String enderecoConexao;
    /**
     * Serializes the two DTO arguments; the other methods send the caller's JSON text unchanged.
     */
    private final Gson gson = new Gson();

    public RepositorioAssociado(Context context) {
        enderecoConexao = context.getString(R.string.ENDERECOCONEXAO);
    }

    public void consultarAssociado(String json) {
        enviar("associado/consultar", json, AssociadoEvento::new);
    }

    public void alterarDadosAssociado(DadosUsuarioDTO dadosUsuarioDTO) {
        enviar("associado/alterar", gson.toJson(dadosUsuarioDTO), AlterarDadosEvento::new);
    }

    /**
     * The answer arrives as AlterarDadosEvento, the same type alterarDadosAssociado publishes, so
     * a screen cannot tell the two apart by type.
     */
    public void alterarSenhaAssociado(String json) {
        enviar("associado/senha", json, AlterarDadosEvento::new);
    }

    public void gravarImagemAvatarAssociado(ImagemAvatarDTO imagemAvatarDTO) {
        enviar("associado/avatar", gson.toJson(imagemAvatarDTO), AlterarAvatarEvento::new);
    }

    public void consultarDocumentosAssociado(String json) {
        enviar("associado/documentos", json, DocumentosEvento::new);
    }

    /** The answer's text goes to the screen as it came; a failed lookup hands on its message. */
    public void buscarEnderecoPeloCEP(String cep) {
        CLIENTE.newCall(new Request.Builder().url(enderecoConexao + "cep/" + cep).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                BusProvider.publicar(new BuscarEnderecoEvento(e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                BusProvider.publicar(new BuscarEnderecoEvento(response.body().string()));
            }
        });
    }

    /** Posts the JSON; the event gets the answer's JSON object, or an error message instead. */
    private void enviar(String rota, String json, BiFunction<JsonObject, String, Object> evento) {
        Request requisicao = new Request.Builder().url(enderecoConexao + rota).post(RequestBody.create(JSON, json)).build();
        CLIENTE.newCall(requisicao).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // In every event published here, exactly one argument is non-null: on this path
                // the object is null and the message always has text.
                BusProvider.publicar(evento.apply(null, "Falha na conexão com o servidor: " + e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    // Parsing also rejects an empty body, a JSON array or the literal null. The
                    // HTTP status is not read, so any body that is a JSON object reaches the event
                    // as the answer.
                    JsonObject retorno = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    BusProvider.publicar(evento.apply(retorno, null));
                } catch (Exception e) {
                    BusProvider.publicar(evento.apply(null, "Resposta inválida do servidor."));
                }
            }
        });
    }
}
