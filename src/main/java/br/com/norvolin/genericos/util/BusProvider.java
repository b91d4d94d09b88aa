/*
 * Single-slot event bus. A screen registers itself, a result is posted to the main looper, and
 * when it arrives it is handed by reflection to the screen's matching @Retorno method. Registering
 * replaces any earlier screen, so only the latest one hears events.
 */
package br.com.norvolin.genericos.util;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Method;

/**
 * Hands the repositories' results (events) to the registered screen, on the main thread: to its
 * {@link Retorno} method whose parameter type is the event's. One screen is registered at a time.
 */
public final class BusProvider {

    private static Object registrado;

    private BusProvider() {
    }

    public static synchronized void registrar(Object objeto) {
        registrado = objeto;
    }

    /**
     * Drops the registered screen unless it is still started: the screen opened on top registers during
     * its start, before the previous screen's onStop calls this.
     */
    public static synchronized void desRegistrar() {
        // An object that is not a LifecycleOwner is always dropped; a lifecycle screen stays only
        // while STARTED or RESUMED.
        if (!(registrado instanceof LifecycleOwner)
                || !((LifecycleOwner) registrado).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            registrado = null;
        }
    }

    /** Delivers the event to the screen registered when it reaches the main thread; with none, it is dropped. */
    public static void publicar(Object evento) {
        new Handler(Looper.getMainLooper()).post(() -> entregar(evento));
    }

    private static void entregar(Object evento) {
        Object destino;
        synchronized (BusProvider.class) {
            destino = registrado;
        }
        if (destino == null) {
            return;
        }
        // getMethods lists only public methods, inherited ones included, so a private @Retorno
        // method is never called. The type check is exact, so a handler whose parameter is a
        // supertype of the event does not match, and every matching method is called.
        for (Method metodo : destino.getClass().getMethods()) {
            if (metodo.isAnnotationPresent(Retorno.class) && metodo.getParameterTypes().length == 1
                    && metodo.getParameterTypes()[0] == evento.getClass()) {
                try {
                    metodo.invoke(destino, evento);
                } catch (ReflectiveOperationException e) {
                    // InvocationTargetException is also a ReflectiveOperationException, so an
                    // exception thrown inside the handler surfaces here, wrapped, on the main
                    // thread.
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
