/*
 * Draws a fixed list of seven rows, each with four toggles for morning, afternoon, evening and
 * night, backed by the shared AppConstants.items list rather than a list owned by the adapter.
 * Binding reads each row's four flags and paints each toggle as selected when its flag is 1 and
 * unselected otherwise; outside mode "f", taps flip the flag in that shared list and repaint only
 * the tapped view. Because state lives in AppConstants.items, other code reading that list sees
 * each tap at once, and the list must hold at least seven entries for every row to bind. After
 * each bind the row's width is posted to the optional TimeSlotListener.
 */
package com.elbedex.wizapp.adapters.timeslot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.preferences.AvailabilitySlots;
import com.elbedex.wizapp.utils.AppConstants;

public class TimeSlotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compared with "f" at bind time; any other value makes the toggles tappable.
     */
    String mode;
    Context context;
    /**
     * May be null; reportWidth checks before calling it.
     */
    private TimeSlotListener listener;

    public TimeSlotAdapter(Context context,String mode,TimeSlotListener listener) {

        this.context = context;
        this.mode=mode;
        this.listener=listener;

    }

    /**
     * Slots 0 to 3 select morning, afternoon, evening or night on the entry at this position. A
     * tap writes 0 when the flag is 1 and 1 for any other value, then sets colour and background
     * straight on the view without notifying the adapter. For example, tapping the afternoon view
     * of row 2 while its afternoon flag is 1 sets it to 0 and shows white text on the unselected
     * background.
     */
    private void bindToggleClick(final TextView textView, final int position, final int slot) {


        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A slot outside 0 to 3 matches no case, so the tap does nothing.
                switch (slot) {

                    case 0:

                        if (AppConstants.items.get(position).getMorning() == 1) {


                            AppConstants.items.get(position).setMorning(0);

                            textView.setTextColor(context.getResources().getColor(R.color.white));
                            textView.setBackground(context.getResources().getDrawable(R.drawable.rounded_rating_unselected));


                        } else {

                            AppConstants.items.get(position).setMorning(1);

                            textView.setTextColor(context.getResources().getColor(R.color.color_selected_country));
                            textView.setBackground(context.getResources().getDrawable(R.drawable.rounded_rating_selected));
                        }


                        break;

                    case 1:


                        if (AppConstants.items.get(position).getAfternoon() == 1) {


                            AppConstants.items.get(position).setAfternoon(0);

                            textView.setTextColor(context.getResources().getColor(R.color.white));
                            textView.setBackground(context.getResources().getDrawable(R.drawable.rounded_rating_unselected));


                        } else {

                            AppConstants.items.get(position).setAfternoon(1);

                            textView.setTextColor(context.getResources().getColor(R.color.color_selected_country));
                            textView.setBackground(context.getResources().getDrawable(R.drawable.rounded_rating_selected));
                        }




                        break;

                    case 2:


                        if (AppConstants.items.get(position).getEvening() == 1) {


                            AppConstants.items.get(position).setEvening(0);

                            textView.setTextColor(context.getResources().getColor(R.color.white));
                            textView.setBackground(context.getResources().getDrawable(R.drawable.rounded_rating_unselected));


                        } else {

                            AppConstants.items.get(position).setEvening(1);

                            textView.setTextColor(context.getResources().getColor(R.color.color_selected_country));
                            textView.setBackground(context.getResources().getDrawable(R.drawable.rounded_rating_selected));
                        }




                        break;

                    case 3:

                        if (AppConstants.items.get(position).getNight() == 1) {


                            AppConstants.items.get(position).setNight(0);

                            textView.setTextColor(context.getResources().getColor(R.color.white));
                            textView.setBackground(context.getResources().getDrawable(R.drawable.rounded_rating_unselected));


                        } else {

                            AppConstants.items.get(position).setNight(1);

                            textView.setTextColor(context.getResources().getColor(R.color.color_selected_country));
                            textView.setBackground(context.getResources().getDrawable(R.drawable.rounded_rating_selected));
                        }




                        break;
                }
            }
        });

    }


    /**
     * Called from a post on the row's layout, so getWidth is read after layout has had a chance to
     * run; a view not yet laid out reports 0.
     */
    private void reportWidth(TimeSlotViewHolder holder, int position) {

        int width = holder.parent.getWidth();

        if(listener!=null){

            listener.onWidthMeasured(position,width);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        TimeSlotViewHolder holder = (TimeSlotViewHolder) viewHolder;

        // Any exception in this block, such as an index past the end of AppConstants.items, is
        // caught and ignored, and the remaining steps of the block are skipped for that row.
        try {

            AvailabilitySlots slots = AppConstants.items.get(position);

            // Each flag repaints its toggle in both states so a recycled row does not keep another
            // row's colours.
            if (slots.getMorning() == 1) {

                holder.morningText.setTextColor(context.getResources().getColor(R.color.color_selected_country));
                holder.morningText.setBackground(context.getResources().getDrawable(R.drawable.rounded_rating_selected));

            } else {

                holder.morningText.setTextColor(context.getResources().getColor(R.color.white));
                holder.morningText.setBackground(context.getResources().getDrawable(R.drawable.rounded_rating_unselected));
            }

            if (slots.getAfternoon() == 1) {

                holder.afternoonText.setTextColor(context.getResources().getColor(R.color.color_selected_country));
                holder.afternoonText.setBackground(context.getResources().getDrawable(R.drawable.rounded_rating_selected));

            } else {

                holder.afternoonText.setTextColor(context.getResources().getColor(R.color.white));
                holder.afternoonText.setBackground(context.getResources().getDrawable(R.drawable.rounded_rating_unselected));
            }

            if (slots.getEvening() == 1) {

                holder.eveningText.setTextColor(context.getResources().getColor(R.color.color_selected_country));
                holder.eveningText.setBackground(context.getResources().getDrawable(R.drawable.rounded_rating_selected));

            } else {

                holder.eveningText.setTextColor(context.getResources().getColor(R.color.white));
                holder.eveningText.setBackground(context.getResources().getDrawable(R.drawable.rounded_rating_unselected));
            }

            if (slots.getNight() == 1) {

                holder.nightText.setTextColor(context.getResources().getColor(R.color.color_selected_country));
                holder.nightText.setBackground(context.getResources().getDrawable(R.drawable.rounded_rating_selected));

            } else {

                holder.nightText.setTextColor(context.getResources().getColor(R.color.white));
                holder.nightText.setBackground(context.getResources().getDrawable(R.drawable.rounded_rating_unselected));
            }

            // In mode "f" the slots are shown read-only
            if(!mode.equals("f")) {

                // The slot numbers 0 to 3 follow the order that bindToggleClick's switch expects.
                bindToggleClick(holder.morningText, position, 0);
                bindToggleClick(holder.afternoonText, position, 1);
                bindToggleClick(holder.eveningText, position, 2);
                bindToggleClick(holder.nightText, position, 3);
            }


         }catch (Exception e){


        }

        // Width is only known after layout, so report it once the row is laid out
        holder.parent.post(()->reportWidth(holder,position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_time_on_boarding, viewGroup, false);

        return new TimeSlotViewHolder(view);
    }

    @Override
    public int getItemCount() {

        // Always seven rows, regardless of the size of AppConstants.items.
        return 7;
    }


    public class TimeSlotViewHolder extends RecyclerView.ViewHolder {

        TextView morningText, afternoonText, eveningText, nightText;

        private RelativeLayout parent;

        public TimeSlotViewHolder(@NonNull View itemView) {

            super(itemView);

            morningText = itemView.findViewById(R.id.tvMorning);
            afternoonText = itemView.findViewById(R.id.tvAfternoon);
            eveningText = itemView.findViewById(R.id.tvEvening);
            nightText = itemView.findViewById(R.id.tvNight);
            // The row container whose width reportWidth measures.
            parent=itemView.findViewById(R.id.rl_parent);
        }
    }

    /**
     * Callback invoked once per bind with the row position and its width in pixels, after the
     * posted layout step.
     */
    public interface TimeSlotListener{

        void onWidthMeasured(int position,int width);
    }
}
