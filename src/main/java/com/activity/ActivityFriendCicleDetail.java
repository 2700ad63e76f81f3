/*
 * Shows one friend-circle post by the id in the launching intent, with its images, counts and
 * comments, and lets a logged-in user comment, reply, delete, praise, collect and phone the
 * poster. requestData fetches the detail; responseSucceed parses it into bean and list and posts
 * message 1 or 7 to handler, whose initData then fills the views on the main thread. Comment posts
 * and deletions return through responseSucceed as message 2, which resets the input and reloads
 * the whole detail. Praise and collect go through DynamicPresenterImpl, whose callbacks post
 * messages 3 to 6 to update detailbean and the flags locally. On leaving, resultFinish hands the
 * current counts and states back to the caller.
 */
package com.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.adapter.FriendCicleCommentAdapter;
import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.base.http.IHttpRequest;
import com.base.swipeback.SwipeBackLayout;
import com.common.CommonUntil;
import com.common.EmojiUtil;
import com.common.GoToActivity;
import com.common.StatusBarCompat2;
import com.common.UserUntil;
import com.custom.CustomDialog;
import com.custom.emoji.ChooseEmoticonView;
import com.entity.FriendCicleDetailEntity;
import com.entity.FriendCicleItemEntity;
import com.friendcicle.RefreshFriendCicleEvent;
import com.friendcicle.adapter.GridViewAdapter;
import com.friendcicle.mvp.presenter.DynamicPresenterImpl;
import com.friendcicle.mvp.view.DynamicView;
import com.friendcicle.utils.InputMethodUtils;
import com.friendcicle.widget.commentwidget.CommentWidget;
import com.view.alertview.AlertView;
import com.view.alertview.OnItemClickListener;

import io.rong.eventbus.EventBus;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.ActivityFriendCicleDetailBinding;

/**
 * Serves as the emoji picker's listener, as the DynamicView the presenter reports to, as the image
 * grid's item-click listener and as the callback for its own HTTP requests.
 */
public class ActivityFriendCicleDetail extends BaseActivity implements ChooseEmoticonView.IEmojiSelectedListener, DynamicView, AdapterView.OnItemClickListener, IHttpRequest {
    private ActivityFriendCicleDetailBinding binding;
    private SwipeBackLayout mSwip;
    /**
     * Hides Activity.RESULT_OK (-1), so resultFinish reports result code 100 and the caller must
     * compare against 100.
     */
    private static final int RESULT_OK = 100;
    /**
     * Counts onReply calls since the last reset; a scroll-view touch-down and onDelete set it back
     * to 0.
     */
    private int count = 0;

    private boolean isEmojiLayoutShow = false;
    private int page = 1;
    /**
     * Stays null until the first successful detail response; resultFinish relies on that to tell
     * whether anything loaded.
     */
    private FriendCicleDetailEntity bean;
    /**
     * Rows backing the comment adapter; after a load it is the same list object as bean's
     * comments, and message 2 clears it before reloading.
     */
    private List<FriendCicleItemEntity.CommentBean> list = new ArrayList<>();
    private FriendCicleCommentAdapter adapter;
    /**
     * "0" sends a new top-level comment; a tapped comment's id makes sendComment a reply and
     * deleteComment remove that comment. Focus loss, cancel in onDelete and message 2 all set it
     * back to "0".
     */
    private String commentid = "0";
    /**
     * commentcount, praise, praisecount and collect are the values resultFinish returns; initData
     * sets them and handler messages 3 to 6 keep praise and collect current.
     */
    private String commentcount = "";
    private Boolean praise = false;
    private String praisecount = "";
    private Boolean collect = false;
    private DynamicPresenterImpl impl;
    private OnItemClickListener onCallPhoneItemClickListener, onReplyDeleteItemClickListener;
    private FriendCicleDetailEntity.ListBean.DetailBean detailbean;
    private GridViewAdapter mGridViewAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_friend_cicle_detail);
        StatusBarCompat2.setStatusBarColor(context);
        // Passes this activity, which implements the emoji-selected interface, so picks arrive in
        // onEmojiSelected.
        binding.chooseEmoticonView.initView(this);
        // The presenter reports back through refreshPraiseData and refreshCollectData.
        impl = new DynamicPresenterImpl(this);


        initSwip();
        initToolBar();
        // The detail arrives later through responseSucceed; most click handlers installed next
        // read detailbean, which is only set once initData has run.
        requestData();
        initClick();
        EmojiUtil.setProhibitEmoji(binding.editText);
    }

    private void initToolBar() {
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.app_bar));
        //设置导航图标
        binding.toolbar.setNavigationIcon(R.mipmap.ic_back);
        // The arrow goes through resultFinish so the caller receives the current state, the same
        // as the back key.
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultFinish();
            }
        });
    }

    private void initData() {
        // Cached for the click handlers, which read share model, ids, images and numbers from it.
        detailbean = bean.getList().getDetail();
        //头像
        if (!detailbean.getHead_pic().equals("")) {
            LoadImage(binding.avatar, detailbean.getHead_pic());
        }
        //昵称
        binding.nick.setText(detailbean.getUsername());
        //公司名字
        if (detailbean.getCompany_name().equals("")) {
            binding.line.setVisibility(View.INVISIBLE);
            binding.companyName.setVisibility(View.INVISIBLE);
        } else {
            binding.line.setVisibility(View.VISIBLE);
            binding.companyName.setText(detailbean.getCompany_name());
        }

        //时间
        binding.createTime.setText(detailbean.getCtime());
        binding.itemTextField.setVisibility(View.VISIBLE);
        // Cleared first because initData runs again on every reload after a comment is sent or
        // deleted.
        binding.itemTextField.setText("");
        //内容
        if (detailbean.getShare_model().equals("")) {
            binding.itemTextField.addTextNoSee(detailbean.getCname(), detailbean.getContent(), context);
        } else if (detailbean.getShare_model().equals("news_detail") || detailbean.getShare_model().equals("company_home")) {
            binding.itemTextField.addTextNoSee(detailbean.getCname(), detailbean.getContent(), context);
        } else {
            binding.itemTextField.addTextHasSee(detailbean.getCname(), detailbean.getContent(), context);
        }
        //评论数量
        if (detailbean.getComment_count().equals("0")) {
            binding.commentNum.setVisibility(View.INVISIBLE);
        } else {
            if (Integer.parseInt(detailbean.getComment_count()) > 999) {
                binding.commentNum.setVisibility(View.VISIBLE);
                binding.commentNum.setText("999+");
            } else {
                binding.commentNum.setVisibility(View.VISIBLE);
                binding.commentNum.setText(detailbean.getComment_count());
            }
        }
        // Keeps the raw count, not the "999+" text, for resultFinish.
        commentcount = detailbean.getComment_count();


        //是否点赞
        if (detailbean.getPraise_code().equals("40007")) {//未点赞
            binding.praise.setBackgroundResource(R.mipmap.praisefalse);
            praise = false;
        } else {
            binding.praise.setBackgroundResource(R.mipmap.praisetrue);
            praise = true;
        }
        //点赞数量
        if (detailbean.getPraise_count().equals("0")) {
            binding.praiseNum.setVisibility(View.INVISIBLE);
        } else {
            if (Integer.parseInt(detailbean.getPraise_count()) > 999) {
                binding.praiseNum.setVisibility(View.VISIBLE);
                binding.praiseNum.setText("999+");
            } else {
                binding.praiseNum.setVisibility(View.VISIBLE);
                binding.praiseNum.setText(detailbean.getPraise_count());
            }
        }
        praisecount = detailbean.getPraise_count();

        //收藏
        if (detailbean.getCollect_code().equals("40005")) {//未收藏
            binding.collect.setBackgroundResource(R.mipmap.collectfalse);
            collect = false;
        } else {
            binding.collect.setBackgroundResource(R.mipmap.collecttrue);
            collect = true;
        }
        //删除
        if (detailbean.getDelete_code().equals("40009")) {//不可删除
            binding.del.setVisibility(View.INVISIBLE);
        } else {
            binding.del.setVisibility(View.VISIBLE);
        }
        //判断几张图片
        if (detailbean.getShare_model().equals("news_detail") || detailbean.getShare_model().equals("company_home")) {
            //资讯分享显示
            binding.newshare.setVisibility(View.VISIBLE);
            LoadImage(binding.webThumb, detailbean.getShare_image());
            binding.webTitle.setText(detailbean.getShare_title());
        } else {
            if (detailbean.getImage().size() == 1) {//单图
                binding.contentsingleimg.setVisibility(View.VISIBLE);
                LoadImage(binding.imgSingle, detailbean.getImage().get(0));
            } else if (detailbean.getImage().size() > 1) {//多图
                binding.contentimg.setVisibility(View.VISIBLE);
                // Listener and adapter are attached only once, so reloads keep the first adapter
                // and only push the new list through reSetData.
                if (binding.itemGrid.getOnItemClickListener() == null) {
                    binding.itemGrid.setOnItemClickListener(this);
                }
                if (binding.itemGrid.getAdapter() == null) {
                    mGridViewAdapter = new GridViewAdapter(context, detailbean.getImage());
                    binding.itemGrid.setAdapter(mGridViewAdapter);
                }

                // Four images form a 2×2 grid; any other count above one uses three columns, so
                // five images give two rows of three and two.
                if (detailbean.getImage().size() == 4) {
                    binding.itemGrid.setNumColumns(2);
                } else {
                    binding.itemGrid.setNumColumns(3);
                }
                mGridViewAdapter.reSetData(detailbean.getImage());

            }
        }

        // No comments hides the list; otherwise a new adapter is built over list on each load and
        // the list height is set from its children.
        if (bean.getList().getComment().size() == 0) {
            binding.listview.setVisibility(View.GONE);
        } else {
            binding.listview.setVisibility(View.VISIBLE);
            adapter = new FriendCicleCommentAdapter(context, list);
            binding.listview.setAdapter(adapter);
            binding.listview.setFocusable(false);
            CommonUntil.setListViewHeightBasedOnChildren(binding.listview);
        }
    }

    private void initClick() {
        // Opens the shared news article or company page; other share models ignore taps on the
        // card.
        binding.newshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailbean.getShare_model().equals("news_detail")) {
                    Intent intent = new Intent(context, ActivityInformationsDetails.class);
                    intent.putExtra("id", detailbean.getData_id());
                    startActivity(intent);
                } else if (detailbean.getShare_model().equals("company_home")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", detailbean.getData_id());
                    GoToActivity.gotoCompany(context, bundle);
                }
            }
        });
        // Routes by share model to product, request, company or news pages; an empty or unlisted
        // share model does nothing.
        binding.itemTextField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailbean.getShare_model().equals("product_detail")) {
                    Intent intent = new Intent(context, ActivityProductDetail.class);
                    intent.putExtra("id", detailbean.getData_id());
                    startActivity(intent);
                } else if (detailbean.getShare_model().equals("need_detail")) {
                    Intent intent = new Intent(context, ActivityAsToBuyDetail.class);
                    intent.putExtra("id", detailbean.getData_id());
                    startActivity(intent);
                } else if (detailbean.getShare_model().equals("company_album")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", detailbean.getData_id());
                    GoToActivity.gotoCompany(context, bundle);
                } else if (detailbean.getShare_model().equals("news_detail")) {
                    Intent intent = new Intent(context, ActivityInformationsDetails.class);
                    intent.putExtra("id", detailbean.getData_id());
                    startActivity(intent);
                } else if (detailbean.getShare_model().equals("company_home")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", detailbean.getData_id());
                    GoToActivity.gotoCompany(context, bundle);
                }
            }
        });
        // Only for a logged-in user, and only when the input is not already focused, does this
        // focus it and raise the keyboard.
        binding.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUntil.isLogin(context)) {
                    if (!binding.editText.hasFocus()) {
                        binding.editText.requestFocus();
                        InputMethodUtils.showInputMethod(binding.editText);
                    }

                }
            }
        });
        binding.imgSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires getImage to return an ArrayList, or a ClassCastException is
                // thrown.
                showPhoto((ArrayList<String>) detailbean.getImage(), 0);
            }
        });
        binding.companyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty company_id leaves the tap with no effect.
                if (!bean.getList().getDetail().getCompany_id().equals("")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getList().getDetail().getCompany_id());
                    GoToActivity.gotoCompany(context, bundle);
                }
            }
        });
        binding.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One number goes straight to the call confirmation, two open a chooser, and zero
                // or more than two do nothing.
                if (detailbean.getMobile().size() == 1) {
                    callPhone(detailbean.getMobile().get(0));
                } else if (detailbean.getMobile().size() == 2) {
                    initDialog();
                }
            }
        });
        // If the input is focused the first tap only clears it, and the resulting focus loss sets
        // commentid back to "0". Otherwise reply code 40014 offers reply, or reply and delete when
        // deletion is allowed; without it only delete is offered.
        binding.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (isEmojiLayoutShow) {
                    showEmojiLayout(false);
                }
                // Set before branching because deleteComment and sendComment both read commentid
                // later.
                commentid = list.get(position).getComment_id();
                if (binding.editText.hasFocus()) {
                    clearFouse();
                } else {
                    if (list.get(position).getReply_code().equals("40014")) {
                        //如果有回复权限
                        //判断是否有删除权限
                        if (list.get(position).getDelete_code().equals("40009")) { //不可删除
                            //直接弹出操作
                            onReply();
                            // The hint names the user being replied to, e.g. reply text followed
                            // by the username and a colon.
                            binding.editText.setHint(getString(R.string.reply) + list.get(position).getUsername() + ":");
                        } else {//可删除
                            onReplyDeleteItemClickListener = new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int positions) {
                                    if (positions == 0) {//点击回复
                                        onReply();
                                        binding.editText.setHint(getString(R.string.reply) + list.get(position).getUsername() + ":");
                                    } else if (positions == 1) {//点击删除
                                        onDelete();
                                    }

                                }
                            };
                            // Item positions 0 and 1 follow the order of the two labels in the
                            // array: reply first, delete second.
                            new AlertView(null, null, null, new String[]{"回复", "删除"}, null, new String[]{context.getString(R.string.cancle)}, context, AlertView.Style.Alert, onReplyDeleteItemClickListener).show();
                        }
                    } else {
                        //只有删除权限
                        onDelete();
                    }
                }

            }
        });
        // A touch-down anywhere on the scroll view drops input focus and resets the reply counter.
        // Returning false lets the scroll view still handle the gesture.
        binding.scrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        clearFouse();
                        count = 0;
                        break;
                }
                return false;
            }
        });
        // Tapping the input hides the emoji panel so the keyboard can take its place.
        binding.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEmojiLayoutShow) {
                    showEmojiLayout(false);
                }
            }
        });
        // While the emoji panel is up the keyboard stays hidden on focus. Losing focus returns the
        // input to top-level comment mode and discards any unsent text.
        binding.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (UserUntil.isLogin(context)) {

                    }
                    if (isEmojiLayoutShow) {
                        InputMethodUtils.hideInputMethod(binding.editText);
                    }
                    //判断评论list
                    if (binding.listview.getVisibility() == View.VISIBLE) {
                        // Scrolls to the bottom after layout changes, such as the keyboard
                        // opening, so the input and newest comments stay in view. post defers the
                        // scroll until layout has finished.
                        // Once the input has lost focus the listener removes itself, so each
                        // focus leaves none behind.
                        binding.scrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (!binding.editText.hasFocus()) {
                                    binding.scrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    return;
                                }
                                binding.scrollview.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        binding.scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });
                            }
                        });
                    }

                } else {
                    commentid = "0";
                    binding.editText.setText("");
                    binding.editText.setHint(getString(R.string.comment));

                }
            }
        });
        // onTextChanged records where the latest change began and how many characters it inserted;
        // afterTextChanged passes that range to EmojiUtil.replaceEmoticons.
        binding.editText.addTextChangedListener(new TextWatcher() {
            // These fields hide the activity's count field inside the watcher.
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the span just inserted is passed; pasting 5 characters at offset 3 gives
                // start 3 and count 5.
                EmojiUtil.replaceEmoticons(context, s, start, count);

                binding.editText.removeTextChangedListener(this);
                binding.editText.addTextChangedListener(this);
                if (!TextUtils.isEmpty(s.toString().trim())) {

                }
            }
        });

        binding.emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchEmojiShow();
            }
        });
        binding.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUntil.isLogin(context)) {
                    // Only a completely empty text is refused; whitespace-only text is sent
                    // because nothing is trimmed.
                    if (binding.editText.getText().toString().equals("")) {
                        Toast(getString(R.string.tips_input_comment_content));
                    } else {
                        page = 1;
                        sendComment();
                    }
                }
            }
        });
        binding.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUntil.isLogin(context)) {
                    // Reads the current code, which messages 3 and 4 update, so each successful
                    // tap flips what the next tap does.
                    if (detailbean.getPraise_code().equals("40007")) {//未点赞
                        impl.addPraise(2, 0, detailbean.getCircle_id());
                    } else {
                        impl.cancelPraise(2, 0, detailbean.getCircle_id());
                    }
                }
            }
        });
        binding.collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserUntil.isLogin(context)) {
                    if (detailbean.getCollect_code().equals("40005")) {//未收藏
                        // Text sent with addCollect, built from the post content; empty content
                        // sends an empty string.
                        String s;
                        if (!detailbean.getContent().equals("")) {
                            if (detailbean.getContent().length() > 20) {
                                // Content longer than 20 characters is cut to its first 20.
                                s = detailbean.getContent().substring(0, 20);
                            } else {
                                s = detailbean.getContent();
                            }
                        } else {
                            s = "";
                        }
                        impl.addCollect(0, s, detailbean.getCircle_id());
                    } else {
                        impl.cancelCollect(0, detailbean.getCircle_id());
                    }
                }
            }
        });
        binding.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.del.getVisibility() == View.VISIBLE) {
                    // The negative slot carries the confirm label and runs the deletion; the
                    // positive slot is cancel and only closes the dialog.
                    CustomDialog customDialog = new CustomDialog.Builder(context).setMessage(getString(R.string.tips_cicle_delete)).setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            deleteFriendCicleDetail();
                        }
                    }).setPositiveButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
                    customDialog.show();
                }

            }
        });
    }

    /**
     * Keeps isEmojiLayoutShow and the panel's visibility in step; GONE frees the panel's space.
     */
    private void showEmojiLayout(boolean isShow) {
        if (isShow) {
            isEmojiLayoutShow = true;
            binding.chooseEmoticonView.setVisibility(View.VISIBLE);
        } else {
            isEmojiLayoutShow = false;
            binding.chooseEmoticonView.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding the panel brings the keyboard back. Showing it waits 200 ms, then sets the flag
     * before focusing the input, so the focus listener sees the panel as up and keeps the keyboard
     * down.
     */
    private void switchEmojiShow() {
        if (isEmojiLayoutShow) {
            InputMethodUtils.showInputMethod(binding.editText);
            showEmojiLayout(false);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showEmojiLayout(true);
                    binding.scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                    binding.editText.requestFocus();
                    InputMethodUtils.hideInputMethod(binding.editText);
                }
            }, 200L);
        }
    }


    @Override
    public void onEmojiSelected(String key) {
        Editable mEditable = binding.editText.getText();
        if (key.equals("/DEL")) {
            binding.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = binding.editText.getSelectionStart();
            int end = binding.editText.getSelectionEnd();
            start = (start < 0 ? 0 : start);
            end = (end < 0 ? 0 : end);
            // 光标所在位置插入文字
            mEditable.replace(start, end, key);
        }
    }

    /**
     * 拨打电话
     */
    private void callPhone(final String phonenumber) {
        // ACTION_CALL dials immediately after confirmation and needs the CALL_PHONE permission.
        // The confirm label sits in the negative slot here as well.
        CustomDialog customDialog = new CustomDialog.Builder(context).setMessage(getString(R.string.tips_callphone)).setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phonenumber));
                startActivity(intent);
                dialog.dismiss();
            }
        }).setPositiveButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        customDialog.show();
    }

    /**
     * Created during activity construction, so it runs messages on the main thread; request and
     * presenter callbacks post here so the view updates happen on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initData();
                stopLoad();
            } else if (msg.what == 2) {
                // Clearing focus first fires the focus listener's reset; the explicit reset then
                // also covers the case where the input was not focused.
                clearFouse();
                commentid = "0";
                binding.editText.setText("");
                binding.editText.setHint(getString(R.string.comment));
                //刷新
                list.clear();
                requestData();

            } else if (msg.what == 3) {//点赞
                // Stores 40008 so praise_code no longer equals 40007 and the next tap cancels. A
                // count of "5" becomes 6, shown as "6"; this path has no "999+" cap, so 999
                // becomes "1000".
                detailbean.setPraise_code("40008");
                binding.praise.setBackgroundResource(R.mipmap.praisetrue);
                int count = Integer.parseInt(detailbean.getPraise_count()) + 1;
                detailbean.setPraise_count("" + count);
                if (binding.praiseNum.getVisibility() == View.INVISIBLE) {
                    binding.praiseNum.setVisibility(View.VISIBLE);
                }
                binding.praiseNum.setText("" + count);
                praise = true;
                // Read back from the view, which here holds the plain number.
                praisecount = binding.praiseNum.getText().toString();
            } else if (msg.what == 4) {//取消点赞
                detailbean.setPraise_code("40007");
                binding.praise.setBackgroundResource(R.mipmap.praisefalse);
                // A count of "1" becomes 0, which hides the number.
                int count = Integer.parseInt(detailbean.getPraise_count()) - 1;
                detailbean.setPraise_count("" + count);
                if (count == 0) {
                    binding.praiseNum.setVisibility(View.INVISIBLE);
                }
                binding.praiseNum.setText("" + count);
                praise = false;
                praisecount = binding.praiseNum.getText().toString();
            } else if (msg.what == 5) {//收藏
                // Stores 40006 so collect_code no longer equals 40005 and the next tap cancels.
                detailbean.setCollect_code("40006");
                binding.collect.setBackgroundResource(R.mipmap.collecttrue);
                collect = true;
            } else if (msg.what == 6) {//取消收藏
                detailbean.setCollect_code("40005");
                binding.collect.setBackgroundResource(R.mipmap.collectfalse);
                collect = false;

            } else if (msg.what == 7) {//评论list==0

                // An empty list means a first load or a reload after message 2 cleared it, so the
                // screen is rebuilt; initData then hides the comment list since the response had
                // none.
                if (list.size() == 0) {
                    initData();
                    stopLoad();
                } else {
                    adapter.notifyDataSetChanged();
                }

            } else if (msg.what == 8) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void refreshPraiseData(int currentDynamicPos, String praisecode, String hint, String state) {
        // The hint is shown whatever the outcome; only code 40000 changes state, and state "true"
        // means the praise was added.
        Toast(hint);
        if (praisecode.equals("40000")) {
            if (state.equals("true")) {
                handler.sendEmptyMessage(3);
            } else {
                handler.sendEmptyMessage(4);
            }
        }
    }

    @Override
    public void refreshCollectData(int currentDynamicPos, String collectcode, String hint, String state) {
        // Same rule as praise: the hint is always shown, and only 40000 updates, with "true"
        // meaning the post was collected.
        Toast(hint);
        if (collectcode.equals("40000")) {
            if (state.equals("true")) {
                handler.sendEmptyMessage(5);
            } else {
                handler.sendEmptyMessage(6);
            }
        }
    }

    @Override
    public void refreshCommentData(int currentDynamicPos, String code, String hint, String type, String comment_id, FriendCicleItemEntity.CommentBean commentList) {

    }

    @Override
    public void showInputBox(int currentDynamicPos, CommentWidget commentWidget, FriendCicleItemEntity.CommentBean commentBean) {

    }

    @Override
    public void showPhoto(@NonNull ArrayList<String> photoAddress, int curSelectedPos) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", photoAddress);
        bundle.putInt("position", curSelectedPos);
        bundle.putString("flag", "flagtwo");
        StartActivity(ActivityImageWebPerview.class, bundle);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showPhoto((ArrayList<String>) detailbean.getImage(), position);
    }

    /**
     * 点击空白处清除输入框状态
     */
    private void clearFouse() {
        if (isEmojiLayoutShow) {
            showEmojiLayout(false);
        }
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodUtils.hideInputMethod(binding.editText);
        }
        binding.rel.setFocusable(true);
        binding.rel.setFocusableInTouchMode(true);
        binding.rel.requestFocus();
    }


    private void requestData() {
        // An empty token is sent when the user is not logged in; request type 1 routes the reply
        // to the detail branch of responseSucceed.
        startLoad(4);
        String tonken;
        if (UserUntil.getToken(context).equals("")) {
            tonken = "";
        } else {
            tonken = UserUntil.getToken(context);
        }
        String id = getIntent().getStringExtra("id");
        if (CommonUntil.isEmpty(id)) {
            Toast("该发布已删除");
            finish();
        }
        String url = "apps/circle/detail?id=" + id + "&token=" + tonken;
        httpGetRequset(this, url, null, null, 1);

    }

    private void deleteFriendCicleDetail() {
        // Request type 2; on success responseSucceed posts a refresh event and closes the screen
        // without going through resultFinish.
        String url = "apps/circle/del";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("id", bean.getList().getDetail().getCircle_id());
        builder.add("token", UserUntil.getToken(context));
        httpPostRequset(this, url, builder, null, null, 2);
    }

    private void sendComment() {
        // cid is "0" for a top-level comment or the id of the comment being replied to; request
        // type 3.
        String url = "apps/circle/comment";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("pid", bean.getList().getDetail().getCircle_id());
        builder.add("content", binding.editText.getText().toString());
        builder.add("cid", commentid);
        builder.add("token", UserUntil.getToken(context));
        httpPostRequset(this, url, builder, null, null, 3);
    }

    private void deleteComment() {
        // Deletes the comment whose id the list tap stored in commentid; request type 4.
        String url = "apps/circle/commentDel";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("id", commentid);
        builder.add("token", UserUntil.getToken(context));
        httpPostRequset(this, url, builder, null, null, 4);
    }

    @Override
    protected void onStop() {
        super.onStop();
        clearFouse();
    }

    private void initDialog() {
        // Used only when exactly two numbers exist; chooser positions 0 and 1 map to mobile
        // indices 0 and 1.
        onCallPhoneItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    callPhone(detailbean.getMobile().get(0));
                } else if (position == 1) {
                    callPhone(detailbean.getMobile().get(1));
                }
            }
        };
        new AlertView(null, null, null, new String[]{detailbean.getMobile().get(0), detailbean.getMobile().get(1)}, null, new String[]{getString(R.string.cancle)}, context, AlertView.Style.Alert, onCallPhoneItemClickListener).show();
    }

    @Override
    public void responseSucceed(int type, String s, Object mClass) {
        JSONObject object = null;
        try {
            object = new JSONObject(s);
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not JSON, such as an error page, ends the request as a failure.
            stopLoad();
            Toast(getString(R.string.tips_net_error));
            return;
        }
        if (object.optInt("code") == 40000) {
            if (type == 1) {
                // fastjson parses the whole reply into the entity; list then shares the response's
                // comment list with the adapter made in initData.
                bean = JSON.parseObject(s, FriendCicleDetailEntity.class);
                // Both outcomes end in initData through the handler: message 7 when there are no
                // comments, message 1 otherwise.
                if (bean.getList().getComment().size() == 0) {
                    handler.sendEmptyMessage(7);
                } else {
                    list = bean.getList().getComment();
                    handler.sendEmptyMessage(1);
                }

            } else if (type == 2) {
                Toast(object.optString("hint"));
                // Lets other screens listening on the bus refresh, since this screen closes
                // without returning result data.
                EventBus.getDefault().post(new RefreshFriendCicleEvent(""));
                finish();
            } else if (type == 3) {
                Toast(getString(R.string.tips_comment_success));
                handler.sendEmptyMessage(2);
            } else if (type == 4) {
                Toast(object.optString("hint"));
                handler.sendEmptyMessage(2);
            }
        } else {
            stopLoad();
            Toast(object.optString("hint"));
        }
    }

    @Override
    public void requestFailure(Request request, IOException e) {
        // A network failure only stops the loader and shows a toast; nothing on screen changes.
        stopLoad();
        Toast("请求失败");
    }

    @Override
    public void onBackPressed() {
        // Back returns the same result as the toolbar arrow.
        resultFinish();
        super.onBackPressed();
    }

    /**
     * Sends the current counts and states back to the caller so it can update its item without
     * reloading.
     * Before the detail has loaded there is nothing to send, and the screen just closes.
     */
    public void resultFinish() {
        if (bean == null) {
            finish();
            return;
        }
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        data.putExtra("data", bundle);
        bundle.putString("commentcount", commentcount);
        bundle.putBoolean("praise", praise);
        bundle.putString("praisecount", praisecount);
        bundle.putBoolean("collect", collect);
        // The cast requires the comment list object to implement Serializable, or a
        // ClassCastException is thrown.
        if (bean.getList().getComment() != null) {
            bundle.putSerializable("commentlist", (Serializable) bean.getList().getComment());
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private void onDelete() {
        // Reached only while the input is unfocused, so clearFouse below fires no focus loss and
        // commentid survives until confirm or cancel.
        InputMethodUtils.hideInputMethod(binding.editText);
        CustomDialog customDialog = new CustomDialog.Builder(context).setMessage(getString(R.string.tips_comment_delete)).setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirm deletes the comment in commentid; cancel resets it to "0" so a later
                // send goes out as a top-level comment.
                page = 1;
                deleteComment();
            }
        }).setPositiveButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commentid = "0";
                dialog.dismiss();
            }
        }).create();
        customDialog.show();
        binding.editText.setHint(getString(R.string.comment));
        clearFouse();
        count = 0;
    }

    private void onReply() {
        // The first call raises the keyboard (count 1); a second call before any reset moves focus
        // to rel, restores the hint, hides the keyboard and sets count back to 0.
        count = count + 1;
        if (count == 2) {
            binding.rel.setFocusable(true);
            binding.rel.setFocusableInTouchMode(true);
            binding.rel.requestFocus();
            binding.editText.setHint(getString(R.string.comment));
            InputMethodUtils.hideInputMethod(binding.editText);
            count = 0;
        } else {
            InputMethodUtils.showInputMethod(binding.editText);
        }
    }

    public void initSwip() {
        mSwip = getSwipeBackLayout();
        // With the swipe-back gesture off, the screen closes only through back or the toolbar,
        // both of which call resultFinish.
        mSwip.setEnableGesture(false);
    }
}
