/*
 * Wraps the headline pager layout: its ConstraintLayout root, a SwipeRefreshLayout and a
 * ViewPager2. Both inflate overloads lead into bind, so one id check serves every path. The
 * one-argument form passes a null parent with attach false, so parent.addView never runs on null.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import net.selrotia.info3.R;

public final class FragmentNewsHeadlineViewPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeRefreshLayout mainSwipeContainer;

  @NonNull
  public final ViewPager2 mainView;

  private FragmentNewsHeadlineViewPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshLayout mainSwipeContainer, @NonNull ViewPager2 mainView) {
    this.rootView = rootView;
    this.mainSwipeContainer = mainSwipeContainer;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsHeadlineViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsHeadlineViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_news_headline_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsHeadlineViewPagerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id left in id.
    int id;
    missingId: {
      // Ids are checked in a fixed order, so when both views are missing the exception names
      // mainSwipeContainer, the first one tried.
      id = R.id.mainSwipeContainer;
      SwipeRefreshLayout mainSwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainSwipeContainer == null) {
        break missingId;
      }

      // This is reached only after mainSwipeContainer was found; a null here leaves id as
      // R.id.main_view for the message below.
      id = R.id.main_view;
      ViewPager2 mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      return new FragmentNewsHeadlineViewPagerBinding((ConstraintLayout) rootView,
          mainSwipeContainer, mainView);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:id/main_view, so the message shows the id as written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
