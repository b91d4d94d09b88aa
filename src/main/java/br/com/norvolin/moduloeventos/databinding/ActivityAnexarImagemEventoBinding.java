/*
 * Holds typed references to the views of activity_anexar_imagem_evento. Both inflate variants end
 * in bind. bind looks up the eight views in a fixed order and throws a NullPointerException naming
 * the first id it cannot find. So every public field is non-null once an instance exists. The root
 * is cast to LinearLayoutCompat without a check, so a layout with another root type fails with a
 * ClassCastException.
 */
package br.com.norvolin.moduloeventos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.norvolin.moduloeventos.R;

/**
 * Holds typed references to the event-attachment screen's views: the attach area, the list of
 * attachments, the subtitle with its icon and the save button.
 */
public final class ActivityAnexarImagemEventoBinding implements ViewBinding {
    /**
     * Exposed only through getRoot(), as ViewBinding requires.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatButton botaoSalvarAnexarImagemEvento;

    @NonNull
    public final ConstraintLayout constraintAnexarImagens;

    @NonNull
    public final AppCompatImageView imageViewNuvemUparFoto;

    @NonNull
    public final AppCompatImageView imagemIconeCalendarioAnexoImagemEvento;

    @NonNull
    public final NestedScrollView nestedScrollViewAnexarImagem;

    @NonNull
    public final RecyclerView recyclerViewFotosTiradas;

    @NonNull
    public final AppCompatTextView textoSubtituloImagemAnexoEvento;

    @NonNull
    public final AppCompatTextView textoTirarFoto;

    /**
     * Private: only bind builds an instance, after checking every view.
     */
    private ActivityAnexarImagemEventoBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatButton botaoSalvarAnexarImagemEvento, @NonNull ConstraintLayout constraintAnexarImagens,
            @NonNull AppCompatImageView imageViewNuvemUparFoto, @NonNull AppCompatImageView imagemIconeCalendarioAnexoImagemEvento,
            @NonNull NestedScrollView nestedScrollViewAnexarImagem, @NonNull RecyclerView recyclerViewFotosTiradas,
            @NonNull AppCompatTextView textoSubtituloImagemAnexoEvento, @NonNull AppCompatTextView textoTirarFoto) {
        this.rootView = rootView;
        this.botaoSalvarAnexarImagemEvento = botaoSalvarAnexarImagemEvento;
        this.constraintAnexarImagens = constraintAnexarImagens;
        this.imageViewNuvemUparFoto = imageViewNuvemUparFoto;
        this.imagemIconeCalendarioAnexoImagemEvento = imagemIconeCalendarioAnexoImagemEvento;
        this.nestedScrollViewAnexarImagem = nestedScrollViewAnexarImagem;
        this.recyclerViewFotosTiradas = recyclerViewFotosTiradas;
        this.textoSubtituloImagemAnexoEvento = textoSubtituloImagemAnexoEvento;
        this.textoTirarFoto = textoTirarFoto;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAnexarImagemEventoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater cannot build layout parameters for the root, so the root's
        // layout_ attributes are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAnexarImagemEventoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false and then added by hand, so root is always the layout's
        // own root; inflating with true would return the parent instead.
        View root = inflater.inflate(R.layout.activity_anexar_imagem_evento, parent, false);
        if (attachToParent) {
            // attachToParent set to true needs a non-null parent; with a null parent this call
            // throws.
            parent.addView(root);
        }
        // Going through bind, rather than the constructor, gives an inflated layout the same
        // checks as a view bound later.
        return bind(root);
    }

    @NonNull
    public static ActivityAnexarImagemEventoBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id holding the first missing view, which the error names.
        missingId: {
            // The order of these lookups decides which id is named: if both the save button and
            // textoTirarFoto are absent, the error names botaoSalvarAnexarImagemEvento.
            id = R.id.botaoSalvarAnexarImagemEvento;
            // The result is assigned to the declared type without a check, so a view with this id
            // but another class fails with a ClassCastException.
            AppCompatButton botaoSalvarAnexarImagemEvento = ViewBindings.findChildViewById(rootView, id);
            if (botaoSalvarAnexarImagemEvento == null) {
                break missingId;
            }

            id = R.id.constraintAnexarImagens;
            ConstraintLayout constraintAnexarImagens = ViewBindings.findChildViewById(rootView, id);
            if (constraintAnexarImagens == null) {
                break missingId;
            }

            id = R.id.imageViewNuvemUparFoto;
            AppCompatImageView imageViewNuvemUparFoto = ViewBindings.findChildViewById(rootView, id);
            if (imageViewNuvemUparFoto == null) {
                break missingId;
            }

            id = R.id.imagemIconeCalendarioAnexoImagemEvento;
            AppCompatImageView imagemIconeCalendarioAnexoImagemEvento = ViewBindings.findChildViewById(rootView, id);
            if (imagemIconeCalendarioAnexoImagemEvento == null) {
                break missingId;
            }

            id = R.id.nestedScrollViewAnexarImagem;
            NestedScrollView nestedScrollViewAnexarImagem = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollViewAnexarImagem == null) {
                break missingId;
            }

            id = R.id.recyclerViewFotosTiradas;
            RecyclerView recyclerViewFotosTiradas = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewFotosTiradas == null) {
                break missingId;
            }

            id = R.id.textoSubtituloImagemAnexoEvento;
            AppCompatTextView textoSubtituloImagemAnexoEvento = ViewBindings.findChildViewById(rootView, id);
            if (textoSubtituloImagemAnexoEvento == null) {
                break missingId;
            }

            id = R.id.textoTirarFoto;
            AppCompatTextView textoTirarFoto = ViewBindings.findChildViewById(rootView, id);
            if (textoTirarFoto == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded; the cast assumes the layout's root is
            // a LinearLayoutCompat.
            return new ActivityAnexarImagemEventoBinding((LinearLayoutCompat) rootView, botaoSalvarAnexarImagemEvento,
                    constraintAnexarImagens, imageViewNuvemUparFoto, imagemIconeCalendarioAnexoImagemEvento,
                    nestedScrollViewAnexarImagem, recyclerViewFotosTiradas, textoSubtituloImagemAnexoEvento, textoTirarFoto);
        }
        // Gives the full name in the form package:id/entry, as
        // ModalBottomSheetSeletorImagemBindingTest expects for its own binding.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException, because a view the layout must hold is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
