/*
 * A checkable dialog row: initView inflates a layout holding a check box and a text label into
 * this cell, passes the check box to the parent's setCompoundButton and enables
 * setCheckOnCellClick, and setText later writes to the label.
 */
package com.hello.hello.helpers.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hello.application.R;
import com.hello.hello.helpers.cells.CheckableCell;

public class CheckDialogView extends CheckableCell
{
    public static String TAG = CheckDialogView.class.getSimpleName();
    private TextView textView;

    public CheckDialogView(Context context)
    {
        super(context);
        initView();
    }

    private void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.check_dialog_view, this);
        CheckBox checkBox = (CheckBox) findViewById(R.id.check_dialog_view_check_box);
        textView = (TextView) findViewById(R.id.check_dialog_view_text);
        setCompoundButton(checkBox);
        setCheckOnCellClick(true);
    }

    /**
     * Uses the label found in initView, so it works from construction onward.
     */
    public void setText(String text)
    {
        textView.setText(text);
    }
}
