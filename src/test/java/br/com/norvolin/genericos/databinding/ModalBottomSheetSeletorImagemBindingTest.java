/*
 * Checks the binding of the modal with camera and gallery cards inside a Robolectric activity. One
 * test covers inflating into a parent; the other covers the error bind raises when a view is
 * missing.
 */
package br.com.norvolin.genericos.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import br.com.norvolin.genericos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModalBottomSheetSeletorImagemBindingTest {

    /**
     * Built once per test, because JUnit creates a new instance for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void inflaOModalELigaCartoesETitulo() {
        FrameLayout pai = new FrameLayout(activity);
        ModalBottomSheetSeletorImagemBinding binding = ModalBottomSheetSeletorImagemBinding.inflate(LayoutInflater.from(activity), pai, true);

        // inflate attached the root to pai, and the layout's root is the same view exposed as
        // constraintModal.
        assertSame(binding.getRoot(), pai.getChildAt(0));
        assertSame(binding.getRoot(), binding.constraintModal);
        assertEquals(R.id.cardCamera, binding.cardCamera.getId());
        assertEquals(R.id.cardGaleria, binding.cardGaleria.getId());
        assertEquals(R.id.textoTitulo, binding.textoTitulo.getId());
    }

    @Test
    public void bindSemCardGaleriaNomeiaOIdQueFalta() {
        // Holds only cardCamera, so bind passes that lookup and stops at cardGaleria, which shows
        // that cardCamera is looked up first.
        FrameLayout raiz = new FrameLayout(activity);
        CardView camera = new CardView(activity);
        camera.setId(R.id.cardCamera);
        raiz.addView(camera);

        NullPointerException erro = assertThrows(NullPointerException.class, () -> ModalBottomSheetSeletorImagemBinding.bind(raiz));
        // The id is named in full, in the form package:id/entry, as getResourceName returns it.
        assertEquals("Missing required view with ID: br.com.norvolin.definicoescliente:id/cardGaleria", erro.getMessage());
    }
}
