/*
 * Shows the logged-in associate's profile (name, CPF, phones, e-mail and address) from globals and
 * lets the user edit and resend it, change the avatar and attach an address-proof photo. One
 * button switches between view mode and edit mode through its tag. Saving validates the fields,
 * requires a photo when any address field changed, asks for the current password, then calls
 * RepositorioAssociado. Replies arrive asynchronously in the @Retorno methods, while the activity
 * is registered with BusProvider. Images come from the photo picker or the camera, and mTipoFoto,
 * set before either opens, decides whether a result becomes the avatar or a proof image.
 */
package br.com.norvolin.moduloassociado.controllers;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.norvolin.genericos.controllers.BaseActivity;
import br.com.norvolin.genericos.dto.AutenticacaoDTO;
import br.com.norvolin.genericos.objetodominio.ClasseArquivo;
import br.com.norvolin.genericos.objetodominio.ClasseAssociado;
import br.com.norvolin.genericos.objetodominio.ClasseAutenticacaoExtra;
import br.com.norvolin.genericos.objetodominio.ClasseEntradaSessaoAplicativo;
import br.com.norvolin.genericos.objetodominio.ClasseVeiculo;
import br.com.norvolin.genericos.util.BusProvider;
import br.com.norvolin.genericos.util.Retorno;
import br.com.norvolin.genericos.util.UtilsMobile;
import br.com.norvolin.moduloassociacao.controllers.DocumentosActivity;
import br.com.norvolin.moduloassociado.R;
import br.com.norvolin.moduloassociado.adapter.AdapterListener;
import br.com.norvolin.moduloassociado.adapter.FotosAdapter;
import br.com.norvolin.moduloassociado.dto.DadosUsuarioDTO;
import br.com.norvolin.moduloassociado.dto.EnderecoDTO;
import br.com.norvolin.moduloassociado.dto.ImagemAvatarDTO;
import br.com.norvolin.moduloassociado.repositorio.RepositorioAssociado;
import br.com.norvolin.moduloassociado.repositorio.evento.AlterarAvatarEvento;
import br.com.norvolin.moduloassociado.repositorio.evento.AlterarDadosEvento;
import br.com.norvolin.moduloassociado.repositorio.evento.AssociadoEvento;
import br.com.norvolin.moduloassociado.repositorio.evento.BuscarEnderecoEvento;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Serves as its own click listener for every view wired in configurarComponentesTela. It is also
 * the AdapterListener of FotosAdapter, which reports item clicks through itemClicked.
 */
public class DadosAssociadoActivity extends BaseActivity implements View.OnClickListener, AdapterListener<ClasseArquivo> {

    private static ArrayList<String> PERMISSOES_REQUERIDAS = new ArrayList<>();
    /**
     * Has two roles: the request code passed to requestPermissions and matched in
     * onRequestPermissionsResult, and the request code of the camera intent matched in
     * onActivityResult.
     */
    private static final int CAMERA_REQUEST = 15 ;
    /**
     * Request code of the app-settings screen opened by openAppSettings; onActivityResult has no
     * branch for it.
     */
    private static final int REQUEST_CODE_SETTINGS = 1234 ;

    private Gson gson;
    private static final int CAMERA_ACESS = 5;
    /**
     * Snapshot of the stored user data, read from globals in onCreate and replaced in
     * gravarDadosAssociado after a successful save. validarCampos and isDadosEnderecoAlterados
     * compare the edited fields against it.
     */
    private ClasseAssociado dadosAssociado;
    /**
     * Tag values of botaoDinamicoAlterarSalvarDados. BOTAO_ALTERAR means view mode, so the next
     * click enters edit mode; BOTAO_SALVAR means edit mode, so the next click validates and saves.
     * onBackPressed also reads this tag.
     */
    private static final int BOTAO_ALTERAR = 1010;
    private static final int BOTAO_SALVAR = 1020;
    private AppCompatEditText editTextDddTelefone;
    private AppCompatEditText editTextDddCelular;
    private UtilsMobile utilsMobile;
    private AppCompatTextView textViewDadosNomeAssociado;
    private AppCompatTextView textViewDadosCPFAssociado;
    private AppCompatEditText editTextDadosEmail;
    /**
     * Target file of the last camera capture. abrirCamera sets it before the camera opens and
     * onActivityResult reads it afterwards, so it is also saved to and restored from the
     * instance-state bundle.
     */
    private File ultimaFotoFile;
    private AppCompatEditText editTextRuaAssociado;
    private AppCompatEditText editTextRuaNumeroAssociado;
    private AppCompatEditText editTextBairroAssociado;
    private AppCompatEditText editTextCepAssociado;
    private AppCompatEditText editTextComplementoAssociado;
    private AppCompatEditText editTextCidadeAssociado;
    private BottomSheetDialog dialogSeletor;
    private RepositorioAssociado associadoRepositorio;
    private AppCompatImageView imageViewPerfil;
    private AlertDialog dialogConfirmarSenha;
    private AlertDialog alerta;
    private AppCompatButton botaoAlterarSenha;
    private AppCompatButton botaoMinimizar;
    private AppCompatButton botaoDinamicoAlterarSalvarDados;
    private AppCompatButton botaoMudarAvatar;
    private AppCompatButton botaoVisualizarDocumentos;
    /**
     * Purpose of the next image: 1 for the avatar, 2 for an address-proof image. onClick sets it
     * before the picker or camera opens, and both the picker callback and onActivityResult switch
     * on it.
     */
    private int mTipoFoto;
    private LinearLayoutCompat linearLayoutFotos;
    /**
     * Reused for every avatar upload; gravarAvatarSGA overwrites the five fields it sets before
     * each request.
     */
    private ImagemAvatarDTO imagemAvatarDTO;
    private View modalSelecaoOpcao;
    private FloatingActionButton botaoFlutuanteAdicionarImagens;
    /**
     * The same list instance is handed to FotosAdapter in onCreate, so additions and the clear in
     * itemClicked appear after notifyDataSetChanged. alterarDadosUsuarioSGA sends only its first
     * element.
     */
    private List<ClasseArquivo> listaImagensComprovanteEndereco;
    private RecyclerView recyclerViewImagemComprovanteEndereco;
    private AppCompatImageView imageViewPesquisarCep;
    /**
     * registerForActivityResult must run before the activity reaches STARTED, so the launcher is
     * registered in onCreate rather than when the selection sheet opens.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> pickMedia;
    /**
     * Built in onCreate for the proof-image grid and shut down in onDestroy; the avatar uses the
     * Picasso.get() singleton instead.
     */
    private Picasso picasso;

    private LinearLayoutCompat linearDadosAssociado;
    private RelativeLayout relativeLayoutRootDadosAssociado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup runs inside one try. Any exception skips the remaining steps and only shows a
        // toast, leaving the activity open.
        try {
            super.onCreate(savedInstanceState);
            // The layout comes first because capturarComponentesTela looks views up in it, and
            // configurarComponentesTela then reads those view fields.
            setContentView(R.layout.activity_dados_associado);
            getWindow().setStatusBarColor(corPrimaria);

            utilsMobile = new UtilsMobile();
            gson = new Gson();
            associadoRepositorio = new RepositorioAssociado(this);
            imagemAvatarDTO = new ImagemAvatarDTO();
            // Loaded before configurarComponentesTela, which fills every field from it.
            dadosAssociado = globals.consultarDadosUsuario();
            PERMISSOES_REQUERIDAS.add(Manifest.permission.CAMERA);
            capturarComponentesTela();
            configurarComponentesTela();
            verificarBotaoAlterarDados();

            // Restores the photo purpose and the camera target file saved in onSaveInstanceState,
            // so a camera result delivered after the activity was recreated still finds
            // ultimaFotoFile. The file is rebuilt from the Gson JSON string written there.
            if (savedInstanceState != null) {
                String jsonFile = savedInstanceState.getString("arquivo");
                mTipoFoto = savedInstanceState.getInt("tipoFoto");
                ultimaFotoFile = new Gson().fromJson(jsonFile, File.class);
            }

            // Created after configurarComponentesTela; the adapter below receives this exact list.
            listaImagensComprovanteEndereco = new ArrayList<>();
            Picasso.Builder builderPicasso = new Picasso.Builder(this);
            // Load failures of the images in the list are printed through this dedicated Picasso
            // instance, which onDestroy shuts down.
            builderPicasso.listener((picasso, uri, exception) -> {
                exception.printStackTrace();
            });
            picasso = builderPicasso.build();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Fits as many 100 dp cells as the screen width allows, truncated. For example, 1080
            // px wide at densityDpi 420 gives 100 dp = 262 px, and 1080 / 262 = 4 columns.
            int numeroColunas = metrics.widthPixels / converterDpToPixel(100);
            recyclerViewImagemComprovanteEndereco.setLayoutManager(new GridLayoutManager(this, numeroColunas));
            // The activity is passed twice: as the context and as the listener whose itemClicked
            // handles grid clicks.
            recyclerViewImagemComprovanteEndereco.setAdapter(new FotosAdapter(DadosAssociadoActivity.this, listaImagensComprovanteEndereco, picasso, DadosAssociadoActivity.this));

            pickMedia =
                    registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                        // Callback is invoked after the user selects a media item or closes the
                        // photo picker.
                        if (uri != null) {
                            Log.d("PhotoPicker", "Selected URI: " + uri);
                            Bitmap mBitmap = null;

                            // mTipoFoto is read when the picker returns, not when it opened, so it
                            // holds the last value set by onClick or restored from the bundle.
                            switch (mTipoFoto) {
                                case 1:
                                    // Avatar path. The progress shown here is hidden either on the
                                    // decode failure below or by retornoGravarAvatarAssociado once
                                    // the upload replies.
                                    mostrarProgress(br.com.norvolin.moduloassociacao.R.id.progressViewPadrao);
                                    try {
                                        // A read failure only prints the trace and leaves mBitmap
                                        // null. obterBitmapCorrigido then returns that null, and
                                        // the check below reports it.
                                        mBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                    Bitmap bitmap = obterBitmapCorrigido(uri , mBitmap);
                                    if (bitmap == null) {
                                        esconderProgress(br.com.norvolin.moduloassociacao.R.id.progressViewPadrao);
                                        Toast.makeText(getBaseContext(), "Não foi possível decodificar a arquivo", Toast.LENGTH_LONG).show();
                                        break;
                                    }
                                    // Picker avatars are sent as JPEG at quality 45, straight from
                                    // the rotated full-size bitmap. Camera avatars instead go
                                    // through criarObjetoClasseArquivo, which halves the size and
                                    // uses quality 100.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 45, byteArrayOutputStream);
                                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                                    // Base64.DEFAULT wraps its output in lines; gravarAvatarSGA
                                    // removes the newline characters before sending.
                                    String image64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                    gravarAvatarSGA(image64);
                                    break;

                                case 2:
                                    InputStream imageStream = null;
                                    try {
                                        imageStream = getContentResolver().openInputStream(uri);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        mBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                        if (imageStream != null) {
                                            imageStream.close();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (mBitmap == null) {
                                        Toast.makeText(getBaseContext(), "Não foi possível decodificar a arquivo", Toast.LENGTH_LONG).show();
                                        break;
                                    }

                                    // Corrects the EXIF orientation first.
                                    // criarObjetoClasseArquivo then halves the size, writes a
                                    // cache file and fills the Base64, and the next call names the
                                    // image and appends it to the shared list.
                                    ClasseArquivo imagem = criarObjetoClasseArquivo(obterBitmapCorrigido(uri , mBitmap));
                                    adicionarImagemNaListaImagensComprovanteEndereco(imagem);
                                    if (recyclerViewImagemComprovanteEndereco.getAdapter() != null) {
                                        recyclerViewImagemComprovanteEndereco.getAdapter().notifyDataSetChanged();
                                    }

                                    // With the add button hidden, another image can be added only
                                    // after itemClicked clears the list and shows the button
                                    // again.
                                    botaoFlutuanteAdicionarImagens.hide();
                                    // Makes the save button clickable again so the edit can be
                                    // submitted together with the new proof image.
                                    botaoDinamicoAlterarSalvarDados.setClickable(true);

                                    break;
                            }

                        } else {
                            Log.d("PhotoPicker", "No media selected");
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Ocorreu um erro, tente novamente mais tarde!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lasts until onStop, so the @Retorno handlers serve repository replies while
        // the activity is in the foreground. buscaEndereco registers again before its own request.
        BusProvider.registrar(this);

        // Keeps the soft keyboard from opening by itself each time the screen comes back.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onRestart() {
        try {
            super.onRestart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes the registration made in onResume and in buscaEndereco.
        BusProvider.desRegistrar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down only the instance built in onCreate, and leaves the Picasso.get() singleton
        // used for the avatar untouched. It is null when setup failed before it was built.
        if (picasso != null) {
            picasso.shutdown();
        }
    }

    @Override
    public void onBackPressed() {
        // Tag BOTAO_SALVAR means the screen is in edit mode, so Back asks for confirmation instead
        // of leaving. The dialog's exit button only leaves edit mode; it does not close the
        // activity.
        if (botaoDinamicoAlterarSalvarDados.getTag().equals(BOTAO_SALVAR)) {
            mostrarAlertaAlteracaoPendente();
        } else {
            super.onBackPressed();
            // The slide_down animation replaces the default exit transition, and the inherited
            // fecharTeclado closes the keyboard afterwards.
            finishAfterTransition();
            overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
            fecharTeclado();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            // Any non-OK result, such as a cancelled capture, is ignored.
            if (resultCode != RESULT_OK)
                return;

            // The branch again comes from mTipoFoto, and only CAMERA_REQUEST results are processed
            // here; picker results arrive through pickMedia instead.
            switch (mTipoFoto) {
                case 1:
                    if (requestCode == CAMERA_REQUEST) {
                        // Camera avatar. The photo is read back from ultimaFotoFile, rotated by
                        // its EXIF orientation and passed through criarObjetoClasseArquivo before
                        // upload. A null result, whose toast has already been shown, skips the
                        // upload.
                        Bitmap bitmap = BitmapFactory.decodeFile(ultimaFotoFile.getPath());
                        Uri fileUri = Uri.fromFile(ultimaFotoFile);

                        ExifInterface exif = new ExifInterface(fileUri.getPath() != null ? fileUri.getPath() : "");
                        int orientacao = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                        Bitmap imagemParaSalvar = UtilsMobile.rotacionarBitmap(bitmap, orientacao);
                        ClasseArquivo imagem = criarObjetoClasseArquivo(imagemParaSalvar);
                        if (imagem != null) {
                            gravarAvatarSGA(imagem.getImagemBase64());
                        }
                    }
                    break;
                case 2:
                    if (requestCode == CAMERA_REQUEST) {
                        // Proof image from the camera. The screen is put back in edit mode, with
                        // tag BOTAO_SALVAR and the fields enabled, before
                        // salvarImagemComprovanteEndereco loads, rotates and adds the captured
                        // file.
                        botaoDinamicoAlterarSalvarDados.setClickable(true);
                        voltarConfiguracaoInicial(true);
                        salvarImagemComprovanteEndereco();
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the file behind a content URI through the MediaStore DATA column, reads its EXIF
     * orientation and rotates originalBitmap to match with UtilsMobile.rotacionarBitmap. The
     * original bitmap comes back unchanged when the query gives no cursor, the path is null, or
     * anything throws, so a null input comes back as null.
     */
    private Bitmap obterBitmapCorrigido(Uri imageUri, Bitmap originalBitmap) {
        try {
            // Obtensione o caminho real do arquivo a partir do URI
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
            if (cursor != null) {
                String imagePath;
                try {
                    // Only the first row is read. An empty cursor makes getString throw, and the
                    // outer catch turns that into the unrotated result.
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imagePath = cursor.getString(columnIndex);
                } finally {
                    // The cursor is closed even when reading the path throws.
                    cursor.close();
                }

                // Carregar o arquivo usando File
                File file = new File(imagePath);
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                int orientacao = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                // Corrigir a orientação do bitmap
                return UtilsMobile.rotacionarBitmap(originalBitmap, orientacao);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Caso nao consigaa corrigir, retornar o bitmap original
        return originalBitmap;
    }

    /**
     * Must run after setContentView, and every lookup is kept in a field for the rest of the
     * class. Both phone fields get a UtilsMobile mask listener with the pattern (##)#####-####;
     * validarCampos and alterarDadosUsuarioSGA later strip its hyphens.
     */
    private void capturarComponentesTela(){
        try {
            botaoMinimizar = findViewById(R.id.botao_minimizar);
            imageViewPerfil = findViewById(R.id.imagemPerfilCardview);
            botaoMudarAvatar = findViewById(R.id.botaoEditarAvatar);
            textViewDadosNomeAssociado = findViewById(R.id.txtDadosNomeAssociado);
            textViewDadosCPFAssociado = findViewById(R.id.txtDadosCPFAssociado);
            editTextDddTelefone = findViewById(R.id.eTxtDDDTelefone);
            editTextDddTelefone.addTextChangedListener(UtilsMobile.formatarMascara(editTextDddTelefone, "(##)#####-####"));
            editTextDddCelular = findViewById(R.id.eTxtDDDCelular);
            editTextDadosEmail = findViewById(R.id.eTxtDadosEmail);
            editTextDddCelular.addTextChangedListener(UtilsMobile.formatarMascara(editTextDddCelular, "(##)#####-####"));
            editTextRuaAssociado = findViewById(R.id.eTxtRuaAssociado);
            editTextRuaNumeroAssociado = findViewById(R.id.eTxtRuaNumeroAssociado);
            editTextBairroAssociado = findViewById(R.id.eTxtBairroAssociado);
            editTextCidadeAssociado = findViewById(R.id.eTxtCidadeAssociado);
            editTextCepAssociado = findViewById(R.id.eTxtCEPAssociado);
            editTextComplementoAssociado = findViewById(R.id.txtComplementoAssociado);
            botaoAlterarSenha = findViewById(R.id.botaoAlterarSenha);
            imageViewPesquisarCep = findViewById(R.id.btnPesquisarCep);
            botaoVisualizarDocumentos = findViewById(R.id.botaoVisualizarDocumentos);
            botaoDinamicoAlterarSalvarDados = findViewById(R.id.botaoAlterarDados);
            linearLayoutFotos = findViewById(R.id.layout_registro_imagens_auto_cadastro);
            linearDadosAssociado = findViewById(R.id.linearDadosAssociado);
            botaoFlutuanteAdicionarImagens = findViewById(R.id.botaoFlutuanteAdicionarImagens);
            recyclerViewImagemComprovanteEndereco = findViewById(R.id.recyclerViewImagemComprovanteEndereco);
            relativeLayoutRootDadosAssociado = findViewById(R.id.relativeLayoutRootDadosAssociado);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Applies the theme colours inherited from BaseActivity, fills every field from
     * dadosAssociado, wires the clickable views to onClick, and starts the main button in view
     * mode with tag BOTAO_ALTERAR.
     */
    private void configurarComponentesTela(){
        try{
            String nomeComSobrenomeUsuario = refatorarNomeAssociado();
            relativeLayoutRootDadosAssociado.setBackgroundColor(corPrimaria);
            // mutate() gives each button its own background drawable, so tinting one does not
            // recolour other views that share the same resource.
            botaoAlterarSenha.getBackground().mutate().setTint(corPrimaria);
            botaoDinamicoAlterarSalvarDados.getBackground().mutate().setTint(corSecundaria);
            botaoVisualizarDocumentos.getBackground().mutate().setTint(corSecundaria);
            imageViewPesquisarCep.setColorFilter(corSecundaria);
            botaoFlutuanteAdicionarImagens.setBackgroundTintList(ColorStateList.valueOf(corTerciaria));
            textViewDadosNomeAssociado.setText(nomeComSobrenomeUsuario);
            textViewDadosCPFAssociado.setText(UtilsMobile.cpfCNPJMask(dadosAssociado.getCpf()));
            editTextDadosEmail.setText(dadosAssociado.getEmail());
            editTextRuaAssociado.setText(dadosAssociado.getLogradouro());
            editTextRuaNumeroAssociado.setText(dadosAssociado.getNumero());
            // Phones are shown as (ddd) number. The mask listener added in capturarComponentesTela
            // is already attached when this text is set, so it runs on it too.
            editTextDddTelefone.setText(String.format("(%s) %s", dadosAssociado.getDdd(), dadosAssociado.getTelefone()));
            editTextDddCelular.setText(String.format("(%s) %s", dadosAssociado.getDdd_celular(), dadosAssociado.getTelefone_celular()));
            editTextBairroAssociado.setText(dadosAssociado.getBairro());
            editTextCidadeAssociado.setText(dadosAssociado.getCidade());
            editTextCepAssociado.setText(dadosAssociado.getCep());
            editTextComplementoAssociado.setText(dadosAssociado.getComplemento());
            botaoMudarAvatar.setOnClickListener(this);
            botaoAlterarSenha.setOnClickListener(this);
            botaoVisualizarDocumentos.setOnClickListener(this);
            botaoDinamicoAlterarSalvarDados.setOnClickListener(this);
            imageViewPesquisarCep.setOnClickListener(this);
            botaoFlutuanteAdicionarImagens.setOnClickListener(this);
            botaoMinimizar.setOnClickListener(this);
            botaoDinamicoAlterarSalvarDados.setTag(BOTAO_ALTERAR);

            // Associations that do not use this screen's data section get the whole section
            // hidden.
            if(!globals.consultarDadosAssociacao().isUtilizaTelaDadosAssociado()){
                linearDadosAssociado.setVisibility(View.GONE);
            }

            carregarAvatarUsuario();

            editTextDddTelefone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            editTextDddCelular.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the progress first, which also ends the spinner after an avatar upload reply. Every
     * double quote is removed from the stored URL, because retornoGravarAvatarAssociado stores a
     * Gson JsonElement's toString(), which keeps the JSON quotes around a string. The image is
     * cropped to 600x600; with no URL nothing is loaded.
     */
    private void carregarAvatarUsuario(){
        try{
            esconderProgress(R.id.progressViewPadrao);
            if(globals.consultarDadosUsuario().getUrlAvatar() != null) {
                String linkImagemAssociado = globals.consultarDadosUsuario().getUrlAvatar().replace("\"", "");
                Picasso.get().load(linkImagemAssociado)
                        .centerCrop()
                        .resize(600, 600)
                        .centerCrop()
                        .into(imageViewPerfil);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the display name word by word. Each space-separated word keeps its first character as
     * is, the rest is lowercased, and a space follows every word. For example, "MARIA DE SOUZA"
     * gives "Maria De Souza " with a trailing space. An empty word, as from two spaces in a row,
     * makes charAt throw and the method returns an empty string.
     */
    public String refatorarNomeAssociado() {
        try {
            String nomeUsuarioFormatado = "";
            for (String linha : dadosAssociado.getNome().split(" ")) {
                String linhaMinusculo = linha.charAt(0) + linha.substring(1).toLowerCase();
                nomeUsuarioFormatado = nomeUsuarioFormatado.concat(linhaMinusculo).concat(" ");
            }
            return nomeUsuarioFormatado;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Shown by onBackPressed while editing. 'Sair' only resets the tag to BOTAO_ALTERAR and
     * returns to view mode with the fields disabled; the typed values stay in the fields and the
     * activity stays open. 'Não' does nothing beyond the dialog's default dismissal.
     */
    public void mostrarAlertaAlteracaoPendente(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
            builder.setTitle("Atenção");

            builder.setMessage("Deseja sair sem salvar as alterações?");

            builder.setPositiveButton("Sair", (dialog, which) -> {
                try {
                    botaoDinamicoAlterarSalvarDados.setTag(BOTAO_ALTERAR);
                    voltarConfiguracaoInicial(false);
                    alerta.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            builder.setNegativeButton("Não", (dialog, which) -> {

            });

            // Kept in a field so the positive-button lambda can dismiss it.
            alerta = builder.create();
            alerta.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Camera path for a proof image, so ultimaFotoFile must already hold the capture. The
     * MediaStore read only detects a missing or unreadable image. The bitmap actually kept is
     * decoded again with BitmapFactory and rotated by the file's EXIF orientation, then added to
     * the list and shown in the grid.
     */
    private void salvarImagemComprovanteEndereco() {
        try {

            if(ultimaFotoFile == null) {
                Toast.makeText(getBaseContext(), "Arquivo da imagem nulo.", Toast.LENGTH_SHORT).show();
                return;
            }

            Bitmap mBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(ultimaFotoFile));
            if (mBitmap == null) {
                Toast.makeText(getBaseContext(), "Processo cancelado!", Toast.LENGTH_LONG).show();
                return;
            }

            Bitmap bitmap = BitmapFactory.decodeFile(ultimaFotoFile.getPath());
            if (bitmap == null) {
                Toast.makeText(getBaseContext(), "Não foi possível decodificar a arquivo", Toast.LENGTH_LONG).show();
                return;
            }

            Uri fileUri = Uri.fromFile(ultimaFotoFile);
            ExifInterface exif = new ExifInterface(fileUri.getPath() != null ? fileUri.getPath() : "");
            int orientacao = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Bitmap imagemParaSalvar = UtilsMobile.rotacionarBitmap(bitmap, orientacao);
            ClasseArquivo imagem = criarObjetoClasseArquivo(imagemParaSalvar);
            adicionarImagemNaListaImagensComprovanteEndereco(imagem);
            if (recyclerViewImagemComprovanteEndereco.getAdapter() != null) {
                recyclerViewImagemComprovanteEndereco.getAdapter().notifyDataSetChanged();
            }
            botaoFlutuanteAdicionarImagens.hide();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Não foi possível salvar a imagem em um arquivo no dispositivo.", Toast.LENGTH_LONG).show();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Memória insuficiente.", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Falha ao salvar imagem. Tente novamente!"+ e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns a bitmap into a ClasseArquivo. It creates a file named by a random UUID in the cache
     * directory and halves both dimensions, so 4000x3000 becomes 2000x1500. It passes the result
     * and the file to UtilsMobile.imprimirInformacoesNaImagem, encodes the returned bitmap as JPEG
     * at quality 100, stores that as one-line Base64, and writes the same bytes into the file. Any
     * failure shows a toast and returns null.
     */
    private ClasseArquivo criarObjetoClasseArquivo(Bitmap imagemParaSalvar) {
        try {
            ClasseArquivo imagem = new ClasseArquivo();
            String fileName = UUID.randomUUID().toString();
            File file = new File(getBaseContext().getCacheDir(), fileName);
            file.createNewFile();
            imagemParaSalvar = Bitmap.createScaledBitmap(imagemParaSalvar, imagemParaSalvar.getWidth() / 2, imagemParaSalvar.getHeight() / 2, false);

            Bitmap bitmap = UtilsMobile.imprimirInformacoesNaImagem(imagemParaSalvar, file, null);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapData = bos.toByteArray();
            // Removing both line-break characters leaves the Base64 on a single line, since
            // Base64.DEFAULT wraps it.
            String image64 = Base64.encodeToString(bitmapData, Base64.DEFAULT).replace("\n", "").replace("\r", "");
            imagem.setImagemBase64(image64);
            imagem.setArquivoImagem(file);
            imagem.setCaminhoArquivo(file.getPath());
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bitmapData);
            fos.flush();
            fos.close();
            return imagem;
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "Erro " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Gives the image a generated name, used as both its id and its file name, then appends it to
     * the list shared with the adapter. Callers refresh the adapter themselves.
     */
    private void adicionarImagemNaListaImagensComprovanteEndereco(ClasseArquivo imagem) {
        try {
            String nomeArquivo = UtilsMobile.montarNomeArquivoFormatoEscrita("img","", "", ".jpg");
            imagem.setId_arquivo(nomeArquivo);
            imagem.setNomeArquivo(nomeArquivo);
            listaImagensComprovanteEndereco.add(imagem);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Erro ao gravar Lista de associado no Realm!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The first click, with tag BOTAO_ALTERAR, enters edit mode. The avatar button stops reacting,
     * the password and documents buttons hide, the photo area and CEP search appear, and the
     * fields become editable. The second click, with tag BOTAO_SALVAR, saves only if validarCampos
     * passes.
     */
    private void alterarDadosAssociado(){
        try{
            if(botaoDinamicoAlterarSalvarDados.getTag().equals(BOTAO_ALTERAR)){
                botaoDinamicoAlterarSalvarDados.setTag(BOTAO_SALVAR);
                botaoMudarAvatar.setClickable(false);
                botaoDinamicoAlterarSalvarDados.setText("Salvar Dados");
                botaoAlterarSenha.setVisibility(View.GONE);
                botaoVisualizarDocumentos.setVisibility(View.GONE);
                linearLayoutFotos.setVisibility(View.VISIBLE);
                imageViewPesquisarCep.setVisibility(View.VISIBLE);

                editTextDddTelefone.setEnabled(true);
                editTextBairroAssociado.setEnabled(true);
                editTextCepAssociado.setEnabled(true);
                editTextDadosEmail.setEnabled(true);
                editTextRuaAssociado.setEnabled(true);
                editTextCidadeAssociado.setEnabled(true);
                editTextDddCelular.setEnabled(true);
                editTextRuaNumeroAssociado.setEnabled(true);
                editTextComplementoAssociado.setEnabled(true);
            }else if(botaoDinamicoAlterarSalvarDados.getTag().equals(BOTAO_SALVAR)){
                if(validarCampos()){
                    alterarDadosUsuarioSGA();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Puts the edited values, the stored credentials and the session into a DadosUsuarioDTO.
     * Phones are sent without hyphens, so (11)98765-4321 becomes (11)987654321. When any address
     * field differs from dadosAssociado, the first proof image is attached and is required;
     * otherwise a single space is sent as the document image. Both paths continue to the password
     * dialog.
     */
    private void alterarDadosUsuarioSGA(){
        try{
            String telefone = Objects.requireNonNull(editTextDddTelefone.getText()).toString().replace("-", "");
            String celular = Objects.requireNonNull(editTextDddCelular.getText()).toString().replace("-", "");
            final DadosUsuarioDTO dadosUsuarioDto = new DadosUsuarioDTO();
            dadosUsuarioDto.setCodigoAssociacao(globals.consultarCodigoAssociacaoLoginUsuario());
            dadosUsuarioDto.setCpf(globals.consultarDadosUsuario().getCpf());
            dadosUsuarioDto.setLogin(globals.consultarLogin());
            dadosUsuarioDto.setSenha(globals.consultarSenha());
            dadosUsuarioDto.setTelefone(telefone);
            dadosUsuarioDto.setCelular(celular);
            dadosUsuarioDto.setCep(editTextCepAssociado.getText().toString());
            dadosUsuarioDto.setEmail(Objects.requireNonNull(editTextDadosEmail.getText()).toString());
            dadosUsuarioDto.setLogradouro(Objects.requireNonNull(editTextRuaAssociado.getText()).toString());
            dadosUsuarioDto.setNumero(editTextRuaNumeroAssociado.getText().toString());
            dadosUsuarioDto.setBairro(Objects.requireNonNull(editTextBairroAssociado.getText()).toString());
            dadosUsuarioDto.setCidade(Objects.requireNonNull(editTextCidadeAssociado.getText()).toString());
            dadosUsuarioDto.setComplemento(editTextComplementoAssociado.getText().toString());
            dadosUsuarioDto.setSessaoAplicativo(globals.consultarEntradaSessaoAplicativo());
            if(isDadosEnderecoAlterados(dadosUsuarioDto)) {
                if(!listaImagensComprovanteEndereco.isEmpty()) {
                    // Only the first image is sent. A missing Base64 makes requireNonNull throw,
                    // and the catch shows the generic error toast.
                    dadosUsuarioDto.setImagemDocumento(Objects.requireNonNull(listaImagensComprovanteEndereco.get(0).getImagemBase64()));
                    mostrarModalConfirmarSenha(dadosUsuarioDto);
                }else{
                    Toast.makeText(this, "Favor inserir uma foto do comprovante de residência", Toast.LENGTH_SHORT).show();
                }
            }else {
                dadosUsuarioDto.setImagemDocumento(" ");
                mostrarModalConfirmarSenha(dadosUsuarioDto);
            }
        }catch (Exception e){
            Toast.makeText(this, "Erro ao alterar os dados, favor verificar suas informações fornecidas", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when CEP, district, city, street, number and complement all equal the
     * stored values. A stored null number or complement counts as an empty string. If any
     * comparison throws, true is returned, and a photo is then demanded.
     */
    private boolean isDadosEnderecoAlterados(final DadosUsuarioDTO dadosUsuarioDTO){
        boolean retorno = true;
        try {
            if (dadosUsuarioDTO.getCep().equals(dadosAssociado.getCep())
                    && dadosUsuarioDTO.getBairro().equals(dadosAssociado.getBairro())
                    && dadosUsuarioDTO.getCidade().equals(dadosAssociado.getCidade())
                    && dadosUsuarioDTO.getLogradouro().equals(dadosAssociado.getLogradouro())
                    && dadosUsuarioDTO.getNumero().equals(Objects.toString(dadosAssociado.getNumero(), ""))
                    && dadosUsuarioDTO.getComplemento().equals(Objects.toString(dadosAssociado.getComplemento(), ""))) {
                retorno = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Password dialog that guards the save. On a match with the password held in globals, the
     * screen leaves edit mode, the progress is shown and
     * RepositorioAssociado.alterarDadosAssociado is called; its reply comes back through
     * retornoAlterarDadosUsuario. Empty or wrong input keeps the dialog open with an error
     * message.
     */
    private void mostrarModalConfirmarSenha(final DadosUsuarioDTO dadosUsuarioDTO) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, br.com.norvolin.genericos.R.style.CustomAlertDialog);
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layoutDialog = Objects.requireNonNull(layoutInflater).inflate(R.layout.dialog_confirmar_senha, null);
            AppCompatTextView textViewMensagemErro = layoutDialog.findViewById(R.id.textViewMensagemErroDialog);
            AppCompatTextView textViewInformeSenha = layoutDialog.findViewById(R.id.textViewInformeSuaSenha);
            AppCompatEditText editTextConfirmarSenha = layoutDialog.findViewById(R.id.editTextConfirmarSenhaDialog);
            AppCompatImageView iconeVisibilidadeSenha = layoutDialog.findViewById(R.id.iconeAlterarVisibilidadeSenhaDialog);
            AppCompatButton botaoConfirmarSenha = layoutDialog.findViewById(R.id.botaoConfirmarSenhaDialog);

            iconeVisibilidadeSenha.setColorFilter(corPrimaria);
            textViewInformeSenha.setTextColor(corPrimaria);
            botaoConfirmarSenha.getBackground().mutate().setTint(corPrimaria);

            // Switches between plain and masked text by swapping the transformation method, then
            // puts the cursor back at the end of the text.
            iconeVisibilidadeSenha.setOnClickListener(v -> {
                try {
                    if (!isSenhaVisivel(editTextConfirmarSenha)) {
                        editTextConfirmarSenha.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        iconeVisibilidadeSenha.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icone_senha_visivel));
                    } else {
                        editTextConfirmarSenha.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        iconeVisibilidadeSenha.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icone_senha_invisivel));
                    }
                    // The new drawable is mutated and tinted again, because setImageDrawable
                    // replaced the tinted one.
                    iconeVisibilidadeSenha.getDrawable().mutate().setTint(corPrimaria);
                    if (!TextUtils.isEmpty(editTextConfirmarSenha.getText())) {
                        editTextConfirmarSenha.setSelection(editTextConfirmarSenha.getText().length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            botaoConfirmarSenha.setOnClickListener(v -> {
                try {
                    if (TextUtils.isEmpty(editTextConfirmarSenha.getText())) {
                        textViewMensagemErro.setVisibility(View.VISIBLE);
                        textViewMensagemErro.setText("Informe uma senha válida");
                    } else if (!Objects.requireNonNull(editTextConfirmarSenha.getText()).toString().equals(globals.consultarSenha())) {
                        textViewMensagemErro.setVisibility(View.VISIBLE);
                        textViewMensagemErro.setText("Senha incorreta");
                    } else {
                        // The mode switch happens before the request, so a failed save relies on
                        // retornoAlterarDadosUsuario to restore edit mode.
                        botaoMudarAvatar.setClickable(true);
                        editTextDddTelefone.setFocusableInTouchMode(false);
                        botaoDinamicoAlterarSalvarDados.setText(R.string.botao_alterar_dados);
                        botaoDinamicoAlterarSalvarDados.setTag(BOTAO_ALTERAR);
                        botaoAlterarSenha.setVisibility(View.GONE);
                        botaoVisualizarDocumentos.setVisibility(View.GONE);
                        imageViewPesquisarCep.setVisibility(View.INVISIBLE);
                        textViewMensagemErro.setText("");
                        textViewMensagemErro.setVisibility(View.GONE);
                        mostrarProgress(br.com.norvolin.moduloassociacao.R.id.progressViewPadrao);
                        botaoDinamicoAlterarSalvarDados.setText("Alterar Dados");
                        associadoRepositorio.alterarDadosAssociado(dadosUsuarioDTO);
                        dialogConfirmarSenha.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            View iconeFechar = layoutDialog.findViewById(R.id.iconeFecharDialog);
            iconeFechar.setOnClickListener(v -> dialogConfirmarSenha.dismiss());
            builder.setView(layoutDialog);
            // dialogConfirmarSenha is assigned before show, so the close and confirm handlers above
            // dismiss this instance. setCancelable(false) leaves those two handlers as the only ways
            // out.
            dialogConfirmarSenha = builder.create();
            dialogConfirmarSenha.setCancelable(false);
            dialogConfirmarSenha.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply to the data change. Success calls consultarDadosAssociado to reload the stored
     * profile. A server refusal, a transport error or a parse failure returns the screen to edit
     * mode with the values still typed, so they can be resent. RetornoErro is shown through
     * JsonElement.toString(), so a string appears with its JSON quotes.
     */
    @Retorno
    public void retornoAlterarDadosUsuario(AlterarDadosEvento alterarDadosEvento) {
        esconderProgress(R.id.progressViewPadrao);
        try {
            if (alterarDadosEvento.mensagemErro == null) {
                if (alterarDadosEvento.retornoAlterarDados.get("Sucesso").getAsBoolean()) {
                    Toast.makeText(this, "Dados alterados com sucesso!", Toast.LENGTH_SHORT).show();
                    consultarDadosAssociado();
                } else {
                    voltarConfiguracaoInicial(true);
                    Toast.makeText(this, alterarDadosEvento.retornoAlterarDados.get("RetornoErro").toString(), Toast.LENGTH_SHORT).show();
                }
            } else {
                voltarConfiguracaoInicial(true);
                Toast.makeText(this, alterarDadosEvento.mensagemErro, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            voltarConfiguracaoInicial(true);
            Toast.makeText(this, "Erro ao alterar os dados, verifique suas informações " + e, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Compares by identity with the shared HideReturnsTransformationMethod instance, which the
     * toggle installs to show the password. Any other method, including none, counts as hidden.
     */
    private boolean isSenhaVisivel(final EditText editText) {
        boolean retorno = false;
        try {
            if (editText.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                retorno = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Fetches the full profile again (dadosCompletos true) with the stored credentials and
     * session, sending the DTO as JSON. The reply is handled by retornoConsultarDadosAssociado.
     */
    private void consultarDadosAssociado() {
        try {
            final ClasseEntradaSessaoAplicativo entradaSessaoAplicativo = globals.consultarEntradaSessaoAplicativo();
            final AutenticacaoDTO autenticacaoDTO = new AutenticacaoDTO();
            autenticacaoDTO.setCodigoAssociacao(globals.consultarCodigoAssociacaoLoginUsuario());
            autenticacaoDTO.setLogin(globals.consultarLogin());
            autenticacaoDTO.setSenha(globals.consultarSenha());
            autenticacaoDTO.setDadosCompletos(true);
            autenticacaoDTO.setSessaoAplicativo(entradaSessaoAplicativo);
            mostrarProgress(R.id.progressViewPadrao);
            associadoRepositorio.consultarAssociado(gson.toJson(autenticacaoDTO));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("login", "Erro : " + e.getMessage());
        }
    }

    /**
     * Only a reply whose Sucesso is true is stored through gravarDadosAssociado. Every other
     * outcome just shows a toast and leaves the screen as it is.
     */
    @Retorno
    public void retornoConsultarDadosAssociado(AssociadoEvento associadoEvento) {
        esconderProgress(R.id.progressViewPadrao);
        try {
            if (associadoEvento.mensagemErro == null) {
                if (associadoEvento.retornoLogin.get("Sucesso").getAsBoolean()) {
                    gravarDadosAssociado(associadoEvento.retornoLogin);
                    Toast.makeText(this, "Busca dos dados no sistema com sucesso!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Erro ao buscar os dados no sistema!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, String.format("Ocorreu uma falha ao efetuar Login: %s", associadoEvento.mensagemErro), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces dadosAssociado with the reply's Associado object and attaches the vehicles: a JSON
     * null ListaVeiculos gives a null list, otherwise the array becomes a fixed-size list. Login
     * and password are taken from globals and written back unchanged. The association code, user
     * data and Autenticacao_extra are then stored in globals, and the screen returns to view mode.
     */
    private void gravarDadosAssociado(JsonObject jsonRetorno) {
        try {
            dadosAssociado = gson.fromJson(jsonRetorno.get("Associado"), ClasseAssociado.class);

            if (jsonRetorno.get("ListaVeiculos").isJsonNull()) {
                dadosAssociado.setListaVeiculos(null);
            } else {
                ClasseVeiculo[] array = gson.fromJson(jsonRetorno.get("ListaVeiculos"), ClasseVeiculo[].class);
                final List<ClasseVeiculo> listaVeiculos = Arrays.asList(array);
                dadosAssociado.setListaVeiculos(listaVeiculos);
            }

            dadosAssociado.setLogin(globals.consultarLogin());
            dadosAssociado.setSenha(globals.consultarSenha());
            globals.gravarLogin(globals.consultarLogin());
            globals.gravarSenha(globals.consultarSenha());

            globals.gravarCodigoAssociacaoLoginUsuario(jsonRetorno.get("CodigoAssociacao").getAsInt());
            globals.gravarDadosUsuario(dadosAssociado);
            ClasseAutenticacaoExtra autenticacaoExtra = gson.fromJson(jsonRetorno.get("Autenticacao_extra"), ClasseAutenticacaoExtra.class);
            globals.gravarAutenticacaoExtra(autenticacaoExtra);
            voltarConfiguracaoInicial(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when something changed and every required field is filled. An unchanged
     * form is rejected first with 'Dados já atualizados'. Phones are compared masked and without
     * hyphens: a field reading (11)98765-4321 against stored ddd 11 and telefone 98765-4321 gives
     * (11)987654321 on both sides. Then telefone, celular, e-mail, street, number, CEP, district
     * and city are checked in that order, and a toast names the first empty one; complement may be
     * empty. An exception returns false.
     */
    private boolean validarCampos() {
        boolean retorno = false;
        try {
            String telefone = Objects.requireNonNull(editTextDddTelefone.getText()).toString().replace("-", "");
            String celular = Objects.requireNonNull(editTextDddCelular.getText()).toString().replace("-", "");
            String email = Objects.requireNonNull(editTextDadosEmail.getText()).toString();
            String cep = Objects.requireNonNull(editTextCepAssociado.getText()).toString();
            String logradouro = Objects.requireNonNull(editTextRuaAssociado.getText()).toString();
            String numero = Objects.requireNonNull(editTextRuaNumeroAssociado.getText()).toString();
            String bairro = Objects.requireNonNull(editTextBairroAssociado.getText()).toString();
            String cidade = Objects.requireNonNull(editTextCidadeAssociado.getText()).toString();
            String complemento = Objects.requireNonNull(editTextComplementoAssociado.getText()).toString();

            if (telefone.equals(String.format("(%s)%s", dadosAssociado.getDdd(), dadosAssociado.getTelefone()).replace("-", "")) &&
                    celular.equals(String.format("(%s)%s", dadosAssociado.getDdd_celular(), dadosAssociado.getTelefone_celular()).replace("-", "")) &&
                    email.equals(dadosAssociado.getEmail()) && cep.equals(dadosAssociado.getCep()) &&
                    logradouro.equals(dadosAssociado.getLogradouro()) && numero.equals(dadosAssociado.getNumero()) &&
                    bairro.equals(dadosAssociado.getBairro()) && cidade.equals(dadosAssociado.getCidade()) && complemento.equals(Objects.toString(dadosAssociado.getComplemento(), ""))) {
                Toast.makeText(this, "Dados já atualizados", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(telefone)) {
                Toast.makeText(this, "Favor preencher o campo telefone!", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(celular)) {
                Toast.makeText(this, "Favor preencher o campo celular!", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(email)) {
                Toast.makeText(this, "Favor preencher o campo e-mail!", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(logradouro)) {
                Toast.makeText(this, "Favor preencher o campo rua!", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(numero)) {
                Toast.makeText(this, "Favor preencher o campo número do endereço!", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(cep)) {
                Toast.makeText(this, "Favor preencher o campo CEP!", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(bairro)) {
                Toast.makeText(this, "Favor preencher o campo bairro!", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(cidade)) {
                Toast.makeText(this, "Favor preencher o campo cidade!", Toast.LENGTH_SHORT).show();
            } else {
                retorno = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * true shows the edit layout with fields enabled, the avatar button blocked and the button back
     * in save mode (tag BOTAO_SALVAR). false restores the view layout, the button text and
     * clickability, and disables the fields, leaving the tag as it is.
     */
    private void voltarConfiguracaoInicial(Boolean manterEdicao) {
        try {
            if (manterEdicao) {
                botaoDinamicoAlterarSalvarDados.setTag(BOTAO_SALVAR);
                botaoDinamicoAlterarSalvarDados.setText("Salvar Dados");
                botaoAlterarSenha.setVisibility(View.GONE);
                botaoVisualizarDocumentos.setVisibility(View.GONE);
                imageViewPesquisarCep.setVisibility(View.VISIBLE);
                linearLayoutFotos.setVisibility(View.VISIBLE);

                editTextDddTelefone.setEnabled(true);
                editTextBairroAssociado.setEnabled(true);
                editTextCepAssociado.setEnabled(true);
                editTextDadosEmail.setEnabled(true);
                editTextRuaAssociado.setEnabled(true);
                editTextCidadeAssociado.setEnabled(true);
                editTextDddCelular.setEnabled(true);
                editTextRuaNumeroAssociado.setEnabled(true);
                editTextComplementoAssociado.setEnabled(true);

                botaoMudarAvatar.setClickable(false);
            } else {
                botaoDinamicoAlterarSalvarDados.setText("Alterar Dados");
                botaoDinamicoAlterarSalvarDados.setClickable(true);
                botaoAlterarSenha.setVisibility(View.VISIBLE);
                botaoVisualizarDocumentos.setVisibility(View.VISIBLE);
                linearLayoutFotos.setVisibility(View.GONE);
                imageViewPesquisarCep.setVisibility(View.GONE);

                editTextDddTelefone.setEnabled(false);
                editTextBairroAssociado.setEnabled(false);
                editTextCepAssociado.setEnabled(false);
                editTextDadosEmail.setEnabled(false);
                editTextRuaAssociado.setEnabled(false);
                editTextCidadeAssociado.setEnabled(false);
                editTextDddCelular.setEnabled(false);
                editTextRuaNumeroAssociado.setEnabled(false);
                editTextComplementoAssociado.setEnabled(false);

                botaoMudarAvatar.setClickable(true);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Erro ao reconfigurar tela", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Fills the reused DTO with the stored credentials, association code and session plus the
     * image text without newlines. It then shows the progress and starts the upload, whose reply
     * reaches retornoGravarAvatarAssociado.
     */
    private void gravarAvatarSGA(String imageBase64) {
        try {
            imagemAvatarDTO.setLogin(globals.consultarLogin());
            imagemAvatarDTO.setSenha(globals.consultarSenha());
            imagemAvatarDTO.setImagemBase64(imageBase64.replace("\n", ""));
            imagemAvatarDTO.setCodigoAssociacao(globals.consultarCodigoAssociacaoLoginUsuario());
            imagemAvatarDTO.setSessaoAplicativo(globals.consultarEntradaSessaoAplicativo());
            mostrarProgress(R.id.progressViewPadrao);
            associadoRepositorio.gravarImagemAvatarAssociado(imagemAvatarDTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, the new UrlAvatar is saved into dadosAssociado and globals in its JSON form,
     * quotes included, and carregarAvatarUsuario strips those quotes before loading. Failures only
     * show a toast.
     */
    @Retorno
    public void retornoGravarAvatarAssociado(AlterarAvatarEvento alterarAvatarEvento) {
        esconderProgress(R.id.progressViewPadrao);
        try {
            if( alterarAvatarEvento.mensagemErro == null) {
                if (alterarAvatarEvento.retornoAlterarAvatar.get("Sucesso").getAsBoolean()) {
                    dadosAssociado.setUrlAvatar(alterarAvatarEvento.retornoAlterarAvatar.get("UrlAvatar").toString());
                    globals.gravarDadosUsuario(dadosAssociado);
                    carregarAvatarUsuario();
                } else {
                    Toast.makeText(this, alterarAvatarEvento.retornoAlterarAvatar.get("RetornoErro").toString(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, alterarAvatarEvento.mensagemErro, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A click on any item clears the whole list, not just that item. It then refreshes the grid
     * and shows the add button again, which adding an image had hidden.
     */
    @Override
    public void itemClicked(ClasseArquivo item) {
        try {
            listaImagensComprovanteEndereco.clear();
            recyclerViewImagemComprovanteEndereco.getAdapter().notifyDataSetChanged();
            botaoFlutuanteAdicionarImagens.show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Erro ao excluir o veículo!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a name prefix from the displayed, masked CPF and the current date-time through
     * UtilsMobile. It creates a unique temporary .jpg in the app's external Pictures folder,
     * creating the folder when it is missing. If that folder is null, File.createTempFile uses the
     * default temporary directory. A failure shows a toast and returns null.
     */
    private File criarArquivoImagem(AppCompatActivity activity, String tipoImagem) {
        try {
            String nomeArquivo = UtilsMobile.montarNomeArquivoFormatoEscrita("img", tipoImagem, textViewDadosCPFAssociado.getText().toString() + UtilsMobile.getDataHoraAtualFormatoArquivo(), ".jpg");
            File pastaImagens = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (pastaImagens != null && !pastaImagens.exists()) {
                pastaImagens.mkdirs();
            }
            // createTempFile inserts random characters between the prefix and the .jpg suffix and
            // creates a new file, so captures do not overwrite each other.
            return File.createTempFile(nomeArquivo, ".jpg", pastaImagens);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Erro ao criar o arquivo de imagem!", Toast.LENGTH_LONG).show();
            return null;
        }
    }

    /**
     * Scales by densityDpi / 160, the mdpi baseline, and truncates. For example, 100 dp at
     * densityDpi 480 gives 300 px.
     */
    private int converterDpToPixel(int dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) (dp * (metrics.densityDpi / 160f));
    }

    /**
     * Shows the edit/save button only when the association allows editing; otherwise the button is
     * removed from the layout.
     */
    private void verificarBotaoAlterarDados(){
        try{
            if(globals.consultarDadosAssociacao().isUtilizaEditarDadosAssociado()){
                botaoDinamicoAlterarSalvarDados.setVisibility(View.VISIBLE);
            }else{
                botaoDinamicoAlterarSalvarDados.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes dots and hyphens from the CEP field, so only an 8-character value passes: 12.345-678
     * becomes 12345678. The value is reformatted through UtilsMobile.formatarCep before the
     * lookup. The activity registers with BusProvider again before the request. A wrong length
     * hides the progress at once.
     */
    private void buscaEndereco() {
        try {
            mostrarProgress(R.id.progressViewPadrao);
            String cep = editTextCepAssociado.getEditableText().toString().replace(".", "").replace("-", "");

            if ((cep.length() == 8) || (cep.contains("-") && cep.length() == 9)) {
                String cepFormatado = cep;
                if (!cep.contains("-")) {
                    cepFormatado = UtilsMobile.formatarCep(cep);
                }
                BusProvider.registrar(this);
                associadoRepositorio.buscarEnderecoPeloCEP(cepFormatado);
            } else {
                Toast.makeText(DadosAssociadoActivity.this, "Formato do Cep errado!", Toast.LENGTH_SHORT).show();
                esconderProgress(R.id.progressViewPadrao);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(DadosAssociadoActivity.this, "Erro ao requisitar busca de endereço pelo CEP. ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Parses the reply string as JSON, maps it to EnderecoDTO and fills street, district and city;
     * number, complement and CEP stay as typed. The finally hides the progress on every path,
     * including replies that cannot be parsed.
     */
    @Retorno
    public void retornoBuscaEnderecoPorCEP(BuscarEnderecoEvento buscarEnderecoEvento) {
        try {
            JsonObject json_endereco = new JsonParser().parse(buscarEnderecoEvento.retornoEndereco).getAsJsonObject();
            EnderecoDTO enderecoDTO = new Gson().fromJson(json_endereco, EnderecoDTO.class);
            preencheEndereco(enderecoDTO);
            Toast.makeText(DadosAssociadoActivity.this, "Endereço preenchido com sucesso!", Toast.LENGTH_SHORT).show();
        } catch (JsonSyntaxException e) {
            Toast.makeText(DadosAssociadoActivity.this, "A consulta não retornou dados válidos.", Toast.LENGTH_LONG).show();
            esconderProgress(R.id.progressViewPadrao);
        } catch (Exception e) {
            e.printStackTrace();
            esconderProgress(R.id.progressViewPadrao);
            Toast.makeText(DadosAssociadoActivity.this, "Uma falha foi detectada no aplicativo. Favor notificar a nossa equipe de desenvolvimento!", Toast.LENGTH_LONG).show();
        }finally {
            esconderProgress(R.id.progressViewPadrao);
        }
    }

    private void preencheEndereco(EnderecoDTO enderecoDTO) {
        try {
            editTextRuaAssociado.setText(enderecoDTO.getLogradouro());
            editTextBairroAssociado.setText(enderecoDTO.getBairro());
            // The city comes from the DTO's localidade field.
            editTextCidadeAssociado.setText(enderecoDTO.getLocalidade());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(DadosAssociadoActivity.this, "Erro ao preencher endereço!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dispatches on the clicked view's id against the fields filled by capturarComponentesTela.
     * The avatar button sets mTipoFoto to 1 before opening the sheet. The add-image button sets it
     * to 2 right after showing the sheet, which still comes before any choice made there.
     */
    @Override
    public void onClick(View view) {
        try {
            int viewId = view.getId();

            if (viewId == botaoMinimizar.getId()) {
                onBackPressed();

            } else if (viewId == botaoAlterarSenha.getId()) {
                // Child screens slide up over this one, which keeps its place with no animation.
                Intent intent = new Intent(this, AlterarSenhaActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.no_animation);

            } else if (viewId == botaoVisualizarDocumentos.getId()) {
                Intent intent = new Intent(this, DocumentosActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.no_animation);

            } else if (viewId == botaoDinamicoAlterarSalvarDados.getId()) {
                alterarDadosAssociado();

            } else if (viewId == botaoMudarAvatar.getId()) {
                mTipoFoto = 1;
                mostrarModalSelecionarOpcao();

            } else if (viewId == imageViewPesquisarCep.getId()) {
                buscaEndereco();

            } else if (viewId == botaoFlutuanteAdicionarImagens.getId()) {
                mostrarModalSelecionarOpcao();
                mTipoFoto = 2;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Saves the photo purpose and the camera target file, serialised with Gson to a JSON string.
     * onCreate restores both when the activity is recreated during a camera capture.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putInt("tipoFoto", mTipoFoto);
            outState.putString("arquivo", new Gson().toJson(ultimaFotoFile));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Erro ao salvar estado atual do APP.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Bottom sheet that offers gallery or camera. A new dialog is built on each call and kept in
     * dialogSeletor so abrirCamera can dismiss it. The gallery card launches the image-only picker
     * and closes the sheet; the camera card goes through the permission check. The sheet opens
     * fully expanded.
     */
    private void mostrarModalSelecionarOpcao() {
        try {
            CardView cardViewCamera;
            CardView cardViewGaleria;

            dialogSeletor = new BottomSheetDialog(this, br.com.norvolin.modulofinanceiro.R.style.BottomSheetDialogTheme);
            // Inflated against the root layout with attachToRoot false, so its layout params
            // resolve while the view is handed to the dialog instead.
            modalSelecaoOpcao = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.modal_bottom_sheet_seletor_imagem, relativeLayoutRootDadosAssociado, false);
            cardViewCamera = modalSelecaoOpcao.findViewById(R.id.cardCamera);
            cardViewGaleria = modalSelecaoOpcao.findViewById(R.id.cardGaleria);
            cardViewGaleria.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickMedia.launch(new PickVisualMediaRequest.Builder()
                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                            .build());
                    dialogSeletor.dismiss();
                }
            });

            cardViewCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkCameraPermission();
                }
            });

            dialogSeletor.setContentView(modalSelecaoOpcao);
            dialogSeletor.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            dialogSeletor.setOnDismissListener(dialog -> {
                System.out.println();
            });
            dialogSeletor.setOnCancelListener(dialog -> {
                System.out.println();
            });
            dialogSeletor.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The permission request reuses CAMERA_REQUEST as its code, and onRequestPermissionsResult
     * opens the camera when it is granted. The sheet stays open while the system prompt is shown.
     */
    private void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Permissão não concedida, solicitar permissão
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
        } else {
            // Permissão já concedida, iniciar câmera
            abrirCamera();
        }
    }

    /**
     * Shown after a denial. 'Permitir' opens this app's settings screen, and the dialog cannot be
     * dismissed by touching outside it.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permitir uso da câmera");
        builder.setMessage("O aplicativo precisa acessar a câmera para tirar fotos. Deseja permitir?");
        builder.setPositiveButton("Permitir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Opens this app's details page through a package: URI. The package extras differ by Android
     * version: EXTRA_APP_PACKAGE from O on, and app_package with app_uid before it.
     */
    private void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            } else {
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
            }

            startActivityForResult(intent, REQUEST_CODE_SETTINGS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the target file first and keeps it in ultimaFotoFile, which onActivityResult reads
     * back. UtilsMobile then opens the camera with CAMERA_REQUEST. The sheet is dismissed whether
     * opening succeeds or not, and a failure is rethrown unchecked.
     */
    private void abrirCamera() {
        this.ultimaFotoFile = criarArquivoImagem(this, getString(R.string.tipo_arquivo_imagem_documento));
        try {
            utilsMobile.requisitarAberturaDaCamera(this, CAMERA_REQUEST, this.ultimaFotoFile);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            dialogSeletor.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQUEST) {
            // An empty grantResults, as when the request is interrupted, counts as a denial and
            // leads to the settings dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permissão concedida, iniciar a câmera
                abrirCamera();
            } else {
                // Permissão negada
                showPermissionDialog();
            }
        }
    }
}
