/*
 * Shows a swipeable full-screen preview of the image URLs passed in the "list" extra, starting at
 * the "position" extra, with a 1-based "n/total" counter kept current by a page listener. Each
 * page is a PhotoView: a tap closes the screen and a long press opens an AlertView. That menu's
 * entries depend on the "flag" extra and, for "flagtwo", on the stored "index_template".
 * onItemClick maps the chosen index back to saving or sharing the pager's current image. The list,
 * mFlag and the pager's current item are the state these methods share.
 */
package com.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.base.BaseActivity;
import com.common.CommonUntil;
import com.common.LSharePreference;
import com.common.StatusBarCompat2;
import com.common.UserUntil;
import com.custom.photoView.PhotoView;
import com.custom.photoView.PhotoViewAttacher;
import com.view.alertview.AlertView;
import com.view.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.unionapp.guoye.R;
import org.unionapp.guoye.databinding.ActivityImageWebpreviewBinding;

public class ActivityImageWebPerview extends BaseActivity implements OnItemClickListener {
    private ActivityImageWebpreviewBinding binding;
    private ArrayList<String> list;
    private int position;
    private List<Bitmap> bimaplist = new ArrayList<>();
    /**
     * Picks which menu initData builds and how onItemClick reads the chosen index; initBar
     * replaces it with the "flag" extra.
     */
    private String mFlag = "";
    private String company_id = "";
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(
                this,
                R.layout.activity_image_webpreview
        );
        bimaplist.clear();
        // initBar runs before initClick, so the page listener is not yet attached when
        // setCurrentItem jumps to the starting page; that is why initBar writes the counter
        // itself.
        initBar();
        initClick();


    }

    private void initBar() {
        StatusBarCompat2.setStatusBarColor(context);
        binding.toolbar.setBackgroundColor(getResources().getColor(R.color.app_bar));
        binding.toolbar.setNavigationIcon(R.mipmap.ic_back);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        list = intent.getStringArrayListExtra("list");
        // A trailing "" entry is dropped.
        if (list.get(list.size() - 1).equals("")) {
            list.remove(list.size() - 1);
        }
        mFlag = intent.getStringExtra("flag");
        company_id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        position = intent.getIntExtra("position", 0);
        Log("图片url" + list.toString());


        binding.tvImgPostion.setText("1/" + list.size());
        binding.imagePreview.setPageMargin(30);
        adapter = new MyVpAdapter();
        binding.imagePreview.setAdapter(adapter);
        binding.imagePreview.setCurrentItem(position);
        // The counter is 1-based: with position 2 and five URLs it reads "3/5".
        binding.tvImgPostion.setText((position + 1) + "/" + list.size());


    }

    private MyVpAdapter adapter;

    private void initClick() {
        binding.imagePreview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                int p = i + 1;
                int all = list.size();
                binding.tvImgPostion.setText(p + "/" + all);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each page is a view inflated per position and returned as its own key, which
     * isViewFromObject matches by identity.
     */
    private class MyVpAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        private int mChildCount = 0;

        @Override
        public void notifyDataSetChanged() {
            // Records how many pages exist at refresh time so getItemPosition can answer
            // POSITION_NONE for that many calls. This makes the ViewPager drop and rebuild every
            // current page instead of reusing cached ones, and afterwards it falls back to the
            // default answer.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = getLayoutInflater().inflate(R.layout.imagevew_listview_item, null);
            PhotoView imageView = (PhotoView) view.findViewById(R.id.img_photo_view);
            final ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);
            LoadImage(imageView, list.get(position));


            // A tap on the photo closes the preview; a long press opens the menu and returns true
            // so the press is consumed.
            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    finish();
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    initData();
                    return true;
                }
            });

            // The view has to be attached to the container here, because the ViewPager only
            // receives the returned object; destroyItem later removes that same view.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * position is the index of the chosen entry in the option array that initData built for the
     * same mFlag; the image acted on is the pager's current item.
     */
    @Override
    public void onItemClick(Object o, int position) {
        if (mFlag.equals("flag")) {
            // Index 0 here is the share-news entry in initData, and it only shows a toast of
            // position + "0", which is "00".
            if (position == 0) {
                Toast(position + "0");
            }

            if (position == 1) {
                //保存图片
                CommonUntil.savePicture(context, list.get(binding.imagePreview.getCurrentItem()));
            }
        } else if (mFlag.equals("flagtwo")) {
            if (position == 0) {
                //保存图片
                CommonUntil.savePicture(context, list.get(binding.imagePreview.getCurrentItem()));
            }

            if (position == 1) {
                // Sharing mirrors the menu: templates 3 and 4 show "..." as the second entry, so
                // picking it does nothing, and a logged-out user also gets nothing. The publish
                // screen receives a one-element list under "list".
                if (!LSharePreference.getInstance(context).getString("index_template").equals("3") && !LSharePreference.getInstance(context).getString("index_template").equals("4") && UserUntil.isLogin(context)) {
                    //分享图片
                    Bundle bundle = new Bundle();
                    ArrayList<String> templist = new ArrayList<>();
                    templist.add(list.get(binding.imagePreview.getCurrentItem()));
                    bundle.putStringArrayList("list", templist);
                    StartActivity(ActivityFriendCiclePublish.class, bundle);
                }

            }
        } else if (mFlag.equals("flagthree")) {
            if (position == 0) {
                //保存图片
                CommonUntil.savePicture(context, list.get(binding.imagePreview.getCurrentItem()));
            }

        } else if (mFlag.equals("flagfour")) {
            if (position == 0) {
                //保存图片
                CommonUntil.savePicture(context, list.get(binding.imagePreview.getCurrentItem()));
            }

        }

    }


    /**
     * The option order here matches the index checks in onItemClick. An mFlag equal to none of the
     * four values shows no dialog, so a long press then does nothing.
     */
    private void initData() {
        if (mFlag.equals("flag")) {
            // 创建并显示AlertView对话框
            new AlertView(null, null, null, new String[]{getString(R.string.tips_share_news), getString(R.string.tips_save_img)}, null, new String[]{getString(R.string.cancle)}, ActivityImageWebPerview.this, AlertView.Style.Alert, this).show();
        } else if (mFlag.equals("flagtwo")) {
            // The stored "index_template" decides the second entry: values 3 and 4 get a "..."
            // entry in place of share-to-circle.
            if (LSharePreference.getInstance(context).getString("index_template").equals("3")) {
                new AlertView(null, null, null, new String[]{getString(R.string.tips_save_img), "..."}, null, new String[]{getString(R.string.cancle)}, ActivityImageWebPerview.this, AlertView.Style.Alert, this).show();
            } else if (LSharePreference.getInstance(context).getString("index_template").equals("4")) {
                new AlertView(null, null, null, new String[]{getString(R.string.tips_save_img), "..."}, null, new String[]{getString(R.string.cancle)}, ActivityImageWebPerview.this, AlertView.Style.Alert, this).show();
            } else {
                new AlertView(null, null, null, new String[]{getString(R.string.tips_save_img), getString(R.string.tips_share_to_cicle)}, null, new String[]{getString(R.string.cancle)}, ActivityImageWebPerview.this, AlertView.Style.Alert, this).show();
            }
        } else if (mFlag.equals("flagthree") || mFlag.equals("flagfour")) {
            new AlertView(null, null, null, new String[]{getString(R.string.tips_save_img)}, null, new String[]{getString(R.string.cancle)}, ActivityImageWebPerview.this, AlertView.Style.Alert, this).show();
        }
    }
}
