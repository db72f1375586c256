/*
 * Maps the error_layout resource, rooted in a ConstraintLayout, onto typed fields for an alert
 * message, a dismiss button, an image and two plain views. inflate builds the tree, and bind
 * resolves the children by id. If any of the five required children is missing, binding aborts
 * with an exception naming that id. view1 is allowed to be absent and is then stored as null.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

public final class ErrorLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alertText;

  @NonNull
  public final ConstraintLayout constraint2;

  @NonNull
  public final Button dismissBtn;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final View view;

  /**
   * Callers must null-check this field before use. Every other field is guaranteed non-null once
   * bind returns.
   */
  @Nullable
  public final View view1;

  private ErrorLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView alertText,
      @NonNull ConstraintLayout constraint2, @NonNull Button dismissBtn,
      @NonNull ImageView imageView3, @NonNull View view, @Nullable View view1) {
    this.rootView = rootView;
    this.alertText = alertText;
    this.constraint2 = constraint2;
    this.dismissBtn = dismissBtn;
    this.imageView3 = imageView3;
    this.view = view;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters, and attaching happens separately. That call
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Required views are resolved in this fixed order, and the first missing one ends the block
      // with its id still set.
      id = R.id.alert_text;
      TextView alertText = ViewBindings.findChildViewById(rootView, id);
      if (alertText == null) {
        break missingId;
      }

      id = R.id.constraint2;
      ConstraintLayout constraint2 = ViewBindings.findChildViewById(rootView, id);
      if (constraint2 == null) {
        break missingId;
      }

      id = R.id.dismiss_btn;
      Button dismissBtn = ViewBindings.findChildViewById(rootView, id);
      if (dismissBtn == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // view1 is optional and may be absent from the layout.
      View view1 = ViewBindings.findChildViewById(rootView, R.id.view1);

      // view1 may be null here and is passed on unchanged. Because id was never set for it, its
      // absence can never reach the error path below.
      return new ErrorLayoutBinding((ConstraintLayout) rootView, alertText, constraint2, dismissBtn,
          imageView3, view, view1);
    }
    // Only the five required lookups can lead here, so the resource name always belongs to one of
    // them.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
