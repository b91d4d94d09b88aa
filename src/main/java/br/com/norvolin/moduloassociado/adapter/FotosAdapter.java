/*
 * Binds each ClasseArquivo to an ImageView row, and Picasso reads the picture from the photo's
 * cache file, scales it to fill the view and crops the overflow. The list is held, not copied, so
 * changes to it show up only after the caller notifies the adapter.
 */
package br.com.norvolin.moduloassociado.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.norvolin.genericos.objetodominio.ClasseArquivo;
import br.com.norvolin.moduloassociado.R;

import com.squareup.picasso.Picasso;

import java.util.List;

/** The grid of photos, each loaded from its cache file; a tap on one reaches the listener. */
public class FotosAdapter extends RecyclerView.Adapter<FotosAdapter.FotoViewHolder> {

    private final Context context;
    private final List<ClasseArquivo> fotos;
    private final Picasso picasso;
    private final AdapterListener<ClasseArquivo> listener;

    public FotosAdapter(Context context, List<ClasseArquivo> fotos, Picasso picasso, AdapterListener<ClasseArquivo> listener) {
        this.context = context;
        this.fotos = fotos;
        this.picasso = picasso;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root view of item_foto must be an ImageView, or this cast throws ClassCastException.
        return new FotoViewHolder((ImageView) LayoutInflater.from(context).inflate(R.layout.item_foto, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FotoViewHolder holder, int position) {
        ClasseArquivo foto = fotos.get(position);
        // fit waits until the view is measured, then sizes the decoded image to it.
        picasso.load(foto.getArquivoImagem()).fit().centerCrop().into(holder.imagem);
        // Set on every bind because holders are recycled; the lambda captures this position's
        // photo, so a reused view never reports the previous item.
        holder.imagem.setOnClickListener(v -> listener.itemClicked(foto));
    }

    @Override
    public int getItemCount() {
        return fotos.size();
    }

    static class FotoViewHolder extends RecyclerView.ViewHolder {

        final ImageView imagem;

        FotoViewHolder(ImageView imagem) {
            super(imagem);
            this.imagem = imagem;
        }
    }
}
