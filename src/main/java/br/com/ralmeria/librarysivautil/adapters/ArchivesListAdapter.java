/*
 * RecyclerView adapter showing ItemFile entries, each with a thumbnail from FileUtil.getThumbNail
 * for the given directory, a title and a description. It also keeps a multi-selection, keyed by
 * adapter position. toggleSelection and clearSelections change the selection and notify the view,
 * so rows redraw as activated with a check image. setActionMode only controls whether check images
 * are visible, and it sends no notification, so the caller must refresh the list.
 */
package br.com.ralmeria.librarysivautil.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralmeria.librarysivautil.FileUtil;
import br.com.ralmeria.librarysivautil.R;
import br.com.ralmeria.librarysivautil.model.ItemFile;

import java.util.ArrayList;
import java.util.List;

public class ArchivesListAdapter extends RecyclerView.Adapter<ArchivesListAdapter.ItemHolder> {

    private Context mContext;
    private List<ItemFile> mItems;
    /**
     * Only selected positions are stored, as true. Deselected positions are deleted, so size()
     * equals the selection count.
     */
    private SparseBooleanArray mSelectedItems;
    private String mDirectory;
    private boolean mIsActionMode = false;

    public ArchivesListAdapter(Context context, List<ItemFile> list, String dir) {
        mContext = context;
        mItems = list;
        mSelectedItems = new SparseBooleanArray();
        mDirectory = dir;
    }

    public boolean isActionMode() {
        return mIsActionMode;
    }

    public void setActionMode(boolean mIsActionMode) {
        this.mIsActionMode = mIsActionMode;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        ItemFile mItem = mItems.get(position);

        // The thumbnail is looked up by item title on every bind. When none is found the image is
        // cleared, so a recycled holder does not keep another row's picture.
        Bitmap myBitmap = FileUtil.getThumbNail(mContext, mItem.getTitle(), mDirectory);
        if (myBitmap != null) {
            holder.ivImageView.setImageBitmap(myBitmap);
        } else {
            holder.ivImageView.setImageDrawable(null);
        }

        holder.tvTitle.setText(mItem.getTitle());
        holder.tvDescription.setText(mItem.getDescription());
        // The listener body is empty, so a tap on a row triggers nothing here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Both the activated state and the check image are reset on every bind, because holders
        // are reused across positions.
        holder.itemView.setActivated(mSelectedItems.get(position, false));

        if (mIsActionMode) {
            holder.viewCheck.setVisibility(View.VISIBLE);
        } else {
            holder.viewCheck.setVisibility(View.GONE);
        }

        if (mSelectedItems.get(position, false)) {
            holder.viewCheck.setImageResource(R.drawable.check_item);
        } else {
            holder.viewCheck.setImageResource(R.color.transparent);
        }

    }

    /**
     * Selection keys are positions and are left unchanged here, so after a removal they refer to
     * whichever rows now sit at those positions.
     */
    public void removeData(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void toggleSelection(int pos) {
        if (mSelectedItems.get(pos, false)) {
            mSelectedItems.delete(pos);
        } else {
            mSelectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    public void clearSelections() {
        mSelectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return mSelectedItems.size();
    }

    /**
     * Returns the selected positions in ascending order, because SparseBooleanArray keeps its keys
     * sorted.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(mSelectedItems.size());
        for (int i = 0; i < mSelectedItems.size(); i++) {
            items.add(mSelectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Looks up the four child views of list_item once, so each bind can reuse them.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        ImageView ivImageView;
        TextView tvTitle;
        TextView tvDescription;
        ImageView viewCheck;

        public ItemHolder(View itemView) {
            super(itemView);
            ivImageView = (ImageView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            viewCheck = (ImageView) itemView.findViewById(R.id.view_check);
        }
    }
}
