/*
 * RecyclerView adapter listing plain strings in siva_progress_dialog_adapter rows. addData and
 * removeData change the list passed to the constructor, which the caller still holds, and notify
 * the view.
 */
package br.com.ralmeria.librarysivautil.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.ralmeria.librarysivautil.R;

import java.util.List;

public class SivaProgressDialogAdapter extends RecyclerView.Adapter<SivaProgressDialogAdapter.ItemHolder> {

    private Context mContext;
    private List<String> mItems;

    public SivaProgressDialogAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mItems = list;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row does not get the layout parameters of the layout's
        // root.
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.siva_progress_dialog_adapter, null));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        String lOptions = mItems.get(position);
        holder.txDescricao.setText(lOptions);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void removeData(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    public void addData(String item) {
        mItems.add(item);
        // After the append, every row from 0 to the new size is marked as changed, rather than a
        // single item being reported as inserted.
        notifyItemRangeChanged(0, mItems.size());
    }

    static class ItemHolder extends RecyclerView.ViewHolder {

        TextView txDescricao;

        ItemHolder(View itemView) {
            super(itemView);
            txDescricao = (TextView) itemView.findViewById(R.id.SivaProgressDialogAdapter_textoItem);
        }
    }
}
