// Stand-in for RecordView's RecordButton (com.devlomi.record_view is served by no registry these machines
// reach): hold to record. Press: onStart; release: onLessThanSecond when held under a second, else
// onFinish(held ms); sliding left over a third of the parent's width: onCancel.
package com.devlomi.record_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;

public class RecordButton extends AppCompatImageView {
    private RecordView recordView;
    private long downTime;
    private float downX;
    private boolean done = true;

    public RecordButton(Context context) { super(context); }

    public RecordButton(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setRecordView(RecordView recordView) { this.recordView = recordView; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        OnRecordListener listener = recordView == null ? null : recordView.getOnRecordListener();
        if (listener == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTime = event.getEventTime();
                downX = event.getRawX();
                done = false;
                listener.onStart();
                break;
            case MotionEvent.ACTION_MOVE:
                int width = getParent() instanceof View ? ((View) getParent()).getWidth() : 0;
                if (width == 0) width = getResources().getDisplayMetrics().widthPixels;
                if (!done && downX - event.getRawX() > width / 3f) {
                    done = true;
                    listener.onCancel();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (done) break;
                done = true;
                long held = event.getEventTime() - downTime;
                if (held < 1000) listener.onLessThanSecond();
                else listener.onFinish(held);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!done) listener.onCancel();
                done = true;
                break;
        }
        return true;
    }
}
