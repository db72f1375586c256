/*
 * Holds direct references to the views of the add-profile layout so callers avoid repeated
 * lookups. Instances come only from bind, which both inflate overloads reach after inflating
 * R.layout.fragment_add_profile. bind requires eleven child views and lets seven be absent. Every
 * field is final and points into the single tree returned by getRoot, so a binding stays valid
 * only as long as that tree does.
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

import com.facebook.login.widget.LoginButton;

import net.selrotia.info3.R;

public final class FragmentAddProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * Nullable fields such as this one hold whatever the lookup returned. They are null when the
   * inflated tree has no view with that id, so check them before use.
   */
  @Nullable
  public final ConstraintLayout constraint2;

  @NonNull
  public final Button deleteBtn;

  @Nullable
  public final Button fbPic;

  @NonNull
  public final Button femaleBtn;

  @NonNull
  public final EditText fullName;

  @NonNull
  public final TextView gender;

  @Nullable
  public final ImageView infoHeader;

  @NonNull
  public final LoginButton loginButton;

  @NonNull
  public final Button maleBtn;

  @NonNull
  public final Button noneBtn;

  @Nullable
  public final ImageView pencil;

  @Nullable
  public final Button pickAvatar;

  @Nullable
  public final TextView pickAvatarTitle;

  @NonNull
  public final Button registerBtn;

  @Nullable
  public final View view;

  @NonNull
  public final TextView welcome;

  @NonNull
  public final EditText year;

  private FragmentAddProfileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @Nullable ConstraintLayout constraint2, @NonNull Button deleteBtn, @Nullable Button fbPic,
      @NonNull Button femaleBtn, @NonNull EditText fullName, @NonNull TextView gender,
      @Nullable ImageView infoHeader, @NonNull LoginButton loginButton, @NonNull Button maleBtn,
      @NonNull Button noneBtn, @Nullable ImageView pencil, @Nullable Button pickAvatar,
      @Nullable TextView pickAvatarTitle, @NonNull Button registerBtn, @Nullable View view,
      @NonNull TextView welcome, @NonNull EditText year) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.constraint2 = constraint2;
    this.deleteBtn = deleteBtn;
    this.fbPic = fbPic;
    this.femaleBtn = femaleBtn;
    this.fullName = fullName;
    this.gender = gender;
    this.infoHeader = infoHeader;
    this.loginButton = loginButton;
    this.maleBtn = maleBtn;
    this.noneBtn = noneBtn;
    this.pencil = pencil;
    this.pickAvatar = pickAvatar;
    this.pickAvatarTitle = pickAvatarTitle;
    this.registerBtn = registerBtn;
    this.view = view;
    this.welcome = welcome;
    this.year = year;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the root
    // while still returning the layout's own root, which bind needs. Attaching is done below, and
    // only when asked.
    View root = inflater.inflate(R.layout.fragment_add_profile, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A required lookup that returns null breaks out of this labelled block. That skips the return
    // and falls through to the throw, with id still holding the id that failed.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // Optional view with no null check, so an absent constraint2 gives a null field rather than
      // an exception.
      id = R.id.constraint2;
      ConstraintLayout constraint2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.delete_btn;
      Button deleteBtn = ViewBindings.findChildViewById(rootView, id);
      // Checks run in field order, so the first missing required view is the one reported. For
      // example, with avatar present and delete_btn absent, id equals R.id.delete_btn when the
      // break happens.
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.fb_pic;
      Button fbPic = ViewBindings.findChildViewById(rootView, id);

      id = R.id.female_btn;
      Button femaleBtn = ViewBindings.findChildViewById(rootView, id);
      if (femaleBtn == null) {
        break missingId;
      }

      id = R.id.fullName;
      EditText fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.gender;
      TextView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.infoHeader;
      ImageView infoHeader = ViewBindings.findChildViewById(rootView, id);

      id = R.id.login_button;
      LoginButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.male_btn;
      Button maleBtn = ViewBindings.findChildViewById(rootView, id);
      if (maleBtn == null) {
        break missingId;
      }

      id = R.id.none_btn;
      Button noneBtn = ViewBindings.findChildViewById(rootView, id);
      if (noneBtn == null) {
        break missingId;
      }

      id = R.id.pencil;
      ImageView pencil = ViewBindings.findChildViewById(rootView, id);

      id = R.id.pickAvatar;
      Button pickAvatar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.pickAvatarTitle;
      TextView pickAvatarTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.register_btn;
      Button registerBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerBtn == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);

      id = R.id.welcome;
      TextView welcome = ViewBindings.findChildViewById(rootView, id);
      if (welcome == null) {
        break missingId;
      }

      id = R.id.year;
      EditText year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // Reached only when all eleven required views were found. The cast throws ClassCastException
      // if rootView is not a ConstraintLayout.
      return new FragmentAddProfileBinding((ConstraintLayout) rootView, avatar, constraint2,
          deleteBtn, fbPic, femaleBtn, fullName, gender, infoHeader, loginButton, maleBtn, noneBtn,
          pencil, pickAvatar, pickAvatarTitle, registerBtn, view, welcome, year);
    }
    // Converts the failing numeric id into its resource name, of the form package:id/entry, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view throws here instead of producing a binding with a null @NonNull
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
