/*
 * Shows a centered, untitled dialog with a title, one text field, a close icon and a save button,
 * and hands the typed text to a caller-supplied listener. The constructor inflates the layout and
 * sizes the window to its content. It then looks up the views, sets default texts and binds
 * clicks, in that order. Last, it replaces the default title with the given one. Closing discards
 * the text, while saving passes it to the listener and dismisses.
 */
package com.obraren.debugtools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraren.debugtools.R;

public class InputDialog extends Dialog {

    private TextView titleView;
    private ImageView closeButton;
    private EditText contentEdit;
    private TextView saveButton;
    private View view;
    private OnSaveListener saveListener;

    public InputDialog(Context context, String title) {
        super(context, R.style.NormalDialogStyle);
        // The no-title feature has to be requested before setContentView, because Android refuses
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = View.inflate(context, R.layout.dialog_edit_item, null);
        Window window = getWindow();
        // Zero decor padding lets the inflated layout reach the window edges instead of sitting
        // inside the theme's inset.
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        setContentView(view, params);
        // findViews must run before the next two calls, since they dereference the view fields it
        // fills.
        findViews();
        setDefaultTexts();
        bindClickListeners();
        titleView.setText(title);
    }

    private void setDefaultTexts() {
        titleView.setText("默认标题");
        contentEdit.setHint("请输入");
        saveButton.setText("保存");
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnSaveListener must have been called before the user taps save, since the
                // listener is used without a check. The text is read at click time, so an empty
                // field yields an empty string.
                saveListener.onSave(contentEdit.getText().toString());
                dismiss();
            }
        });
    }

    private void findViews() {
        titleView = view.findViewById(R.id.tv_title);
        closeButton = view.findViewById(R.id.iv_close);
        contentEdit = view.findViewById(R.id.et_content);
        saveButton = view.findViewById(R.id.tv_save);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Point screenSize = new Point();
            // From API 17 the real size includes the system bars, while older versions report only
            // the app-usable area. On a 1080-pixel-wide screen the field's max height becomes 540
            // pixels, and if the window service is missing no limit is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wm.getDefaultDisplay().getRealSize(screenSize);
            } else {
                wm.getDefaultDisplay().getSize(screenSize);
            }

            // 输入框最大高度取屏幕宽度的一半
            contentEdit.setMaxHeight(screenSize.x / 2);
        }
    }

    public void setOnSaveListener(OnSaveListener listener) {
        this.saveListener = listener;
    }

    public interface OnSaveListener {
        void onSave(String content);
    }

}
