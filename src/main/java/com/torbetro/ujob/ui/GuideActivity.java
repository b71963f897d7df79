/*
 * Shows three full-screen guide images in a ViewPager. initView builds one ImageView per resource
 * up front, and the adapter adds and removes these same views as pages come and go instead of
 * creating new ones. Tapping the last image stores isFirstStart as true and moves on to
 * LoginSelectActivity.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

//引导页
public class GuideActivity extends BaseNewActivity {
    private final int[] res = new int[]{R.mipmap.guide1,R.mipmap.guide2,R.mipmap.guide3};
    private ViewPager viewPager;
    private List<ImageView> views = new ArrayList<>();
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so each image fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_guide);
        viewPager = findViewById(R.id.viewPager);
        initView();

        viewPager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return views.size();
            }

            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((ImageView) object);
            }

            @NonNull
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = views.get(position);
                container.addView(view);
                return view;
            }
        });

    }

    private void initView() {
        for (int i = 0; i < res.length; i++) {
            ImageView img = new ImageView(this);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            img.setImageResource(res[i]);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setBackgroundColor(Color.BLACK);

            // Index 2 is the last entry of res as it stands with three images, so only the final
            // page has the exit listener.
            if (i == 2) {
                img.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Stores the flag, then finishes so that Back does not return to the
                        // guide.
                        SPUtils.put(GuideActivity.this,"isFirstStart",true);
                        startActivity(new Intent(GuideActivity.this, LoginSelectActivity.class));
                        finish();
                    }
                });
            }

            views.add(img);
        }
    }
}
