/*
 * Binds the sources layout to typed fields: tab containers (TabHost, TabWidget and a material
 * TabLayout), a RecyclerView list and several buttons. Every child is optional. bind looks each id
 * up once, stores the result as found and never throws for a missing view, so all twelve public
 * fields may be null. The inflate overloads only inflate R.layout.fragment_all_sources and pass
 * its root to bind.
 */
package net.selrotia.info3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import net.selrotia.info3.R;

public final class FragmentAllSourcesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final ConstraintLayout defaultLayout;

  @Nullable
  public final ImageView infoHeader;

  @Nullable
  public final Button registerBtn;

  @Nullable
  public final Button saveBtn;

  @Nullable
  public final TextView sourcesCategoriesHeader;

  /**
   * RecyclerView for the list. It can be null, so any adapter or layout-manager setup must check
   * it first.
   */
  @Nullable
  public final RecyclerView sourcesList;

  @Nullable
  public final FrameLayout tab1;

  @Nullable
  public final FrameLayout tab2;

  @Nullable
  public final FrameLayout tabcontent;

  @Nullable
  public final TabHost tabhost;

  @Nullable
  public final TabWidget tabs;

  @Nullable
  public final TabLayout tabsSources;

  private FragmentAllSourcesBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout defaultLayout, @Nullable ImageView infoHeader,
      @Nullable Button registerBtn, @Nullable Button saveBtn,
      @Nullable TextView sourcesCategoriesHeader, @Nullable RecyclerView sourcesList,
      @Nullable FrameLayout tab1, @Nullable FrameLayout tab2, @Nullable FrameLayout tabcontent,
      @Nullable TabHost tabhost, @Nullable TabWidget tabs, @Nullable TabLayout tabsSources) {
    this.rootView = rootView;
    this.defaultLayout = defaultLayout;
    this.infoHeader = infoHeader;
    this.registerBtn = registerBtn;
    this.saveBtn = saveBtn;
    this.sourcesCategoriesHeader = sourcesCategoriesHeader;
    this.sourcesList = sourcesList;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tabcontent = tabcontent;
    this.tabhost = tabhost;
    this.tabs = tabs;
    this.tabsSources = tabsSources;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllSourcesBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllSourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach set to false keeps the returned view as the layout root that bind expects, while
    // parent still shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_all_sources, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllSourcesBinding bind(@NonNull View rootView) {
    // All child views are optional in this layout.
    ConstraintLayout defaultLayout = ViewBindings.findChildViewById(rootView, R.id.default_layout);

    ImageView infoHeader = ViewBindings.findChildViewById(rootView, R.id.infoHeader);

    Button registerBtn = ViewBindings.findChildViewById(rootView, R.id.register_btn);

    Button saveBtn = ViewBindings.findChildViewById(rootView, R.id.saveBtn);

    TextView sourcesCategoriesHeader = ViewBindings.findChildViewById(rootView,
        R.id.sources_categories_header);

    RecyclerView sourcesList = ViewBindings.findChildViewById(rootView, R.id.sources_list);

    FrameLayout tab1 = ViewBindings.findChildViewById(rootView, R.id.tab1);

    FrameLayout tab2 = ViewBindings.findChildViewById(rootView, R.id.tab2);

    // Uses the platform constant android.R.id.tabcontent, so only a view declared with
    // @android:id/tabcontent is found. An app-level id with the same name would leave this null.
    FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, android.R.id.tabcontent);

    // Uses the app's own R.id.tabhost, unlike the two platform-id lookups on either side of it.
    TabHost tabhost = ViewBindings.findChildViewById(rootView, R.id.tabhost);

    // Like tabcontent, this is matched by a platform id, android.R.id.tabs.
    TabWidget tabs = ViewBindings.findChildViewById(rootView, android.R.id.tabs);

    TabLayout tabsSources = ViewBindings.findChildViewById(rootView, R.id.tabs_sources);

    // Only the cast can fail here: a root that is not a ConstraintLayout throws
    // ClassCastException.
    return new FragmentAllSourcesBinding((ConstraintLayout) rootView, defaultLayout, infoHeader,
        registerBtn, saveBtn, sourcesCategoriesHeader, sourcesList, tab1, tab2, tabcontent,
        tabhost, tabs, tabsSources);
  }
}
