/*
 * Shows six size toggle buttons, where each position 0 to 5 doubles as the size index kept in
 * selectedSizes. All six start selected, and the list is written to AppPreferences at construction
 * and after every tap, so the stored list follows what the buttons show. Binding picks one of two
 * drawable ids per position, depending on whether that position is in the list. A tap toggles that
 * position, and when no position is left selected the next tap starts a fresh list holding only
 * the tapped one.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class PantSizeAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds Integer size indices; contains and remove(Integer) compare by value.
     */
    List<Integer> selectedSizes = new ArrayList<>();
    /**
     * Persists the current selection list at construction and after each tap.
     */
    AppPreferences sizeStore;
    Context context;
    /**
     * selectedSize records the single pick made when the list was empty; its starting value of 10
     * matches none of the six positions.
     */
    int selectedSize = 10, minSize = 0;

    public PantSizeAdapter3(List<Integer> sizes, Context context) {

        // Every size starts selected, so each new adapter overwrites the stored preference with 0
        // to 5.
        selectedSizes.add(0);
        selectedSizes.add(1);
        selectedSizes.add(2);
        selectedSizes.add(3);
        selectedSizes.add(4);
        selectedSizes.add(5);
        this.context = context;
        sizeStore = new AppPreferences(context);
        sizeStore.setSelectedSizeList(selectedSizes);
    }



    // Each position has a selected and an unselected drawable
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SizeViewHolder sizeViewHolder = (SizeViewHolder) holder;

        // With a list, each position binds the first of its two drawable ids when it is in the
        // list and the second otherwise.
        if (selectedSizes != null) {

            switch (position) {
                case 0:
                    // Example: after position 0 is toggled off the list is [1, 2, 3, 4, 5], so
                    // this row binds its second id while the other five bind their first.
                    if (selectedSizes.contains(0)) {
                        sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232224));
                    } else {
                        sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232225));
                    }
                    break;

                case 1:
                    if (selectedSizes.contains(1)) {
                        sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232226));
                    } else {
                        sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232227));
                    }
                    break;
                case 2:
                    if (selectedSizes.contains(2)) {
                        sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232228));
                    } else {
                        sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232229));
                    }
                    break;

                case 3:
                    if (selectedSizes.contains(3)) {
                        sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232230));
                    } else {
                        sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232231));
                    }
                    break;

                case 4:
                    if (selectedSizes.contains(4)) {
                        sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232208));
                    } else {
                        sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232209));
                    }
                    break;
                case 5:
                    if (selectedSizes.contains(5)) {
                        sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232210));
                    } else {
                        sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232211));
                    }
                    break;
            }
        } else {

            // Without a list, each position gets a fixed drawable that does not depend on any
            // selection.
            switch (position) {
                case 0:
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232225));
                    break;
                case 1:
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232225));
                    break;
                case 2:
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232227));
                    break;

                case 3:
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232227));
                    break;

                case 4:
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232229));
                    break;
                case 5:
                    sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232229));
                    break;

            }
        }

        // A new listener is set on every bind. It reads and edits the shared selectedSizes field,
        // not a per-row copy.
        sizeViewHolder.sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A non-empty list toggles the tapped position; once every size has been
                // deselected, the else branch below starts over.
                if (selectedSizes != null && selectedSizes.size() != 0) {

                    switch (position) {
                        case 0:
                            if (selectedSizes.contains(0)) {
                                // Integer.valueOf makes remove take the object overload and delete
                                // the value 0; remove(0) with an int would delete by index
                                // instead.
                                selectedSizes.remove(Integer.valueOf(0));

                                // Removal swaps the image directly without notifying, since the
                                // drawable set here is the one binding would pick for a position
                                // not in the list.
                                sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232225));
                            } else {
                                selectedSizes.add(0);
                                sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232224));
                                // After adding, notifyItemChanged rebinds the row, which redraws
                                // it from the list and sets a fresh listener.
                                notifyItemChanged(position);
                            }
                            break;

                        case 1:
                            if (selectedSizes.contains(1)) {
                                selectedSizes.remove(Integer.valueOf(1));
                                sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232227));
                            } else {
                                selectedSizes.add(1);
                                sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232226));
                                notifyItemChanged(position);
                            }
                            break;
                        case 2:
                            if (selectedSizes.contains(2)) {
                                selectedSizes.remove(Integer.valueOf(2));
                                sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232229));
                            } else {
                                selectedSizes.add(2);
                                sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232228));
                                notifyItemChanged(position);
                            }
                            break;

                        case 3:
                            if (selectedSizes.contains(3)) {
                                selectedSizes.remove(Integer.valueOf(3));
                                sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232231));
                            } else {
                                selectedSizes.add(3);
                                sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232230));
                                notifyItemChanged(position);
                            }
                            break;

                        case 4:
                            if (selectedSizes.contains(4)) {
                                selectedSizes.remove(Integer.valueOf(4));
                                sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232209));
                            } else {
                                selectedSizes.add(4);
                                sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232208));
                                notifyItemChanged(position);
                            }
                            break;
                        case 5:
                            if (selectedSizes.contains(5)) {
                                selectedSizes.remove(Integer.valueOf(5));
                                sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232211));
                            } else {
                                selectedSizes.add(5);
                                sizeViewHolder.sizeButton.setImageDrawable(context.getResources().getDrawable(2131232210));
                                notifyItemChanged(position);
                            }
                            break;

                    }
                } else {
                    // Empty list: the tapped position becomes selectedSize. Example: deselect all
                    // six one by one, then tap position 3, and the list becomes [3].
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

                    // A new list replaces the field, so later taps toggle within this single-item
                    // list as in the branch above.
                    selectedSizes = new ArrayList<>();
                    selectedSizes.add(selectedSize);
                    // The rebind draws the tapped button from the new list.
                    notifyItemChanged(position);
                }
                // Saves after every tap, on both paths, so the preference holds the list the
                // buttons reflect.
                sizeStore.setSelectedSizeList(selectedSizes);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each button row uses the pant size layout and is attached later by RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pant_size, parent, false);
        return new SizeViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Fixed at six to match cases 0 to 5 in binding and in the click handler.
        return 6;
    }

    /**
     * Holds the single image button, found once at inflation.
     */
    public class SizeViewHolder extends RecyclerView.ViewHolder {
        ImageButton sizeButton;

        public SizeViewHolder(View itemView) {
            super(itemView);

            sizeButton = itemView.findViewById(R.id.ibsize);

        }
    }
}
