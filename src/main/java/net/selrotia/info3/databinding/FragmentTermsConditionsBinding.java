/*
 * Binds the fragment_terms_conditions layout to a header image, a material TabLayout and a
 * WebView, with the ConstraintLayout root also exposed as relativeLayout. inflate hands the root
 * to bind, which looks up the three children in a fixed order and refuses to build a binding if
 * any is absent.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import net.selrotia.info3.R;

public final class FragmentTermsConditionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView infoHeader;

  /**
   * Refers to the root itself, not to a child; bind sets it by casting rootView.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final TabLayout tabsOptions;

  @NonNull
  public final WebView webView;

  private FragmentTermsConditionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView infoHeader, @NonNull ConstraintLayout relativeLayout,
      @NonNull TabLayout tabsOptions, @NonNull WebView webView) {
    this.rootView = rootView;
    this.infoHeader = infoHeader;
    this.relativeLayout = relativeLayout;
    this.tabsOptions = tabsOptions;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes layout params during inflation; attaching happens through addView, so a
   * true attachToParent with a null parent throws a NullPointerException.
   */
  @NonNull
  public static FragmentTermsConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_terms_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsConditionsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.infoHeader;
      ImageView infoHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoHeader == null) {
        break missingId;
      }

      // Sits between the infoHeader and tabs_options lookups but touches no id, so a root of the
      // wrong type throws a ClassCastException after infoHeader was already found.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = R.id.tabs_options;
      TabLayout tabsOptions = ViewBindings.findChildViewById(rootView, id);
      if (tabsOptions == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentTermsConditionsBinding((ConstraintLayout) rootView, infoHeader,
          relativeLayout, tabsOptions, webView);
    }
    // id names whichever of infoHeader, tabs_options or webView failed first, for example
    // tabs_options when the header exists but the tabs do not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
