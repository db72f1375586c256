/*
 * Binds the fragment_reset_password layout, giving typed access to an email field, a button and a
 * title text, plus four views that may be absent. inflate builds the tree and delegates to bind.
 * bind looks up each id beneath the root and throws on the first missing required view. It then
 * casts the root to ConstraintLayout, which getRoot returns.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

public final class FragmentResetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final ConstraintLayout constraint2;

  @NonNull
  public final EditText email;

  @NonNull
  public final Button forgetBtn;

  @Nullable
  public final ImageView infoHeader;

  @NonNull
  public final TextView resetTitle;

  @Nullable
  public final View view;

  @Nullable
  public final TextView welcome;

  private FragmentResetPasswordBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout constraint2, @NonNull EditText email, @NonNull Button forgetBtn,
      @Nullable ImageView infoHeader, @NonNull TextView resetTitle, @Nullable View view,
      @Nullable TextView welcome) {
    this.rootView = rootView;
    this.constraint2 = constraint2;
    this.email = email;
    this.forgetBtn = forgetBtn;
    this.infoHeader = infoHeader;
    this.resetTitle = resetTitle;
    this.view = view;
    this.welcome = welcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, still shapes the root's layout params even though attaching is left to
    // the addView call that follows.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPasswordBinding bind(@NonNull View rootView) {
    // constraint2, infoHeader, view and welcome are optional and may be null.
    int id;
    // The first lookup here is optional, so a break can never name constraint2; the earliest view
    // that can be reported missing is email.
    missingId: {
      id = R.id.constraint2;
      ConstraintLayout constraint2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.forget_btn;
      Button forgetBtn = ViewBindings.findChildViewById(rootView, id);
      if (forgetBtn == null) {
        break missingId;
      }

      id = R.id.infoHeader;
      ImageView infoHeader = ViewBindings.findChildViewById(rootView, id);

      id = R.id.resetTitle;
      TextView resetTitle = ViewBindings.findChildViewById(rootView, id);
      if (resetTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);

      // welcome is optional in this layout, whereas FragmentRegisterBinding requires a view with
      // the same id.
      id = R.id.welcome;
      TextView welcome = ViewBindings.findChildViewById(rootView, id);

      // Only email, forgetBtn and resetTitle are guaranteed non-null on the returned object. A
      // root that is not a ConstraintLayout makes the cast throw ClassCastException instead.
      return new FragmentResetPasswordBinding((ConstraintLayout) rootView, constraint2, email,
          forgetBtn, infoHeader, resetTitle, view, welcome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
