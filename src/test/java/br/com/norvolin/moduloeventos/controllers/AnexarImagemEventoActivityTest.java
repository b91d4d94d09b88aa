/*
 * Exercises the event image-attachment screen under Robolectric. It covers listing stored
 * documents filtered by checklist item, the three attach options (gallery, CameraEventos, PDF
 * chooser), file naming, Base64 content, the PDF size limit, the per-item limit, and removal with
 * save. Documents are kept as a JSON list in GlobalsEvento: guardar writes it before abrir, and
 * the save button writes it back. abrir passes item 7, vehicle 5 with plate ABC1D23 and event 40;
 * together with association code 12 stored in entrar, these produce the ids and file names the
 * tests expect. lista lays the RecyclerView out before every read, since otherwise it has no
 * children.
 */
package br.com.norvolin.moduloeventos.controllers;

import static br.com.norvolin.Apoio.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import br.com.norvolin.Apoio;
import br.com.norvolin.genericos.objetodominio.ClasseVeiculo;
import br.com.norvolin.genericos.util.Globals;
import br.com.norvolin.moduloeventos.R;
import br.com.norvolin.moduloeventos.objetodominio.ClasseDocumentoChecklistEvento;
import br.com.norvolin.moduloeventos.objetodominio.ClasseDocumentoEventos;
import br.com.norvolin.moduloeventos.objetodominio.EstruturaAuxiliarEvento;
import br.com.norvolin.moduloeventos.objetodominio.OrigemArquivo;
import br.com.norvolin.moduloeventos.util.GlobalsEvento;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnexarImagemEventoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final GlobalsEvento globalsEvento = new GlobalsEvento(app);
    private AnexarImagemEventoActivity tela;

    @Before
    public void entrar() throws ReflectiveOperationException {
        Apoio.esvaziarCacheFileProvider();
        // The association code 12 is where the expected file names such as
        // 12_eventos_app_ABC1D23.jpg begin.
        new Globals(app).gravarCodigoAssociacaoLoginUsuario(12);
    }

    /**
     * Builds a stored document for a checklist item id, given as a string, with PDF origin. Only
     * the id and name matter to the tests that use it.
     */
    private static ClasseDocumentoEventos documento(String item, String nome) {
        ClasseDocumentoEventos documento = new ClasseDocumentoEventos();
        documento.setId_checklistevento(item);
        documento.setNome(nome);
        documento.setOrigemArquivo(OrigemArquivo.PDF);
        return documento;
    }

    private void guardar(ClasseDocumentoEventos... documentos) {
        // Replaces the whole stored list with a JSON array of these documents. It has to come
        // before abrir for the screen to list them.
        globalsEvento.salvarListaDocumentos(new Gson().toJson(documentos));
    }

    private AnexarImagemEventoActivity abrir() {
        ClasseDocumentoChecklistEvento item = new ClasseDocumentoChecklistEvento();
        item.setId(7);
        item.setDescricao("Foto do painel");
        ClasseVeiculo veiculo = new ClasseVeiculo();
        veiculo.setId_Veiculo(5);
        veiculo.setPlaca("ABC1D23");
        EstruturaAuxiliarEvento estrutura = new EstruturaAuxiliarEvento();
        estrutura.setDocumentoChecklistEventoSelecionado(item);
        estrutura.setVeiculoSelecionado(veiculo);
        estrutura.setIdEventoAtual(40);
        // The structure travels under the extra key "estruturaAuxiliarEvento", which the screen
        // reads to learn the item, vehicle and event.
        Intent intent = new Intent(app, AnexarImagemEventoActivity.class).putExtra("estruturaAuxiliarEvento", estrutura);
        tela = Robolectric.buildActivity(AnexarImagemEventoActivity.class, intent).setup().get();
        return tela;
    }

    private RecyclerView lista() {
        RecyclerView lista = tela.findViewById(R.id.recyclerViewFotosTiradas);
        // Measured and laid out on every call, because child views exist only after layout. The
        // 2000-pixel height leaves room for the few documents these tests use.
        lista.measure(0, 0);
        lista.layout(0, 0, 1000, 2000);
        return lista;
    }

    private List<String> nomesListados() {
        List<String> nomes = new ArrayList<>();
        RecyclerView lista = lista();
        // Only laid-out children are read, in display order, so the result is what fits on screen.
        for (int i = 0; i < lista.getChildCount(); i++) {
            nomes.add(((TextView) lista.getChildAt(i).findViewById(R.id.textoNomeDocumentoEvento)).getText().toString());
        }
        return nomes;
    }

    /** Taps the attach area and the option at that position of the dialog. */
    private Intent escolherOpcao(int opcao) {
        tela.findViewById(R.id.constraintAnexarImagens).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Positions match the dialog's list: 0 gallery, 1 camera, 2 file.
        dialog.getListView().performItemClick(null, opcao, 0);
        // Returns the launch intent so the caller can answer it, or build CameraEventos from it.
        return shadowOf(tela).getNextStartedActivityForResult().intent;
    }

    private ClasseDocumentoEventos ultimoDocumento() {
        // Pressing save writes the list and finishes the screen. The last saved entry is the most
        // recently added document.
        tela.findViewById(R.id.botaoSalvarAnexarImagemEvento).performClick();
        ArrayList<ClasseDocumentoEventos> salvos = globalsEvento.consultarListaDocumentos();
        return salvos.get(salvos.size() - 1);
    }

    /** A PDF of that size, served through the app's FileProvider as the document chooser would. */
    private Uri pdf(int tamanho) throws IOException {
        File arquivo = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "laudo.pdf");
        arquivo.getParentFile().mkdirs();
        // The file is zero-filled and exactly tamanho bytes long, since only its size matters to
        // the limit tests.
        Files.write(arquivo.toPath(), new byte[tamanho]);
        // Served under the authority packageName + ".fileprovider", as a content Uri like one a
        // chooser returns.
        return FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", arquivo);
    }

    @Test
    public void mostraOItemEListaSoOsDocumentosDele() {
        // The documents of item 8 are filtered out. Item 7's two stay, in their stored order.
        guardar(documento("7", "painel.jpg"), documento("8", "chassi.jpg"), documento("7", "painel2.jpg"));
        abrir();
        // The toolbar shows the screen's own title alone, not the activity label.
        assertNull(tela.<Toolbar>findViewById(R.id.toolbar_modal).getTitle());
        assertEquals("Anexar Imagem", ((TextView) tela.findViewById(R.id.text_title_activity_modal)).getText().toString());
        assertEquals("Foto do painel", ((TextView) tela.findViewById(R.id.textoSubtituloImagemAnexoEvento)).getText().toString());
        assertEquals(List.of("painel.jpg", "painel2.jpg"), nomesListados());
    }

    @Test
    public void areaDeAnexoAbreAsTresOpcoes() {
        abrir();
        tela.findViewById(R.id.constraintAnexarImagens).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        assertEquals("Abrir galeria", dialog.getListView().getAdapter().getItem(0));
        assertEquals("Tirar foto", dialog.getListView().getAdapter().getItem(1));
        assertEquals("Escolher arquivo", dialog.getListView().getAdapter().getItem(2));
    }

    @Test
    public void galeriaViraDocumentoJpgDoItemEAtivaSalvar() throws IOException {
        abrir();
        assertFalse(tela.findViewById(R.id.botaoSalvarAnexarImagemEvento).isEnabled());
        // Dark text on the disabled grey, light on the client's colour once enabled.
        assertEquals(0xFF424242, ((TextView) tela.findViewById(R.id.botaoSalvarAnexarImagemEvento)).getCurrentTextColor());
        Intent pedido = escolherOpcao(0);
        File foto = Apoio.jpeg(app.getCacheDir());
        shadowOf(tela).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));

        // The name combines the association code, a fixed part and the plate, with a .jpg
        // extension.
        assertEquals(List.of("12_eventos_app_ABC1D23.jpg"), nomesListados());
        assertTrue(tela.findViewById(R.id.botaoSalvarAnexarImagemEvento).isEnabled());
        assertEquals(0xFFFFFFFF, ((TextView) tela.findViewById(R.id.botaoSalvarAnexarImagemEvento)).getCurrentTextColor());
        ClasseDocumentoEventos documento = ultimoDocumento();
        assertEquals(OrigemArquivo.GALERIA, documento.getOrigemArquivo());
        // NO_WRAP encoding keeps the whole file as one line, matching the stored binary exactly.
        assertEquals(Base64.encodeToString(Files.readAllBytes(foto.toPath()), Base64.NO_WRAP), documento.getArquivo_binario());
        assertEquals("7", documento.getId_checklistevento());
        assertEquals(5, documento.getId_veiculo());
        assertEquals(40, documento.getId_evento());
    }

    @Test
    public void galeriaEPdfQueOProvedorEntregaAosPedacosEntramInteiros() throws IOException {
        byte[] foto = Files.readAllBytes(Apoio.jpeg(app.getCacheDir()).toPath());
        Uri galeria = Uri.parse("content://media/picker/1");
        Uri laudo = Uri.parse("content://documentos/laudo.pdf");
        // Both Uris get the same split stream, so the gallery path and the PDF path are tested
        // alike.
        for (Uri uri : List.of(galeria, laudo)) {
            // available() and the first read() give only the first 10 bytes.
            shadowOf(app.getContentResolver()).registerInputStream(uri, new SequenceInputStream(
                    new ByteArrayInputStream(foto, 0, 10), new ByteArrayInputStream(foto, 10, foto.length - 10)));
        }
        abrir();
        shadowOf(tela).receiveResult(escolherOpcao(0), Activity.RESULT_OK, new Intent().setData(galeria));
        shadowOf(tela).receiveResult(escolherOpcao(2), Activity.RESULT_OK, new Intent().setData(laudo));

        tela.findViewById(R.id.botaoSalvarAnexarImagemEvento).performClick();
        List<String> binarios = new ArrayList<>();
        for (ClasseDocumentoEventos documento : globalsEvento.consultarListaDocumentos()) {
            binarios.add(documento.getArquivo_binario());
        }
        String inteiro = Base64.encodeToString(foto, Base64.NO_WRAP);
        // Both entries equal the whole file, so a read that stopped after the first 10 bytes would
        // fail here.
        assertEquals(List.of(inteiro, inteiro), binarios);
    }

    @Test
    public void cameraEventosTiraAFotoEATelaAAdiciona() throws Exception {
        abrir();
        Intent pedido = escolherOpcao(1);
        // The camera option starts CameraEventos for a result rather than a system capture intent.
        assertEquals(CameraEventos.class.getName(), pedido.getComponent().getClassName());

        // Granted before CameraEventos is built, so it goes straight to the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraEventos camera = Robolectric.buildActivity(CameraEventos.class, pedido).setup().get();
        Intent captura = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, captura.getAction());
        Apoio.escreverJpeg(app.getContentResolver().openOutputStream(captura.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(camera).receiveResult(captura, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());

        // Passes CameraEventos' result code and intent back to the screen, as Android would.
        shadowOf(tela).receiveResult(pedido, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        ClasseDocumentoEventos documento = ultimoDocumento();
        assertEquals(OrigemArquivo.CAMERA, documento.getOrigemArquivo());
        assertEquals("12_eventos_app_ABC1D23.jpg", documento.getNome());
        assertFalse(documento.getArquivo_binario().isEmpty());
    }

    @Test
    public void cameraCanceladaNaoAdicionaNada() {
        abrir();
        Intent pedido = escolherOpcao(1);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraEventos camera = Robolectric.buildActivity(CameraEventos.class, pedido).setup().get();
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled capture leaves no result intent. Passing it on shows the screen adds
        // nothing.
        assertNull(shadowOf(camera).getResultIntent());

        shadowOf(tela).receiveResult(pedido, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertTrue(nomesListados().isEmpty());
    }

    @Test
    public void pdfAteDoisMegaEntraComNomePdf() throws IOException {
        abrir();
        Intent pedido = escolherOpcao(2);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pedido.getAction());
        assertEquals("application/pdf", pedido.getType());
        // 2×1024×1024 = 2,097,152 bytes is accepted, so the limit includes that size.
        shadowOf(tela).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(pdf(2 * 1024 * 1024)));

        assertEquals(List.of("12_eventos_app_ABC1D23.pdf"), nomesListados());
        assertEquals(OrigemArquivo.PDF, ultimoDocumento().getOrigemArquivo());
    }

    @Test
    public void pdfMaiorQueDoisMegaAvisaENaoEntra() throws IOException {
        abrir();
        Intent pedido = escolherOpcao(2);
        // One byte more, 2,097,153, is refused with a warning dialog and nothing is added.
        shadowOf(tela).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(pdf(2 * 1024 * 1024 + 1)));

        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(aviso.isShowing());
        assertEquals("Entendi", aviso.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(app.getString(R.string.descricao_modal_arquivo_muito_grande),
                ((TextView) aviso.findViewById(android.R.id.message)).getText().toString());
        assertTrue(nomesListados().isEmpty());
    }

    @Test
    public void limiteDeTresContaSoOsDocumentosDoItem() {
        // Four documents are stored but only two belong to item 7, so the attach dialog still
        // opens.
        guardar(documento("7", "a.pdf"), documento("7", "b.pdf"), documento("8", "c.pdf"), documento("8", "d.pdf"));
        abrir();
        tela.findViewById(R.id.constraintAnexarImagens).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        guardar(documento("7", "a.pdf"), documento("7", "b.pdf"), documento("7", "c.pdf"));
        // Resetting drops the dialog from the first screen, so assertNull checks only what the new
        // screen shows.
        ShadowDialog.reset();
        abrir();
        tela.findViewById(R.id.constraintAnexarImagens).performClick();
        // Three documents for item 7 reach the limit: a toast is shown instead of the dialog.
        assertEquals("Limite de arquivos atingido.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void removerESalvarGuardaOsItensEReabreComOSalvo() {
        guardar(documento("7", "a.pdf"), documento("8", "outro.pdf"), documento("7", "b.pdf"));
        abrir();
        // Deletes the first listed document, a.pdf, leaving only b.pdf for item 7.
        lista().getChildAt(0).findViewById(R.id.botaoDeletarDocumentoEvento).performClick();
        assertEquals(List.of("b.pdf"), nomesListados());

        tela.findViewById(R.id.botaoSalvarAnexarImagemEvento).performClick();
        assertTrue(tela.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tela).getResultCode());
        List<String> salvos = new ArrayList<>();
        for (ClasseDocumentoEventos documento : globalsEvento.consultarListaDocumentos()) {
            salvos.add(documento.getNome());
        }
        // Item 8's document is kept and the removed one is dropped. The other item's entries come
        // before this item's.
        assertEquals(List.of("outro.pdf", "b.pdf"), salvos);
        abrir();
        // Reopening lists only what was saved.
        assertEquals(List.of("b.pdf"), nomesListados());
    }
}
