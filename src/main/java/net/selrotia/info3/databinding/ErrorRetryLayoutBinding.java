/*
 * Maps the error_retry_layout resource, rooted in a ConstraintLayout, onto typed fields for an
 * alert message, dismiss and retry buttons, an image and a plain view. inflate builds the tree,
 * and bind resolves each child by id in a fixed order. All six children are required, so the first
 * one missing stops binding with an exception carrying its resource name, and no field is ever
 * left null.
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

public final class ErrorRetryLayoutBinding implements ViewBinding {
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

  /**
   * Unlike in ErrorLayoutBinding there is no optional view here, so a layout lacking retry_btn
   * cannot be bound by this class.
   */
  @NonNull
  public final Button retryBtn;

  @NonNull
  public final View view;

  private ErrorRetryLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alertText, @NonNull ConstraintLayout constraint2,
      @NonNull Button dismissBtn, @NonNull ImageView imageView3, @NonNull Button retryBtn,
      @NonNull View view) {
    this.rootView = rootView;
    this.alertText = alertText;
    this.constraint2 = constraint2;
    this.dismissBtn = dismissBtn;
    this.imageView3 = imageView3;
    this.retryBtn = retryBtn;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorRetryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorRetryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters, and the view is added to it below when
    // requested. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.error_retry_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorRetryLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Each lookup records its id first. If alert_text and retry_btn were both absent, only
      // alert_text would appear in the error.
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

      id = R.id.retry_btn;
      Button retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root, and any other root class throws
      // ClassCastException after all six lookups have passed.
      return new ErrorRetryLayoutBinding((ConstraintLayout) rootView, alertText, constraint2,
          dismissBtn, imageView3, retryBtn, view);
    }
    // id still holds the lookup that failed, which getResourceName turns into the name shown in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
