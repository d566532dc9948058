/*
 * Shows a centered, untitled dialog that lists ChangeValue options in a vertical RecyclerView and
 * reports the confirmed choice to a listener. The constructor stores the items, inflates the
 * layout and sizes the window. It then finds views, builds the list and binds clicks before
 * setting the title. The same list instance backs both the adapter and the confirm lookup, so the
 * adapter's selected index maps straight into it. Cancelling by the close icon or the back key
 * calls the adapter's updateSelectStatus, but confirming does not.
 */
package com.obraren.debugtools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.debugtools.R;
import com.obraren.debugtools.adapter.ChangeItemAdapter;
import com.obraren.debugtools.model.item.ChangeValue;

import java.util.List;

public class SelectDialog extends Dialog {
    /**
     * Kept only so setupList can build the layout manager after construction.
     */
    private Context context;
    private OnSelectListener selectListener;

    private TextView titleView;
    private ImageView closeButton;
    private TextView saveButton;
    private RecyclerView recyclerView;
    private View view;
    private List<ChangeValue> items;
    private ChangeItemAdapter adapter;

    public SelectDialog(Context context, String title, List<ChangeValue> items) {
        super(context, R.style.NormalDialogStyle);
        this.items = items;
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = View.inflate(context, R.layout.dialog_select, null);
        Window window = getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        setContentView(view, params);
        findViews();
        setupList();
        bindClickListeners();
        titleView.setText(title);
    }

    private void setupList() {
        // Unlike the title, the confirm label is fixed here rather than supplied by the caller.
        saveButton.setText("确认");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChangeItemAdapter(items);
        recyclerView.setAdapter(adapter);
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before dismiss, matching what onBackPressed does, so both cancel paths
                // treat the adapter the same way.
                adapter.updateSelectStatus();
                dismiss();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the option at the adapter's selected position in the items list, and the
                // listener must be set before confirm is tapped.
                selectListener.onSelect(items.get(adapter.getSelectPosition()));
                dismiss();
            }
        });
    }

    private void findViews() {
        titleView = view.findViewById(R.id.tv_title);
        closeButton = view.findViewById(R.id.iv_close);
        saveButton = view.findViewById(R.id.tv_save);
        recyclerView = view.findViewById(R.id.rlv_content);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void onBackPressed() {
        // The default handling cancels the dialog when it is cancelable, and the adapter update
        // afterwards mirrors the close button.
        super.onBackPressed();
        if (adapter != null) {
            adapter.updateSelectStatus();
        }
    }

    public interface OnSelectListener {
        void onSelect(ChangeValue value);
    }
}
