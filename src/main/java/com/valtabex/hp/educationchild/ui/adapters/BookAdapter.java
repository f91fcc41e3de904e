/*
 * Shows four fixed book categories with no backing data. Each row's icon and label come from
 * drawables and literal strings chosen only by the row's adapter position.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {
    private Context mContext;

    public BookAdapter(Context context) {
        mContext = context;
    }

    /**
     * Takes no data because every row is fixed in onBindViewHolder, so calling it only asks the
     * RecyclerView to rebind all four rows.
     */
    public void setData() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions 0 to 2 each get their own icon and label. Position 3, the last row that
        // getItemCount reports, reuses the meng icon and sets no label text.
        if (position == 0) {
            holder.itemBookIcon.setImageResource(R.drawable.jing);
            holder.itemBookName.setText("经类");
        } else if (position == 1) {
            holder.itemBookIcon.setImageResource(R.drawable.dian);
            holder.itemBookName.setText("典类");
        } else if (position == 2) {
            holder.itemBookIcon.setImageResource(R.drawable.meng);
            holder.itemBookName.setText("蒙类");
        } else {
            holder.itemBookIcon.setImageResource(R.drawable.meng);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at four, so positions 0 to 3 are bound; raising it sends each extra position into
        // the final else branch as well.
        return 4;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView itemBookIcon;
        TextView itemBookName;

        public ViewHolder(View itemView) {
            super(itemView);
            itemBookIcon = itemView.findViewById(R.id.item_book_icon);
            itemBookName = itemView.findViewById(R.id.item_book_name);
        }
    }
}
