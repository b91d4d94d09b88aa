/*
 * Exercises the member-data screen under Robolectric against a local HTTP server that listens on
 * the port of the configured connection address. It checks display, edit mode, field validation,
 * password confirmation, postal-code lookup, proof-of-address and avatar uploads, password change,
 * the documents list and leaving the screen. Before every test, entrar seeds Globals with the
 * first member record from stubs/associados.json, a login, a password, association code 12 and an
 * association profile that allows editing. Tests then call abrir, which sets the tela field that v
 * and the other view helpers read, so abrir must come first. Server results are awaited with
 * esperar, which polls toasts or Globals, because they arrive after the click returns.
 */
package br.com.norvolin.moduloassociado.controllers;

import static br.com.norvolin.Apoio.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.norvolin.Apoio;
import br.com.norvolin.genericos.objetodominio.ClasseAssociado;
import br.com.norvolin.genericos.objetodominio.ClasseDadosAssociacao;
import br.com.norvolin.genericos.util.Globals;
import br.com.norvolin.moduloassociacao.controllers.DocumentosActivity;
import br.com.norvolin.moduloassociado.R;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorAssociacao;

@RunWith(RobolectricTestRunner.class)
public class DadosAssociadoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Globals globals = new Globals(app);
    /**
     * Sets the server port and the base of every asserted URL. Those URLs append relative paths
     * straight onto this value.
     */
    private final String endereco = app.getString(br.com.norvolin.definicoescliente.R.string.ENDERECOCONEXAO);
    /**
     * Started fresh in entrar and stopped in parar, so no server outlives its test.
     */
    private ServidorAssociacao servidor;
    /**
     * Assigned by abrir, or directly in one test. Every view helper reads it, so calling them
     * before a screen is open fails on null.
     */
    private DadosAssociadoActivity tela;

    /** Stores the member as the login would (the stand-in's first member) and starts the stand-in. */
    @Before
    public void entrar() throws IOException, ReflectiveOperationException {
        Apoio.esvaziarCacheFileProvider();
        // Listens on the port parsed out of the connection address, so the screen's requests reach
        // this server.
        servidor = ServidorAssociacao.iniciar(Uri.parse(endereco).getPort());
        // Android starts Picasso's provider with the app; Robolectric only on its first use.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The file is read as UTF-8, and element 0 of its Associados array is stored as the
        // logged-in member. The display test expects exactly that record's values.
        String dados = new String(Files.readAllBytes(Paths.get("stubs/associados.json")), "UTF-8");
        globals.gravarDadosUsuario(new Gson().fromJson(JsonParser.parseString(dados).getAsJsonObject()
                .getAsJsonArray("Associados").get(0).getAsJsonObject().get("Associado"), ClasseAssociado.class));
        globals.gravarLogin("maria");
        // The password dialog is checked against this value, and it is also what the server must
        // accept. Storing a different one, as one test does, gets the save refused by the server.
        globals.gravarSenha("senha123");
        globals.gravarCodigoAssociacaoLoginUsuario(12);
        // Editing is allowed by default. A test that needs it off calls
        // configurarAssociacao(false) again before abrir.
        configurarAssociacao(true);
    }

    @After
    public void parar() {
        servidor.parar();
    }

    /**
     * Stores a new profile with only the data screen and edit flags set; every other field keeps
     * its default. Tests call it before abrir so the opened screen sees it.
     */
    private void configurarAssociacao(boolean editar) {
        ClasseDadosAssociacao associacao = new ClasseDadosAssociacao();
        associacao.setUtilizaTelaDadosAssociado(true);
        associacao.setUtilizaEditarDadosAssociado(editar);
        globals.gravarDadosAssociacao(associacao);
    }

    private DadosAssociadoActivity abrir() {
        // setup() takes the activity through create, start, resume and visible, so the views can
        // be clicked as soon as this returns.
        tela = Robolectric.buildActivity(DadosAssociadoActivity.class).setup().get();
        return tela;
    }

    /**
     * The type parameter lets a caller choose the view type with this.<T>v(id). A mismatched type
     * fails with ClassCastException where the result is used.
     */
    private <T extends View> T v(int id) {
        return tela.findViewById(id);
    }

    private void escrever(int id, String texto) {
        this.<EditText>v(id).setText(texto);
    }

    private Dialog confirmarSenha(String senha) {
        // Takes the most recently shown dialog, which should be the one opened by the save click.
        // Repeated calls fill and press the same dialog as long as no other dialog appeared in
        // between.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextConfirmarSenhaDialog)).setText(senha);
        dialog.findViewById(R.id.botaoConfirmarSenhaDialog).performClick();
        return dialog;
    }

    /** Edits the e-mail and saves it, confirming with that password. */
    private void salvarEmail(String email, String senha) {
        // The first click enters edit mode and the second saves. The password dialog only follows
        // if validation passes.
        v(R.id.botaoAlterarDados).performClick();
        escrever(R.id.eTxtDadosEmail, email);
        v(R.id.botaoAlterarDados).performClick();
        confirmarSenha(senha);
    }

    private static String erroDialog(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.textViewMensagemErroDialog)).getText().toString();
    }

    private void esperarToast(String texto) throws InterruptedException {
        // Compares against the latest toast only, so an earlier toast with the same text cannot
        // satisfy the wait.
        esperar(() -> texto.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the bottom sheet from the button and taps the card. */
    private void escolher(int botao, int cartao) {
        v(botao).performClick();
        ShadowDialog.getLatestDialog().findViewById(cartao).performClick();
    }

    /** Answers the photo picker with a JPEG file's Uri. */
    private void responderGaleria() throws IOException {
        // Answers the pending request itself, so the result returns with the request code the
        // screen used.
        Intent pedido = shadowOf(tela).getNextStartedActivityForResult().intent;
        Uri foto = Uri.fromFile(Apoio.jpeg(app.getCacheDir()));
        shadowOf(tela).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(foto));
    }

    private static int status(String url) throws IOException {
        // Asks only for the status code without reading the body. A 200 shows the server now
        // serves the uploaded file.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    @Test
    public void mostraOsDadosGravadosEmModoVisualizacao() {
        abrir();
        // The expected name ends with a space. The comparison is exact, so any trimming by the
        // screen would fail here.
        assertEquals("Maria Da Silva ", this.<TextView>v(R.id.txtDadosNomeAssociado).getText().toString());
        assertEquals("123.456.789-01", this.<TextView>v(R.id.txtDadosCPFAssociado).getText().toString());
        assertEquals("maria@exemplo.com.br", this.<EditText>v(R.id.eTxtDadosEmail).getText().toString());
        assertEquals("Rua das Flores", this.<EditText>v(R.id.eTxtRuaAssociado).getText().toString());
        assertEquals("(31)98765-4321", this.<EditText>v(R.id.eTxtDDDCelular).getText().toString());
        // In view mode every input is disabled until Alterar Dados is pressed.
        assertFalse(v(R.id.eTxtDadosEmail).isEnabled());
        assertFalse(v(R.id.eTxtRuaAssociado).isEnabled());
        assertEquals(View.VISIBLE, v(R.id.botaoAlterarDados).getVisibility());
        assertEquals("Alterar Dados", this.<TextView>v(R.id.botaoAlterarDados).getText().toString());
    }

    @Test
    public void semEdicaoNaAssociacaoOBotaoSome() {
        configurarAssociacao(false);
        abrir();
        assertEquals(View.GONE, v(R.id.botaoAlterarDados).getVisibility());
    }

    @Test
    public void editaConfirmaASenhaEGravaODadoNovoDoServidor() throws Exception {
        abrir();
        v(R.id.botaoAlterarDados).performClick();
        assertTrue(v(R.id.eTxtDadosEmail).isEnabled());
        escrever(R.id.eTxtDadosEmail, "maria.nova@exemplo.com.br");
        v(R.id.botaoAlterarDados).performClick();

        // Tries an empty password, then a wrong one, then the right one. The same dialog stays
        // open and shows each error until the correct password closes it.
        Dialog dialog = confirmarSenha("");
        assertEquals("Informe uma senha válida", erroDialog(dialog));
        confirmarSenha("errada");
        assertEquals("Senha incorreta", erroDialog(dialog));
        confirmarSenha("senha123");
        assertFalse(dialog.isShowing());

        // Success is announced by this toast only after the server round trip, so Globals and the
        // field are checked after it.
        esperarToast("Busca dos dados no sistema com sucesso!");
        assertEquals("maria.nova@exemplo.com.br", globals.consultarDadosUsuario().getEmail());
        assertFalse(v(R.id.eTxtDadosEmail).isEnabled());
        assertEquals(View.VISIBLE, v(R.id.botaoAlterarSenha).getVisibility());
        assertEquals("maria.nova@exemplo.com.br", this.<EditText>v(R.id.eTxtDadosEmail).getText().toString());
    }

    @Test
    public void recusaDoServidorMantemAEdicaoEMostraOErro() throws Exception {
        // The dialog compares against this stored value, so the local check passes. The server,
        // however, refuses the save.
        globals.gravarSenha("senhaAntiga");
        abrir();
        salvarEmail("outra@exemplo.com.br", "senhaAntiga");

        esperar(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Login ou senha inválidos."));
        assertTrue(v(R.id.eTxtDadosEmail).isEnabled());
        assertEquals("maria@exemplo.com.br", globals.consultarDadosUsuario().getEmail());
        // Still in edit mode: the button saves, and leaving asks first.
        assertEquals("Salvar Dados", this.<TextView>v(R.id.botaoAlterarDados).getText().toString());
        tela.onBackPressed();
        assertFalse(tela.isFinishing());
    }

    @Test
    public void validaOsCamposNaOrdemAntesDePedirASenha() {
        abrir();
        v(R.id.botaoAlterarDados).performClick();
        // Saving with nothing changed reports "already updated" before any field is checked.
        v(R.id.botaoAlterarDados).performClick();
        assertEquals("Dados já atualizados", ShadowToast.getTextOfLatestToast());

        escrever(R.id.eTxtDDDTelefone, "");
        // Both telephone and e-mail are emptied, yet only telephone is reported. This shows the
        // checks run in a fixed order and stop at the first failure.
        escrever(R.id.eTxtDadosEmail, "");
        v(R.id.botaoAlterarDados).performClick();
        assertEquals("Favor preencher o campo telefone!", ShadowToast.getTextOfLatestToast());

        escrever(R.id.eTxtDDDTelefone, "31988887777");
        v(R.id.botaoAlterarDados).performClick();
        assertEquals("Favor preencher o campo e-mail!", ShadowToast.getTextOfLatestToast());

        escrever(R.id.eTxtDadosEmail, "maria@exemplo.com.br");
        escrever(R.id.eTxtBairroAssociado, "");
        v(R.id.botaoAlterarDados).performClick();
        assertEquals("Favor preencher o campo bairro!", ShadowToast.getTextOfLatestToast());
        // None of these failures opened the password dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void soMudancaDeEnderecoPedeComprovante() {
        abrir();
        v(R.id.botaoAlterarDados).performClick();
        // Changing only the cellphone goes straight to the password dialog, with no proof photo
        // asked for.
        escrever(R.id.eTxtDDDCelular, "31911112222");
        v(R.id.botaoAlterarDados).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.iconeFecharDialog).performClick();

        // A complement change counts as an address change, so saving now demands a
        // proof-of-address photo.
        escrever(R.id.txtComplementoAssociado, "Apto 2");
        v(R.id.botaoAlterarDados).performClick();
        assertEquals("Favor inserir uma foto do comprovante de residência", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comprovanteDaGaleriaEntraNaGradeESaiNoToqueEVaiAoServidor() throws Exception {
        abrir();
        v(R.id.botaoAlterarDados).performClick();
        escrever(R.id.eTxtRuaAssociado, "Rua Nova");
        escolher(R.id.botaoFlutuanteAdicionarImagens, R.id.cardGaleria);
        responderGaleria();
        RecyclerView grade = v(R.id.recyclerViewImagemComprovanteEndereco);
        assertEquals(1, grade.getAdapter().getItemCount());
        // After one image is attached, the add button is hidden.
        assertEquals(View.GONE, v(R.id.botaoFlutuanteAdicionarImagens).getVisibility());

        // A RecyclerView has no child views until it is measured and laid out, which Robolectric
        // does not do on its own. The 1000×1000 box makes the first item exist so it can be
        // tapped.
        grade.measure(0, 0);
        grade.layout(0, 0, 1000, 1000);
        // Tapping the image removes it, and the add button returns.
        grade.getChildAt(0).performClick();
        assertEquals(0, grade.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, v(R.id.botaoFlutuanteAdicionarImagens).getVisibility());

        escolher(R.id.botaoFlutuanteAdicionarImagens, R.id.cardGaleria);
        responderGaleria();
        v(R.id.botaoAlterarDados).performClick();
        confirmarSenha("senha123");
        esperarToast("Busca dos dados no sistema com sucesso!");
        assertEquals("Rua Nova", globals.consultarDadosUsuario().getLogradouro());
        // The proof is stored on the server under the login's documents folder as
        // comprovante_residencia_1.jpg.
        assertEquals(200, status(endereco + "documentos/maria/comprovante_residencia_1.jpg"));
    }

    @Test
    public void buscaOCepNoServidorEPreencheOEndereco() throws Exception {
        abrir();
        v(R.id.botaoAlterarDados).performClick();
        // A postal code with a hyphen is accepted for the lookup.
        escrever(R.id.eTxtCEPAssociado, "30140-071");
        v(R.id.btnPesquisarCep).performClick();
        esperarToast("Endereço preenchido com sucesso!");
        assertEquals("Avenida Afonso Pena", this.<EditText>v(R.id.eTxtRuaAssociado).getText().toString());
        assertEquals("Centro", this.<EditText>v(R.id.eTxtBairroAssociado).getText().toString());
        assertEquals("Belo Horizonte", this.<EditText>v(R.id.eTxtCidadeAssociado).getText().toString());
    }

    @Test
    public void cepForaDoFormatoOuDesconhecidoNaoPreenche() throws Exception {
        abrir();
        v(R.id.botaoAlterarDados).performClick();
        // Seven digits are rejected locally without any request, so the toast can be checked
        // immediately.
        escrever(R.id.eTxtCEPAssociado, "3014-071");
        v(R.id.btnPesquisarCep).performClick();
        assertEquals("Formato do Cep errado!", ShadowToast.getTextOfLatestToast());

        // This code is well formed but unknown. The server returns no usable data, and the street
        // keeps its earlier value.
        escrever(R.id.eTxtCEPAssociado, "99999999");
        v(R.id.btnPesquisarCep).performClick();
        esperarToast("A consulta não retornou dados válidos.");
        assertEquals("Rua das Flores", this.<EditText>v(R.id.eTxtRuaAssociado).getText().toString());
    }

    @Test
    public void avatarDaGaleriaSobeEFicaGravadoECarregado() throws Exception {
        abrir();
        escolher(R.id.botaoEditarAvatar, R.id.cardGaleria);
        responderGaleria();
        esperar(() -> globals.consultarDadosUsuario().getUrlAvatar() != null);
        // The stored URL contains quote characters, which are stripped before it is compared or
        // requested.
        String url = globals.consultarDadosUsuario().getUrlAvatar().replace("\"", "");
        assertTrue(url.startsWith(endereco + "avatar/maria-"));
        assertEquals(200, status(url));
        // Loading the image into the card depends on the Picasso provider that entrar registers.
        esperar(() -> this.<ImageView>v(R.id.imagemPerfilCardview).getDrawable() != null);
    }

    @Test
    public void avatarDaCameraComPermissaoEscreveNoArquivoDoFileProviderESobe() throws Exception {
        // Granting before opening means the camera card starts the capture without asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        abrir();
        escolher(R.id.botaoEditarAvatar, R.id.cardCamera);
        Intent camera = shadowOf(tela).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri saida = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output is a content Uri from this FileProvider authority. Writing the JPEG
        // through the content resolver fills the file the screen uploads next.
        assertEquals("br.com.norvolin.definicoescliente.fileprovider", saida.getAuthority());
        Apoio.escreverJpeg(app.getContentResolver().openOutputStream(saida));
        // The capture returns no data intent, so the screen has to use the file it passed as
        // EXTRA_OUTPUT.
        shadowOf(tela).receiveResult(camera, Activity.RESULT_OK, null);

        esperar(() -> globals.consultarDadosUsuario().getUrlAvatar() != null);
        assertEquals(200, status(globals.consultarDadosUsuario().getUrlAvatar().replace("\"", "")));
    }

    @Test
    public void cameraNegadaOfereceAsConfiguracoes() {
        abrir();
        escolher(R.id.botaoEditarAvatar, R.id.cardCamera);
        assertEquals(Manifest.permission.CAMERA, shadowOf(tela).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not answer permission requests, so the denial is delivered directly to
        // the screen's handler.
        tela.onRequestPermissionsResult(15, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clears earlier launches so the next one read is the one started by the dialog button.
        shadowOf(tela).clearNextStartedActivities();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main thread so the button's settings launch takes place.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(tela).getNextStartedActivity().getAction());
    }

    @Test
    public void alterarSenhaGravaANovaQueOServidorPassaAAceitar() throws Exception {
        abrir();
        v(R.id.botaoAlterarSenha).performClick();
        Intent intent = shadowOf(tela).getNextStartedActivity();
        assertEquals(AlterarSenhaActivity.class.getName(), intent.getComponent().getClassName());
        AlterarSenhaActivity senha = Robolectric.buildActivity(AlterarSenhaActivity.class, intent).setup().get();
        ((EditText) senha.findViewById(R.id.editTextSenhaAtual)).setText("senha123");
        ((EditText) senha.findViewById(R.id.editTextNovaSenha)).setText("nova456");
        ((EditText) senha.findViewById(R.id.editTextConfirmarNovaSenha)).setText("nova465");
        senha.findViewById(R.id.botaoSalvarSenha).performClick();
        // The confirmation mismatch ("nova465") is caught on the screen itself, before any request
        // is sent.
        assertEquals("A confirmação não confere com a nova senha", ShadowToast.getTextOfLatestToast());

        ((EditText) senha.findViewById(R.id.editTextConfirmarNovaSenha)).setText("nova456");
        senha.findViewById(R.id.botaoSalvarSenha).performClick();
        // The screen finishes only after the new password is accepted, and then it is stored in
        // Globals.
        esperar(senha::isFinishing);
        assertEquals("nova456", globals.consultarSenha());

        // The next read of the member logs in with the new password.
        abrir();
        salvarEmail("maria2@exemplo.com.br", "nova456");
        esperarToast("Busca dos dados no sistema com sucesso!");
    }

    @Test
    public void documentosListaOsDoServidorEAbreOTocado() throws Exception {
        abrir();
        v(R.id.botaoVisualizarDocumentos).performClick();
        Intent intent = shadowOf(tela).getNextStartedActivity();
        DocumentosActivity documentos = Robolectric.buildActivity(DocumentosActivity.class, intent).setup().get();
        ListView lista = documentos.findViewById(br.com.norvolin.moduloassociacao.R.id.listaDocumentos);
        esperar(() -> lista.getAdapter() != null);
        assertEquals("Regulamento.txt", lista.getAdapter().getItem(0));

        // Performs the item click at position 0 with no view, which starts viewing the first
        // listed document.
        lista.performItemClick(null, 0, 0);
        Intent aberto = shadowOf(documentos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, aberto.getAction());
        // The opened URL is the address plus documents/, the login folder and the file name.
        assertEquals(endereco + "documentos/maria/Regulamento.txt", aberto.getDataString());
    }

    /** Android stops the member-data screen after the documents screen is resumed; the answer comes after that. */
    @Test
    public void documentosRecebemARespostaQueChegaDepoisDoOnStopDaTelaAnterior() throws Exception {
        ActivityController<DadosAssociadoActivity> dados = Robolectric.buildActivity(DadosAssociadoActivity.class).setup();
        tela = dados.get();
        DocumentosActivity documentos;
        // The stand-in answers one request at a time, under its own lock: holding it holds the answer.
        synchronized (servidor) {
            v(R.id.botaoVisualizarDocumentos).performClick();
            dados.pause();
            documentos = Robolectric.buildActivity(DocumentosActivity.class, shadowOf(tela).getNextStartedActivity()).setup().get();
            dados.stop();
        }
        // Read after the lock is released, so the server's reply reaches the documents screen only
        // after the previous screen has stopped.
        ListView lista = documentos.findViewById(br.com.norvolin.moduloassociacao.R.id.listaDocumentos);
        esperar(() -> lista.getAdapter() != null);
        // A hidden progress view shows that the documents screen still handled the reply that
        // arrived after the previous screen stopped.
        assertEquals(View.GONE, documentos.findViewById(br.com.norvolin.moduloassociacao.R.id.progressViewPadrao).getVisibility());
    }

    @Test
    public void minimizarFechaEVoltarNaEdicaoPerguntaAntes() {
        abrir();
        v(R.id.botaoAlterarDados).performClick();
        tela.onBackPressed();
        assertFalse(tela.isFinishing());
        assertEquals("Deseja sair sem salvar as alterações?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(v(R.id.eTxtDadosEmail).isEnabled());
        // Outside edit mode, minimizing finishes the screen without asking first.
        v(R.id.botao_minimizar).performClick();
        assertTrue(tela.isFinishing());
    }
}
