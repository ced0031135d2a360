package com.daldavel.screenrecored;

import android.content.DialogInterface;
import android.widget.EditText;

class RecordRenameListener implements DialogInterface.OnClickListener {
    final RecordViewActivity activity;
    private final EditText input;

    RecordRenameListener(RecordViewActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes the typed text as is, with no trimming; an empty field still reaches
        // renameFile.
        this.activity.renameFile(this.input.getText().toString());
    }
}
