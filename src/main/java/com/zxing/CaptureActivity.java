/*
 * Screen shown in place of a QR scanner: it sets up a plain screen titled title_capture and fills
 * its extras text with a notice that no camera is available.
 */
package com.zxing;

import android.os.Bundle;
import android.widget.TextView;

import com.base.BaseActivity;

import org.unionapp.guoye.R;

/**
 * The QR scanner's screen. It offers no scanning and says that no camera is available.
 */
public class CaptureActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPlain(R.string.title_capture);
        ((TextView) findViewById(R.id.tv_extras)).setText(R.string.tips_no_camera);
    }
}
