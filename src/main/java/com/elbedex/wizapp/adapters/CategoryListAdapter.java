/*
 * Shows a list of Category objects as rows of a picture and a name in a RecyclerView.
 * onCreateViewHolder inflates a row and caches its two child views in CategoryViewHolder.
 * onBindViewHolder then fills those views from the category at the given position. It builds the
 * picture address from a storage prefix, the category's picture value and a fixed 180 by 180 size
 * suffix.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.Category;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Category> categories;
    private Context context;

    public CategoryListAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        if (categories == null || categories.size() == 0) {
            return 0;
        }
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a CategoryViewHolder.
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        String imageUrl = "https://storage.example/images/" + categories.get(position).getCategoryPic() + "&w=180&h=180";
        viewHolder.picture.setImageURI(Uri.parse(imageUrl));
        viewHolder.name.setText(categories.get(position).getCategoryName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category_item, parent, false);
        return new CategoryViewHolder(v);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView picture;
        TextView name;

        /**
         * Looks up the picture and name views once per inflated row, so binding a recycled row
         * does no view searches.
         */
        public CategoryViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.sdvimagecategory);
            name = itemView.findViewById(R.id.tvcatname);
        }
    }
}
