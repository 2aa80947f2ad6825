/*
 * Shows the shared KycFragment.formFields list as an editable form with one row per field. Typed
 * text is copied into enteredValues by position, so it outlives view recycling. Each bind restores
 * that text, shows a heading where the field type changes, and attaches a focus handler: a date
 * picker for key "date", the gender dialog for "legal_entity.gender", and none for other keys.
 * Dialog choices go to the input and to formFields. validateAndSave later copies the trimmed
 * entries into formFields and runs the callback once every field has text.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.fragments.coach.KycFragment;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.VoidCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class KycFieldsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each holder is added once, when first bound. validateAndSave finds the holder showing a
     * field by the position it is bound to.
     */
    List<KycViewHolder> holders = new ArrayList<>();
    /**
     * Holds text by adapter position and is written only by the holders' text watcher.
     * validateAndSave reads from here, not from the views, so a field whose row is off screen
     * still counts. A position with no entry reads as the empty string.
     */
    private final SparseArray<String> enteredValues = new SparseArray<>();
    /**
     * Used for dialogs, strings and hiding the keyboard. GenderFocusListener and the gender click
     * handlers read it directly.
     */
    Activity activity;
    /**
     * The last accepted date, as two-digit day, two-digit month and four-digit year joined by
     * hyphens. Only the picker callback writes it.
     */
    String lastDate = "";
    /**
     * Called with no arguments by validateAndSave, and only after every field was found filled.
     */
    private VoidCallback callback;

    public KycFieldsAdapter(Activity activity, VoidCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Walks the fields in order and stops at the first empty one, setting the field name as its
     * error. Values before that field are already written back. The callback runs only when every
     * field has text; with no holders nothing happens.
     */
    public void validateAndSave() {

        if (holders != null && holders.size() != 0) {

            // The loop runs over formFields, not holders, so a field that was never bound has no
            // entry and stops validation as empty.
            for (int i = 0; i < KycFragment.formFields.size(); i++) {

                // Whitespace-only input counts as empty, and the trimmed text is what gets saved.
                String value = enteredValues.get(i, "").trim();

                if (value.equals("")) {
                    // If the empty field's row is on screen, the error appears on its input. If
                    // not, a message with the field name is shown.
                    KycViewHolder viewHolder = findHolder(i);
                    if (viewHolder != null) {
                        viewHolder.valueField.setError(KycFragment.formFields.get(i).getName());
                    } else {
                        AppUtils.showMessage(activity, KycFragment.formFields.get(i).getName());
                    }
                    return;
                } else {
                    KycFragment.formFields.get(i).setValue(value);
                }
            }

            callback.onAction();
        }
    }

    /**
     * Returns the holder that currently shows the given position, or null. Both positions must
     * match: boundPosition alone can be stale after recycling, and getAdapterPosition rules out a
     * holder whose layout position RecyclerView no longer agrees with.
     */
    private KycViewHolder findHolder(int position) {
        for (KycViewHolder h : holders) {
            if (h.boundPosition == position && h.getAdapterPosition() == position) {
                return h;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // No form list means an empty form.
        return KycFragment.formFields != null ? KycFragment.formFields.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final KycViewHolder viewHolder = (KycViewHolder) holder;

        // Holders are rebound many times, so the check keeps each one in the list only once. The
        // list grows only as new holders are created.
        if (!holders.contains(viewHolder)) {
            holders.add(viewHolder);
        }
        // This must be set before the setText below, because setText fires the watcher. Set later,
        // the restored text would be stored under the holder's previous position and overwrite
        // that field's entry.
        viewHolder.boundPosition = position;
        viewHolder.valueField.setText(enteredValues.get(position, ""));

        viewHolder.title.setText(KycFragment.formFields.get(position).getName());
        viewHolder.valueField.setHint(KycFragment.formFields.get(position).getName());

        // A heading appears at the first row and wherever a field's type differs from the previous
        // one. Types A, A, B give headings on rows 0 and 2 only.
        if (position == 0) {
            viewHolder.heading.setText(KycFragment.formFields.get(position).getType());
            viewHolder.heading.setVisibility(View.VISIBLE);
        } else {
            if (!KycFragment.formFields.get(position).getType().equals(KycFragment.formFields.get((position - 1)).getType())) {
                viewHolder.heading.setText(KycFragment.formFields.get(position).getType());
                viewHolder.heading.setVisibility(View.VISIBLE);
            } else {
                viewHolder.heading.setVisibility(View.GONE);
            }
        }

        // The last row's keyboard shows a Done action instead of moving to another field.
        if (position == KycFragment.formFields.size() - 1) {
            viewHolder.valueField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        // A new calendar and date dialog are built on every bind. The picker opens on today's
        // month and day, 13 years back.
        final Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR) - 13;
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog dialog = new DatePickerDialog(this.activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                Calendar currDate = Calendar.getInstance();
                int iYear = currDate.get(Calendar.YEAR);
                int iMonth = currDate.get(Calendar.MONTH);
                int iDay = currDate.get(Calendar.DAY_OF_MONTH);

                Calendar c = Calendar.getInstance();
                int aMonth = c.get(Calendar.MONTH);
                int aYear = c.get(Calendar.YEAR);
                int aDay = c.get(Calendar.DATE);

                // The "00" pattern pads to two digits. With month + 1 turning Calendar's
                // zero-based month into the usual number, day 5 of month index 2 becomes "05-03-"
                // followed by the year.
                DecimalFormat df = new DecimalFormat("00");

                // Days up to today are accepted. A later month in the current year, a later day in
                // the current month, or any later year shows the invalid-date message and changes
                // nothing.
                if (year < aYear) {
                    //some of middle years years
                    lastDate = df.format(dayOfMonth) + "-" + df.format(month + 1) + "-" + year;
                    viewHolder.valueField.setText(lastDate);
                    KycFragment.formFields.get(position).setValue(lastDate);

                } else if (year == aYear) {
                    //Current year

                    //Month is before the current one.
                    if (month + 1 < aMonth + 1) {

                        lastDate = df.format(dayOfMonth) + "-" + df.format((month + 1)) + "-" + year;
                        viewHolder.valueField.setText(lastDate);
                        KycFragment.formFields.get(position).setValue(lastDate);

                    }
                    else if ((month + 1) == aMonth + 1) {
                        // current month and till now selected dates are allowed
                        if (dayOfMonth <= aDay) {
                            lastDate = df.format(dayOfMonth) + "-" + df.format((month + 1)) + "-" + year;
                            viewHolder.valueField.setText(lastDate);
                            KycFragment.formFields.get(position).setValue(lastDate);
                        } else {
                            AppUtils.showMessage(activity, activity.getString(R.string.invalid_date_of_birth));
                        }
                    }
                    else {
                        //year matched, but month is more than current. No date is valid
                        AppUtils.showMessage(activity, activity.getString(R.string.invalid_date_of_birth));
                    }
                }
                else {
                    //more than current year. None are valid
                    AppUtils.showMessage(activity, activity.getString(R.string.invalid_date_of_birth));
                }
            }
        }, yy, mm, dd);

        // 13 year
        long year13InMilliseconds = 410240376000L;
        // Limits the picker's selectable days to now minus the span above. The callback's own
        // checks reject only days after today.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - Long.parseLong("" + year13InMilliseconds));

        // Every branch sets the focus listener, including clearing it, because a recycled holder
        // keeps whatever listener its previous field had.
        if (KycFragment.formFields.get(position).getKey().equals("date")) {
            viewHolder.valueField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {

                        // Clearing focus lets the next tap refocus the field and reopen the
                        // picker. The keyboard is hidden because the value comes from the dialog.
                        viewHolder.valueField.clearFocus();
                        AppUtils.hideKeyboard(activity);

                        dialog.show();
                    }
                }
            });
        } else if (KycFragment.formFields.get(position).getKey().equals("legal_entity.gender")) {
            viewHolder.valueField.setOnFocusChangeListener(new GenderFocusListener(this, viewHolder, position));
        } else {
            viewHolder.valueField.setOnFocusChangeListener(null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_kyc_fields, parent, false);
        return new KycViewHolder(v);
    }

    public class KycViewHolder extends RecyclerView.ViewHolder {

        TextView heading, title;
        EditText valueField;
        /**
         * Stays NO_POSITION until the first bind, so the watcher ignores any text change made
         * before then.
         */
        int boundPosition = RecyclerView.NO_POSITION;

        public KycViewHolder(@NonNull View itemView) {
            super(itemView);
            heading = itemView.findViewById(R.id.tvHeading);
            title = itemView.findViewById(R.id.tvTitle);
            valueField = itemView.findViewById(R.id.etValue);
            valueField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The text is stored under the position the holder is bound to when the change
                    // happens, including changes made by setText from dialogs and from binding.
                    if (boundPosition != RecyclerView.NO_POSITION) {
                        enteredValues.put(boundPosition, s.toString());
                    }
                }
            });
        }
    }
}
