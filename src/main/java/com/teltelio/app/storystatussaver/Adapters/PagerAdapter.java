/*
 * Supplies the pager's fragments by tab index: ImageFrag at 0, VideoFrag at 1 and DownFrag at 2.
 * The tab count is fixed by the caller at construction.
 */
package com.teltelio.app.storystatussaver.Adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.teltelio.app.storystatussaver.DownFrag;
import com.teltelio.app.storystatussaver.ImageFrag;
import com.teltelio.app.storystatussaver.VideoFrag;

public class PagerAdapter extends FragmentPagerAdapter {

    /**
     * getCount returns this unchanged; any count above 3 reaches the null return in getItem.
     */
    int mNoOfTabs;

    public PagerAdapter(@NonNull FragmentManager fm, int mNoOfTabs) {
        super(fm);
        this.mNoOfTabs = mNoOfTabs;
    }

    /**
     * FragmentPagerAdapter calls this only for an index without a stored fragment, so each call
     * builds a fresh instance.
     */
    @Nullable
    @Override
    public Fragment getItem(int i) {

        switch (i){
            case 0:

                return new ImageFrag();
            case 1:


                return new VideoFrag();

            case 2:

                return new DownFrag();

        }
        return null;
    }

    @Override
    public int getCount() {
        return mNoOfTabs;
    }
}
