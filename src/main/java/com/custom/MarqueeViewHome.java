/*
 * Shows one TextView per section entry in a ViewFlipper that fades between them every 3000 ms.
 * startWithList stops any running cycle and removes the old views before building the new ones, so
 * it can be called again with fresh data. A tap reports the tapped entry's data_id to the
 * listener.
 */
package com.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.entity.HomeNewEntity;

import java.util.List;

import org.unionapp.guoye.R;

/**
 * News ticker of the home page: shows the titles of a section one after another; a tap reports the
 * shown entry's data_id.
 */
public class MarqueeViewHome extends ViewFlipper {
    private OnItemClickLitener listener;

    public MarqueeViewHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void startWithList(List<HomeNewEntity.ListBean.SectionBean.SectionDatasBean> list) {
        stopFlipping();
        // Without this, a second call would add the new titles after the old ones.
        removeAllViews();
        for (HomeNewEntity.ListBean.SectionBean.SectionDatasBean item : list) {
            TextView view = new TextView(getContext());
            view.setText(item.getTitle());
            view.setSingleLine();
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.app_text_dark));
            // The listener is read when the tap happens, so it may be set after startWithList.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(item.getData_id());
                }
            });
            addView(view);
        }
        // Flipping starts only with two or more entries; a single entry stays still and an empty
        // list shows nothing.
        if (list.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        this.listener = listener;
    }

    public interface OnItemClickLitener {
        void onItemClick(String id);
    }
}
