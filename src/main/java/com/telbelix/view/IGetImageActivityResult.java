/*
 * Callback through which GetMultiImagePresenter delivers a successful upload; the local path and
 * bitmap lists hold one entry per image read, at the same index.
 */
package com.telbelix.view;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Receives the images of one pick: local paths, bitmaps, the base64 and suffix strings
 * (joined by ","), the request code, the uploaded URLs and those URLs joined.
 */
public interface IGetImageActivityResult {
    void getImageResult(List<String> localImgUrlList, List<Bitmap> bitmapList, String imgBase64, String imgSuffix, int requestCode, List<String> networkImgUrlList, String networkImgUrls);
}
