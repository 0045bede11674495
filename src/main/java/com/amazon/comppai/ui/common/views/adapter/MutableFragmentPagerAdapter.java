/*
 * Keys ViewPager pages by string ids from subclasses rather than by position, so pages can be
 * removed or moved. instantiateItem and destroyItem queue fragment adds and removes on one shared
 * transaction that finishUpdate commits, while three maps keyed by id hold live fragments, state
 * saved from destroyed ones, and last known positions. setPrimaryItem makes only the current
 * page's fragment menu-visible and user-visible, and saveState/restoreState carry the maps and
 * primary id through one Bundle.
 */
package com.amazon.comppai.ui.common.views.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Allows the removal of {@link Fragment} items from the view pager.
 */
public abstract class MutableFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;

    /**
     * Shared by instantiateItem and destroyItem within one update; null until the first change and
     * reset to null after finishUpdate commits it.
     */
    private FragmentTransaction transaction;

    /**
     * Id last passed to setPrimaryItem, or null before any; instantiateItem leaves a new fragment
     * visible only when its id matches this.
     */
    private String currentPrimaryItemId;

    private final Map<String, Fragment> fragments = new HashMap<>();

    /**
     * State captured when a fragment is destroyed, applied as initial state if a page with the
     * same id is created again.
     */
    private final Map<String, Fragment.SavedState> savedStates = new HashMap<>();

    /**
     * Last position reported for each id, compared in getItemPosition to tell unchanged pages from
     * moved ones.
     */
    private final Map<String, Integer> positions = new HashMap<>();

    public MutableFragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Return the position for the fragment corresponding to the given id.
     * Return -2 if the position is no longer valid, or return the current position
     * if it hasn't changed.
     */
    public abstract int getPositionForId(String id);

    /**
     * Return the unique ID of the fragment at the passed position.
     */
    public abstract String getItemId(int position);

    /**
     * Return a NEW Fragment associated with a specified position.
     */
    protected abstract Fragment createFragment(int position);

    public Fragment getFragment(String id) {
        return fragments.get(id);
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        // Fragments are added to the container by its id, so a container without one is rejected
        // up front.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @SuppressLint("CommitTransaction")
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The id, not the fragment, is the page key the pager hands back to destroyItem,
        // setPrimaryItem, isViewFromObject and getItemPosition.
        String id = getItemId(position);
        // Do we already have this fragment?
        Fragment fragment = fragments.get(id);
        if (fragment == null) {
            fragment = createFragment(position);
            Fragment.SavedState savedState = savedStates.get(id);
            if (savedState != null) {
                fragment.setInitialSavedState(savedState);
            }
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }

            // The add is only queued until finishUpdate; with container id 5 and page id "a" the
            // tag is "mutable-view-pager-adapter:5:a".
            transaction.add(container.getId(), fragment, makeFragmentTag(container.getId(), id));

            fragments.put(id, fragment);
            positions.put(id, position);

            // Don't allow Fragments to be resumed via ViewPager until they are explicitly set as the primary item.
            if (!TextUtils.equals(id, currentPrimaryItemId)) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }
        }
        return id;
    }

    @SuppressLint("CommitTransaction")
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        String id = (String) object;
        Fragment fragment = fragments.get(id);
        // An id with no live fragment is ignored, so a repeated destroy for it does nothing.
        if (fragment == null) {
            return;
        }
        Fragment.SavedState savedState = null;
        // State is saved only from an added fragment; otherwise older saved state for this id is
        // dropped so a recreated page starts fresh.
        if (fragment.isAdded()) {
            savedState = fragmentManager.saveFragmentInstanceState(fragment);
        }
        if (savedState != null) {
            savedStates.put(id, savedState);
        } else {
            savedStates.remove(id);
        }
        fragments.remove(id);
        positions.remove(id);
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        String id = (String) object;

        // Only a change of primary id toggles visibility, so repeated calls for the same page do
        // nothing.
        if (!TextUtils.equals(id, currentPrimaryItemId)) {
            // Don't allow Fragments to be resumed via ViewPager until they are explicitly set as the primary item.
            Fragment previousFragment = currentPrimaryItemId != null ? fragments.get(currentPrimaryItemId) : null;

            if (previousFragment != null) {
                previousFragment.setMenuVisibility(false);
                previousFragment.setUserVisibleHint(false);
            }

            Fragment fragment = fragments.get(id);
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }

            // Recorded even when the fragment is not yet live, so a later instantiateItem for this
            // id will not hide it.
            currentPrimaryItemId = id;
        }
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Runs every queued add and remove synchronously, without failing if the host state is
            // already saved.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        String id = (String) object;
        Fragment fragment = fragments.get(id);
        return fragment != null && fragment.getView() == view;
    }

    private static String makeFragmentTag(int viewId, String id) {
        return "mutable-view-pager-adapter" + ":" + viewId + ":" + id;
    }

    private static final String STATE_PREFIX = "state_";
    private static final String POSITION_PREFIX = "position_";
    private static final String FRAGMENT_PREFIX = "fragment_";
    private static final String CURRENT_PRIMARY_ITEM = "current_primary_item_id";

    /**
     * Each map entry gets a prefix plus its id as key, e.g. id "a" yields "state_a", "position_a"
     * and "fragment_a", so all maps share one flat Bundle.
     */
    @Override
    public Parcelable saveState() {
        Bundle state = new Bundle();
        state.putString(CURRENT_PRIMARY_ITEM, currentPrimaryItemId);
        for (Map.Entry<String, Fragment.SavedState> entry : savedStates.entrySet()) {
            String id = entry.getKey();
            state.putParcelable(STATE_PREFIX + id, entry.getValue());
        }
        for (Map.Entry<String, Integer> position : positions.entrySet()) {
            String id = position.getKey();
            state.putInt(POSITION_PREFIX + id, position.getValue());
        }
        for (Map.Entry<String, Fragment> entry : fragments.entrySet()) {
            String id = entry.getKey();
            fragmentManager.putFragment(state, FRAGMENT_PREFIX + id, entry.getValue());
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);

            // Entries are dropped only when a state is given; a null state leaves the maps as they
            // were.
            fragments.clear();
            savedStates.clear();
            positions.clear();
            for (String key : bundle.keySet()) {
                if (key.startsWith(STATE_PREFIX)) {
                    String id = key.substring(STATE_PREFIX.length());
                    savedStates.put(id, (Fragment.SavedState) bundle.getParcelable(key));
                } else if (key.startsWith(POSITION_PREFIX)) {
                    String id = key.substring(POSITION_PREFIX.length());
                    positions.put(id, bundle.getInt(key));
                } else if (key.startsWith(FRAGMENT_PREFIX)) {
                    // A fragment the manager cannot resolve is skipped, leaving only its position
                    // and saved state.
                    Fragment fragment = fragmentManager.getFragment(bundle, key);
                    if (fragment != null) {
                        final String id = key.substring(FRAGMENT_PREFIX.length());
                        fragments.put(id, fragment);
                    }
                }
            }
            this.currentPrimaryItemId = bundle.getString(CURRENT_PRIMARY_ITEM);
        }
    }

    @Override
    public final int getItemPosition(Object object) {
        String id = (String) object;
        int position = getPositionForId(id);
        // -2: the item is gone, -1: the item's position is unchanged
        if (position == -2) {
            positions.remove(id);
        } else {
            Integer oldPosition = positions.get(id);
            // With "a" stored at 2, a reported 2 returns -1 so the pager leaves the page alone; a
            // reported 1 is stored and returned so the pager moves it.
            if (oldPosition != null && oldPosition == position) {
                position = -1;
            } else {
                positions.put(id, position);
            }
        }
        return position;
    }
}
