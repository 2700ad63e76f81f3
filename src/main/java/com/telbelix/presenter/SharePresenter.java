/*
 * Builds and shows a centred share dialog for one item and passes the chosen item to the Umeng
 * social SDK. initShare stores the title, text, link and image in fields, inflates
 * R.layout.item_share, sizes the window, hides some rows and attaches a click handler to each row.
 * Each handler reads those fields when it is clicked and then dismisses the dialog. Platform
 * shares report back through the shared umShareListener, which toasts success or failure, and
 * onActivityResult hands results to UMShareAPI. The llSINA row calls the IShare callback instead,
 * and the copy row hands the link to CommonUntil.copy.
 */
package com.telbelix.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.base.BaseActivity;
import com.common.CommonUntil;
import com.common.Constant;
import com.common.LSharePreference;
import com.telbelix.view.IShare;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.unionapp.guoye.R;

public class SharePresenter extends BaseActivity {
    private Context mContext;
    private Activity mActivity;
    private Dialog mDialog;
    /**
     * Share thumbnail built by initShare; it stays null until initShare runs.
     */
    private UMImage image =null;
    /**
     * These start empty and are overwritten on each initShare call; the click handlers read them
     * when clicked rather than capturing them when the listeners are created.
     */
    private String mShareUrl="";
    private String mShareTitle="";
    private String mShareContent="";
    /**
     * Receives the llSINA row's click; only the two-argument constructor sets it, so the
     * one-argument form leaves it null.
     */
    private IShare mInformationsShare = null;

    /**
     * Casts the context to Activity, so it must be an Activity or a ClassCastException is thrown;
     * that Activity supplies the inflater, the window manager and the host for each ShareAction.
     */
    public SharePresenter(Context context){
        this.mContext=context;
        this.mActivity=(Activity)context;
    }
    public SharePresenter(Context context,IShare informationsShare){
        this.mContext=context;
        this.mActivity=(Activity)context;
        this.mInformationsShare=informationsShare;
    }

    /**
     * Builds a new dialog on every call, replaces the previous mDialog reference and shows the new
     * dialog at the end. Whether_Industrial_Information affects only the llSINA row: false hides
     * it, and true leaves it as the layout set it unless the stored index_template is 3 or 4.
     */
    public void initShare(String title,String content,String url,String shareimage,boolean Whether_Industrial_Information) {
        mShareTitle = title;
        mShareContent = content;
        mShareUrl = url;
        // An empty shareimage falls back to the bundled R.mipmap.logo bitmap; any other string
        // goes to UMImage's string constructor unchanged.
        if(shareimage.equals("")){
            image = new UMImage(mContext, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo));
        }else{
            image = new UMImage(mContext, shareimage);
        }
        mDialog = new Dialog(mContext);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater)mActivity.getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = li.inflate(R.layout.item_share, null);
        mDialog.setContentView(view);
        Window dialogWindow = mDialog.getWindow();
        WindowManager m = mActivity.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog width is the display width scaled by Constant.WIDTH and truncated to int; the
        // height keeps the window default.
        p.width = (int) (d.getWidth() * Constant.WIDTH);
        dialogWindow.setGravity(Gravity.CENTER);
        mDialog.onWindowAttributesChanged(p);
        dialogWindow.setAttributes(p);

        LinearLayout llWEIXIN = (LinearLayout) view.findViewById(R.id.llWEIXIN);
        LinearLayout llWEIXIN_CIRCLE = (LinearLayout) view.findViewById(R.id.llWEIXIN_CIRCLE);
        LinearLayout LLQQ = (LinearLayout) view.findViewById(R.id.LLQQ);
        LinearLayout llQZINE = (LinearLayout) view.findViewById(R.id.llQZINE);
        LinearLayout llSINA = (LinearLayout) view.findViewById(R.id.llSINA);
        LinearLayout llCopy=(LinearLayout) view.findViewById(R.id.llCopy);
        // These four rows are hidden on every call, which leaves llSINA, llCopy and the cancel
        // button as the only rows that can show; their listeners are still attached below.
        LLQQ.setVisibility(View.GONE);
        llQZINE.setVisibility(View.GONE);
        llWEIXIN.setVisibility(View.GONE);
        llWEIXIN_CIRCLE.setVisibility(View.GONE);

        if(!Whether_Industrial_Information){
            llSINA.setVisibility(View.GONE);
        }
        // A stored index_template of 3 or 4 hides llSINA even when Whether_Industrial_Information
        // is true.
        if(LSharePreference.getInstance(mContext).getString("index_template").equals("3")||LSharePreference.getInstance(mContext).getString("index_template").equals("4"))//判断风格模板
            llSINA.setVisibility(View.GONE);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);

        llWEIXIN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Every platform row sends the same payload and differs only in SHARE_MEDIA. A
                // space is appended to the title and text, so an empty title goes out as a single
                // space. The dialog closes right after share() is called, and the result arrives
                // later at umShareListener.
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withTitle(mShareTitle+" ")
                        .withText(mShareContent+" ")
                        .withTargetUrl(mShareUrl)
                        .withMedia(image)
                        .share();
                mDialog.dismiss();
            }
        });
        llWEIXIN_CIRCLE.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withTitle(mShareTitle+" ")
                        .withText(mShareContent+" ")
                        .withTargetUrl(mShareUrl)
                        .withMedia(image)
                        .share();
                mDialog.dismiss();
            }
        });
        LLQQ.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withTitle(mShareTitle+" ")
                        .withText(mShareContent+" ")
                        .withTargetUrl(mShareUrl)
                        .withMedia(image)
                        .share();
                mDialog.dismiss();
            }
        });
        llQZINE.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withTitle(mShareTitle+" ")
                        .withText(mShareContent+" ")
                        .withTargetUrl(mShareUrl)
                        .withMedia(image)
                        .share();
                mDialog.dismiss();
            }
        });
        llSINA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the IShare callback instead of the share SDK, so mInformationsShare must be
                // set whenever this row is visible.
                mInformationsShare.shareIndustryCircle();
                mDialog.dismiss();
            }
        });
        llCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies only mShareUrl, not the title or text, then shows the tips_copy_success
                // toast.
                CommonUntil.copy(mShareUrl,mContext);
                CommonUntil.Toast(mContext, mContext.getString(R.string.tips_copy_success));
                mDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // The dialog is shown only after every listener is attached, so no row can be tapped
        // before it is wired.
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Shared by every platform row. As a field initialiser it is created before either constructor
     * body runs, so it exists when initShare wires the rows. Success and error each toast a fixed
     * string whatever the platform, and cancel shows nothing.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            CommonUntil.Toast(mContext,mContext.getString(R.string.tips_share_success));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            CommonUntil.Toast(mContext,mContext.getString(R.string.tips_share_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
}
