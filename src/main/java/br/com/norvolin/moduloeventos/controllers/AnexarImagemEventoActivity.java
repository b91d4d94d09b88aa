/*
 * Lets the user attach up to three files (gallery images, camera photos or PDFs) to one checklist
 * item of an event, then save them back into the stored document list. onCreate loads every stored
 * document into one list and copies those belonging to the selected checklist item into a second
 * list, which the RecyclerView adapter displays. Each new attachment passes through
 * adicionarDocumentoNaListaDocumentos, which stamps it with vehicle, event and checklist ids and
 * appends it to both lists. Deletions arrive through the ListenerDocumentoDeletado callback. The
 * save button serializes the full list with Gson and finishes with RESULT_OK.
 */
package br.com.norvolin.moduloeventos.controllers;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.norvolin.genericos.controllers.BaseActivity;
import br.com.norvolin.genericos.util.UtilsMobile;
import br.com.norvolin.genericos.util.UtilsMobileKotlin;
import br.com.norvolin.moduloeventos.R;
import br.com.norvolin.moduloeventos.adapters.AdapterFotosAnexo;
import br.com.norvolin.moduloeventos.adapters.ListenerDocumentoDeletado;
import br.com.norvolin.moduloeventos.databinding.ActivityAnexarImagemEventoBinding;
import br.com.norvolin.moduloeventos.objetodominio.ClasseDocumentoEventos;
import br.com.norvolin.moduloeventos.objetodominio.EstruturaAuxiliarEvento;
import br.com.norvolin.moduloeventos.objetodominio.OrigemArquivo;
import br.com.norvolin.moduloeventos.util.GlobalsEvento;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AnexarImagemEventoActivity extends BaseActivity implements View.OnClickListener, ListenerDocumentoDeletado<ClasseDocumentoEventos> {
    /**
     * Request codes let onActivityResult tell the PDF picker's result from the camera activity's;
     * the gallery uses the pickMedia launcher and never reaches onActivityResult.
     */
    private static final int PDF_REQUEST = 16;
    private static final int CAMERA_REQUEST = 14;
    /**
     * Upper bound in bytes for an attached PDF: 2 * 1024 * 1024 = 2,097,152.
     */
    private static final long TAMANHO_MAXIMO_PDF = 2 * 1024 * 1024;
    private ActivityAnexarImagemEventoBinding binding;
    private ActivityResultLauncher<PickVisualMediaRequest> pickMedia;
    private Gson gson;
    private GlobalsEvento globalsEvento;
    private EstruturaAuxiliarEvento estruturaAuxiliarEvento;
    /**
     * Every stored document for all checklist items; this whole list is what gets saved, so
     * documents of other items survive a save.
     */
    private ArrayList<ClasseDocumentoEventos> listaTodosDocumentos;
    /**
     * Only the documents of the selected checklist item; the adapter holds this same instance, so
     * adds and removals show up after notifyDataSetChanged.
     */
    private ArrayList<ClasseDocumentoEventos> listaDocumentosAtuais;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the lists must exist before configurarDocumentos fills them, and
        // configurarDocumentos must set estruturaAuxiliarEvento before configurarLayout reads the
        // checklist description and builds the adapter.
        try {
            binding = ActivityAnexarImagemEventoBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            getWindow().setStatusBarColor(corPrimaria);
            gson = new Gson();
            globalsEvento = new GlobalsEvento(this);
            listaTodosDocumentos = new ArrayList<>();
            listaDocumentosAtuais = new ArrayList<>();
            configurarDocumentos();
            configurarLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers the gallery photo picker; the callback builds a GALERIA document from the
        // chosen image's bytes.
        pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            // A null uri means the picker closed with nothing chosen, so no document is added.
            if (uri != null) {
                Log.d("PhotoPicker", "Selected URI: " + uri);
                InputStream imageStream = null;
                try {
                    imageStream = getContentResolver().openInputStream(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                ClasseDocumentoEventos documento = new ClasseDocumentoEventos();
                // If the stream could not be opened, the document is still added with origin
                // GALERIA but no binary content set.
                if (imageStream != null) {
                    byte[] bytes = new byte[0];
                    try {
                        bytes = lerBytes(imageStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Base64.DEFAULT breaks the output into lines, so stripping \n and \r yields
                    // one continuous string; for example 3 input bytes become 4 characters.
                    String arquivoBinario = Base64.encodeToString(bytes, Base64.DEFAULT).replace("\n", "").replace("\r", "");
                    try {
                        imageStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    documento.setArquivo_binario(arquivoBinario);
                }
                documento.setOrigemArquivo(OrigemArquivo.GALERIA);
                adicionarDocumentoNaListaDocumentos(documento);
                // adicionarDocumentoNaListaDocumentos has already notified the adapter; this
                // repeats the refresh.
                if (binding.recyclerViewFotosTiradas.getAdapter() != null)
                    binding.recyclerViewFotosTiradas.getAdapter().notifyDataSetChanged();
                ativarBotaoSalvar();
            } else {
                Log.d("PhotoPicker", "No media selected");
            }
        });
    }

    private void configurarDocumentos() {
        try {
            // Without this extra estruturaAuxiliarEvento stays null, the loop below throws on its
            // first document and the exception is caught, so listaDocumentosAtuais stays empty.
            if (getIntent().hasExtra("estruturaAuxiliarEvento")) {
                estruturaAuxiliarEvento = (EstruturaAuxiliarEvento) getIntent().getSerializableExtra("estruturaAuxiliarEvento");
            }
            listaTodosDocumentos.addAll(globalsEvento.consultarListaDocumentos());
            for (ClasseDocumentoEventos cde : listaTodosDocumentos) {
                // Checklist ids are stored as strings, so the selected item's numeric id is
                // converted before comparing; for example id 42 matches a document whose
                // id_checklistevento is "42".
                if (cde.getId_checklistevento().equals(String.valueOf(estruturaAuxiliarEvento.getDocumentoChecklistEventoSelecionado().getId())))
                    listaDocumentosAtuais.add(cde);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configurarLayout() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar_modal);
            AppCompatTextView tituloAppBar = findViewById(R.id.text_title_activity_modal);
            setSupportActionBar(toolbar);
            // getSupportActionBar is non-null here only because setSupportActionBar was just
            // called; the title is hidden in favour of the custom text view.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            tituloAppBar.setText("Anexar Imagem");
            findViewById(R.id.linearToolbarModal).setBackgroundColor(corPrimaria);
            toolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.icone_voltar, null));
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
            binding.textoSubtituloImagemAnexoEvento.setText(estruturaAuxiliarEvento.getDocumentoChecklistEventoSelecionado().getDescricao());
            toolbar.setBackgroundColor(corPrimaria);
            // mutate() gives this view its own drawable state, so tinting does not change other
            // users of the same drawable resource.
            binding.imagemIconeCalendarioAnexoImagemEvento.getDrawable().mutate().setTint(corPrimaria);
            binding.textoSubtituloImagemAnexoEvento.setTextColor(corPrimaria);
            binding.imageViewNuvemUparFoto.getDrawable().mutate().setTint(corPrimaria);
            binding.textoTirarFoto.setTextColor(corPrimaria);
            binding.constraintAnexarImagens.setOnClickListener(this);
            binding.botaoSalvarAnexarImagemEvento.setOnClickListener(this);
            binding.nestedScrollViewAnexarImagem.setFocusableInTouchMode(true);
            binding.nestedScrollViewAnexarImagem.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            configurarAdapter();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configurarAdapter() {
        try {
            // The Picasso listener prints the stack trace of each image load failure.
            Picasso picasso = new Picasso.Builder(this)
                    .listener((picasso1, uri, exception) -> exception.printStackTrace())
                    .build();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            binding.recyclerViewFotosTiradas.setLayoutManager(layoutManager);
            // The adapter receives listaDocumentosAtuais by reference and this activity as its
            // delete listener, which routes removals to deletarDocumento.
            binding.recyclerViewFotosTiradas.setAdapter(new AdapterFotosAnexo(listaDocumentosAtuais, picasso, this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void abrirAlertaSelecaoOpcoesAnexo() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
            builder.setTitle("Selecione uma opção");
            final ArrayAdapter<String> itensLista = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
            itensLista.add("Abrir galeria");
            itensLista.add("Tirar foto");
            itensLista.add("Escolher arquivo");
            builder.setNegativeButton("Voltar", (dialog, which) -> dialog.dismiss());
            // which is the position in itensLista, so 0, 1 and 2 must stay in the same order as
            // the three add calls above.
            builder.setAdapter(itensLista, (dialog, which) -> {
                try {
                    switch (which) {
                        case 0:
                            pickMedia.launch(new PickVisualMediaRequest.Builder()
                                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                                    .build());
                            break;
                        case 1:
                            // The camera activity's outcome is handled in onActivityResult under
                            // CAMERA_REQUEST.
                            startActivityForResult(new Intent(this, CameraEventos.class), CAMERA_REQUEST); // abrir activity que permite tirar foto
                            break;
                        case 2:
                            // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the choice to
                            // files that can be opened as a stream, filtered to PDFs by MIME type.
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("application/pdf");
                            startActivityForResult(intent, PDF_REQUEST);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            ClasseDocumentoEventos documentoEventos;
            // A result for request code 1 is passed on to this activity's caller as result code 1,
            // and this screen closes.
            if (requestCode == 1) {
                Intent intent = new Intent();
                setResult(1, intent);
                finish();
            } else if (requestCode == CAMERA_REQUEST) {
                // The camera path does not use the returned Intent's contents; the new document
                // comes from globalsEvento.consultarDocumento(), and a null Intent means nothing
                // is added.
                if (data != null) {
                    documentoEventos = globalsEvento.consultarDocumento();
                    documentoEventos.setOrigemArquivo(OrigemArquivo.CAMERA);
                    adicionarDocumentoNaListaDocumentos(documentoEventos);
                    ativarBotaoSalvar();
                }
            } else if (requestCode == PDF_REQUEST) {
                Uri uri = data.getData();
                // The size comes from obterTamanhoArquivo, which returns 0 when it cannot be read,
                // so such a file passes this check; a 3,000,000-byte PDF exceeds 2,097,152 and
                // only shows the warning dialog.
                if (obterTamanhoArquivo(uri) > TAMANHO_MAXIMO_PDF) {
                    AlertDialogPadraoEvento alertDialogPadrao = new AlertDialogPadraoEvento(this, R.style.AlertAcessoGpsLocalizacao,
                            getResources().getString(R.string.titulo_modal_arquivo_muito_grande), getResources().getString(R.string.descricao_modal_arquivo_muito_grande),
                            "Entendi", null);
                    alertDialogPadrao.show();
                } else {
                    salvarArquivoPdf(uri);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads OpenableColumns.SIZE from the provider's first row; returns 0 when the query gives no
     * cursor or any step throws.
     */
    private long obterTamanhoArquivo(Uri uri) {
        try {
            long tamanhoArquivo = 0;
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                // The size sits in the first row of the cursor.
                cursor.moveToFirst();
                tamanhoArquivo = cursor.getLong(sizeIndex);
                cursor.close();
            }
            return tamanhoArquivo;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** Reads the stream to its end: available() is not the file size, and one read() may return less. */
    private static byte[] lerBytes(InputStream inputStream) throws IOException {
        // Copies in 8192-byte blocks until read returns -1, so a 20,000-byte stream takes three
        // reads of 8192, 8192 and 3616 bytes.
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        byte[] bloco = new byte[8192];
        int lidos;
        while ((lidos = inputStream.read(bloco)) != -1) {
            saida.write(bloco, 0, lidos);
        }
        return saida.toByteArray();
    }

    /**
     * Builds a PDF document from the full stream content, Base64 encoded on one line like the
     * gallery path, and adds it to both lists.
     */
    private void salvarArquivoPdf(Uri uri) {
        try {
            ContentResolver contentResolver = getContentResolver();
            InputStream inputStream = contentResolver.openInputStream(uri);
            ClasseDocumentoEventos documento = new ClasseDocumentoEventos();
            if (inputStream != null) {
                byte[] bytes = lerBytes(inputStream);
                String arquivoBinario = Base64.encodeToString(bytes, Base64.DEFAULT).replace("\n", "").replace("\r", "");
                inputStream.close();
                documento.setArquivo_binario(arquivoBinario);
            }
            documento.setOrigemArquivo(OrigemArquivo.PDF);
            adicionarDocumentoNaListaDocumentos(documento);
            if (binding.recyclerViewFotosTiradas.getAdapter() != null) {
                binding.recyclerViewFotosTiradas.getAdapter().notifyDataSetChanged();
            }
            ativarBotaoSalvar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the image's file path through the MediaStore DATA column, reads its EXIF orientation
     * and rotates the bitmap to match; on any failure the unrotated bitmap is returned.
     */
    private Bitmap obterBitmapCorrigido(Uri uri, Bitmap bitmap) {
        try {
            String result = "";
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = this.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int column_index = cursor.getColumnIndex(proj[0]);
                result = cursor.getString(column_index);
                cursor.close();
            }
            File imgFile = new File(result);
            ExifInterface ei = new ExifInterface(imgFile.getAbsolutePath());
            // ORIENTATION_UNDEFINED is the fallback when the tag is absent, and it is passed on to
            // the rotation utility unchanged.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            return UtilsMobile.rotacionarBitmap(bitmap, orientation);
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Compresses the bitmap through the shared utility using the current display rotation,
     * re-encodes it as JPEG at quality 100 and stores it Base64 encoded; returns null and shows a
     * toast if any step fails.
     */
    private ClasseDocumentoEventos criarObjetoClasseDocumentoEventos(Bitmap imagemTirada) {
        try {
            imagemTirada = UtilsMobileKotlin.Companion.comprimirBitmap(getWindowManager().getDefaultDisplay().getRotation(), imagemTirada);
            ClasseDocumentoEventos documento = new ClasseDocumentoEventos();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            imagemTirada.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] imageBytes = byteArrayOutputStream.toByteArray();
            String arquivoBinario = Base64.encodeToString(imageBytes, Base64.DEFAULT).replace("\n", "").replace("\r", "");
            byteArrayOutputStream.close();
            documento.setArquivo_binario(arquivoBinario);
            return documento;
        } catch (Exception e) {
            Toast.makeText(this, "Oops.. " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    private void adicionarDocumentoNaListaDocumentos(ClasseDocumentoEventos documento) {
        // If the origin matches none of the cases, the document keeps an empty name.
        try {
            String nomeArquivo = "";
            // Gallery and camera images get a .jpg name and PDFs a .pdf name, both built from the
            // logged-in user's association code, the fixed tag "eventos_app" and the selected
            // vehicle's plate.
            switch (documento.getOrigemArquivo()) {
                case GALERIA:
                case CAMERA:
                    nomeArquivo = UtilsMobile.montarNomeArquivoFormatoEscrita(String.valueOf(globals.consultarCodigoAssociacaoLoginUsuario()), "eventos_app", estruturaAuxiliarEvento.getVeiculoSelecionado().getPlaca(), ".jpg");
                    break;
                case PDF:
                    nomeArquivo = UtilsMobile.montarNomeArquivoFormatoEscrita(String.valueOf(globals.consultarCodigoAssociacaoLoginUsuario()), "eventos_app", estruturaAuxiliarEvento.getVeiculoSelecionado().getPlaca(), ".pdf");
                    break;
            }
            documento.setNome(nomeArquivo);
            documento.setTipo_arquivo(1);
            documento.setId_veiculo(estruturaAuxiliarEvento.getVeiculoSelecionado().getId_Veiculo());
            documento.setId_evento(estruturaAuxiliarEvento.getIdEventoAtual());
            // Stamping the checklist id here is what lets configurarDocumentos pick this document
            // back out of the full list on the next visit.
            documento.setId_checklistevento(String.valueOf(estruturaAuxiliarEvento.getDocumentoChecklistEventoSelecionado().getId()));
            // Adding to both lists keeps the shown documents and the saved documents in step.
            listaTodosDocumentos.add(documento);
            listaDocumentosAtuais.add(documento);
            if (binding.recyclerViewFotosTiradas.getAdapter() != null)
                binding.recyclerViewFotosTiradas.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Não foi possível gravar imagem na lista!", Toast.LENGTH_LONG).show();
        }
    }

    private void voltarParaTelaDeOpcoesAnexoImagem() {
        try {
            // The whole list is serialized, not just the current item's documents, so attachments
            // for other checklist items loaded at start are written back as well.
            globalsEvento.salvarListaDocumentos(gson.toJson(listaTodosDocumentos));
            setResult(RESULT_OK, new Intent());
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void ativarBotaoSalvar() {
        try {
            // Tints the button with the primary colour and enables it; mutate() keeps the tint
            // from reaching other views that share the background drawable.
            binding.botaoSalvarAnexarImagemEvento.getBackground().mutate().setTint(corPrimaria);
            binding.botaoSalvarAnexarImagemEvento.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void desativarBotaoSalvar() {
        try {
            // Greys out and disables the save button, the counterpart of ativarBotaoSalvar.
            binding.botaoSalvarAnexarImagemEvento.getBackground().mutate().setTint(getColor(br.com.norvolin.genericos.R.color.cor_cinza_alto));
            binding.botaoSalvarAnexarImagemEvento.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == binding.constraintAnexarImagens.getId()) {
                // At most three attachments per checklist item: with two attached the options
                // dialog opens, with three only the limit message is shown.
                if (listaDocumentosAtuais.size() < 3)
                    abrirAlertaSelecaoOpcoesAnexo();
                else
                    UtilsMobile.mostrarAlertaTemporario(0, "Limite de arquivos atingido.", this);
            } else if (view.getId() == binding.botaoSalvarAnexarImagemEvento.getId())
                voltarParaTelaDeOpcoesAnexoImagem();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called by the adapter when the user removes an attachment.
     */
    @Override
    public void deletarDocumento(ClasseDocumentoEventos documento) {
        try {
            // Only documents of the current checklist item are removed; anything not in
            // listaDocumentosAtuais is ignored.
            if (listaDocumentosAtuais.contains(documento)) {
                listaTodosDocumentos.remove(documento);
                listaDocumentosAtuais.remove(documento);
                if (binding.recyclerViewFotosTiradas.getAdapter() != null)
                    binding.recyclerViewFotosTiradas.getAdapter().notifyDataSetChanged();
                // Enabling save after a removal lets the shortened list be persisted; it is saved
                // only when the user presses save.
                ativarBotaoSalvar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
