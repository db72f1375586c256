/*
 * Binds the sign-in layout to typed fields. appleSignInButton, the SignInButton, the Facebook
 * LoginButton, title and privacy are required, while the anonymous button, the facebookLogin
 * container and infoHeader may be absent. bind walks the ids in order, leaves the optional ones
 * unchecked and throws for the first missing required one. The inflate overloads inflate
 * R.layout.fragment_authenticate and pass its root to bind.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;

import net.selrotia.info3.R;

public final class FragmentAuthenticateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * May be null, because bind never checks this lookup.
   */
  @Nullable
  public final Button anonymousSignInButton;

  @NonNull
  public final Button appleSignInButton;

  @NonNull
  public final LoginButton buttonFacebookLogin;

  /**
   * RelativeLayout container, optional unlike the LoginButton field buttonFacebookLogin. Code that
   * relies on the container must null-check it.
   */
  @Nullable
  public final RelativeLayout facebookLogin;

  @Nullable
  public final ImageView infoHeader;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final SignInButton signInButton;

  @NonNull
  public final TextView title;

  private FragmentAuthenticateBinding(@NonNull ConstraintLayout rootView,
      @Nullable Button anonymousSignInButton, @NonNull Button appleSignInButton,
      @NonNull LoginButton buttonFacebookLogin, @Nullable RelativeLayout facebookLogin,
      @Nullable ImageView infoHeader, @NonNull TextView privacy, @NonNull SignInButton signInButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.anonymousSignInButton = anonymousSignInButton;
    this.appleSignInButton = appleSignInButton;
    this.buttonFacebookLogin = buttonFacebookLogin;
    this.facebookLogin = facebookLogin;
    this.infoHeader = infoHeader;
    this.privacy = privacy;
    this.signInButton = signInButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthenticateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root receives layout params. attach stays false so bind gets
    // the layout root, and the manual addView below handles attaching.
    View root = inflater.inflate(R.layout.fragment_authenticate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null from any required lookup breaks out of this block to the throw below, with id naming
    // the view that was missing.
    missingId: {
      id = R.id.anonymousSignInButton;
      // No check here. A missing anonymousSignInButton just leaves the field null, and id is
      // overwritten by the next lookup, so it never appears in an error.
      Button anonymousSignInButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.appleSignInButton;
      Button appleSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (appleSignInButton == null) {
        // Example: if appleSignInButton is absent, the break happens with id equal to
        // R.id.appleSignInButton, and the message names it even if later views are also missing.
        break missingId;
      }

      id = R.id.buttonFacebookLogin;
      LoginButton buttonFacebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonFacebookLogin == null) {
        break missingId;
      }

      id = R.id.facebookLogin;
      RelativeLayout facebookLogin = ViewBindings.findChildViewById(rootView, id);

      id = R.id.infoHeader;
      ImageView infoHeader = ViewBindings.findChildViewById(rootView, id);

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.signInButton;
      SignInButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All five required views were found. The cast requires the root to be a ConstraintLayout.
      return new FragmentAuthenticateBinding((ConstraintLayout) rootView, anonymousSignInButton,
          appleSignInButton, buttonFacebookLogin, facebookLogin, infoHeader, privacy, signInButton,
          title);
    }
    // getResourceName turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
