/*
 * Pager adapter that remembers, by position, the fragment currently instantiated for each page, so
 * callers can reach a live page fragment; subclasses still supply the pages through
 * FragmentStatePagerAdapter.
 */
package bg.sega.android.app.views;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class CachedFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private SparseArray<Fragment> cachedFragments = new SparseArray<>();

    public CachedFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns null for any position whose fragment has not been instantiated or has been
     * destroyed.
     */
    public Fragment getCachedFragment(int position) {
        return cachedFragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before super so the map never holds a fragment that is being torn down.
        cachedFragments.remove(position);

        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        cachedFragments.put(position, fragment);

        return fragment;
    }
}
