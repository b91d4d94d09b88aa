/*
 * Asks for the camera permission if needed, creates an empty JPEG file in the app's pictures
 * folder and has the camera app write the photo there. On return, the photo is decoded, turned
 * upright from its EXIF data, shrunk and re-encoded. It is then stored as single-line Base64
 * through GlobalsEvento. The file survives recreation through the saved state, because the
 * camera's result may reach a new instance. Every path ends in finish().
 */
package br.com.norvolin.moduloeventos.controllers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import br.com.norvolin.genericos.controllers.BaseActivity;
import br.com.norvolin.genericos.util.UtilsMobile;
import br.com.norvolin.genericos.util.UtilsMobileKotlin;
import br.com.norvolin.moduloeventos.objetodominio.ClasseDocumentoEventos;
import br.com.norvolin.moduloeventos.util.GlobalsEvento;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Takes one photo for an event through the camera app, compresses it and leaves it where
 * GlobalsEvento.consultarDocumento() reads it, then returns RESULT_OK with an Intent. A cancelled
 * camera, or a refused permission, returns RESULT_CANCELED with no Intent.
 */
public class CameraEventos extends BaseActivity {

    /**
     * One code serves both the permission request and the camera launch.
     */
    private static final int CAMERA_REQUEST = 17;
    private File arquivoFoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen neither asks for the permission again nor opens a second camera; it
        // only waits for the result.
        if (savedInstanceState != null) {
            // The camera app is in front: its result comes back to this recreated screen.
            arquivoFoto = (File) savedInstanceState.getSerializable("arquivo");
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
        } else {
            abrirCamera();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null when the camera never opened; File is Serializable, so it fits in the Bundle.
        outState.putSerializable("arquivo", arquivoFoto);
    }

    private void abrirCamera() {
        try {
            File pastaImagens = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // createTempFile adds random digits between prefix and suffix, so two photos taken at
            // the same formatted time still get distinct files.
            arquivoFoto = File.createTempFile("evento_" + UtilsMobile.getDataHoraAtualFormatoArquivo(), ".jpg", pastaImagens);
            new UtilsMobile().requisitarAberturaDaCamera(this, CAMERA_REQUEST, arquivoFoto);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Não foi possível abrir a câmera.", Toast.LENGTH_SHORT).show();
            // Finishing without setResult leaves RESULT_CANCELED for the caller.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, which Android gives when the request is interrupted, counts as a
        // refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            abrirCamera();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A cancelled camera, or a file the camera left empty or undecodable, gives null here,
            // so no result is set.
            Bitmap foto = resultCode == RESULT_OK ? BitmapFactory.decodeFile(arquivoFoto.getPath()) : null;
            if (foto != null) {
                // BitmapFactory ignores EXIF orientation, so it is read from the file; the value
                // is ORIENTATION_UNDEFINED when the tag is absent.
                int orientacao = new ExifInterface(arquivoFoto.getPath())
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                foto = UtilsMobileKotlin.Companion.comprimirBitmap(getWindowManager().getDefaultDisplay().getRotation(),
                        UtilsMobile.rotacionarBitmap(foto, orientacao));
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Quality is 100 because the size is bounded by comprimirBitmap's 1280 px cap, not
                // by the JPEG quality.
                foto.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // Only arquivo_binario is set; the origin, name and ids are left to whoever reads
                // the document back.
                ClasseDocumentoEventos documento = new ClasseDocumentoEventos();
                documento.setArquivo_binario(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
                new GlobalsEvento(this).salvarDocumento(documento);
                setResult(RESULT_OK, new Intent());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure here also leaves RESULT_CANCELED, because setResult comes last in the try.
            Toast.makeText(this, "Não foi possível ler a foto.", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
