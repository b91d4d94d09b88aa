/*
 * Checks the three password fields in turn and stops at the first failure with a toast. The
 * current password must equal the one in Globals, the new one must not be empty, and the
 * confirmation must equal it. A form that passes becomes the login payload, with senha set to the
 * current password, plus a "novaSenha" property, and goes to RepositorioAssociado. The result
 * returns through retornoAlterarSenha, which saves the new password in Globals and closes the
 * screen only when the server answers "Sucesso" true.
 */
package br.com.norvolin.moduloassociado.controllers;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import br.com.norvolin.genericos.controllers.BaseActivity;
import br.com.norvolin.genericos.dto.AutenticacaoDTO;
import br.com.norvolin.genericos.util.BusProvider;
import br.com.norvolin.genericos.util.Retorno;
import br.com.norvolin.moduloassociado.R;
import br.com.norvolin.moduloassociado.repositorio.RepositorioAssociado;
import br.com.norvolin.moduloassociado.repositorio.evento.AlterarDadosEvento;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Changes the member's password: the current one must match the stored one, and the new one and
 * its confirmation must be equal and not empty. The server's change is stored as the new login.
 */
public class AlterarSenhaActivity extends BaseActivity {

    private AppCompatEditText editTextSenhaAtual;
    private AppCompatEditText editTextNovaSenha;
    private AppCompatEditText editTextConfirmarNovaSenha;
    private RepositorioAssociado associadoRepositorio;
    /**
     * Holds the new password from the request until its result arrives, so the callback can store
     * it.
     */
    private String novaSenha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterar_senha);
        associadoRepositorio = new RepositorioAssociado(this);
        editTextSenhaAtual = findViewById(R.id.editTextSenhaAtual);
        editTextNovaSenha = findViewById(R.id.editTextNovaSenha);
        editTextConfirmarNovaSenha = findViewById(R.id.editTextConfirmarNovaSenha);
        findViewById(R.id.botaoSalvarSenha).setOnClickListener(v -> alterarSenha());
    }

    private void alterarSenha() {
        String senhaAtual = String.valueOf(editTextSenhaAtual.getText());
        String senhaNova = String.valueOf(editTextNovaSenha.getText());
        // With no password stored, consultarSenha gives null, and any input fails here as
        // incorrect.
        if (!senhaAtual.equals(globals.consultarSenha())) {
            Toast.makeText(this, "Senha atual incorreta", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(senhaNova)) {
            Toast.makeText(this, "Informe a nova senha", Toast.LENGTH_SHORT).show();
        } else if (!senhaNova.equals(String.valueOf(editTextConfirmarNovaSenha.getText()))) {
            Toast.makeText(this, "A confirmação não confere com a nova senha", Toast.LENGTH_SHORT).show();
        } else {
            AutenticacaoDTO autenticacaoDTO = new AutenticacaoDTO();
            autenticacaoDTO.setCodigoAssociacao(globals.consultarCodigoAssociacaoLoginUsuario());
            autenticacaoDTO.setLogin(globals.consultarLogin());
            autenticacaoDTO.setSenha(senhaAtual);
            autenticacaoDTO.setSessaoAplicativo(globals.consultarEntradaSessaoAplicativo());
            Gson gson = new Gson();
            // The DTO is turned into a JSON tree first so that novaSenha can be added beside its
            // fields, since the DTO has no field for it.
            JsonObject json = gson.toJsonTree(autenticacaoDTO).getAsJsonObject();
            json.addProperty("novaSenha", senhaNova);
            novaSenha = senhaNova;
            // Registers right before the request so that its result reaches retornoAlterarSenha.
            BusProvider.registrar(this);
            associadoRepositorio.alterarSenhaAssociado(json.toString());
        }
    }

    @Retorno
    public void retornoAlterarSenha(AlterarDadosEvento alterarDadosEvento) {
        if (alterarDadosEvento.mensagemErro != null) {
            Toast.makeText(this, alterarDadosEvento.mensagemErro, Toast.LENGTH_SHORT).show();
        } else if (alterarDadosEvento.retornoAlterarDados.get("Sucesso").getAsBoolean()) {
            // Saved only here, so a failed or rejected change leaves the stored password as it was
            // and the screen open.
            globals.gravarSenha(novaSenha);
            Toast.makeText(this, "Senha alterada com sucesso!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, alterarDadosEvento.retornoAlterarDados.get("RetornoErro").getAsString(), Toast.LENGTH_SHORT).show();
        }
    }
}
