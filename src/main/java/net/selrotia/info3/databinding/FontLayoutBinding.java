/*
 * Maps the font_layout resource, a ConstraintLayout holding decrease and increase text views with
 * a seperator view between them, onto typed fields. inflate builds the tree, and bind looks up the
 * three children by id, stopping with an exception that names the first one absent.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

public final class FontLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView decrease;

  @NonNull
  public final TextView increase;

  @NonNull
  public final View seperator;

  private FontLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView decrease,
      @NonNull TextView increase, @NonNull View seperator) {
    this.rootView = rootView;
    this.decrease = decrease;
    this.increase = increase;
    this.seperator = seperator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FontLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and attaching happens below. It must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.font_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups run decrease, increase, seperator in that order, and the first missing one is the
      // one reported.
      id = R.id.decrease;
      TextView decrease = ViewBindings.findChildViewById(rootView, id);
      if (decrease == null) {
        break missingId;
      }

      id = R.id.increase;
      TextView increase = ViewBindings.findChildViewById(rootView, id);
      if (increase == null) {
        break missingId;
      }

      id = R.id.seperator;
      View seperator = ViewBindings.findChildViewById(rootView, id);
      if (seperator == null) {
        break missingId;
      }

      // The root is assumed to be a ConstraintLayout, and any other class throws
      // ClassCastException even though all three children were found.
      return new FontLayoutBinding((ConstraintLayout) rootView, decrease, increase, seperator);
    }
    // Reached only after a break, so id holds the failed lookup and getResourceName supplies its
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
