/*
 * Builds the dialog once, in the constructor, with the given theme resource; each show() displays
 * that same dialog. Tapping the button closes the dialog even when the listener is null.
 */
package br.com.norvolin.moduloeventos.controllers;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** The event screens' notice: a title, a description and one button, whose listener may be null. */
public class AlertDialogPadraoEvento {

    private final AlertDialog dialog;

    public AlertDialogPadraoEvento(Context context, int tema, String titulo, String descricao, String textoBotao,
                                   DialogInterface.OnClickListener listener) {
        dialog = new AlertDialog.Builder(context, tema)
                .setTitle(titulo)
                .setMessage(descricao)
                .setPositiveButton(textoBotao, listener)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
