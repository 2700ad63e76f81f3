/*
 * Shows a rich-text editor that is seeded as HTML from the "imgtv" extra, styled, and wired to its
 * controls. Radio buttons change the text color, a switch calls setBold, and every editor change
 * is copied into the preview text view. The image button asks GetMultiImagePresenter for pictures,
 * whose network URLs come back through getImageResult and are inserted into the editor. The submit
 * button returns the preview's plain text under "name" and closes the screen.
 */
package com.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.base.BaseActivity;
import com.entity.GetImageUrlEntity;
import com.friendcicle.utils.InputMethodUtils;
import com.telbelix.presenter.GetMultiImagePresenter;
import com.telbelix.view.IGetImageActivityResult;
import com.view.imageviewtext.RichEditor;

import java.util.ArrayList;
import java.util.List;

import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.ActivityImageViewTextBinding;

public class ActivityImageViewText extends BaseActivity implements IGetImageActivityResult {
    private ArrayList<String> mSelectPath;
    private Intent mSelectPathdata;
    private GetMultiImagePresenter getMultiImagePresenter;
    /**
     * Request code handed to the multi-image selector; REQUEST_ONE below is the value SetResult
     * receives when the text is returned.
     */
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_ONE = 1;
    private ActivityImageViewTextBinding mBinding = null;
    private GetImageUrlEntity mEntity = new GetImageUrlEntity();
    private List<Bitmap> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(
                this,
                R.layout.activity_image_view_text
        );
        // Passing this activity as the IGetImageActivityResult lets the presenter report selected
        // images back through getImageResult.
        getMultiImagePresenter = GetMultiImagePresenter.getInstance(context, this);
        // initBundle must run after setContentView because it writes into mBinding.mEditor.
        initBundle();
        initToolBar(mBinding.toolbar);

        initView();

        initClick();

    }

    private void initBundle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras returns null when the launching intent carried no extras, so the editor is
        // seeded only when some were sent; a bundle lacking "imgtv" passes null to setHtml.
        if (bundle != null) {
            mBinding.mEditor.setHtml(bundle.getString("imgtv"));
        }
    }

    private void initView() {
        mBinding.mEditor.setEditorHeight(200);
        mBinding.mEditor.setEditorFontSize(18);
        mBinding.mEditor.setEditorFontColor(ContextCompat.getColor(context, R.color.app_text_dark));
        mBinding.mEditor.setPadding(10, 10, 10, 10);
        mBinding.mEditor.setPlaceholder(getString(R.string.tips_more_popular));
        InputMethodUtils.showInputMethod(context);
    }

    private void initClick() {
        // This listener fires on both checking and unchecking rb1 and resets the dark app text
        // color either way, while rb2 and rb3 react to clicks instead.
        mBinding.rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mBinding.mEditor.setTextColor(ContextCompat.getColor(context, R.color.app_text_dark));
            }
        });
        mBinding.rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.mEditor.setTextColor(Color.RED);
            }
        });
        mBinding.rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.mEditor.setTextColor(Color.BLUE);
            }
        });
        mBinding.toButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both branches make the same setBold call, so the editor gets one setBold per
                // switch change whatever the new state is.
                if (b) {
                    mBinding.mEditor.setBold();
                } else {
                    mBinding.mEditor.setBold();
                }
            }
        });
        mBinding.mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // Keeps preview in step with the editor; the submit button later reads its result
                // from preview, not from the editor.
                mBinding.preview.setText(text);
            }
        });
        mBinding.ivImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getMultiImagePresenter.startMultiImageSelectorActivityForResult(5, REQUEST_IMAGE, mSelectPath, ActivityImageViewText.this, context);
            }
        });
        mBinding.btnEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only HTML that is exactly the empty string is rejected with a hint; any other
                // content, even markup with no visible text, is accepted.
                if (mBinding.mEditor.getHtml().equals("")) {
                    Toast(getString(R.string.tips_please_edit));
                } else {
                    Bundle bundle = new Bundle();
                    // The returned text is whatever onTextChange last wrote into preview.
                    bundle.putString("name", mBinding.preview.getText().toString());
                    SetResult(REQUEST_ONE, bundle);
                    finish();
                }

            }
        });
    }

    /**
     * Only the network URLs are used; local paths, bitmaps and base64 are ignored.
     */
    @Override
    public void getImageResult(List<String> localImgUrlList, List<Bitmap> bitmapList, String imgBase64, String imgSuffix, int requestCode, List<String> networkImgUrlList, String networkImgUrls) {
        // URLs are inserted one by one in list order, each with the fixed second argument "s"; an
        // empty list inserts nothing.
        for (int i = 0; i < networkImgUrlList.size(); i++) {
            mBinding.mEditor.insertImage(networkImgUrlList.get(i), "s");
            Log("" + networkImgUrlList.get(i));
        }
    }


}
