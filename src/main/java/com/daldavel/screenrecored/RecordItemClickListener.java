package com.daldavel.screenrecored;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class RecordItemClickListener implements View.OnClickListener {
    final RecordViewActivity activity;

    RecordItemClickListener(RecordViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.selectedView = view;
        // The clicked view must be a LinearLayout holding R.id.filename, or the cast throws. Its
        // text is joined to recordDir with "/", e.g. "a.mp4" becomes recordDir + "/a.mp4".
        String fileAbsolutePath = ((TextView) ((LinearLayout) view).findViewById(R.id.filename)).getText().toString();
        this.activity.onRecordSelected(this.activity.recordDir + "/" + fileAbsolutePath);
    }
}
