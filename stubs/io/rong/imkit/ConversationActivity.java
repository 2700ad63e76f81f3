package io.rong.imkit;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.base.BaseActivity;

import org.unionapp.guoye.R;

/**
 * Stand-in for RongCloud's conversation screen (the chat service cannot be had): a plain screen
 * titled with the other side's name.
 */
public class ConversationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPlain(R.string.title_chat);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(getIntent().getStringExtra("title"));
    }
}
