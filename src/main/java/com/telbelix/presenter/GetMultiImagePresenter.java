/*
 * Lets a screen pick up to maxNum images through the system content picker, reads each picked item
 * fully into memory, and builds a thumbnail, a base64 string and an extension for each one. It
 * then posts them all in one form request to apps/upload/image. A single shared instance carries
 * the state between steps: startMultiImageSelectorActivityForResult records the request code,
 * limit and receiver, and the activity's result must then be passed to
 * getBaseActivityRequestCodeAndData, which matches the code and calls read. Only a reply whose
 * code is "40000" reaches getImageResult; other replies and network failures end in a toast.
 */
package com.telbelix.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.http.IHttpRequest;
import com.base.http.OkHttp;
import com.common.CommonUntil;
import com.telbelix.view.IGetImageActivityResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.unionapp.guoye.R;

/**
 * Picks images with the platform picker, reads them, uploads them to apps/upload/image and hands
 * everything of one pick to the screen that asked (BaseActivity.onActivityResult forwards here).
 */
public class GetMultiImagePresenter {
    /**
     * Shared by every screen: each getInstance call and each picker start overwrites context and
     * result, so the most recent caller receives the next result.
     */
    private static GetMultiImagePresenter instance;
    private Context context;
    private IGetImageActivityResult result;
    /**
     * -1 means no pick is pending; it is set when the picker starts and cleared as soon as its
     * answer is taken.
     */
    private int requestCode = -1;
    /**
     * Upper bound on how many picked items are read; any items beyond it are dropped.
     */
    private int maxNum;

    /**
     * Creates the instance lazily and rebinds context and receiver on every call; the receiver
     * bound here is replaced at picker start when the starting activity implements
     * IGetImageActivityResult itself.
     */
    public static GetMultiImagePresenter getInstance(Context context, IGetImageActivityResult result) {
        if (instance == null) {
            instance = new GetMultiImagePresenter();
        }
        instance.context = context;
        instance.result = result;
        return instance;
    }

    public void startMultiImageSelectorActivityForResult(int maxNum, int requestCode, ArrayList<String> selected, Activity activity, Context context) {
        this.maxNum = maxNum;
        this.requestCode = requestCode;
        this.context = context;
        // An activity that implements the result interface becomes the receiver, so its own
        // getImageResult is the one called.
        if (activity instanceof IGetImageActivityResult) {
            result = (IGetImageActivityResult) activity;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is offered only when more than one image is allowed; with maxNum 1
        // the picker answers with a single item.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxNum > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Handles the picker's answer to the request it started; other results and cancels are ignored. */
    public static void getBaseActivityRequestCodeAndData(int requestCode, Intent data) {
        if (instance == null || data == null || requestCode != instance.requestCode) {
            return;
        }
        // Cleared before reading, so a second delivery of the same answer fails the code check
        // above and isn't processed twice.
        instance.requestCode = -1;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // Multi-select answers list their items in ClipData; the loop condition also covers a null
        // clip.
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        // getData is used only when ClipData gave nothing, so a single item present in both places
        // isn't counted twice.
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        // Truncates to maxNum: e.g. 5 picked with maxNum 3 reads only the first 3; with maxNum 0
        // the list is empty and read returns without a request.
        instance.read(uris.subList(0, Math.min(uris.size(), instance.maxNum)), requestCode);
    }

    /**
     * The four lists are filled in step, one entry per image read successfully, so an index means
     * the same image in each of them.
     */
    private void read(List<Uri> uris, final int code) {
        final List<String> paths = new ArrayList<>();
        final List<Bitmap> bitmaps = new ArrayList<>();
        List<byte[]> images = new ArrayList<>();
        List<String> suffixes = new ArrayList<>();
        for (Uri uri : uris) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // Copies the whole stream in 8 KB chunks until read reports the end.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                byte[] bytes = out.toByteArray();
                // file: URIs report their filesystem path; any other scheme, such as content:,
                // keeps the full URI string.
                paths.add("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
                bitmaps.add(thumbnail(bytes));
                images.add(bytes);
                suffixes.add("." + suffix(uri));
            } catch (IOException | RuntimeException e) {
                CommonUntil.Toast(context, context.getString(R.string.tips_read_img_fail));
            }
        }
        // If nothing could be read, there is no upload and no callback.
        if (paths.isEmpty()) {
            return;
        }
        final String imgBase64 = imgBase64(images);
        final String imgSuffix = updatemCarouselUrl(suffixes);
        // The receiver is captured now, so a later getInstance call that rebinds result doesn't
        // redirect this upload's reply.
        final IGetImageActivityResult callback = result;
        // img is the comma-joined base64 list and suffix the matching comma-joined extensions,
        // e.g. ".jpg,.png" for two images.
        FormBody.Builder builder = new FormBody.Builder().add("img", imgBase64).add("suffix", imgSuffix);
        OkHttp.PostRequset(new IHttpRequest() {
            @Override
            public void responseSucceed(int type, String body, Object parsed) {
                JSONObject object = JSON.parseObject(body);
                if (!"40000".equals(object.getString("code"))) {
                    CommonUntil.Toast(context, object.getString("hint"));
                    return;
                }
                // The uploaded URLs come from list.url in the reply and are passed both as a list
                // and joined by commas.
                List<String> urls = object.getJSONObject("list").getJSONArray("url").toJavaList(String.class);
                callback.getImageResult(paths, bitmaps, imgBase64, imgSuffix, code, urls, updatemCarouselUrl(urls));
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommonUntil.Toast(context, context.getString(R.string.tips_upload_img_fail));
            }
        }, "apps/upload/image", builder, null, null, 0);
    }

    /** The image decoded at a reduced size (about 400 px at most), as thumbnails need. */
    private static Bitmap thumbnail(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // E.g. 3000x2000 gives 3000/400 = 7, which Android rounds down to the power of two 4,
        // giving 750x500; an image whose longer side is under 800 px decodes at full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 400);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /** The extension of the picked file, from its name or else its type ("jpg" if neither tells). */
    private String suffix(Uri uri) {
        String name = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment();
        // Requires a final dot followed by 1 to 5 letters or digits, e.g. "IMG_1.jpeg" gives
        // "jpeg"; a segment without that ending, such as a bare numeric id, falls through to the
        // MIME type.
        if (name.matches(".*\\.[A-Za-z0-9]{1,5}")) {
            return name.substring(name.lastIndexOf('.') + 1);
        }
        String type = context.getContentResolver().getType(uri);
        // E.g. "image/png" gives "png".
        return type != null && type.startsWith("image/") ? type.substring(6) : "jpg";
    }

    /** The images' bytes in base64, joined by ",": the payload a pick sends. */
    public String imgBase64(List<byte[]> images) {
        List<String> base64 = new ArrayList<>();
        for (byte[] bytes : images) {
            // NO_WRAP leaves out line breaks, and base64 contains no commas, so in the joined
            // result commas only separate images.
            base64.add(Base64.encodeToString(bytes, Base64.NO_WRAP));
        }
        return updatemCarouselUrl(base64);
    }

    /** The entries joined by ",". */
    public String updatemCarouselUrl(List<String> urls) {
        return TextUtils.join(",", urls);
    }
}
