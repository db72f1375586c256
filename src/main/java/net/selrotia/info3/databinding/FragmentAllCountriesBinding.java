/*
 * Binds the countries-list layout to five required child views plus its root. bind checks them in
 * a fixed order and throws on the first one missing, so a returned binding has no null fields.
 * Both inflate overloads inflate R.layout.fragment_all_countries and pass its root to bind.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.selrotia.info3.R;

public final class FragmentAllCountriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countriesHeader;

  @NonNull
  public final ListView countriesList;

  @NonNull
  public final ConstraintLayout defaultLayout;

  @NonNull
  public final ImageView infoHeader;

  @NonNull
  public final Button registerBtn;

  private FragmentAllCountriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countriesHeader, @NonNull ListView countriesList,
      @NonNull ConstraintLayout defaultLayout, @NonNull ImageView infoHeader,
      @NonNull Button registerBtn) {
    this.rootView = rootView;
    this.countriesHeader = countriesHeader;
    this.countriesList = countriesList;
    this.defaultLayout = defaultLayout;
    this.infoHeader = infoHeader;
    this.registerBtn = registerBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllCountriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllCountriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root its layout params yet returns the
    // root itself for bind. The addView below attaches it when requested, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_all_countries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllCountriesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null from any lookup breaks out of this block to the throw below. id is set before each
    // lookup, so it always names the view being sought.
    missingId: {
      id = R.id.countries_header;
      TextView countriesHeader = ViewBindings.findChildViewById(rootView, id);
      // Example: if countries_header is present but countries_list is absent, the break comes from
      // the second check with id equal to R.id.countries_list.
      if (countriesHeader == null) {
        break missingId;
      }

      id = R.id.countries_list;
      ListView countriesList = ViewBindings.findChildViewById(rootView, id);
      if (countriesList == null) {
        break missingId;
      }

      id = R.id.default_layout;
      ConstraintLayout defaultLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultLayout == null) {
        break missingId;
      }

      id = R.id.infoHeader;
      ImageView infoHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoHeader == null) {
        break missingId;
      }

      id = R.id.register_btn;
      Button registerBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerBtn == null) {
        break missingId;
      }

      // All five checks passed. The cast still requires the root to be a ConstraintLayout.
      return new FragmentAllCountriesBinding((ConstraintLayout) rootView, countriesHeader,
          countriesList, defaultLayout, infoHeader, registerBtn);
    }
    // getResourceName turns the numeric id into a readable name, such as
    // package:id/countries_list, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
