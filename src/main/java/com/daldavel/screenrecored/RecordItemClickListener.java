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
        // The clicked view must be a LinearLayout holding R.id.list_item_text, or the cast throws.
        // Its text is joined to directory with "/", e.g. "a.mp4" becomes directory + "/a.mp4".
        String fileName = ((TextView) ((LinearLayout) view).findViewById(R.id.list_item_text)).getText().toString();
        this.activity.showFileMenu(this.activity.directory + "/" + fileName);
    }
}
