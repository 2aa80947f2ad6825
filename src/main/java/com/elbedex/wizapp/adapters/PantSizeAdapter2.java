/*
 * Presents six toggle buttons for sizes and keeps the chosen ones in sizeSelections, where each
 * value from 0 to 5 is the row position of a selected button. The constructor selects all six and
 * hands that list to AppPreferences. onBindViewHolder picks the enabled or plain icon for each row
 * from list membership. Each click toggles that row's value, updates its icon and hands the list
 * to AppPreferences again. When the list is empty, a tap starts a new list holding only the tapped
 * size.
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

public class PantSizeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The selection set holds row positions rather than sizes in any unit. This class only adds a
     * value after a contains check or into a fresh list, so each value appears at most once.
     */
    List<Integer> sizeSelections = new ArrayList<>();
    /**
     * Placeholder start value. The empty-list tap path overwrites it with the tapped position
     * before it is used.
     */
    int selectedSize = 10;
    int lastSize = 0;
    Context context;
    /**
     * Written to in the constructor and after every click, but never read back in this class.
     */
    AppPreferences sizeStore;

    /**
     * Starts with every position from 0 to 5 selected and passes that list to AppPreferences right
     * away, before any row is bound.
     */
    public PantSizeAdapter2(List<Integer> size, Context context) {
        sizeSelections.add(0);
        sizeSelections.add(1);
        sizeSelections.add(2);
        sizeSelections.add(3);
        sizeSelections.add(4);
        sizeSelections.add(5);
        this.context = context;
        sizeStore = new AppPreferences(context);
        sizeStore.setSelectedSizeList(sizeSelections);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same adapter_pant_size layout. Which size a row shows is decided only
        // by its position in onBindViewHolder.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pant_size, parent, false);
        return new PantSizeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final PantSizeViewHolder viewHolder = (PantSizeViewHolder) holder;
        // The row position doubles as the size value. For example, position 3 shows the
        // extra-large icon in its _enabled form when 3 is in the list and the plain form
        // otherwise. Positions outside 0 to 5 match no case and keep the inflated icon.
        if (sizeSelections != null) {
            switch (position) {
                case 0:
                    if (sizeSelections.contains(0)) {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_smallall_enabled));
                    } else {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_smallall));
                    }
                    break;
                case 1:
                    if (sizeSelections.contains(1)) {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mediumall_enabled));
                    } else {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mediumall));
                    }
                    break;
                case 2:
                    if (sizeSelections.contains(2)) {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_largeall_enabled));
                    } else {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_largeall));
                    }
                    break;
                case 3:
                    if (sizeSelections.contains(3)) {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_extralargeall_enabled));
                    } else {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_extralargeall));
                    }
                    break;
                case 4:
                    if (sizeSelections.contains(4)) {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doubleall_enabled));
                    } else {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doubleall));
                    }
                    break;
                case 5:
                    if (sizeSelections.contains(5)) {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tripleall_enabled));
                    } else {
                        viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tripleall));
                    }
                    break;
            }
        } else {
            // With no list at all, every row gets its plain icon.
            switch (position) {
                case 0:
                    viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_smallall));
                    break;
                case 1:
                    viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mediumall));
                    break;
                case 2:
                    viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_largeall));
                    break;
                case 3:
                    viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_extralargeall));
                    break;
                case 4:
                    viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doubleall));
                    break;
                case 5:
                    viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tripleall));
                    break;
            }
        }


        // The listener keeps the position from this bind. Rows never move because the count is
        // fixed at six, and the next rebind replaces the listener anyway.
        viewHolder.sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle path for a non-empty list. Starting from [0,1,2,3,4,5], tapping row 2
                // removes 2 and shows the plain icon, leaving [0,1,3,4,5]. Tapping it again
                // appends 2, giving [0,1,3,4,5,2], so the order follows the taps.
                if (sizeSelections != null && sizeSelections.size() != 0) {
                    switch (position) {
                        case 0:
                            if (PantSizeAdapter2.this.sizeSelections.contains(0)) {
                                // Boxing the value makes List.remove match by element instead of
                                // by index. With [1,2,0], remove(0) would drop the 1 at index 0,
                                // while remove(new Integer(0)) drops the 0 itself.
                                PantSizeAdapter2.this.sizeSelections.remove(new Integer(0));
                                // Deselecting changes the icon directly on the holder and does not
                                // ask RecyclerView to rebind the row.
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_smallall));
                            } else {
                                PantSizeAdapter2.this.sizeSelections.add(0);
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_smallall_enabled));
                                // Selecting sets the icon and also asks RecyclerView to rebind
                                // this row. onBindViewHolder then reads the list again and picks
                                // the same enabled icon.
                                notifyItemChanged(position);
                            }
                            break;
                        case 1:
                            if (PantSizeAdapter2.this.sizeSelections.contains(1)) {
                                PantSizeAdapter2.this.sizeSelections.remove(new Integer(1));
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mediumall));
                            } else {
                                PantSizeAdapter2.this.sizeSelections.add(1);
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mediumall_enabled));
                                notifyItemChanged(position);
                            }
                            break;
                        case 2:
                            if (PantSizeAdapter2.this.sizeSelections.contains(2)) {
                                PantSizeAdapter2.this.sizeSelections.remove(new Integer(2));
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_largeall));
                            } else {
                                PantSizeAdapter2.this.sizeSelections.add(2);
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_largeall_enabled));
                                notifyItemChanged(position);
                            }
                            break;
                        case 3:
                            if (PantSizeAdapter2.this.sizeSelections.contains(3)) {
                                PantSizeAdapter2.this.sizeSelections.remove(new Integer(3));
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_extralargeall));
                            } else {
                                PantSizeAdapter2.this.sizeSelections.add(3);
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_extralargeall_enabled));
                                notifyItemChanged(position);
                            }
                            break;
                        case 4:
                            if (PantSizeAdapter2.this.sizeSelections.contains(4)) {
                                PantSizeAdapter2.this.sizeSelections.remove(new Integer(4));
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doubleall));
                            } else {
                                PantSizeAdapter2.this.sizeSelections.add(4);
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doubleall_enabled));
                                notifyItemChanged(position);
                            }
                            break;
                        case 5:
                            if (PantSizeAdapter2.this.sizeSelections.contains(5)) {
                                PantSizeAdapter2.this.sizeSelections.remove(new Integer(5));
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tripleall));
                            } else {
                                PantSizeAdapter2.this.sizeSelections.add(5);
                                viewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tripleall_enabled));
                                notifyItemChanged(position);
                            }
                            break;
                    }
                } else {
                    // Nothing selected yet: start a fresh selection with the tapped size
                    switch (position) {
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
                    // A new list replaces the field, so this path also works when the field was
                    // null. For example, after all six sizes are deselected, tapping row 4 gives
                    // [4].
                    PantSizeAdapter2.this.sizeSelections = new ArrayList<>();
                    PantSizeAdapter2.this.sizeSelections.add(selectedSize);
                    notifyItemChanged(position);
                }

                // Runs after either path, so AppPreferences receives the list as it stands after
                // the tap. After the last deselection that is an empty list.
                sizeStore.setSelectedSizeList(sizeSelections);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at six rows, one per size value from 0 to 5, whatever the list holds.
        return 6;
    }

    /**
     * Holds only the ImageButton with id ibsize, because the icon is the whole visible content of
     * a row.
     */
    public class PantSizeViewHolder extends RecyclerView.ViewHolder {

        ImageButton sizeButton;

        public PantSizeViewHolder(@NonNull View v) {
            super(v);
            sizeButton = v.findViewById(R.id.ibsize);
        }
    }
}
