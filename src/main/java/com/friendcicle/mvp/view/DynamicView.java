/*
 * Callbacks that report a server result for one post, addressed by its position in the list, and
 * that ask the view to open the comment box or a photo viewer.
 */
package com.friendcicle.mvp.view;

import android.support.annotation.NonNull;

import com.entity.FriendCicleItemEntity;
import com.friendcicle.widget.commentwidget.CommentWidget;

import java.util.ArrayList;

/**
 * A screen showing circle posts. The refresh calls get the server's code and hint, and state
 * "true" when the post is now praised (collected), "false" when no longer.
 */
public interface DynamicView {
    void refreshPraiseData(int currentDynamicPos, String praisecode, String hint, String state);

    void refreshCollectData(int currentDynamicPos, String collectcode, String hint, String state);

    void refreshCommentData(int currentDynamicPos, String code, String hint, String type, String comment_id, FriendCicleItemEntity.CommentBean commentList);

    /**
     * commentWidget is the comment line that was tapped; commentBean is the comment it shows.
     */
    void showInputBox(int currentDynamicPos, CommentWidget commentWidget, FriendCicleItemEntity.CommentBean commentBean);

    /**
     * curSelectedPos indexes photoAddress and picks the picture shown first.
     */
    void showPhoto(@NonNull ArrayList<String> photoAddress, int curSelectedPos);
}
