/*
 * Supplies the pager's fragments by tab index: ImagBus at 0, VidBus at 1 and DownFrag at 2. The
 * tab count is set by the caller when the adapter is created.
 */
package com.teltelio.app.storystatussaver.Adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.teltelio.app.storystatussaver.DownFrag;
import com.teltelio.app.storystatussaver.ImagBus;
import com.teltelio.app.storystatussaver.VidBus;

public class PageAdapter2 extends FragmentPagerAdapter {

    /**
     * Returned unchanged by getCount; a value above 3 would bring pages that get null from
     * getItem.
     */
    int mNoOfTabs;

    public PageAdapter2(@NonNull FragmentManager fm, int mNoOfTabs) {
        super(fm);
        this.mNoOfTabs = mNoOfTabs;
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment is stored for the index, so each call
     * builds a new instance.
     */
    @Nullable
    @Override
    public Fragment getItem(int i) {

        switch (i){
            case 0:

                return new ImagBus();
            case 1:


                return new VidBus();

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
