/*
 * Builds a bottom sheet of tappable text rows. Call builder first, since it creates the Dialog and
 * finds the row container that every other method uses. Then add rows with addSheetItem,
 * optionally set the cancel behaviour, and call show. Tapping any row or the cancel view dismisses
 * the dialog.
 */
package com.cyvelix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.utils.ResourceIDFinder;

/**
 * 底部弹出的选项菜单
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        /**
         * Hex colour strings, parsed with Color.parseColor when a row is added.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private Context context;
    private Dialog dialog;
    private LinearLayout contentLayout;
    /**
     * Counts the rows added so that each gets its own number for its click listener.
     */
    private int itemCount;

    public ActionSheetDialog(Context context) {
        this.context = context;
        ResourceIDFinder.init(context);
    }

    public ActionSheetDialog builder() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResourceIDFinder.getResLayoutID("kf5_toast_view_actionsheet"));
        contentLayout = (LinearLayout) dialog.findViewById(ResourceIDFinder.getResIdID("kf5_lLayout_content"));
        dialog.findViewById(ResourceIDFinder.getResIdID("kf5_txt_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Pins the sheet to the bottom edge at full width, with a height that fits the rows.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The first row added gets 1, the second 2, and so on; the final local lets the click
        // listener see its own number.
        final int which = ++itemCount;
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).getColor()));
        // Converts 14 dp of vertical padding to pixels, 28 on a 2.0-density screen; the cast
        // truncates any fraction.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        item.setPadding(0, padding, 0, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so a null listener only closes the sheet.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        contentLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void show() {
        dialog.show();
    }
}
