/*
 * Shows a guide of six images in a ViewPager, with a row of page dots and a close button. onCreate
 * sets the layout, then initView sets up the title bar and the pager. The pager's page-change
 * listener redraws the dots whenever a new page is selected. The nested GuidePagerAdapter inflates
 * one ImageView per page and loads its picture by a numbered resource name.
 */
package com.nortafen.letsvoca2019;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortafen.letsvoca2019.util.ResourceUtil;
import com.nortafen.letsvoca2019.util.ULog;

public class GuideActivity extends Activity
{
    private static final String      TAG                   = GuideActivity.class.getSimpleName();

    private ViewPager                view_pager;
    private LinearLayout             container_pager_maker;

    private GuidePagerAdapter        mGuidePagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        ULog.i(null, TAG, "onCreate(Bundle savedInstanceState) = " + savedInstanceState);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);

        initView();
    }

    /**
     * The lifecycle overrides only log and then defer to the superclass.
     */
    @Override
    protected void onDestroy()
    {
        ULog.i(null, TAG, "onDestroy()");

        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        ULog.i(null, TAG, "onResume()");

        super.onResume();
    }

    @Override
    protected void onPause()
    {
        ULog.i(null, TAG, "onPause()");

        super.onPause();
    }

    private void initView()
    {
        initTitleBar();

        initContentView();
    }

    /**
     * Sets up a shared title bar layout: it shows the icon area, hides the back arrow and the
     * first icon, and turns the second icon into a close button that finishes this activity.
     */
    private void initTitleBar()
    {
        ((TextView) findViewById(R.id.txt_title_bar_title)).setText("이용안내");
        findViewById(R.id.layout_title_bar_icon).setVisibility(View.VISIBLE);
        findViewById(R.id.img_title_bar_back).setVisibility(View.GONE);
        findViewById(R.id.img_title_bar_icon1).setVisibility(View.GONE);

        ImageView close = (ImageView) findViewById(R.id.img_title_bar_icon2);
        close.setImageResource(R.drawable.btn_close);
        close.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void initContentView()
    {
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        container_pager_maker = (LinearLayout) findViewById(R.id.container_pager_maker);

        mGuidePagerAdapter = new GuidePagerAdapter(this);
        view_pager.setAdapter(mGuidePagerAdapter);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                updatePagerMarker(position);
            }
        });

        // Draws the dots for the first page here, before any page change has happened.
        updatePagerMarker(0);
    }

    /**
     * Rebuilds every dot from scratch, one per adapter page. For position 2 of 6 the dots read
     * off, off, on, off, off, off.
     */
    private void updatePagerMarker(int position)
    {
        container_pager_maker.removeAllViewsInLayout();

        int itemCount = mGuidePagerAdapter.getCount();

        for (int i = 0; i < itemCount; i++)
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each dot gets the dp_10 dimension, converted to pixels, as its left margin.
            lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_10);

            if (i == position)
            {
                ImageView img = new ImageView(this);
                img.setImageResource(R.drawable.navigation_on);

                container_pager_maker.addView(img, lp);
            }
            else
            {
                ImageView img = new ImageView(this);
                img.setImageResource(R.drawable.navigation_off);

                container_pager_maker.addView(img, lp);
            }
        }
    }

    private static class GuidePagerAdapter extends PagerAdapter
    {
        /**
         * Page count, which also fixes the image names at guide_01 through guide_06.
         */
        private static final int GUIDE_IMAGE_COUNT = 6;

        private Context mContext;


        public GuidePagerAdapter(Context context)
        {
            this.mContext = context;
        }

        @Override
        public void startUpdate(View container)
        {
        }

        @Override
        public Object instantiateItem(View pager, int position)
        {
            // The image name is built from position + 1 padded to two digits, so position 0 gives
            // "guide_01" and position 5 gives "guide_06". ResourceUtil turns that name into a
            // drawable id.
            ImageView view = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.guide_pager_item, null);
            view.setImageResource(ResourceUtil.getImageResourceId(mContext, "guide_" +
                    String.format("%02d", position + 1)));

            ((ViewPager) pager).addView(view, 0);

            // The returned view is the object the pager later passes back to destroyItem and
            // isViewFromObject.
            return view;
        }

        /**
         * Takes the page's view back out of the pager when the pager destroys that page.
         */
        @Override
        public void destroyItem(View pager, int position, Object view)
        {
            ((ViewPager) pager).removeView((View) view);
        }

        @Override
        public int getCount()
        {
            return GUIDE_IMAGE_COUNT;
        }

        @Override
        public boolean isViewFromObject(View pager, Object obj)
        {
            return pager == obj;
        }

        @Override
        public void finishUpdate(View container)
        {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader)
        {
        }

        /**
         * No pager state is saved, so restoreState has nothing to read back.
         */
        @Override
        public Parcelable saveState()
        {
            return null;
        }
    }
}
