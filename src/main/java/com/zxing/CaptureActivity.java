package com.zxing;

import android.os.Bundle;
import android.widget.TextView;

import com.base.BaseActivity;

import org.unionapp.guoye.R;

/**
 * The QR scanner's screen. This device has no camera to scan with, so the screen says so.
 */
public class CaptureActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPlain(R.string.title_capture);
        ((TextView) findViewById(R.id.tv_extras)).setText(R.string.tips_no_camera);
    }
}
