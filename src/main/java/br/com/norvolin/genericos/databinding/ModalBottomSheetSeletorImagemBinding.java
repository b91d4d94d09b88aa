/*
 * Binds the views of the modal_bottom_sheet_seletor_imagem layout. Either inflate overload loads
 * the layout and passes its root to bind, which finds each required child by ID and stores them in
 * final public fields. The root doubles as constraintModal, and getRoot returns that same view. If
 * any required child is absent, bind throws instead of returning a partial binding.
 */
package br.com.norvolin.genericos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.norvolin.genericos.R;

public final class ModalBottomSheetSeletorImagemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardCamera;

    @NonNull
    public final CardView cardGaleria;

    @NonNull
    public final ConstraintLayout constraintModal;

    @NonNull
    public final AppCompatTextView textoTitulo;

    private ModalBottomSheetSeletorImagemBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardCamera, @NonNull CardView cardGaleria,
            @NonNull ConstraintLayout constraintModal, @NonNull AppCompatTextView textoTitulo) {
        this.rootView = rootView;
        this.cardCamera = cardCamera;
        this.cardGaleria = cardGaleria;
        this.constraintModal = constraintModal;
        this.textoTitulo = textoTitulo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModalBottomSheetSeletorImagemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attaching, the caller must add the returned root to a view
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModalBottomSheetSeletorImagemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and added by hand only when asked, so bind
        // always receives the layout's own root. The parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.modal_bottom_sheet_seletor_imagem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModalBottomSheetSeletorImagemBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block while id still holds the ID that
        // failed. The code after the block turns that ID into a resource name for the exception
        // message.
        missingId: {
            id = R.id.cardCamera;
            CardView cardCamera = ViewBindings.findChildViewById(rootView, id);
            if (cardCamera == null) {
                break missingId;
            }

            id = R.id.cardGaleria;
            CardView cardGaleria = ViewBindings.findChildViewById(rootView, id);
            if (cardGaleria == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
            ConstraintLayout constraintModal = (ConstraintLayout) rootView;

            id = R.id.textoTitulo;
            AppCompatTextView textoTitulo = ViewBindings.findChildViewById(rootView, id);
            if (textoTitulo == null) {
                break missingId;
            }

            return new ModalBottomSheetSeletorImagemBinding((ConstraintLayout) rootView, cardCamera,
                    cardGaleria, constraintModal, textoTitulo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
