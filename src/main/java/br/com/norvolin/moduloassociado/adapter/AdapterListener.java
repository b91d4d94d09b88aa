/*
 * Callback an adapter calls with the item whose view was tapped.
 */
package br.com.norvolin.moduloassociado.adapter;

public interface AdapterListener<T> {

    void itemClicked(T item);
}
