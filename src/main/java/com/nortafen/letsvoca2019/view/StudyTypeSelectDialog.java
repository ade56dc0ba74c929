/*
 * Shows the study-type selection layout as a dialog whose OK button only dismisses it, while the
 * cancel button is hidden.
 */
package com.nortafen.letsvoca2019.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.nortafen.letsvoca2019.R;

public class StudyTypeSelectDialog extends BaseDialog{
    private Button btn_ok;
    private Button btn_cancel;

    /**
     * The buttons are looked up on mDialog after setContentView, so the layout has to be set
     * before they can be found.
     */
    public StudyTypeSelectDialog(final Context context) {
        super(context);
        setContentView(R.layout.dialog_study_type_select);
        btn_ok = (Button) mDialog.findViewById(R.id.btn_ok);
        btn_cancel = (Button) mDialog.findViewById(R.id.btn_cancel);
        initButton();
    }

    private void initButton(){
        btn_cancel.setVisibility(View.GONE);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
