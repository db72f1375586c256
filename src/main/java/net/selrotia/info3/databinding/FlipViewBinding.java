/*
 * Maps the flip_view layout, whose root is itself a FlipRecyclerView. There are no children to
 * look up, so bind only casts the root and stores it twice: once as the root and once as
 * flipViewRecyclerView.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.selrotia.info3.R;
import net.selrotia.info3.flipview.FlipRecyclerView;

public final class FlipViewBinding implements ViewBinding {
  @NonNull
  private final FlipRecyclerView rootView;

  @NonNull
  public final FlipRecyclerView flipViewRecyclerView;

  private FlipViewBinding(@NonNull FlipRecyclerView rootView,
      @NonNull FlipRecyclerView flipViewRecyclerView) {
    this.rootView = rootView;
    this.flipViewRecyclerView = flipViewRecyclerView;
  }

  @Override
  @NonNull
  public FlipRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FlipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.flip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlipViewBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts and be stored, because casting null
    // succeeds in Java.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field and the root are the same object. A root of any other class throws
    // ClassCastException here.
    FlipRecyclerView flipViewRecyclerView = (FlipRecyclerView) rootView;

    return new FlipViewBinding((FlipRecyclerView) rootView, flipViewRecyclerView);
  }
}
