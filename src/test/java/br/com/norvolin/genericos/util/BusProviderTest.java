/*
 * Shows that BusProvider delivers events published off the main thread only when the main looper
 * runs. Each event goes to the registered object's @Retorno method for its type.
 */
package br.com.norvolin.genericos.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.norvolin.moduloassociado.repositorio.evento.AlterarAvatarEvento;
import br.com.norvolin.moduloassociado.repositorio.evento.BuscarEnderecoEvento;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusProviderTest {

    public static class Tela {
        final List<String> recebidos = new ArrayList<>();

        @Retorno
        public void retornoEndereco(BuscarEnderecoEvento evento) {
            recebidos.add("endereco " + evento.retornoEndereco);
        }

        @Retorno
        public void retornoAvatar(AlterarAvatarEvento evento) {
            recebidos.add("avatar " + evento.mensagemErro);
        }

        public void semRetorno(BuscarEnderecoEvento evento) {
            recebidos.add("sem @Retorno");
        }
    }

    @Test
    public void entregaCadaEventoAoMetodoDoSeuTipoNaThreadPrincipal() throws InterruptedException {
        Tela tela = new Tela();
        BusProvider.registrar(tela);
        Thread fundo = new Thread(() -> {
            BusProvider.publicar(new BuscarEnderecoEvento("{}"));
            BusProvider.publicar(new AlterarAvatarEvento(null, "falhou"));
        });
        fundo.start();
        fundo.join();
        // Nothing has arrived yet: delivery waits for the main looper, not for the publishing
        // thread.
        assertEquals(List.of(), tela.recebidos);

        shadowOf(Looper.getMainLooper()).idle();
        // Both events arrive in publication order, and semRetorno's entry is absent.
        assertEquals(List.of("endereco {}", "avatar falhou"), tela.recebidos);

        BusProvider.publicar(new BuscarEnderecoEvento("depois"));
        BusProvider.desRegistrar();
        shadowOf(Looper.getMainLooper()).idle();
        // The event published before desRegistrar was still queued and is dropped, so the count
        // stays at 2.
        assertEquals(2, tela.recebidos.size());
    }
}
