/*
 * Static helpers for Robolectric tests; each helper stands alone, with no shared state.
 */
package br.com.norvolin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** What the screens' tests share: waiting for the server's answers, and writing a real JPEG as the camera or gallery would. */
public final class Apoio {

    private Apoio() {
    }

    /** Runs the main looper until the condition holds (the repository answers on another thread), for 10 s at most. */
    public static void esperar(BooleanSupplier condicao) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s cap. Each round sleeps in real time so the network
        // thread can work, then advances the main looper so any events it posted run.
        for (int i = 0; i < 500 && !condicao.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condicao.getAsBoolean());
    }

    /**
     * FileProvider keeps each authority's folders in a static cache, while Robolectric gives each
     * test new folders: the cache is emptied before each test.
     */
    public static void esvaziarCacheFileProvider() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static void escreverJpeg(OutputStream saida) throws IOException {
        // The stream is closed here even when writing fails, so callers pass a fresh stream and
        // keep no handle to it.
        try (OutputStream s = saida) {
            // A 64×48 all-black RGB image, small enough that comprimirBitmap leaves its size
            // unchanged.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", s);
        }
    }

    public static File jpeg(File pasta) throws IOException {
        // createTempFile gives each call a new name in pasta.
        File arquivo = File.createTempFile("foto", ".jpg", pasta);
        escreverJpeg(new FileOutputStream(arquivo));
        return arquivo;
    }
}
