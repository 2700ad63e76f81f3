/*
 * Shows every key of EmojiUtil.KEYS plus a trailing delete cell in a seven-column grid, and passes
 * a tapped cell's key to the listener given to initView. Each cell is a new TextView showing
 * either the key run through EmojiUtil.replaceEmoticons or the delete string. The grid stays empty
 * until initView runs, because the adapter is set only there.
 */
package com.custom.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.common.CommonUntil;
import com.common.EmojiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.unionapp.guoye.R;

/**
 * A grid of the emoticons and a delete key; a pick reports the emoticon's key, or "/DEL".
 */
public class ChooseEmoticonView extends GridView {
    public static final String DEL = "/DEL";

    public interface IEmojiSelectedListener {
        void onEmojiSelected(String key);
    }

    public ChooseEmoticonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(final IEmojiSelectedListener listener) {
        // The keys are copied into an ArrayList because the list from Arrays.asList has a fixed
        // size and would reject the add below.
        final List<String> keys = new ArrayList<>(Arrays.asList(EmojiUtil.KEYS));
        // DEL goes last, so with N keys the delete cell sits at position N. The click handler
        // reports DEL the same way as any key.
        keys.add(DEL);
        setNumColumns(7);
        setAdapter(new ArrayAdapter<String>(getContext(), 0, keys) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setMinHeight(CommonUntil.dip2px(getContext(), 40));
                String key = keys.get(position);
                if (key.equals(DEL)) {
                    cell.setText(R.string.delete);
                } else {
                    SpannableStringBuilder s = new SpannableStringBuilder(key);
                    EmojiUtil.replaceEmoticons(getContext(), s, 0, s.length());
                    cell.setText(s);
                }
                return cell;
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onEmojiSelected(keys.get(position));
            }
        });
    }
}
