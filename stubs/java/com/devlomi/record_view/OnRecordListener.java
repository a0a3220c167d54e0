// Stand-in for RecordView's OnRecordListener (com.devlomi.record_view is served by no registry these
// machines reach).
package com.devlomi.record_view;

public interface OnRecordListener {
    void onStart();

    void onCancel();

    /** recordTime: how long the button was held, in milliseconds. */
    void onFinish(long recordTime);

    void onLessThanSecond();
}
