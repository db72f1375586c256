/*
 * Binds the register_layout views: e-mail and login buttons, a LoginButton and an optional inner
 * container. As in the other bindings, inflate delegates to bind, which resolves children by ID
 * and throws, naming the first required view that is absent. Unlike the others, constraint2 is
 * looked up without a null check, so the layout may omit it and the field is then null.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.widget.LoginButton;

import net.selrotia.info3.R;

public final class RegisterLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final ConstraintLayout constraint2;

  @NonNull
  public final Button emailBtn;

  @NonNull
  public final Button facebookBtn;

  @NonNull
  public final LoginButton loginButton;

  @NonNull
  public final ConstraintLayout relativeLayout;

  private RegisterLayoutBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout constraint2, @NonNull Button emailBtn, @NonNull Button facebookBtn,
      @NonNull LoginButton loginButton, @NonNull ConstraintLayout relativeLayout) {
    this.rootView = rootView;
    this.constraint2 = constraint2;
    this.emailBtn = emailBtn;
    this.facebookBtn = facebookBtn;
    this.loginButton = loginButton;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added through addView, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.register_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterLayoutBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the missing ID is reported.
    // constraint2 is optional and may be null.
    int id;
    missingId: {
      // The ID is passed directly rather than through id, so id is first set at emailBtn and a
      // missing constraint2 can never be named in the exception.
      ConstraintLayout constraint2 = ViewBindings.findChildViewById(rootView, R.id.constraint2);

      id = R.id.emailBtn;
      Button emailBtn = ViewBindings.findChildViewById(rootView, id);
      if (emailBtn == null) {
        break missingId;
      }

      id = R.id.facebookBtn;
      Button facebookBtn = ViewBindings.findChildViewById(rootView, id);
      if (facebookBtn == null) {
        break missingId;
      }

      // The view with this ID must be a LoginButton for the assignment to succeed.
      id = R.id.login_button;
      LoginButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      // Reached only when the three required lookups all returned non-null; constraint2 may still
      // be null here.
      return new RegisterLayoutBinding((ConstraintLayout) rootView, constraint2, emailBtn,
          facebookBtn, loginButton, relativeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
