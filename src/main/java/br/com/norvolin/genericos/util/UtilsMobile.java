/*
 * Stateless helpers for the screens: launching the camera into a given file, timestamped file
 * names, digit masks for EditText input, CEP, CPF and CNPJ formatting, undoing EXIF rotation,
 * stamping a photo with its time, and toasts. All are static except the camera launcher.
 */
package br.com.norvolin.genericos.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Helpers shared by the screens: camera, file names, masks, image rotation and stamping, alerts. */
public class UtilsMobile {

    /** Opens the camera app, which writes its photo into arquivo through the app's FileProvider. */
    public void requisitarAberturaDaCamera(Activity activity, int requestCode, File arquivo) {
        // The authority must match a FileProvider declared as this package name plus
        // ".fileprovider", and the file must lie under one of its configured paths, or
        // getUriForFile throws IllegalArgumentException. The caller keeps arquivo and reads the
        // photo from it when the result for requestCode arrives.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", arquivo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The non-empty parts joined by "_", then the extension: ("12", "eventos_app", "ABC1D23", ".jpg") gives "12_eventos_app_ABC1D23.jpg". */
    public static String montarNomeArquivoFormatoEscrita(String prefixo, String tipo, String identificador, String extensao) {
        StringBuilder nome = new StringBuilder();
        for (String parte : new String[]{prefixo, tipo, identificador}) {
            if (parte != null && !parte.isEmpty()) {
                nome.append(nome.length() == 0 ? "" : "_").append(parte);
            }
        }
        // The extension is appended with no separator, so it must carry its own dot; with every
        // part null or empty, ("", null, "", ".jpg") gives just ".jpg".
        return nome.append(extensao).toString();
    }

    public static String getDataHoraAtualFormatoArquivo() {
        // Under Locale.US the digits stay ASCII whatever the device language, and the
        // fifteen-character result sorts in time order as plain text.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /** Turns the bitmap upright for an EXIF orientation; other orientations leave it as it is. */
    public static Bitmap rotacionarBitmap(Bitmap bitmap, int orientacao) {
        int graus;
        switch (orientacao) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                graus = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                graus = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                graus = 270;
                break;
            default:
                return bitmap;
        }
        Matrix matriz = new Matrix();
        matriz.postRotate(graus);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matriz, true);
    }

    /** "30140071" gives "30140-071". */
    public static String formatarCep(String cep) {
        // Expects at least five characters and digits only: a shorter value throws
        // StringIndexOutOfBoundsException, and one that already has the dash gets a second one.
        return cep.substring(0, 5) + "-" + cep.substring(5);
    }

    /** Keeps the field's digits laid out in the mask, '#' standing for a digit. */
    public static TextWatcher formatarMascara(final EditText campo, final String mascara) {
        // The watcher only takes effect once the caller adds it with campo.addTextChangedListener;
        // this method does not add it.
        return new TextWatcher() {
            private boolean atualizando;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // setText below runs this watcher again; the flag makes that nested call return at
                // once instead of masking its own output.
                if (atualizando) {
                    return;
                }
                String mascarado = aplicarMascara(editable.toString(), mascara);
                if (!mascarado.equals(editable.toString())) {
                    atualizando = true;
                    campo.setText(mascarado);
                    campo.setSelection(mascarado.length());
                    atualizando = false;
                }
            }
        };
    }

    private static String aplicarMascara(String texto, String mascara) {
        String digitos = texto.replaceAll("[^0-9]", "");
        StringBuilder mascarado = new StringBuilder();
        int i = 0;
        for (char caractere : mascara.toCharArray()) {
            // Stops as soon as the digits run out, so a literal is never left dangling: "3014007"
            // with "#####-###" gives "30140-07", and "30140" gives "30140" with no dash. Digits
            // beyond the mask's '#' places are dropped.
            if (i >= digitos.length()) {
                break;
            }
            mascarado.append(caractere == '#' ? digitos.charAt(i++) : caractere);
        }
        return mascarado.toString();
    }

    /** 11 digits as a CPF ("123.456.789-01"), 14 as a CNPJ; any other value comes back as it is. */
    public static String cpfCNPJMask(String documento) {
        String digitos = documento.replaceAll("[^0-9]", "");
        if (digitos.length() == 11) {
            return aplicarMascara(digitos, "###.###.###-##");
        } else if (digitos.length() == 14) {
            return aplicarMascara(digitos, "##.###.###/####-##");
        }
        // Returns the input untouched, punctuation included, rather than the stripped digits.
        // Fourteen digits such as "12345678000190" go through the CNPJ mask as
        // "12.345.678/0001-90".
        return documento;
    }

    /** Prints the file's date and time, and the footer when there is one, on the bottom of a copy of the image. */
    public static Bitmap imprimirInformacoesNaImagem(Bitmap imagem, File arquivo, String rodape) {
        // The copy is a mutable ARGB_8888 bitmap, which Canvas needs; the caller's bitmap is left
        // unmarked.
        Bitmap copia = imagem.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(copia);
        Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);
        pincel.setColor(Color.YELLOW);
        pincel.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        // The text size is a thirtieth of the image height and never under 12: a 1200-pixel-high
        // photo gets 40, and a 300-pixel one gets 12 rather than 10.
        pincel.setTextSize(Math.max(12f, copia.getHeight() / 30f));
        // The time comes from the file's last-modified stamp, not from the clock;
        // File.lastModified gives 0 when the file is missing.
        String texto = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date(arquivo.lastModified()));
        if (rodape != null) {
            texto = texto + " " + rodape;
        }
        canvas.drawText(texto, pincel.getTextSize() / 2, copia.getHeight() - pincel.getTextSize() / 2, pincel);
        return copia;
    }

    public static void mostrarAlertaTemporario(int tipo, String mensagem, Context context) {
        Toast.makeText(context, mensagem, tipo == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
