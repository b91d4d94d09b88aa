/*
 * Binds each attached document to a row of item_documento_evento, showing a thumbnail, the name
 * and a remove button. The list is kept by reference, not copied, so changes made by its owner
 * show once the adapter is notified. A tap on remove only passes the document to the listener.
 * Taking the document out of the list and notifying the adapter are left to the listener.
 */
package br.com.norvolin.moduloeventos.adapters;

import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.norvolin.moduloeventos.R;
import br.com.norvolin.moduloeventos.objetodominio.ClasseDocumentoEventos;
import br.com.norvolin.moduloeventos.objetodominio.OrigemArquivo;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The item's attachments: a thumbnail decoded from the image's Base64 (PDFs have none), the name,
 * and a remove button that reaches the listener. The documents carry no URL for Picasso to load.
 */
public class AdapterFotosAnexo extends RecyclerView.Adapter<AdapterFotosAnexo.DocumentoViewHolder> {

    private final List<ClasseDocumentoEventos> documentos;
    private final ListenerDocumentoDeletado<ClasseDocumentoEventos> listener;

    public AdapterFotosAnexo(List<ClasseDocumentoEventos> documentos, Picasso picasso, ListenerDocumentoDeletado<ClasseDocumentoEventos> listener) {
        this.documentos = documentos;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DocumentoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DocumentoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_documento_evento, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentoViewHolder holder, int position) {
        ClasseDocumentoEventos documento = documentos.get(position);
        // A PDF, or a document with no Base64, gets no thumbnail; GALERIA, CAMERA and a null
        // origin are all decoded.
        if (documento.getOrigemArquivo() != OrigemArquivo.PDF && documento.getArquivo_binario() != null) {
            byte[] bytes = Base64.decode(documento.getArquivo_binario(), Base64.DEFAULT);
            holder.imagem.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else {
            // Rows are recycled, so clearing the image keeps the previous document's picture off
            // this row.
            holder.imagem.setImageDrawable(null);
        }
        holder.nome.setText(documento.getNome());
        // Set on every bind, replacing the previous row's listener, so the tap reports the
        // document now shown.
        holder.botaoDeletar.setOnClickListener(v -> listener.deletarDocumento(documento));
    }

    @Override
    public int getItemCount() {
        return documentos.size();
    }

    /**
     * Looks up its three views once per inflated row, not on each bind.
     */
    static class DocumentoViewHolder extends RecyclerView.ViewHolder {

        final ImageView imagem;
        final TextView nome;
        final View botaoDeletar;

        DocumentoViewHolder(View item) {
            super(item);
            imagem = item.findViewById(R.id.imagemDocumentoEvento);
            nome = item.findViewById(R.id.textoNomeDocumentoEvento);
            botaoDeletar = item.findViewById(R.id.botaoDeletarDocumentoEvento);
        }
    }
}
