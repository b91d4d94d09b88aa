/*
 * Base for the screens. On creation it opens the stored session through Globals and reads the
 * three theme colours once, so subclasses can use globals and the cor fields from their own
 * onCreate onward, provided they call super.onCreate first. The progress helpers show or hide a
 * view by id, and fecharTeclado closes the on-screen keyboard of the focused view.
 */
package br.com.norvolin.genericos.controllers;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import br.com.norvolin.definicoescliente.R;
import br.com.norvolin.genericos.util.Globals;

/**
 * Base of the app's screens: the stored session (globals), the client's colours and the progress
 * and keyboard helpers.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Globals globals;
    protected int corPrimaria;
    protected int corSecundaria;
    protected int corTerciaria;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each screen gets its own Globals, but they all read and write the same preferences file,
        // so a value saved on one screen is seen by the next.
        globals = new Globals(this);
        corPrimaria = ContextCompat.getColor(this, R.color.cor_primaria);
        corSecundaria = ContextCompat.getColor(this, R.color.cor_secundaria);
        corTerciaria = ContextCompat.getColor(this, R.color.cor_terciaria);
    }

    protected void mostrarProgress(int viewId) {
        alterarVisibilidade(viewId, View.VISIBLE);
    }

    protected void esconderProgress(int viewId) {
        alterarVisibilidade(viewId, View.GONE);
    }

    private void alterarVisibilidade(int viewId, int visibilidade) {
        View progress = findViewById(viewId);
        // A layout without that id leaves nothing to show or hide, and the call does nothing
        // instead of failing.
        if (progress != null) {
            progress.setVisibility(visibilidade);
        }
    }

    protected void fecharTeclado() {
        View foco = getCurrentFocus();
        // With no focused view there is no window token to hand over, so the keyboard is left as
        // it is.
        if (foco != null) {
            InputMethodManager teclado = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            teclado.hideSoftInputFromWindow(foco.getWindowToken(), 0);
        }
    }
}
