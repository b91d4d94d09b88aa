/*
 * On opening, the screen builds the login payload from the stored session, shows the spinner,
 * registers on BusProvider and asks RepositorioAssociado for the member's documents; the result
 * comes back on the main thread through retornoConsultarDocumentos. On success it fills the list
 * with each document's "Nome" and keeps its "Url" at the same index, which a row tap opens with
 * ACTION_VIEW. A transport error or a "Sucesso" of false shows a toast instead.
 */
package br.com.norvolin.moduloassociacao.controllers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import br.com.norvolin.genericos.controllers.BaseActivity;
import br.com.norvolin.genericos.dto.AutenticacaoDTO;
import br.com.norvolin.genericos.util.BusProvider;
import br.com.norvolin.genericos.util.Retorno;
import br.com.norvolin.moduloassociacao.R;
import br.com.norvolin.moduloassociado.repositorio.RepositorioAssociado;
import br.com.norvolin.moduloassociado.repositorio.evento.DocumentosEvento;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

/** Lists, by name, the documents the association's server holds for the member; a tap opens one. */
public class DocumentosActivity extends BaseActivity {

    private ListView listaDocumentos;
    /**
     * Parallel to the adapter's names: index i here is the URL of row i, so the two must always be
     * filled together and in the same order.
     */
    private final List<String> urlsDocumentos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documentos);
        listaDocumentos = findViewById(R.id.listaDocumentos);
        listaDocumentos.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlsDocumentos.get(position)))));

        AutenticacaoDTO autenticacaoDTO = new AutenticacaoDTO();
        autenticacaoDTO.setCodigoAssociacao(globals.consultarCodigoAssociacaoLoginUsuario());
        autenticacaoDTO.setLogin(globals.consultarLogin());
        autenticacaoDTO.setSenha(globals.consultarSenha());
        autenticacaoDTO.setSessaoAplicativo(globals.consultarEntradaSessaoAplicativo());
        mostrarProgress(R.id.progressViewPadrao);
        // Registering before the request makes sure this screen is the target when the posted
        // result is delivered.
        BusProvider.registrar(this);
        new RepositorioAssociado(this).consultarDocumentosAssociado(new Gson().toJson(autenticacaoDTO));
    }

    @Retorno
    public void retornoConsultarDocumentos(DocumentosEvento documentosEvento) {
        esconderProgress(R.id.progressViewPadrao);
        // mensagemErro is checked first, so retornoDocumentos is read only when there is no
        // transport error; a refusal carries its text in "RetornoErro".
        if (documentosEvento.mensagemErro != null) {
            Toast.makeText(this, documentosEvento.mensagemErro, Toast.LENGTH_SHORT).show();
        } else if (!documentosEvento.retornoDocumentos.get("Sucesso").getAsBoolean()) {
            Toast.makeText(this, documentosEvento.retornoDocumentos.get("RetornoErro").getAsString(), Toast.LENGTH_SHORT).show();
        } else {
            List<String> nomes = new ArrayList<>();
            JsonArray documentos = documentosEvento.retornoDocumentos.getAsJsonArray("Documentos");
            for (int i = 0; i < documentos.size(); i++) {
                nomes.add(documentos.get(i).getAsJsonObject().get("Nome").getAsString());
                urlsDocumentos.add(documentos.get(i).getAsJsonObject().get("Url").getAsString());
            }
            listaDocumentos.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, nomes));
        }
    }
}
