/*
 * Wraps a layout whose root is a single TextView and exposes it as tabTittle. bind does no child
 * lookups: it checks the root for null and casts it, so rootView and tabTittle always hold the
 * same object.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.selrotia.info3.R;

public final class TabCustomViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tabTittle;

  private TabCustomViewBinding(@NonNull TextView rootView, @NonNull TextView tabTittle) {
    this.rootView = rootView;
    this.tabTittle = tabTittle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabCustomViewBinding bind(@NonNull View rootView) {
    // Casting null would succeed and leave both @NonNull fields null, so a null root is rejected
    // here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TextView; any other view type throws ClassCastException here.
    TextView tabTittle = (TextView) rootView;

    return new TabCustomViewBinding((TextView) rootView, tabTittle);
  }
}
