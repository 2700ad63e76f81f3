/*
 * Builds a screen for composing and publishing a friend-circle post made of text, images and one
 * category tag, which can be pre-filled from another screen's share extras. onCreate reads the
 * extras, initShareData loads any shared images, and requestData fetches the categories. Those
 * categories come back through responseSucceed type 0 and the handler, which builds the tag list.
 * Image picks arrive in getImageResult, which adds to the bitmaps, paths, base64 payload and
 * suffixes that submit later posts as type 1. A successful post broadcasts a
 * RefreshFriendCicleEvent and closes the screen.
 */
package com.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.adapter.ListViewImageViewAdapter;
import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.base.http.IHttpRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.StatusBarCompat2;
import com.common.UserUntil;
import com.custom.tagGroup.Tag;
import com.entity.FriendCiclePublish;
import com.friendcicle.RefreshFriendCicleEvent;
import com.friendcicle.utils.InputMethodUtils;
import com.telbelix.presenter.GetMultiImagePresenter;
import com.telbelix.view.IGetImageActivityResult;

import io.rong.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.ActivityFriendCiclePublishBinding;

public class ActivityFriendCiclePublish extends BaseActivity implements IHttpRequest, IGetImageActivityResult {

    /**
     * Request code handed to the presenter when the multi-image selector opens; getImageResult
     * receives it but does not branch on it.
     */
    private static final int REQUEST_IMAGE = 2;
    private ActivityFriendCiclePublishBinding binding;
    /**
     * Bitmaps shown in the horizontal list; its size is compared with mMaxNum to decide whether
     * more images may be added.
     */
    private List<Bitmap> list = new ArrayList<>();
    private ListViewImageViewAdapter adapter;
    private FriendCiclePublish bean;
    /**
     * Comma-joined base64 image payload sent as "img"; when it is empty and the text is empty too,
     * submit refuses to post.
     */
    private String PHOTOLIST = "";
    /**
     * Id of the tapped category tag as text; submit refuses to post while it is still empty.
     */
    private String cid = "";
    private String id = "";
    private String[] photoSuffixes;
    /**
     * Image extensions sent as "suffix"; initShareData also uses it to choose PNG or JPEG
     * encoding.
     */
    private String suffix = "";
    /**
     * title and ids are parallel: index i in both describes the same category.
     */
    private String[] title;
    private String[] ids;
    private String share_model = "";
    private String data_id = "";
    private String content = "";
    /**
     * share_model of each category, compared with the incoming share_model to decide whether to
     * hide the add-image button.
     */
    private String [] sharemodel;
    /**
     * Paths or urls handed to the preview screens, taken from the "list" extra and extended by
     * each image pick.
     */
    private ArrayList<String> mSelectPath;
    private GetMultiImagePresenter getMultiImagePresenter;
    private int mMaxNum = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_friend_cicle_publish);
        getMultiImagePresenter = GetMultiImagePresenter.getInstance(context, this);
        initToolBar();
        // Extras mean the screen was opened to share content; without them it starts as a blank
        // post with the add-image button shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            share_model = bundle.getString("share_model");//分享标记
            data_id = bundle.getString("data_id");//分享标记id
            content = bundle.getString("content");
            mSelectPath = bundle.getStringArrayList("list");
            // With extras but no share_model, the add-image button is hidden; other share models
            // keep the layout's visibility here and may be hidden later by the handler.
            if(share_model == null){
                binding.imgAddDetail.setVisibility(View.GONE);
                binding.rel.setVisibility(View.VISIBLE);
            }else {
                if(share_model.equals("news_detail") || share_model.equals("company_home") || share_model.equals("company_album")){
                    binding.rel.setVisibility(View.VISIBLE);
                    Log("分享的id" + data_id + share_model + "------"+ mSelectPath.toString());
                    binding.imgAddDetail.setVisibility(View.GONE);
                }
            }
            initShareData();
        } else {
            binding.imgAddDetail.setVisibility(View.VISIBLE);
            binding.rel.setVisibility(View.VISIBLE);
        }
        // Categories are requested in both cases; they arrive in responseSucceed with type 0.
        requestData();
        initClick();
    }

    private void initToolBar() {
        StatusBarCompat2.setStatusBarColor(context);
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.app_bar));
        binding.toolbar.setNavigationIcon(R.mipmap.ic_back);
        binding.toolbar.setNavigationOnClickListener(view -> finish());
    }

    /**
     * Must run after the handler has filled title and ids; each cid must be numeric text, or
     * Integer.parseInt throws.
     */
    private void initTagListView() {
        binding.tagviewtype.initStyle(R.layout.tag, R.drawable.tag_bg);
        binding.tagviewtype.setOnTagClickListener((tagView, tag) -> {
            binding.tagviewtype.setCheckedTag(tagView, tag, R.drawable.tag_checked_pressed, R.drawable.tagl, getResources().getColor(R.color.app_text_dark), getResources().getColor(R.color.app_swipe_color));
            // The tapped tag's id becomes cid, so a tag with id 7 gives cid "7".
            cid = tag.getId() + "";
        });
        for (int i = 0; i < title.length; i++) {
            Tag tag = new Tag();
            tag.setId(Integer.parseInt(ids[i]));
            tag.setTitle(title[i]);
            tag.setChecked(false);
            binding.tagviewtype.addTag(tag);
        }
    }

    /**
     * Receives message 1 from responseSucceed once bean has been parsed, so the views are changed
     * on the thread that owns this Handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                title = new String[bean.getList().getCategory().size()];
                ids = new String[bean.getList().getCategory().size()];
                binding.rel.setVisibility(View.VISIBLE);
                // With zero categories the arrays stay empty and no tags are built, so cid can
                // never be set and submit stays blocked.
                if (bean.getList().getCategory().size() > 0) {
                    binding.tagview.setVisibility(View.VISIBLE);
                    sharemodel =new String[bean.getList().getCategory().size()];
                    for (int i = 0; i < bean.getList().getCategory().size(); i++) {
                        title[i] = bean.getList().getCategory().get(i).getTitle();
                        ids[i] = bean.getList().getCategory().get(i).getCid();
                        sharemodel[i]= bean.getList().getCategory().get(i).getShare_model();
                        // Only product_detail and need_detail shares hide the add-image button
                        // here, and only when a category carries the same share_model.
                        if(share_model!=null&&!share_model.equals("")&&share_model.equals(sharemodel[i]))
                        {
                            if(share_model.equals("product_detail")||share_model.equals("need_detail"))
                            {
                                binding.imgAddDetail.setVisibility(View.GONE);
                                binding.rel.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    initTagListView();
                }
            }
        }
    };

    private void requestData() {
        startLoad(1);
        String url = "apps/circle/add?";
        String tonken;
        if (UserUntil.getToken(context).equals("")) {
            tonken = "";
        } else {
            tonken = UserUntil.getToken(context);
        }
        // With token "abc" and the empty id this gives "apps/circle/add?&token=abc&id=".
        url = url + "&token=" + tonken + "&id=" + id;
        // Type 0 routes the reply to the category branch of responseSucceed.
        httpGetRequset(this, url, null, null, 0);
    }

    private void initClick() {
        binding.publishEdit.setOnClickListener(view -> {
            // peekDecorView is null only before the window's decor exists; after that, a tap hides
            // the keyboard and moves focus away.
            View v = getWindow().peekDecorView();
            if (null == v) {
                InputMethodUtils.showInputMethod(binding.publishEdit);
            } else {
                clearFouse();
            }
        });
        binding.scrollview.setOnTouchListener((view, motionEvent) -> {
            View v = getWindow().peekDecorView();
            if (null == v) {
                InputMethodUtils.showInputMethod(binding.publishEdit);
            } else
            {
                clearFouse();
            }
            // Returning false leaves the touch to the scroll view, so scrolling still works.
            return false;
        });
        binding.imgAddDetail.setOnClickListener(view -> {
            clearFouse();
            // A null adapter means nothing is shown yet, so up to mMaxNum may be picked; otherwise
            // only the remainder, e.g. 9 - 4 = 5.
            if (adapter == null) {
                getMultiImagePresenter.startMultiImageSelectorActivityForResult(mMaxNum, REQUEST_IMAGE, null, this, context);
            } else {
                if (adapter.getCount() < mMaxNum) {
                    int mNum = mMaxNum - adapter.getCount();
                    getMultiImagePresenter.startMultiImageSelectorActivityForResult(mNum, REQUEST_IMAGE, null, this, context);
                } else {
                    Toast(getString(R.string.tips_imgmorechoose) + adapter.getCount() + getString(R.string.tips_zhang));
                }
            }
        });

        binding.horizontialListview.setOnItemClickListener((parent, view, position, id) -> {
            // Shared posts open the web preview, since their paths can be remote; local picks open
            // the image preview with result code 1.
            if (share_model != null && !share_model.equals("")) {
                Intent intent = new Intent(context, ActivityImageWebPerview.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", mSelectPath);
                bundle.putInt("position", position);
                bundle.putString("flag", "flagtwo");
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, ActivityImagePerview.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("arraylist", mSelectPath);
                bundle.putString("type", "1");
                bundle.putInt("index", position);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });

        binding.horizontialListview.setOnTouchListener((view, motionEvent) -> {
            View v = getWindow().peekDecorView();
            if (null != v) {
                clearFouse();

            }
            return false;
        });
        binding.history.setOnClickListener(v -> StartActivity(ActivityFriendCicleHistory.class));
        binding.btn.setOnClickListener(v -> submit());
        binding.publishEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The toast fires only when the length equals exactly 500.
                if (editable.toString().length() == 500)
                    Toast(getString(R.string.word_out_of));
            }
        });
    }

    private void submit() {
        // Checks run in order: empty text with no images first, then a missing category, and only
        // then the POST.
        if (binding.publishEdit.getText().toString().equals("") && PHOTOLIST.equals("")) {
            Toast(getString(R.string.tips_img_word_empty));
        } else if (cid.equals("")) {
            Toast(getString(R.string.tips_category_empty));
        } else {
            startLoad(1);
            String url = "apps/circle/add";
            FormBody.Builder builder = new FormBody.Builder();
            // The id field is always sent empty.
            builder.add("id", "");
            builder.add("token", UserUntil.getToken(context));
            builder.add("content", binding.publishEdit.getText().toString());
            builder.add("img", PHOTOLIST);
            builder.add("cid", cid);
            Log("suffix===" + suffix);
            builder.add("suffix", suffix);
            // data_id and share_model are sent only when the opening extras supplied them.
            if (data_id != null) {
                builder.add("data_id",data_id);
            }
            if (share_model != null) {
                builder.add("share_model",share_model);
            }
            // Type 1 routes the reply to the publish branch of responseSucceed.
            httpPostRequset(this, url, builder, null, null, 1);
        }
    }

    private void clearFouse() {
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodUtils.hideInputMethod(binding.publishEdit);
        }
        // Making editLin focusable and giving it focus takes focus off the text field.
        binding.editLin.setFocusable(true);
        binding.editLin.setFocusableInTouchMode(true);
        binding.editLin.requestFocus();
    }

    private void initShareData() {
        binding.publishEdit.setText(content);
        if (mSelectPath.size() > 0) {
            photoSuffixes = new String[mSelectPath.size()];
            for (int i = 0; i < mSelectPath.size(); i++) {
                // The extension is the text after the last dot, so "a/b.jpg" gives "jpg"; a path
                // with no dot yields the whole path.
                String[] s = mSelectPath.get(i).split("\\.");
                photoSuffixes[i] = s[s.length - 1];
            }
            suffix = "";
            for (int i = 0; i < photoSuffixes.length; i++) {
                // One image gives ".jpg"; two give ".jpg,.png,", with a comma after every item.
                if (photoSuffixes.length == 1) {
                    suffix = "." + photoSuffixes[0];
                } else {
                    suffix = suffix + "." + photoSuffixes[i] + ",";
                }
            }
            list = new ArrayList<>();
            for (int i = 0; i < mSelectPath.size(); i++) {
                Log(i + "");
                // Glide loads asynchronously, so bitmaps are appended in completion order, and the
                // adapter is set only once every path has produced one.
                Glide.with(context).load(mSelectPath.get(i)).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        list.add(resource);
                        if (list.size() == mSelectPath.size()) {
                            adapter = new ListViewImageViewAdapter(context, list);
                            binding.horizontialListview.setAdapter(adapter);
                            // Images shared alone (no share_model) are posted, encoded as picked ones are.
                            if (share_model == null) {
                                List<byte[]> images = new ArrayList<>();
                                for (Bitmap bitmap : list) {
                                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                                    // Quality 100; if any suffix contains "png", every image is
                                    // encoded as PNG.
                                    bitmap.compress(suffix.contains("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
                                    images.add(out.toByteArray());
                                }
                                PHOTOLIST = getMultiImagePresenter.imgBase64(images);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void responseSucceed(int type, String s, Object mClass) {
        stopLoad();
        // Type 0 answers requestData and type 1 answers submit; code 40000 marks success, and
        // otherwise the server's hint is shown.
        if (type == 0) {
            try {
                JSONObject object = new JSONObject(s);
                if (object.optInt("code") == 40000) {
                    bean = JSON.parseObject(s, FriendCiclePublish.class);
                    // Parsing happens here, but the views are built in the handler.
                    handler.sendEmptyMessage(1);
                } else {
                    Toast(object.optString("hint"));
                }
            } catch (JSONException e) {
                // Unparseable replies only print a trace; the loading indicator has already been
                // stopped above.
                e.printStackTrace();
            }
        } else if (type == 1) {
            try {
                JSONObject object = new JSONObject(s);
                if (object.optInt("code") == 40000) {
                    Toast(object.optString("hint"));
                    // Other screens listening on EventBus can refresh their list before this
                    // screen closes.
                    EventBus.getDefault().post(new RefreshFriendCicleEvent(""));
                    finish();
                } else {
                    Toast(object.optString("hint"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void requestFailure(Request request, IOException e) {
        // A network failure only stops the loading indicator and shows no message.
        stopLoad();
    }

    @Override
    public void getImageResult(List<String> localImgUrlList, List<Bitmap> bitmapList, String imgBase64, String imgSuffix, int requestCode, List<String> networkImgUrlList, String networkImgUrls) {
        // Each pick adds its images to those shown, and its local paths to those the preview opens.
        list.addAll(bitmapList);
        if (mSelectPath == null) {
            mSelectPath = new ArrayList<>();
        }
        mSelectPath.addAll(localImgUrlList);
        // A fresh adapter is built over the whole list each time, so earlier images stay visible.
        adapter = new ListViewImageViewAdapter(context, list);
        binding.horizontialListview.setAdapter(adapter);
        // The add-image button is hidden once mMaxNum bitmaps are held.
        if (list.size() >= mMaxNum) {
            binding.imgAddDetail.setVisibility(View.GONE);
        } else {
            binding.imgAddDetail.setVisibility(View.VISIBLE);
        }
        // Each pick adds its images to the payload and suffixes that submit sends, comma-joined.
        PHOTOLIST = PHOTOLIST.equals("") ? imgBase64 : PHOTOLIST + "," + imgBase64;
        // The first pick's suffix stands alone, and each later one is appended after a comma,
        // matching the order of PHOTOLIST.
        suffix = suffix.equals("") ? imgSuffix : suffix + "," + imgSuffix;
    }
}
