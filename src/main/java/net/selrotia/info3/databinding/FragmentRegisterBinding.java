/*
 * Binds the fragment_register layout, exposing its text inputs, two buttons named for genders,
 * avatar views and register button as typed final fields. inflate builds the tree from the layout
 * resource and hands it to bind. bind checks the sixteen views in field-name order and stops at
 * the first required one that is missing. Unlike most bindings in this package, the root is kept
 * as a plain View with no cast, so the layout's top element may be any view type.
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

public final class FragmentRegisterBinding implements ViewBinding {
  /**
   * Typed as View, so getRoot returns View rather than ConstraintLayout; a caller needing
   * layout-specific methods has to cast it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView avatar;

  @Nullable
  public final ConstraintLayout constraint2;

  @NonNull
  public final EditText country;

  @NonNull
  public final EditText email;

  @NonNull
  public final Button femaleBtn;

  @NonNull
  public final EditText fullName;

  @NonNull
  public final TextView gender;

  @Nullable
  public final ImageView infoHeader;

  @NonNull
  public final Button maleBtn;

  @NonNull
  public final EditText password;

  @Nullable
  public final ImageView pencil;

  @Nullable
  public final TextView pickAvatar;

  @NonNull
  public final Button registerBtn;

  @Nullable
  public final View view;

  @NonNull
  public final TextView welcome;

  @NonNull
  public final EditText year;

  /**
   * Takes each reference bind resolved, in field order. The argument order must match the call in
   * bind exactly, since several neighbouring parameters share a type and a swap would still
   * compile.
   */
  private FragmentRegisterBinding(@NonNull View rootView, @NonNull ImageView avatar,
      @Nullable ConstraintLayout constraint2, @NonNull EditText country, @NonNull EditText email,
      @NonNull Button femaleBtn, @NonNull EditText fullName, @NonNull TextView gender,
      @Nullable ImageView infoHeader, @NonNull Button maleBtn, @NonNull EditText password,
      @Nullable ImageView pencil, @Nullable TextView pickAvatar, @NonNull Button registerBtn,
      @Nullable View view, @NonNull TextView welcome, @NonNull EditText year) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.constraint2 = constraint2;
    this.country = country;
    this.email = email;
    this.femaleBtn = femaleBtn;
    this.fullName = fullName;
    this.gender = gender;
    this.infoHeader = infoHeader;
    this.maleBtn = maleBtn;
    this.password = password;
    this.pencil = pencil;
    this.pickAvatar = pickAvatar;
    this.registerBtn = registerBtn;
    this.view = view;
    this.welcome = welcome;
    this.year = year;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps the returned root the
    // layout's own view instead of the parent. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // constraint2, infoHeader, pencil, pickAvatar and view are optional and may be null.
    int id;
    // Each required lookup that returns null breaks out with id still set to that view's id. Only
    // the first missing view in this sequence is reported; for example, a tree lacking both email
    // and year reports email.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // constraint2 is read but never checked, so no failure path exists for it, and id simply
      // moves on to the next lookup.
      id = R.id.constraint2;
      ConstraintLayout constraint2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.country;
      EditText country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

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

      id = R.id.male_btn;
      Button maleBtn = ViewBindings.findChildViewById(rootView, id);
      if (maleBtn == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.pencil;
      ImageView pencil = ViewBindings.findChildViewById(rootView, id);

      id = R.id.pickAvatar;
      TextView pickAvatar = ViewBindings.findChildViewById(rootView, id);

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

      // Reached only when all eleven required views were found. The five nullable ones
      // (constraint2, infoHeader, pencil, pickAvatar, view) go in exactly as looked up, possibly
      // null.
      return new FragmentRegisterBinding(rootView, avatar, constraint2, country, email, femaleBtn,
          fullName, gender, infoHeader, maleBtn, password, pencil, pickAvatar, registerBtn, view,
          welcome, year);
    }
    // Only reachable through a break, so id is the missing view's id; a tree without register_btn,
    // for instance, yields a message ending in that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
