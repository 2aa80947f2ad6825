/*
 * Shows one day's column of time-slot dots. Unless mode is "view", it lets the user select a range
 * with two taps, or clear a stored range with one tap on a selected dot. Taps update both the
 * items list used for drawing and this day's entry in the shared static
 * CoachAvailabilityFragment.weeklySlots, where each PositionSelection holds one range as a list of
 * index strings. startPos and endPos carry the pending taps between clicks; after the second tap
 * the range is stored, earlier ranges starting inside it are dropped, and both are reset to null.
 * selectedIndex marks the range end, whose line is drawn unselected.
 */
package com.elbedex.wizapp.schedule.adapters;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.fragments.coach.CoachAvailabilityFragment;
import com.elbedex.wizapp.models.PositionSelection;
import com.elbedex.wizapp.models.PageIndicatorItem;

import java.util.ArrayList;
import java.util.List;

public class DotAdapter extends RecyclerView.Adapter<DotAdapter.DotViewHolder> {
    /**
     * Drawing models shared by reference with whoever built this adapter; items.set replaces
     * entries in that same list.
     */
    private List<PageIndicatorItem> items=new ArrayList<>();
    private Context context;
    private Vibrator vibrator;
    /**
     * 0 and 1 pick the first two colour sets, and any other value picks the third.
     */
    int dotStyle = 0;
    /**
     * Index into weeklySlots that selects this day's list of stored ranges.
     */
    int dayIndex = -1; // 0 - Sunday

    /**
     * First tap of a range in progress; null while no range is pending.
     */
    private Integer startPos;
    /**
     * Second tap; it is only set while startPos is set, and both are cleared once the range is
     * stored.
     */
    private Integer endPos;

    /**
     * Position whose connecting line is drawn unselected even though the dot is selected. It is
     * set to the upper end after each new range, and the initial -1 matches no position.
     */
    private Integer selectedIndex = -1;

    String mode = "";

    public DotAdapter(Context context, List<PageIndicatorItem> items, int dotStyle, int dayPos, String mode) {
        this.context=context;
        this.items=items;
        this.dotStyle = dotStyle;
        this.dayIndex = dayPos;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.mode = mode;
    }
    @Override
    public DotViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view1 = LayoutInflater.from(context).inflate(R.layout.adapter_dot,viewGroup,false);
        DotViewHolder dotViewHolder = new DotViewHolder(view1);
        return dotViewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    public void setSelectedIndex(Integer selectedIndex)
    {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull DotViewHolder dotViewHolder, int position)
    {
        // Selected dots show their coloured drawable and line, except at selectedIndex, where the
        // line is forced to the unselected drawable so it stops at the range end.
        if(items.get(position).isSelected())
        {
            dotViewHolder.dotImage.setImageDrawable(items.get(position).getSelectedDot());
            if(position == selectedIndex)
                dotViewHolder.lineView.setBackground(context.getResources().getDrawable(R.drawable.view_line_unselected));
            else
                dotViewHolder.lineView.setBackground(items.get(position).getViewLine());
        }
        else
        {
            dotViewHolder.dotImage.setImageDrawable(items.get(position).getUnSelectedDot());
            dotViewHolder.lineView.setBackground(items.get(position).getViewLine());
        }
        // In "view" mode the listener is empty, so taps change nothing.
        if (mode.equals("view")) {
            dotViewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }else{
            dotViewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on a selected dot clears ranges; a tap on an unselected dot builds
                    // one.
                    if(items.get(position).isSelected())
                    {
                        // tapping a selected dot clears the whole range it belongs to
                        for (int i = 0; i < CoachAvailabilityFragment.weeklySlots.get(dayIndex).size(); i++)
                        {

                            // Each stored range containing the tapped position has all its indices
                            // reset to unselected models and redrawn, and is then removed. For
                            // example, tapping dot 4 while ["3","4","5"] is stored resets dots 3,
                            // 4 and 5.
                            if (CoachAvailabilityFragment.weeklySlots.get(dayIndex).get(i).getSelectedPos().contains(String.valueOf(position))) {

                                for (int j = 0; j < CoachAvailabilityFragment.weeklySlots.get(dayIndex).get(i).getSelectedPos().size(); j++) {

                                    PageIndicatorItem model = new PageIndicatorItem();
                                    model.setSelected(false);
                                    if (dotStyle == 0)
                                        model.setSelectedDot(context.getResources().getDrawable(R.drawable.table_temp_color1));
                                    else if (dotStyle == 1)
                                        model.setSelectedDot(context.getResources().getDrawable(R.drawable.table_temp_color2));
                                    else
                                        model.setSelectedDot(context.getResources().getDrawable(R.drawable.table_temp_color3));
                                    model.setUnSelectedDot(context.getResources().getDrawable(R.drawable.unselectedtime));
                                    model.setViewLine(context.getResources().getDrawable(R.drawable.view_line_unselected));
                                    // Stored indices are strings, so they are parsed back to list
                                    // positions.
                                    int index = Integer.parseInt(CoachAvailabilityFragment.weeklySlots.get(dayIndex).get(i).getSelectedPos().get(j));
                                    items.set(index, model);
                                    notifyItemChanged(index);
                                }
                                CoachAvailabilityFragment.weeklySlots.get(dayIndex).remove(i);
                            }
                        }
                    }
                    else
                    {
                        // First tap: remember it and show the dot selected at once, with a 20 ms
                        // vibration. Its line stays unselected because the range has no extent
                        // yet.
                        if(startPos == null)
                        {
                            startPos = position;
                            vibrator.vibrate(20);
                            PageIndicatorItem model = new PageIndicatorItem();
                            model.setSelected(true);
                            if(dotStyle == 0)
                                model.setSelectedDot(context.getResources().getDrawable(R.drawable.table_temp_color1));
                            else if(dotStyle == 1)
                                model.setSelectedDot(context.getResources().getDrawable(R.drawable.table_temp_color2));
                            else
                                model.setSelectedDot(context.getResources().getDrawable(R.drawable.table_temp_color3));
                            model.setUnSelectedDot(context.getResources().getDrawable(R.drawable.unselectedtime));
                            model.setViewLine(context.getResources().getDrawable(R.drawable.view_line_unselected));
                            items.set(startPos, model);
                            notifyItemChanged(startPos);
                        }
                        else if(endPos == null)
                        {
                            // Second tap on an unselected dot; it may lie above or below startPos.
                            endPos = position;
                            vibrator.vibrate(20);
                        }

                        if(endPos != null)
                        {
                            if(startPos < endPos)
                            {
                                // Ascending taps: every index from startPos to endPos inclusive
                                // becomes selected, with the style's line, and its string is
                                // collected. For example, taps on 2 then 5 give selPos
                                // ["2","3","4","5"].
                                List<String> selPos = new ArrayList<>();
                                for(int i = 0; i< items.size(); i++)
                                {
                                    if(i>=startPos && i<=endPos)
                                    {
                                        PageIndicatorItem model = new PageIndicatorItem();
                                        model.setSelected(true);
                                        if(dotStyle == 0)
                                        {
                                            model.setSelectedDot(context.getResources().getDrawable(R.drawable.table_temp_color1));
                                            model.setViewLine(context.getResources().getDrawable(R.drawable.view_line_selected));
                                        }
                                        else if(dotStyle == 1)
                                        {
                                            model.setSelectedDot(context.getResources().getDrawable(R.drawable.table_temp_color2));
                                            model.setViewLine(context.getResources().getDrawable(R.drawable.view_line_2));
                                        }
                                        else
                                        {
                                            model.setSelectedDot(context.getResources().getDrawable(R.drawable.table_temp_color3));
                                            model.setViewLine(context.getResources().getDrawable(R.drawable.view_line_3));
                                        }

                                        model.setUnSelectedDot(context.getResources().getDrawable(R.drawable.unselectedtime));
                                        items.set(i, model);
                                        selPos.add(String.valueOf(i));
                                    }
                                }
                                // Inclusive count. For taps 2 and 5, diff is 4, so positions 2 to
                                // 5 are redrawn.
                                int diff = endPos-startPos+1;
                                notifyItemRangeChanged(startPos, diff);
                                // Drawing the end dot's line as unselected stops the range's line
                                // at its last dot.
                                setSelectedIndex(endPos);
                                // Drops stored ranges whose first index lies inside the new range.
                                // The i-- re-checks the entry that moved into slot i, and break
                                // stops after one removal per entry. For example, with new range
                                // 2..5, a stored ["3","4"] is removed, while ["1","2","3"] starts
                                // at 1 and is kept.
                                if (CoachAvailabilityFragment.weeklySlots.get(dayIndex).size() != 0 && selPos.size() != 0) {
                                    for (int i = 0; i < CoachAvailabilityFragment.weeklySlots.get(dayIndex).size(); i++) {
                                        for (int j = 0; j < selPos.size(); j++) {
                                            if (CoachAvailabilityFragment.weeklySlots.get(dayIndex).get(i).getSelectedPos() != null && CoachAvailabilityFragment.weeklySlots.get(dayIndex).get(i).getSelectedPos().size() != 0 && selPos.get(j).equals(CoachAvailabilityFragment.weeklySlots.get(dayIndex).get(i).getSelectedPos().get(0))) {
                                                CoachAvailabilityFragment.weeklySlots.get(dayIndex).remove(i);
                                                i--;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The new range is appended after pruning, so it does not prune
                                // itself.
                                PositionSelection posSel = new PositionSelection();
                                posSel.setSelectedPos(selPos);
                                CoachAvailabilityFragment.weeklySlots.get(dayIndex).add(posSel);
                                Log.e("msg", "check");
                            }
                            else if(startPos > endPos)
                            {
                                // Descending taps, for example 5 then 2, select 2 to 5 in the same
                                // way. selPos stays ascending because the loop counts up, which
                                // keeps the last entry as the range end for loadDots.
                                List<String> selPos = new ArrayList<>();
                                for(int i = 0; i< items.size(); i++)
                                {
                                    if(i<=startPos && i>=endPos)
                                    {
                                        PageIndicatorItem model = new PageIndicatorItem();
                                        model.setSelected(true);
                                        if(dotStyle==0)
                                        {
                                            model.setSelectedDot(context.getResources().getDrawable(R.drawable.table_temp_color1));
                                            model.setViewLine(context.getResources().getDrawable(R.drawable.view_line_selected));
                                        }
                                        else if(dotStyle == 1)
                                        {
                                            model.setSelectedDot(context.getResources().getDrawable(R.drawable.table_temp_color2));
                                            model.setViewLine(context.getResources().getDrawable(R.drawable.view_line_2));
                                        }
                                        else
                                        {
                                            model.setSelectedDot(context.getResources().getDrawable(R.drawable.table_temp_color3));
                                            model.setViewLine(context.getResources().getDrawable(R.drawable.view_line_3));
                                        }
                                        model.setUnSelectedDot(context.getResources().getDrawable(R.drawable.unselectedtime));
                                        items.set(i, model);
                                        selPos.add(String.valueOf(i));
                                    }
                                }
                                // The refresh starts at endPos, the lower index, and selectedIndex
                                // becomes startPos, the upper end.
                                int diff = startPos-endPos+1;
                                notifyItemRangeChanged(endPos, diff);
                                setSelectedIndex(startPos);
                                PositionSelection posSel = new PositionSelection();
                                posSel.setSelectedPos(selPos);
                                // Same pruning as the ascending case: stored ranges whose first
                                // index falls inside the new one are removed before it is added.
                                if (CoachAvailabilityFragment.weeklySlots.get(dayIndex).size() != 0 && selPos.size() != 0) {
                                    for (int i = 0; i < CoachAvailabilityFragment.weeklySlots.get(dayIndex).size(); i++) {
                                        for (int j = 0; j < selPos.size(); j++) {
                                            if (CoachAvailabilityFragment.weeklySlots.get(dayIndex).get(i).getSelectedPos() != null && CoachAvailabilityFragment.weeklySlots.get(dayIndex).get(i).getSelectedPos().size() != 0 && selPos.get(j).equals(CoachAvailabilityFragment.weeklySlots.get(dayIndex).get(i).getSelectedPos().get(0))) {
                                                CoachAvailabilityFragment.weeklySlots.get(dayIndex).remove(i);
                                                i--;
                                                break;
                                            }
                                        }
                                    }
                                }
                                CoachAvailabilityFragment.weeklySlots.get(dayIndex).add(posSel);
                            }
                            // Clearing both ends makes the next tap on an unselected dot start a
                            // new range.
                            startPos = null;
                            endPos = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class DotViewHolder extends RecyclerView.ViewHolder {
        private ImageView dotImage;
        private View lineView;
        private RelativeLayout layoutItem;
        public DotViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutItem = (RelativeLayout) itemView.findViewById(R.id.layoutItem);
            dotImage = itemView.findViewById(R.id.imgViewDot);
            lineView = itemView.findViewById(R.id.viewLine);
        }
    }
}
