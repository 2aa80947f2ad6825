/*
 * Shows category names as single-text rows in a RecyclerView, binding getCategoryName of the item
 * at each position.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty default is replaced by the constructor argument, which may be null; getItemCount
     * then reports 0.
     */
    List<Category> categories = new ArrayList<>();
    Context context;
    String heading = "";

    public CategoryAdapter(List<Category> categories, Context context, String heading) {
        this.categories = categories;
        this.context = context;
        this.heading = heading;
    }

    @Override
    public int getItemCount() {
        if (categories == null || categories.size() == 0) {
            return 0;
        } else {
            return categories.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        // Reads by position, so the list must not shrink without a notify call while rows are on
        // screen.
        categoryViewHolder.nameText.setText(categories.get(position).getCategoryName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent for layout params but not attached; RecyclerView adds the
        // row.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category_types, parent, false);
        return new CategoryViewHolder(itemView);
    }


    /**
     * Caches the one text view per row so binding skips findViewById.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tvcategory);

        }
    }
}
