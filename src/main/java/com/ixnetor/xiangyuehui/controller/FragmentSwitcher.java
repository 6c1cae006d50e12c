/*
 * Shows one fragment at a time inside a single container. The constructor adds every supplied
 * fragment to the container in one committed transaction. showFragment then hides them all and
 * shows the fragment at the chosen index, using the activity's support fragment manager. Indices
 * refer to positions in the list given to the constructor.
 */
package com.ixnetor.xiangyuehui.controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentSwitcher {
    private FragmentManager fragmentManager;
    private int containerId;
    private ArrayList<Fragment> fragments;

    /**
     * Leaves the manager, container and list null, so only the three-argument constructor yields a
     * switcher whose methods can run.
     */
    public FragmentSwitcher(){

    }

    public FragmentSwitcher(FragmentActivity activity, int containerId, ArrayList<Fragment> fragments) {
        this.containerId = containerId;
        fragmentManager = activity.getSupportFragmentManager();
        this.fragments = fragments;
        addFragments();
    }

    private void addFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(containerId, fragment);
        }
        transaction.commit();
    }

    public void hideAllFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    /**
     * hideAllFragments commits before get runs. An index outside the list therefore throws
     * IndexOutOfBoundsException after every fragment has already been hidden.
     */
    public void showFragment(int index) {
        hideAllFragments();
        Fragment fragment = fragments.get(index);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(fragment);
        transaction.commit();
    }
}
