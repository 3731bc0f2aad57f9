/*
 * Hosts a stack of BaseFragment pages inside this dialog's child fragment manager, in the
 * container named "lg_main_dialog_content". The caller sets the root page with setBaseFragment
 * before the dialog initialises, and initData shows it via navigation(null, root). Later
 * navigation calls hide the current page and push the next one onto the back stack with slide
 * animators. back and onBackPressed pop pages until only the root is left, then leave the dialog
 * to dismiss or to the superclass. Window animations, soft input mode, cancelability and
 * background transparency come from the arguments bundle, falling back to the superclass when a
 * key is absent.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;

import com.ss.union.game.sdk.common.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class MainDialog extends BaseDialogFragment {

  /**
   * Arguments key holding an OperationBuilder.Animation type; both window animation methods read
   * it and treat a missing key as DEFAULT.
   */
  public static final String BUNDLE_FLOW_ANIMATION = "flow_animation";
  public static final String BUNDLE_WINDOW_SOFT_INPUT_MODE = "bundle_window_soft_input_mode";
  public static final String BUNDLE_CANCELABLE = "bundle_cancelable";
  public static final String BUNDLE_TRANSPARENT_BACKGROUND = "bundle_transparent_background";
  public static final String BUNDLE_STATUS_BAR_STATUS = "bundle_status_bar_status";

  /**
   * Root page; it must be set before initialisation, otherwise initExtraData returns false.
   */
  private BaseFragment baseFragment;
  /**
   * Scratch bundle reused by findAllFragments on older API levels; each probe overwrites its "key"
   * entry.
   */
  private final Bundle fragmentKeyBundle = new Bundle();


  public void setBaseFragment(BaseFragment baseFragment) {
    this.baseFragment = baseFragment;
  }

  @Override
  protected boolean initExtraData() {
    // False when either the arguments bundle or the root page is missing.
    return getArguments() != null && baseFragment != null;
  }

  @Override
  protected String getLayoutName() {
    return "lg_dialog_main";
  }

  @Override
  protected void initView() {

  }

  @Override
  protected void initListener() {
  }

  @Override
  protected void initData() {
    if (baseFragment == null) {
      dismiss();
    }
    // A null source makes navigation replace the container with the root page without adding it to
    // the back stack, so popping can never remove the root.
    navigation(null, baseFragment);
  }

  @Override
  protected void loadData() {

  }

  @Override
  protected boolean onBackPressed() {
    // The last fragment in the list is treated as the top page and gets the first chance to
    // consume the back press.
    final List<Fragment> fragments = findAllFragments();
    if (fragments.size() > 0) {
      final Fragment fragment = fragments.get(fragments.size() - 1);
      if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
        return true;
      }
      // Pops only when a pushed page sits above the root; with a single page the press falls
      // through to the superclass.
      if (fragments.size() > 1) {
        getChildFragmentManager().popBackStack();
        return true;
      }
    }
    return super.onBackPressed();
  }

  @Override
  protected int windowEnterAnimations() {
    final Bundle args = getArguments();
    final int flowAnimation;
    if (args != null) {
      flowAnimation = args.getInt(BUNDLE_FLOW_ANIMATION, OperationBuilder.Animation.DEFAULT.type);
    } else {
      flowAnimation = OperationBuilder.Animation.DEFAULT.type;
    }
    // DEFAULT, NONE and any unrecognised type all use the superclass animation; for example, LEFT
    // resolves the "enter_left" style and TOP the "enter_top" one.
    if (OperationBuilder.Animation.DEFAULT.type == flowAnimation || OperationBuilder.Animation.NONE.type == flowAnimation) {
      return super.windowEnterAnimations();
    } else if (OperationBuilder.Animation.LEFT.type == flowAnimation) {
      return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_enter_left");
    } else if (OperationBuilder.Animation.RIGHT.type == flowAnimation) {
      return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_enter_right");
    } else if (OperationBuilder.Animation.BOTTOM.type == flowAnimation) {
      return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_enter_bottom");
    } else if (OperationBuilder.Animation.TOP.type == flowAnimation) {
      return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_enter_top");
    } else {
      return super.windowEnterAnimations();
    }
  }

  @Override
  protected int windowExitAnimations() {
    final Bundle args = getArguments();
    final int flowAnimation;
    if (args != null) {
      flowAnimation = args.getInt(BUNDLE_FLOW_ANIMATION, OperationBuilder.Animation.DEFAULT.type);
    } else {
      flowAnimation = OperationBuilder.Animation.DEFAULT.type;
    }
    // Mirrors windowEnterAnimations, so each direction pairs its enter style with the matching
    // exit style.
    if (OperationBuilder.Animation.DEFAULT.type == flowAnimation || OperationBuilder.Animation.NONE.type == flowAnimation) {
      return super.windowExitAnimations();
    } else if (OperationBuilder.Animation.LEFT.type == flowAnimation) {
      return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_exit_left");
    } else if (OperationBuilder.Animation.RIGHT.type == flowAnimation) {
      return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_exit_right");
    } else if (OperationBuilder.Animation.BOTTOM.type == flowAnimation) {
      return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_exit_bottom");
    } else if (OperationBuilder.Animation.TOP.type == flowAnimation) {
      return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_exit_top");
    } else {
      return super.windowExitAnimations();
    }
  }

  @Override
  public boolean hideStatusBar() {
    return true;
  }

  @Override
  protected int softInputMode() {
    final Bundle args = getArguments();
    // Only an explicit key overrides the superclass mode.
    if (args != null && args.containsKey(BUNDLE_WINDOW_SOFT_INPUT_MODE)) {
      return args.getInt(BUNDLE_WINDOW_SOFT_INPUT_MODE, super.softInputMode());
    } else {
      return super.softInputMode();
    }
  }

  @Override
  protected boolean isBackgroundTransparent() {
    final Bundle args = getArguments();
    if (args != null) {
      // A bundle without the key keeps the superclass default.
      return args.getBoolean(BUNDLE_TRANSPARENT_BACKGROUND, super.isBackgroundTransparent());
    } else {
      return super.isBackgroundTransparent();
    }
  }

  @Override
  protected boolean cancelable() {
    final Bundle args = getArguments();
    if (args != null) {
      return args.getBoolean(BUNDLE_CANCELABLE, super.cancelable());
    } else {
      return super.cancelable();
    }
  }

  /**
   * Navigation from one fragment to another
   *
   * @param from from
   * @param to   to
   */
  public void navigation(final BaseFragment from, final BaseFragment to) {
    // A null target is ignored without any change.
    if (to != null) {
      // Gives the page a reference to this dialog so it can call navigation or back itself.
      to.setMainDialog(this);
      if (from == null) {
        // Root case: replaces any existing content and is tagged with the page's simple class
        // name.
        getChildFragmentManager()
            .beginTransaction()
            .replace(ResourceUtils.getIdByName("lg_main_dialog_content"), to, to.getClass().getSimpleName())
            .commitAllowingStateLoss();
      } else {
        final String fragmentName = to.getClass().getSimpleName();
        // Hiding the current page instead of removing it keeps it alive, and because the hide and
        // the add share one back-stack entry, popBackStack undoes both and shows it again.
        // commitAllowingStateLoss lets this run even after state has been saved.
        beginSlideTransaction()
            .hide(from)
            .add(ResourceUtils.getIdByName("lg_main_dialog_content"), to, fragmentName)
            .addToBackStack(null)
            .commitAllowingStateLoss();
      }
    }
  }

  public void back() {
    // More than one fragment means a pushed page exists to pop; with only the root, or an empty
    // list, the dialog is dismissed.
    if (findAllFragments().size() > 1) {
      getChildFragmentManager().popBackStack();
    } else {
      dismiss();
    }
  }

  private FragmentTransaction beginSlideTransaction() {
    // The order is enter, exit, pop-enter, pop-exit: a pushed page slides in from the right while
    // the old one leaves to the left, and a pop reverses this.
    return getChildFragmentManager()
        .beginTransaction()
        .setCustomAnimations(
            ResourceUtils.getAnimatorIdByName("lg_animator_slide_in_right"),
            ResourceUtils.getAnimatorIdByName("lg_animator_slide_out_left"),
            ResourceUtils.getAnimatorIdByName("lg_animator_slide_in_left"),
            ResourceUtils.getAnimatorIdByName("lg_animator_slide_out_right")
        );
  }

  public List<Fragment> findAllFragments() {
    final List<Fragment> fragments = new ArrayList<>();
    try {
      final FragmentManager fragmentManager = getChildFragmentManager();
      // API 26 and later can list the active fragments directly.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        fragments.addAll(fragmentManager.getFragments());
      } else {
        // Before API 26 there is no getFragments(), so probe the manager index by index
        for (int i = 0; ; i++) {
          fragmentKeyBundle.putInt("key", i);
          Fragment fragment = null;
          try {
            // getFragment reads the index stored under "key"; an exception for an index with no
            // fragment counts the same as null and ends the probe.
            fragment = fragmentManager.getFragment(fragmentKeyBundle, "key");
          } catch (Exception ignored) {
          }
          if (fragment == null) {
            break;
          }
          fragments.add(fragment);
        }
      }
    } catch (Throwable ignored) {
    }
    // Any failure returns whatever was collected so far, possibly an empty list, which makes back
    // dismiss the dialog.
    return fragments;
  }

}
