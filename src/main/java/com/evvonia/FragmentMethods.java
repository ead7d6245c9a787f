/*
 * Swaps fragments in an activity's container with slide animations and keys each back-stack entry
 * by fragment class name. changePage(Fragment) takes the support fragment manager when none was
 * set, records the fragment and passes on its class name. The two-argument form needs
 * fragmentManager already set. RemoveFragment finishes the activity with the slide-right
 * transition whatever the back-stack count.
 */
package com.evvonia;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

public class FragmentMethods extends ActionBarActivity{


    Fragment fragment;

    FragmentManager fragmentManager;

    String testvariable = " fgfg";


    public void setFragmentManager(FragmentManager mgr){
        this.fragmentManager = mgr;
    }


    public Fragment getFragment(){
        return this.fragment;
    }

    public void changePage(Fragment frag){
        if (fragmentManager==null)
        fragmentManager = this.getSupportFragmentManager();

            this.fragment = frag;

        // Using the class name as the tag means a repeat request for a class already on the stack
        // returns to that entry instead of adding another.
        String backStateName = frag.getClass().getName();

        changePage(frag, backStateName);


    }

    public void changePage(Fragment frag, String backstack){
        FragmentTransaction transaction = fragmentManager.beginTransaction();


        transaction.setCustomAnimations(R.anim.slideleft1,R.anim.slideleft2,R.anim.slideright1,R.anim.slideright2);


        // With flags 0 this pops every entry above the one named backstack, leaving it on top, and
        // returns true only if that entry exists; in that case the transaction is never committed
        // and frag is not shown.
        boolean fragmentPopped = fragmentManager.popBackStackImmediate (backstack, 0);

        if (!fragmentPopped) { //fragment not in back stack, create it.

            transaction.replace(R.id.fragmentContainer, frag);
            transaction.addToBackStack(backstack);

            transaction.commit();
        }



    }

    public void RemoveFragment(){

        if (fragmentManager==null)
            fragmentManager = this.getSupportFragmentManager();

        if (fragmentManager.getBackStackEntryCount()>1) {
            finish();
            overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
        }
        else {
            finish();
            overridePendingTransition(R.anim.slideright1, R.anim.slideright2);
        }



    }


}
