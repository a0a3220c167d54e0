// Stand-in for RecordView's RecordView (com.devlomi.record_view is served by no registry these machines
// reach): the strip shown while recording; it holds the listener its RecordButton reports to.
package com.devlomi.record_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RecordView extends FrameLayout {
    private OnRecordListener onRecordListener;

    public RecordView(Context context) { super(context); }

    public RecordView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setOnRecordListener(OnRecordListener listener) { onRecordListener = listener; }

    OnRecordListener getOnRecordListener() { return onRecordListener; }
}
