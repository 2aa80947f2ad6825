/*
 * A five-row version of the size toggle, using the reduced icon set. sizeSelections holds the row
 * positions from 0 to 4 of selected buttons. Each bind picks the _enabled or plain icon by list
 * membership. Each click toggles its value, changes the icon and passes the list to
 * AppPreferences. The constructor begins with all five selected and hands that list over at once.
 * A tap on an empty list appends to the same list object instead of creating a new one.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class ReducedPantSizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Selected row positions. Values are added only after a contains check, so each value appears
     * at most once.
     */
    List<Integer> sizeSelections = new ArrayList<>();
    /**
     * Placeholder value that the empty-list path replaces with the tapped position before adding
     * it.
     */
    int selectedSize = 10;
    int lastSize = 0;
    Context context;
    /**
     * Receives the list in the constructor and after every click, and is not read back here.
     */
    AppPreferences sizeStore;

    /**
     * Selects positions 0 to 4 and passes the list to AppPreferences before any row is bound.
     */
    public ReducedPantSizeAdapter(List<Integer> size, Context context) {
        sizeSelections.add(0);
        sizeSelections.add(1);
        sizeSelections.add(2);
        sizeSelections.add(3);
        sizeSelections.add(4);
        this.context = context;
        sizeStore = new AppPreferences(context);
        sizeStore.setSelectedSizeList(sizeSelections);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Shares the adapter_pant_size row layout; only the chosen drawables differ per position.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pant_size, parent, false);
        return new ReducedPantSizeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ReducedPantSizeViewHolder viewHolder = (ReducedPantSizeViewHolder) holder;
        // Position and size value are the same number. For example, row 1 shows the medium reduced
        // icon in its _enabled form when 1 is in the list and the plain form otherwise. Any other
        // position leaves the inflated icon.
        if (sizeSelections != null) {
            switch (position) {
                case 0:
                    if (sizeSelections.contains(0)) {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_smallreduced_enabled));
                    } else {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_smallreduced));
                    }
                    break;
                case 1:
                    if (sizeSelections.contains(1)) {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mediumreduced_enabled));
                    } else {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mediumreduced));
                    }
                    break;
                case 2:
                    if (sizeSelections.contains(2)) {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_largereduced_enabled));
                    } else {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_largereduced));
                    }
                    break;
                case 3:
                    if (sizeSelections.contains(3)) {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_extralargereduced_enabled));
                    } else {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_extralargereduced));
                    }
                    break;
                case 4:
                    if (sizeSelections.contains(4)) {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doublereduced_enabled));
                    } else {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doublereduced));
                    }
                    break;
            }
        } else {
            // Without a list, each of the five rows shows its plain reduced icon.
            switch (position) {
                case 0:
                    viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_smallreduced));
                    break;
                case 1:
                    viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mediumreduced));
                    break;
                case 2:
                    viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_largereduced));
                    break;
                case 3:
                    viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_extralargereduced));
                    break;
                case 4:
                    viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doublereduced));
                    break;
            }
        }


        // Uses the position from this bind. With a fixed count of five, rows keep their positions,
        // and a rebind installs a fresh listener.
        viewHolder.sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle path for a non-empty list. Starting from [0,1,2,3,4], tapping row 4 gives
                // [0,1,2,3] with the plain icon. Tapping it again gives [0,1,2,3,4] with the
                // enabled icon.
                if (sizeSelections != null && sizeSelections.size() != 0) {
                    switch (position) {
                        case 0:
                            if (ReducedPantSizeAdapter.this.sizeSelections.contains(0)) {
                                // Passing an Integer object selects List.remove(Object), which
                                // removes the matching value. remove(int) would instead remove
                                // whatever sits at that index.
                                ReducedPantSizeAdapter.this.sizeSelections.remove(new Integer(0));
                                // Deselecting swaps the icon on the holder only, with no rebind
                                // request.
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_smallreduced));
                            } else {
                                ReducedPantSizeAdapter.this.sizeSelections.add(0);
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_smallreduced_enabled));
                                // Selecting swaps the icon and also requests a rebind, which
                                // re-reads the list and shows the same enabled icon.
                                notifyItemChanged(position);
                            }
                            break;
                        case 1:
                            if (ReducedPantSizeAdapter.this.sizeSelections.contains(1)) {
                                ReducedPantSizeAdapter.this.sizeSelections.remove(new Integer(1));
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mediumreduced));
                            } else {
                                ReducedPantSizeAdapter.this.sizeSelections.add(1);
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mediumreduced_enabled));
                                notifyItemChanged(position);
                            }
                            break;
                        case 2:
                            if (ReducedPantSizeAdapter.this.sizeSelections.contains(2)) {
                                ReducedPantSizeAdapter.this.sizeSelections.remove(new Integer(2));
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_largereduced));
                            } else {
                                ReducedPantSizeAdapter.this.sizeSelections.add(2);
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_largereduced_enabled));
                                notifyItemChanged(position);
                            }
                            break;
                        case 3:
                            if (ReducedPantSizeAdapter.this.sizeSelections.contains(3)) {
                                ReducedPantSizeAdapter.this.sizeSelections.remove(new Integer(3));
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_extralargereduced));
                            } else {
                                ReducedPantSizeAdapter.this.sizeSelections.add(3);
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_extralargereduced_enabled));
                                notifyItemChanged(position);
                            }
                            break;
                        case 4:
                            if (ReducedPantSizeAdapter.this.sizeSelections.contains(4)) {
                                ReducedPantSizeAdapter.this.sizeSelections.remove(new Integer(4));
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doublereduced));
                            } else {
                                ReducedPantSizeAdapter.this.sizeSelections.add(4);
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doublereduced_enabled));
                                notifyItemChanged(position);
                            }
                            break;
                    }
                } else {
                    // Nothing selected yet: add the tapped size to the selection
                    switch (position) {
                        // selectedSize starts at 10, but each tap position from 0 to 4 overwrites
                        // it before it is added.
                        case 0:
                            selectedSize = 0;
                            break;
                        case 1:
                            selectedSize = 1;
                            break;
                        case 2:
                            selectedSize = 2;
                            break;
                        case 3:
                            selectedSize = 3;
                            break;
                        case 4:
                            selectedSize = 4;
                            break;
                        case 5:
                            selectedSize = 5;
                            break;
                    }
                    // Appends to the existing list object rather than making a new one. For
                    // example, after rows 0 to 4 are all deselected the list is [], and tapping
                    // row 1 leaves it [1].
                    ReducedPantSizeAdapter.this.sizeSelections.add(selectedSize);
                    notifyItemChanged(position);
                }

                // Runs after both paths, so AppPreferences gets the post-tap list, which is empty
                // once the last size is deselected.
                sizeStore.setSelectedSizeList(sizeSelections);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always five rows, independent of how many sizes are selected.
        return 5;
    }

    /**
     * Caches the single ImageButton with id ibsize that each row displays.
     */
    public class ReducedPantSizeViewHolder extends RecyclerView.ViewHolder {

        ImageButton sizeButton;

        public ReducedPantSizeViewHolder(@NonNull View v) {
            super(v);
            sizeButton = v.findViewById(R.id.ibsize);
        }
    }
}
