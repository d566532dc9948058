/*
 * Shows a list of ChangeValue options as radio rows, with exactly one row checked. The adapter
 * keeps only a position. updateSelectStatus derives that position from the values' selected flags.
 * A tap moves it and redraws every row, but leaves the flags untouched. A caller reads
 * getSelectPosition to learn the pending choice.
 */
package com.obraren.debugtools.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.debugtools.R;
import com.obraren.debugtools.model.item.ChangeValue;

import java.util.List;

/**
 * One radio row per ChangeValue. A tap moves the highlighted position; the selected flags of the
 * values stay the last committed choice, which updateSelectStatus goes back to.
 */
public class ChangeItemAdapter extends RecyclerView.Adapter<ChangeItemAdapter.Holder> {

    private final List<ChangeValue> items;
    /**
     * The index of the checked row. With an empty list it is still 0, although no row exists.
     */
    private int selectPosition;

    public ChangeItemAdapter(List<ChangeValue> items) {
        this.items = items;
        // Runs from the constructor so that the first bind already checks the flagged value.
        updateSelectStatus();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Highlights the first value flagged selected again, or the first value when none is.
     */
    public void updateSelectStatus() {
        selectPosition = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                // The break keeps the first flagged value when several are flagged; for example,
                // flags false, true, true give position 1.
                selectPosition = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_change_value, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RadioButton row = (RadioButton) holder.itemView;
        row.setText(items.get(position).getLabel());
        // Rows are recycled, so every bind sets the checked state explicitly; otherwise a reused
        // row could keep an old check.
        row.setChecked(position == selectPosition);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition = position;
                // The full refresh rebinds the previously checked row too, and that rebind is what
                // clears its check.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
