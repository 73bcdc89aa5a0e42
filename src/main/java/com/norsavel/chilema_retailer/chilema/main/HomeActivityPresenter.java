/*
 * Keeps one instance of each of five tab fragments for a host activity and switches which one is
 * visible in the R.id.fg_main container. iniAllFragment must run once before any ini*Fragment
 * method, because those read the fragment fields directly. Each switch runs two transactions: one
 * adds the chosen fragment if needed and shows it, and a second hides the other four. The refresh*
 * methods forward to a fragment only after it exists, so before iniAllFragment they do nothing.
 * unRegister drops the activity, and no switch may be called after that.
 */
package com.norsavel.chilema_retailer.chilema.main;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.MineFragment;
import com.norsavel.chilema_retailer.common.base.BaseActivity;

public class HomeActivityPresenter extends BasePresenter {
    /**
     * Source of the FragmentManager for every transaction; it is null after unRegister.
     */
    private BaseActivity rootActivity;
    private HomeFragment homeFragment;
    private ClassifyFragment classifyFragment;
    private PointMallFragment pointMallFragment;
    private ShoppingCartFragment shoppingCartFragment;
    private MineFragment mineFragment;

    public HomeActivityPresenter(BaseActivity rootActivity) {
        this.rootActivity = rootActivity;
    }

    public void unRegister() {
        // Clears the reference so the presenter no longer holds the activity. The ini*Fragment
        // methods dereference it, so they must not run after this.
        rootActivity = null;
    }

    /**
     * 初始化所有的Fragment
     */
    public void iniAllFragment() {
        // All five fields are assigned together only here, so testing homeFragment alone shows
        // whether the set exists. Repeated calls keep the same instances.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            classifyFragment = new ClassifyFragment();
            pointMallFragment = new PointMallFragment();
            shoppingCartFragment = new ShoppingCartFragment();
            mineFragment = new MineFragment();
        }
    }

    /**
     * 刷新第一个Fragment
     */
    public void refreshFirstFragment() {
        // The null guard makes refresh calls made before iniAllFragment do nothing instead of
        // failing.
        if (homeFragment != null) {
            homeFragment.requestAllHomeDataAndRefresh();
        }
    }

    public void refreshSecondFragment() {
        if (classifyFragment != null) {
            classifyFragment.refresh();
        }
    }

    public void refreshThirdFragment() {
    }

    public void refreshFourFragment() {
        if (shoppingCartFragment != null) {
            shoppingCartFragment.refresh();
        }
    }

    public void refreshFiveFragment() {
        if (mineFragment != null) {
            mineFragment.refresh();
        }

    }


    public void iniFirstFragment() {
        //显示第一个
        if (!homeFragment.isAdded()) {
            rootActivity.getSupportFragmentManager().beginTransaction().add(R.id.fg_main, homeFragment).show
                    (homeFragment).commit();
        } else {
            // This tab uses commitAllowingStateLoss for its show and hide transactions, so it can
            // still switch after the activity has saved its state. The plain commit used by the
            // other four tabs would throw in that case.
            rootActivity.getSupportFragmentManager().beginTransaction().show(homeFragment).commitAllowingStateLoss();
        }
        //隐藏其他
        rootActivity.getSupportFragmentManager().beginTransaction().hide(classifyFragment).hide(shoppingCartFragment)
                .hide(pointMallFragment).hide(mineFragment).commitAllowingStateLoss();
    }

    public void iniSecondFragment() {
        // Same add-or-show, then hide-the-rest sequence as the first tab, but with plain commit
        // throughout.
        if (!classifyFragment.isAdded()) {
            rootActivity.getSupportFragmentManager().beginTransaction().add(R.id.fg_main, classifyFragment).show
                    (classifyFragment).commit();
        } else {
            rootActivity.getSupportFragmentManager().beginTransaction().show(classifyFragment).commit();
        }
        rootActivity.getSupportFragmentManager().beginTransaction().hide(homeFragment).hide(pointMallFragment)
                .hide(shoppingCartFragment).hide(mineFragment).commit();
    }

    public void iniThirdFragment() {
        if (!pointMallFragment.isAdded()) {
            rootActivity.getSupportFragmentManager().beginTransaction().add(R.id.fg_main, pointMallFragment).show
                    (pointMallFragment).commit();
        } else {
            rootActivity.getSupportFragmentManager().beginTransaction().show(pointMallFragment).commit();
        }
        rootActivity.getSupportFragmentManager().beginTransaction().hide(homeFragment).hide(classifyFragment)
                .hide(shoppingCartFragment).hide(mineFragment).commit();
    }

    public void iniFourFragment() {
        if (!shoppingCartFragment.isAdded()) {
            rootActivity.getSupportFragmentManager().beginTransaction().add(R.id.fg_main, shoppingCartFragment).show
                    (shoppingCartFragment).commit();
        } else {
            rootActivity.getSupportFragmentManager().beginTransaction().show(shoppingCartFragment).commit();
        }
        rootActivity.getSupportFragmentManager().beginTransaction().hide(homeFragment).hide(classifyFragment)
                .hide(pointMallFragment).hide(mineFragment).commit();
    }

    public void iniFiveFragment() {
        if (!mineFragment.isAdded()) {
            rootActivity.getSupportFragmentManager().beginTransaction().add(R.id.fg_main, mineFragment).show
                    (mineFragment).commit();
        } else {
            rootActivity.getSupportFragmentManager().beginTransaction().show(mineFragment).commit();
        }
        rootActivity.getSupportFragmentManager().beginTransaction().hide(homeFragment).hide(classifyFragment)
                .hide(pointMallFragment).hide(shoppingCartFragment).commit();
    }
}
