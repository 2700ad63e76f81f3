/*
 * Builds one TextView per comment. Names are colored through ContentTextView.colored, and a reply
 * adds the reply word and a second name. Emoticon replacement runs only over the comment text
 * after the colon.
 */
package com.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.EmojiUtil;
import com.entity.FriendCicleItemEntity;
import com.friendcicle.widget.ContentTextView;

import java.util.List;

import org.unionapp.guoye.R;

/**
 * Comment rows: "commenter: text", or "commenter 回复 other: text" for a reply.
 */
public class FriendCicleCommentAdapter extends BaseAdapter {
    private final Context context;
    private final List<FriendCicleItemEntity.CommentBean> list;

    public FriendCicleCommentAdapter(Context context, List<FriendCicleItemEntity.CommentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are cast straight to TextView, which holds because getView only ever
        // creates TextViews.
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(context);
            // The padding is in raw pixels, not dp.
            text.setPadding(16, 12, 16, 12);
            text.setTextColor(ContextCompat.getColor(context, R.color.app_text_dark));
        }
        FriendCicleItemEntity.CommentBean bean = list.get(position);
        SpannableStringBuilder s = new SpannableStringBuilder();
        int color = ContextCompat.getColor(context, R.color.app_swipe_color);
        ContentTextView.colored(s, bean.getUsername(), color);
        // An empty reply_username marks a plain comment. The value must not be null, since equals
        // is called on it.
        if (!bean.getReply_username().equals("")) {
            s.append(" ").append(context.getString(R.string.reply)).append(" ");
            ContentTextView.colored(s, bean.getReply_username(), color);
        }
        s.append(": ");
        // start marks where the content begins, so names are left out of emoticon replacement. For
        // example, a three-character name with content "hi" gives a start of 5 and a length of 2.
        int start = s.length();
        s.append(bean.getContent());
        EmojiUtil.replaceEmoticons(context, s, start, s.length() - start);
        text.setText(s);
        return text;
    }
}
