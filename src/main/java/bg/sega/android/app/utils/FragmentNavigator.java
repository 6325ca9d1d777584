/*
 * Wraps fragment transactions on an activity's support FragmentManager in a small builder. The
 * setters return this for chaining, and replaceFragment commits a replace into containerId. The
 * container, back-stack flag and animation settings stay on the instance and apply to every later
 * call, so setContainerId must be called before the first replace.
 */
package bg.sega.android.app.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentNavigator {
    private Fragment fragment;
    private FragmentActivity activity;
    private int containerId;
    /**
     * Replacements are added to the back stack unless the caller turns this off.
     */
    private boolean addToBackStack = true;

    /**
     * An animation id of 0 in setCustomAnimations means no animation, so transactions are instant
     * by default.
     */
    private int enterAnim = 0;
    private int exitAnim = 0;
    private int popEnterAnim = 0;
    private int popExitAnim = 0;
    /**
     * This value is passed to setAllowOptimization on every replace.
     */
    private boolean allowOptimization = false;

    public FragmentNavigator(FragmentActivity activity){
        this.activity = activity;

    }

    private FragmentManager resolveManager() {
        // The constructor always sets activity, so the activity's support manager is used whenever
        // activity is non-null.
        return (this.activity != null) ? this.activity.getSupportFragmentManager() : this.fragment.getChildFragmentManager();
    }

    public FragmentNavigator setContainerId(int containerId) {
        this.containerId = containerId;
        return this;
    }

    public void popBackStack() {

        FragmentManager fragmentManager = resolveManager();
        fragmentManager.popBackStack();
    }

    public FragmentNavigator setAddToBackStack(boolean addToBackStack) {
        this.addToBackStack = addToBackStack;
        return this;
    }

    public void replaceFragment(Fragment fragment, String fragmentTag) {
        FragmentManager fragmentManager = resolveManager();
        FragmentTransaction tran = fragmentManager.beginTransaction().setCustomAnimations(enterAnim,exitAnim, popEnterAnim, popExitAnim);

        // The fragment tag also names the back-stack entry, so the same string can later find the
        // fragment or identify the entry.
        tran.replace(this.containerId, fragment,  fragmentTag);
        if(addToBackStack)
            tran.addToBackStack(fragmentTag);

        tran.setAllowOptimization(allowOptimization);

        // commit schedules the transaction rather than running it immediately, so findFragment
        // called right afterwards may not see the new fragment yet.
        tran.commit();
    }

    public void replaceFragment(Fragment fragment){
        // The default tag is the class's simple name, so two instances of the same class share a
        // tag.
        this.replaceFragment(fragment, fragment.getClass().getSimpleName());
    }

    public Fragment findFragment(String tag){
        FragmentManager fragmentManager = resolveManager();
        return fragmentManager.findFragmentByTag(tag);
    }

    public void clearBackStack() {
        FragmentManager fm = resolveManager();

        int count = fm.getBackStackEntryCount();
        if(count> 0) {
            FragmentManager.BackStackEntry first = fm.getBackStackEntryAt(0);
            // Popping inclusively from the first entry's id empties the whole back stack. With
            // zero entries, nothing happens.
            fm.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

    }
}
